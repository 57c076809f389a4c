package branevel.com.lmzx_android_sdk_v10.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

// Stand-in for the lmzx credit SDK's StatusBarUtils.
public class StatusBarUtils {
    public static void setWindowStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}

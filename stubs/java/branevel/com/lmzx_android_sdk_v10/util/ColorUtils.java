package branevel.com.lmzx_android_sdk_v10.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// Stand-in for the lmzx credit SDK's ColorUtils: title-bar text and icons in white.
public class ColorUtils {
    public static void setBannerTextStyle(Context context, View[] views) {
        for (View v : views) {
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(Color.WHITE);
            } else if (v instanceof ImageView) {
                ((ImageView) v).setColorFilter(Color.WHITE);
            }
        }
    }
}

package branevel.com.lmzx_android_sdk_v10.util;

import android.content.Context;
import android.content.SharedPreferences;

// Stand-in for the lmzx credit SDK's stored settings (SharedPreferences "lmzx_sdk").
public class SharedpreferenceUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lmzx_sdk", Context.MODE_PRIVATE);
    }

    // The default is the sentinel Agree compares against: "no banner colour set".
    public static int getBannerStyle(Context context) {
        return prefs(context).getInt("banner_style", com.qmuiteam.qmui.R.style.DropDownListView_Compat);
    }

    public static void setBannerStyle(Context context, int color) {
        prefs(context).edit().putInt("banner_style", color).apply();
    }

    public static String getAgreeText(Context context) {
        return prefs(context).getString("agree_text", "");
    }

    public static void setAgreeText(Context context, String text) {
        prefs(context).edit().putString("agree_text", text).apply();
    }

    public static String getCreditAddre(Context context) {
        return prefs(context).getString("credit_addre", "");
    }
}

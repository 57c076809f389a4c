/*
 * Holds shared endpoint strings, Volley method codes and small helpers. getBaseUrl and
 * geturlhuiyuan take the server URL from the view config that GlobalConfig stored, unless
 * useFixedBaseUrl selects the built-in BaseUrl. getYZMTIME likewise reads a timer from the stored
 * app config. The app version is read once from the package manager and cached in APP_VERSION.
 * dialogShow shows a tip dialog, records it in basetipDialog and dismisses it 1.5 seconds later.
 */
package com.renmeza.newrongzizulin.Base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.android.volley.Request;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class MyHelp {
    public static final String zulin = "http://leasing.s1.vendor.example/";

    private static String BaseUrl = "http://saas1.dev.vendor.example:8006/api/";
    /**
     * When false, getBaseUrl ignores BaseUrl and requires GlobalConfig to hold a view config with
     * data, because the chained getters there are not null-checked.
     */
    private static boolean useFixedBaseUrl = false;
    public static final String FIRST_OPEN = "isSplash";

    public static boolean islogins = false;
    public static QMUITipDialog basetipDialog;
    public static String BaseWebUrl = "http://saas1.dev.vendor.example:8001/weixin/";
    public static String ZL_BaseWebUrl = "http://saas1.dev.vendor.example:8001/";

    public static String tabUrl = "http://console.saas.vendor.example/api/v2/config/appconfig";

    public static String Sougua = "http://soogua.cn";


    public static final String IS_SCUSSCE = "isSccese";
    public static int Scan = 1000;
    public static String APP_VERSION = "";


    /**
     * Volley method constants kept as ints so callers can pass them through.
     */
    public static int post_type = Request.Method.POST;
    public static int get_type = Request.Method.GET;

    public static String getBaseUrl(Context context) {
        String Url;
        if (useFixedBaseUrl) {
            Url = BaseUrl;
        } else {
            Url = GlobalConfig.get_view_config().getData().getUrl();
        }
        return Url;
    }

    public static String geturlhuiyuan() {
        return GlobalConfig.get_view_config().getData().getUrl();
    }

    public static String getAppname() {
        String app_name = "";
        // Checks both the config and its data, returning an empty string when either is missing.
        if (GlobalConfig.get_view_config() != null && GlobalConfig.get_view_config().getData() != null) {
            app_name = GlobalConfig.get_view_config().getData().getAppname();
        }
        return app_name;
    }

    public static String getVersion(Context context) {

        String verName;
        // 获取packagemanager的实例
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // Appending "" turns a null versionName into the string "null".
            verName = packInfo.versionName + "";
        } catch (Exception e) {
            // Falls back to "10000" when the package lookup throws.
            verName = "10000";
            e.printStackTrace();
        }

        return verName;
    }

    public static String getAppVersion(Context context) {
        // An empty string marks the version as not yet loaded; the first call caches it for all
        // later calls.
        if (APP_VERSION.equals("")) {
            APP_VERSION = getVersion(context);
        }
        return APP_VERSION;
    }

    public static String getPkName(Context context) {
        return context.getPackageName();
    }

    public static void dialogShow(Context context, String msg) {
        final QMUITipDialog dialog = new QMUITipDialog.Builder(context).setTipWord(msg).create();
        basetipDialog = dialog;
        basetipDialog.show();
        // new Handler() binds to the calling thread's Looper, so dialogShow must run on a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
                dialog.cancel();
                // a newer dialog may have replaced this one in the meantime
                if (basetipDialog == dialog) {
                    basetipDialog = null;
                }
            }
        }, 1500L);
    }


    public static int getYZMTIME() {
        // Uses the stored app config's code timer when a config exists, otherwise 60; the config's
        // data must then be non-null.
        return GlobalConfig.get_config() != null ? GlobalConfig.get_config().getData().getCode_timer() : 60;
    }

    public static boolean isDebugVersion(Context context) {
        boolean isDebug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // The FLAG_DEBUGGABLE bit in the application flags marks a debuggable build.
            isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isDebug;
    }
}

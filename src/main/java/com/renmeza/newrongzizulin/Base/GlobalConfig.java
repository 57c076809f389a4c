/*
 * Keeps app-wide settings and session data in SharedPreferences files, reached through the Context
 * that setContext stores. Every preference and resource accessor dereferences that context, so
 * setContext must run first. The login flag and login timestamp live in the app-state file. The
 * serialized user, access token, app config, view config and another token share the file named by
 * KEY_LOGIN_USER. Message state, the device token and tagged lists go to the user-config file.
 * Objects are stored as Gson JSON strings, and each write uses commit, so it finishes
 * synchronously before returning.
 */
package com.renmeza.newrongzizulin.Base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmeza.newrongzizulin.model.User;
import com.renmeza.newrongzizulin.model.appconfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 全局配置
 */

public class GlobalConfig {
    /**
     * Some keys serve as both file names and entry keys: KEY_USER_Token names a file in
     * getUserTokenSharedpref and an entry inside the login-user file in getAccess_token.
     */
    private static final String KEY_USER_Token = "user_access_token";
    private static final String KEY_PAGES = "app_pages";
    private static final String KEY_ISLOGIN = "app_islogin";
    private static final String KEY_MESS_STATUS = "user_mess";
    private static final String KEY_VIEW_CONFIG = "app_view_config";
    private static final String KEY_USER_CONFIG = "app_user_config";
    /**
     * Names the preferences file that holds the user, token and config entries, and is also the
     * key of the user JSON inside it.
     */
    private static final String KEY_LOGIN_USER = "user_login";
    private static final String KEY_LOGIN_EXPIRE = "login_expire";

    private static final String KEY_Shengdun_Token = "user_shengdun_token";
    private static final String KEY_LAT = "app_lat";
    private static final String KEY_LON = "app_lon";

    private static final String KEY_APPCONFIG = "app_config";

    /**
     * Shared by every accessor below; while it is null, each preference or resource call throws
     * NullPointerException.
     */
    private static Context sContext;

    /**
     * 本地存储设置
     */
    private static final int SHAREDPREF_OPEN_MODE = Context.MODE_PRIVATE;
    private static final String SHAREDPREF_APP_STATE = "app_state";//应用状态
    private static final String SHAREDPREF_USER_CONFIG = "user_config";//个人数据

    private static final String DEVICEZWTOKEN = "device_zwtoken";


    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * 获取应用资源
     *
     * @return 资源
     */
    public static Resources getResources() {
        return sContext.getResources();
    }

    /**
     * 获取App State本地存储
     *
     * @return
     */
    private static SharedPreferences getAppStateSharedpref() {
        return sContext.getSharedPreferences(SHAREDPREF_APP_STATE, SHAREDPREF_OPEN_MODE);
    }

    /**
     * 获取User本地存储
     *
     * @return
     */
    private static SharedPreferences getUserConfigSharedpref() {
        return sContext.getSharedPreferences(SHAREDPREF_USER_CONFIG, SHAREDPREF_OPEN_MODE);
    }

    /**
     * 获取User本地存储
     *
     * @return
     */
    private static SharedPreferences getUserSharedpref() {
        return sContext.getSharedPreferences(KEY_LOGIN_USER, SHAREDPREF_OPEN_MODE);
    }

    /**
     * 获取用户loginToken
     *
     * @return
     */
    private static SharedPreferences getUserTokenSharedpref() {
        return sContext.getSharedPreferences(KEY_USER_Token, SHAREDPREF_OPEN_MODE);
    }

    //================== App State 相关 =========================================================

    /**
     * 获取App登录状态
     *
     * @return
     */
    public static boolean isLogin() {
        // Defaults to false when the flag was never written.
        return getAppStateSharedpref().getBoolean(KEY_ISLOGIN, false);
    }

    /**
     * 设置App登录状态
     *
     * @param isLogin
     */
    public static void setLogin(boolean isLogin) {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.putBoolean(KEY_ISLOGIN, isLogin).commit();
    }


    /**
     * Returns true once more than 1800000 ms (30 minutes) have passed since setLoginExpire stored
     * its timestamp. Example: stored 1000000 and now 2900001 gives 1900001 > 1800000, so it is
     * expired. When nothing was stored, the default is the current time, so the difference is
     * about zero and the result is false.
     */
    public static boolean isLoginExpire() {
        SharedPreferences sp = getAppStateSharedpref();
        long a = sp.getLong(KEY_LOGIN_EXPIRE, new java.util.Date().getTime());
        long nowTime = new java.util.Date().getTime();
        if (nowTime - a > 1800000)
            return true;
        else
            return false;
    }

    public static void setLoginExpire() {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        // Records now as the start of the 30-minute window that isLoginExpire measures.
        editor.putLong(KEY_LOGIN_EXPIRE, new java.util.Date().getTime()).commit();
    }

    public static void setUser(User user) {
        SharedPreferences.Editor editor = getUserSharedpref().edit();
        // Gson serializes the whole User object; a null user is written as the text null, which
        // getUser parses back to null.
        editor.putString(KEY_LOGIN_USER, new Gson().toJson(user)).commit();
    }

    public static User getUser() {
        String result = getUserSharedpref().getString(KEY_LOGIN_USER, "");
        // The empty-string default means nothing was stored, so null is returned instead of a
        // User.
        if (!TextUtils.isEmpty(result)) {
            return new Gson().fromJson(result, User.class);
        } else
            return null;
    }

    public static String getAccess_token() {
        // Reads from the same file as the user JSON, under KEY_USER_Token; returns an empty string
        // when unset.
        return getUserSharedpref().getString(KEY_USER_Token, "");
    }

    public static void setAccess_token(String access_token) {
        SharedPreferences.Editor editor = getUserSharedpref().edit();
        editor.putString(KEY_USER_Token, access_token).commit();
    }

    public static void set_config(appconfig data) {
        SharedPreferences.Editor editor = getUserSharedpref().edit();
        editor.putString(KEY_USER_CONFIG, new Gson().toJson(data)).commit();
    }

    public static appconfig get_config() {
        String result = getUserSharedpref().getString(KEY_USER_CONFIG, "");
        if (!TextUtils.isEmpty(result)) {
            return new Gson().fromJson(result, appconfig.class);
        } else
            return null;
    }

    /**
     * MyHelp.getBaseUrl and getAppname read their values from the config stored here.
     */
    public static void set_view_config(mainshowView data) {
        SharedPreferences.Editor editor = getUserSharedpref().edit();
        editor.putString(KEY_VIEW_CONFIG, new Gson().toJson(data)).commit();
    }

    public static mainshowView get_view_config() {
        String result = getUserSharedpref().getString(KEY_VIEW_CONFIG, "");
        if (!TextUtils.isEmpty(result)) {
            return new Gson().fromJson(result, mainshowView.class);
        } else
            return null;
    }


    public static void setDunToken(String dunToken) {
        SharedPreferences.Editor editor = getUserSharedpref().edit();
        editor.putString(KEY_Shengdun_Token, dunToken).commit();
    }

    public static int getNewMsgState() {
        // Returns 0 when no state was ever written.
        return getUserConfigSharedpref().getInt(KEY_MESS_STATUS, 0);
    }

    public static void setNewMsgState(int newmsgstatus) {
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        editor.putInt(KEY_MESS_STATUS, newmsgstatus).commit();
    }

    public static void setDevicezwtoken(String dvt) {
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        editor.putString(DEVICEZWTOKEN, dvt).commit();
    }

    public static String getDevicezwtoken() {
        return getUserConfigSharedpref().getString(DEVICEZWTOKEN, "");
    }


    /**
     * Null or empty lists return early without writing, so a list stored earlier under the same
     * tag stays in place.
     */
    public static <T> void setDataList(String tag, List<T> datalist) {
        if (datalist == null || datalist.size() <= 0) return;
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        Gson gson = new Gson();
        String strJson = gson.toJson(datalist);
        editor.putString(tag, strJson);
        editor.commit();
    }

    /**
     * Returns an empty list when the tag was never stored, the parsed list otherwise, and null
     * when parsing throws, so callers must handle both the empty and the null case.
     */
    public static <T> List<T> getDataList(String tag, Class<T> type) {
        List<T> datalist = new ArrayList<T>();
        SharedPreferences preferences = getUserConfigSharedpref();
        String strJson = preferences.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        try {
            Gson gson = new Gson();
            // getParameterized builds List<type> at runtime, so Gson creates elements of the given
            // class rather than generic maps.
            datalist = gson.fromJson(strJson, TypeToken.getParameterized(List.class, type).getType());
        } catch (Exception ex) {
            datalist = null;
        }
        return datalist;
    }

    /**
     * Resolves a string resource id through the stored context.
     */
    public static String Resourceshelp(int res) {
        return GlobalConfig.getResources().getString(res);
    }


}

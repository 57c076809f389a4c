/*
 * Holds preference file and key names as private string constants, together with one public static
 * flag. Because the constants are private, only code inside this class can reach them.
 */
package com.renmeza.newrongzizulin.utils;

import com.renmeza.newrongzizulin.model.User;

public class SPConfig {
    private static final String KEY_APPCONFIG = "app_config";

    private static final String KEY_ISLOGIN = "app_islogin";

    private static final String KEY_LOGIN_EXPIRE = "login_expire";

    private static final String KEY_LOGIN_USER = "user_login";

    private static final String OPENADS = "openads";

    private static final String SHAREDPREF_APP_STATE = "app_state";

    private static final String SHAREDPREF_USER_CONFIG = "user_config";

    private static final String KEY_AUTH_STATUS = "user_auth";

    private static final String KEY_MESS_STATUS = "user_mess";

    private static final String KEY_LAT = "app_lat";

    private static final String KEY_LON = "app_lon";

    private static final String KEY_PAGES = "app_pages";

    public static void setUser(User user) {
    }

    public static void getUser(User user) {
    }

    /**
     * A process-wide mutable flag that starts true; any code can read or change it, and its value
     * does not outlive the process.
     */
    public static boolean NOTIC_INIT = true;
}

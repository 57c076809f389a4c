/*
 * Reads device identity: the IMEI through TelephonyManager, plus the brand and model strings from
 * Build. Any failure or null id comes back as an empty string.
 */
package com.renmeza.newrongzizulin.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtil {

    /** The device IMEI, or "" when it cannot be read (no permission, no phone). */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists only from API 26 (O), so older systems fall back to getDeviceId.
            String id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            // A missing phone-state permission throws SecurityException, which is a
            // RuntimeException, so it ends here too.
            return "";
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}

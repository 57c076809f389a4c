package com.renmeza.newrongzizulin.utils;

import android.app.Activity;
import android.content.Intent;

/** Opens BaseCameraActivity; its result carries the photo's full path in Constants.IntentKeyFilePath. */
public class CameraUtil {
    private static final CameraUtil INSTANCE = new CameraUtil();

    public static CameraUtil getInstance() {
        return INSTANCE;
    }

    public void startCamera(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BaseCameraActivity.class), requestCode);
    }
}

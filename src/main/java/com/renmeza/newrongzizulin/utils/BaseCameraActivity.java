/*
 * Portrait camera screen that takes one photo and returns it. The camera opens in onResume and is
 * released in onPause and onDestroy, while the SurfaceHolder callbacks report the preview surface.
 * surfaceReady and camera together decide when startPreview runs, so preview starts once the later
 * of the two is ready. A shutter press takes one picture, and the JPEG callback writes the file
 * and finishes with RESULT_OK. Any failure re-arms the shutter and restarts preview.
 */
package com.renmeza.newrongzizulin.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ID-photo camera. Int extra "img_type" (99 front, 98 back, 97 hand-held: front camera if present).
 * RESULT_OK gives "data" = file name under external storage /picture/ and Constants.IntentKeyFilePath = full path.
 */
public class BaseCameraActivity extends Activity implements SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; startPreview needs both this and an
     * open camera.
     */
    private boolean surfaceReady;
    /**
     * Blocks a second takePicture while one is in flight; only failed clears it, since success
     * finishes the activity.
     */
    private boolean shooting;
    /**
     * 0 when the extra is absent. Only 97 changes the camera choice; otherwise the value appears
     * only in the file name.
     */
    private int imgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_base_camera);
        imgType = getIntent().getIntExtra("img_type", 0);
        holder = ((SurfaceView) findViewById(R.id.sv_camera_preview)).getHolder();
        holder.addCallback(this);
        findViewById(R.id.btn_camera_shutter).setOnClickListener(v -> shoot());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws RuntimeException when it cannot connect, e.g. another app holds
            // the camera; that case is treated like having no camera.
            camera = openCamera(imgType == 97 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        } catch (RuntimeException e) {
            camera = null;
        }
        // Without a camera the screen cannot work, so it returns RESULT_CANCELED with no data.
        if (camera == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Turns the preview 90 degrees to suit the locked portrait orientation; this affects only
        // the preview, not the saved JPEG bytes.
        camera.setDisplayOrientation(90);
        // If the surface is not ready yet, surfaceCreated starts the preview later instead.
        if (surfaceReady) {
            startPreview();
        }
    }

    /**
     * Returns the first camera with the wanted facing. With no match, e.g. img_type 97 on a device
     * without a front camera, Camera.open() opens the first back-facing camera, or returns null
     * when there is none.
     */
    private static Camera openCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return Camera.open(i);
            }
        }
        return Camera.open();
    }

    private void startPreview() {
        // Errors here leave the preview off without closing the screen.
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private void shoot() {
        if (camera == null || shooting) {
            return;
        }
        shooting = true;
        try {
            // Only the JPEG callback is given. The camera stops its preview after takePicture,
            // which is why failed restarts it.
            camera.takePicture(null, null, (data, cam) -> save(data));
        } catch (RuntimeException e) {
            failed();
        }
    }

    private void save(byte[] jpeg) {
        // An empty or missing JPEG counts as a failure so the user can retry.
        if (jpeg == null || jpeg.length == 0) {
            failed();
            return;
        }
        // E.g. imgType 99 at 1700000000000 ms gives img_99_1700000000000.jpg.
        String name = "img_" + imgType + "_" + System.currentTimeMillis() + ".jpg";
        File dir = new File(Environment.getExternalStorageDirectory(), "picture");
        File file = new File(dir, name);
        // The mkdirs result is not checked. If the directory is missing, the FileOutputStream
        // constructor throws FileNotFoundException, an IOException, which ends in failed.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            failed();
            return;
        }
        // Both extras describe the same file: its bare name and its absolute path.
        setResult(RESULT_OK, new Intent().putExtra("data", name).putExtra(Constants.IntentKeyFilePath, file.getAbsolutePath()));
        finish();
    }

    private void failed() {
        // Clears the in-flight flag so the shutter works again.
        shooting = false;
        Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
        // Restarts preview only while both camera and surface exist; after onPause the camera is
        // null.
        if (camera != null && surfaceReady) {
            startPreview();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Stops preview before release. Setting camera to null makes the later call from
            // onDestroy after onPause do nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera for other apps; onResume reopens it.
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The surface can arrive after onResume opened the camera; this is the other half of the
        // start-preview handshake.
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Preview has to stop before the surface goes away; the camera itself stays open until
        // onPause.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}

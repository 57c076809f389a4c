// Stand-in for Acp's invisible permission activity: asks, then reports and shows the denied dialog.
package com.mylhyl.acp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AcpActivity extends Activity {
    private AcpOptions options;
    private AcpListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = Acp.pendingOptions;
        listener = Acp.pendingListener;
        Acp.pendingOptions = null;
        Acp.pendingListener = null;
        if (options == null || listener == null) {
            finish();
            return;
        }
        boolean rationale = false;
        for (String permission : options.permissions) {
            rationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        if (rationale && options.rationalMessage != null) {
            new AlertDialog.Builder(this)
                    .setMessage(options.rationalMessage)
                    .setCancelable(false)
                    .setPositiveButton(options.rationalBtn, (d, w) -> ask())
                    .show();
        } else {
            ask();
        }
    }

    private void ask() {
        ActivityCompat.requestPermissions(this, options.permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (options == null) {
            finish();
            return;
        }
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        if (permissions.length == 0) {
            refused.addAll(Arrays.asList(options.permissions));
        }
        if (refused.isEmpty()) {
            finish();
            listener.onGranted();
            return;
        }
        listener.onDenied(refused);
        new AlertDialog.Builder(this)
                .setMessage(options.deniedMessage)
                .setPositiveButton(options.deniedSettingBtn, (d, w) -> startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))))
                .setNegativeButton(options.deniedCloseBtn, null)
                .setOnDismissListener(d -> finish())
                .show();
    }
}

package com.thebrownarrow.permissionhelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * STAND-IN for the permission helper library (com.thebrownarrow.permissionhelper), which no
 * registry serves: an AppCompatActivity that asks for runtime permissions and answers through a
 * PermissionResult. Permissions already held are answered at once; otherwise the system is asked
 * and the answer is dispatched from onRequestPermissionsResult.
 */
public class ActivityManagePermission extends AppCompatActivity {

    private static final int REQUEST_CODE = 0x5045;
    private PermissionResult pending;

    public void askCompactPermissions(String[] permissions, PermissionResult result) {
        boolean all = true;
        for (String p : permissions) {
            all &= ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            result.permissionGranted();
        } else {
            pending = result;
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionResult result = pending;
        pending = null;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    result.permissionDenied();
                } else {
                    result.permissionForeverDenied();
                }
                return;
            }
        }
        result.permissionGranted();
    }

    /** Opens this app's page in the system settings, where denied permissions can be given. */
    public void openSettingsApp(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Runs one runtime-permission request for a caller and reports the outcome as the activity result.
 * The caller starts it through the static helper, which packs the permissions into an extra.
 * onCreate asks for them, and onRequestPermissionsResult finishes at once when every one was
 * granted. Otherwise showMissing leaves the user a choice between quitting and the app's settings
 * page, and both choices finish as denied.
 */
package com.sellavel.hk.wheel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks the user for the permissions its starter lacks; when they are refused it offers the app's settings.
 * Finishes with PERMISSIONS_GRANTED or PERMISSIONS_DENIED.
 */
public class PermissionsActivity extends AppCompatActivity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_PERMISSIONS = 0;

    /**
     * Use this rather than a plain intent: the permissions travel in the extra that onCreate
     * reads, and the result comes back to activity under requestCode.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // Nothing to ask for counts as granted, with no system dialog.
        if (permissions == null || permissions.length == 0) {
            setResult(PERMISSIONS_GRANTED);
            finish();
            return;
        }
        // Only on the first creation; after a recreation the earlier request is still pending, and
        // asking again would start a second one.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single refused permission is enough to go to the help dialog.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showMissing();
                return;
            }
        }
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    /**
     * The dialog cannot be cancelled, so it ends only through its two buttons; the settings button
     * also reports denied, so the caller has to check again when the user comes back.
     */
    private void showMissing() {
        new AlertDialog.Builder(this)
                .setTitle("帮助")
                .setMessage("当前应用缺少必要权限，请点击“设置”-“权限”打开所需权限。")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(PERMISSIONS_DENIED);
                        finish();
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName())));
                        setResult(PERMISSIONS_DENIED);
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}

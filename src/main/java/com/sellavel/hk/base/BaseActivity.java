/*
 * Shared helpers for the screens: a single reused waiting dialog opened by showDialog and closed
 * by closeDialog, short toasts, an OK/cancel confirm dialog and setting the title text. onDestroy
 * closes the waiting dialog before the activity goes.
 */
package com.sellavel.hk.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavel.hk.R;

/**
 * Base of the app's screens: a waiting dialog, toasts, a confirm dialog and the title bar text.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Not shown while the activity is finishing, since a dialog needs a live window.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void closeDialog() {
        // Does nothing if showDialog was never called or the dialog is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void MyToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showDialogv7(String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", onOk)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The current layout must contain a TextView with the id tv_title.
     */
    public void initTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    @Override
    protected void onDestroy() {
        closeDialog();
        super.onDestroy();
    }
}

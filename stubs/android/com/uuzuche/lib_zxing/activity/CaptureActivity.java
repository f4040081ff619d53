// Plain stand-in for the QR scanner of lib-zxing (not served; it needs a camera). This machine has no camera, so
// the scanner reads nothing and returns at once without a result; tests deliver what a camera would have read
// (extras result_type 1 and result_string) through Robolectric.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

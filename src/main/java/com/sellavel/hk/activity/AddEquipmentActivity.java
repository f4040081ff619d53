/*
 * Lets the user add a device by scanning a QR code with the camera and sending the scanned text to
 * the server. Tapping the connect image stores that image's view id and runs cameraTask.
 * cameraTask either opens the scanner or asks for the CAMERA permission, and EasyPermissions calls
 * it again once the permission is granted. The scanner's result comes back through
 * onActivityResult, and upWIFILianjie posts the decoded string. A successful reply saves the
 * returned makid on the logged-in user, opens the device detail screen and closes this one.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.bean.erwimaBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AddEquipmentActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public static final int REQUEST_CAMERA_PERM = 101;

    /**
     * Request code for the scanner activity; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int REQUEST_CODE = 111;

    private ImageView iv_bluetooth, iv_connect;

    erwimaBean erwBean;


    private MainActivity mainActivity;
    /**
     * Decoded QR text from the last successful scan; onActivityResult sets it and upWIFILianjie
     * sends it as the info parameter.
     */
    private String wifierweima;
    private String makid;
    private String editon;
    private String model;
    /**
     * View id of the last tapped button, kept in a field because EasyPermissions re-runs
     * cameraTask with no arguments after a grant.
     */
    private int cameraButtonId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equipment);
        mainActivity = new MainActivity();

        initView();
        initData();
    }

    private void initView() {
        iv_connect = findViewById(R.id.iv_connect);
        iv_bluetooth = findViewById(R.id.iv_bluetooth);
    }

    private void initData() {
        iv_connect.setOnClickListener(new ButtonOnClickListener(iv_connect.getId()));
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyToast("此功能尚未开启");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // The scanner reports result_type 1 for a decoded code and 2 for a failed decode;
                // any other value, including the 0 that getInt returns for a missing key, is
                // ignored without a message.
                if (bundle.getInt("result_type") == 1) {
                    wifierweima = bundle.getString("result_string");
                    Log.e("====二维码==", wifierweima);
                    upWIFILianjie();
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(AddEquipmentActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    //向服务器提交wifi自动连接二维码
    private void upWIFILianjie() {
        Map<String, Object> map = new HashMap<>();
        // Without a logged-in user there is no token, so the scan is not sent and the user is
        // asked to log in again.
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
            map.put("info", wifierweima);
        } else {
            MyToast("请重新登录");
            return;
        }
        XUtil.Post("https://api.treadmill.example/Api/Api/Index_sweep", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===F1WIFI", jsonObject.toString());
                    // Only re equal to "1" counts as success; any other reply leaves the screen
                    // open with no message, and a reply that is not valid JSON is only logged.
                    if ("1".equals(jsonObject.optString("re"))) {
                        makid = jsonObject.optString("makid");
                        // The makid is stored on the application-wide user object before the
                        // detail screen starts, so it stays available after this screen finishes.
                        MyApplication.getInstance().userBean.setMakid(makid);
                        startActivity(new Intent(AddEquipmentActivity.this, PaoBuJiXiangQingActivity.class).putExtra("islianjie", "1").putExtra("makid", makid));
                        MyToast(jsonObject.optString("info"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    class ButtonOnClickListener implements View.OnClickListener {

        private int buttonId;

        public ButtonOnClickListener(int buttonId) {
            this.buttonId = buttonId;
        }

        @Override
        public void onClick(View v) {
            // The id must be stored before cameraTask runs, because a permission dialog may
            // interrupt the call and the later automatic re-run reads only this field.
            cameraButtonId = buttonId;
            cameraTask();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Toast.makeText(this, "执行onPermissionsGranted()...", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "执行onPermissionsDenied()...", Toast.LENGTH_SHORT).show();

        // permanentlyDenied表示用户勾选了“不再提示”的复选框
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // An ordinary denial only shows the toast above; the offer to open the app's settings
            // page appears only when the permission was permanently denied.
            new AppSettingsDialog.Builder(this, "当前App需要申请camera权限,需要打开设置页面么?")
                    .setTitle("权限申请")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消", null)
                    .setRequestCode(REQUEST_CAMERA_PERM)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passing the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied and the re-run of the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //这里运行时动态申请相机权限
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void cameraTask() {
        if (EasyPermissions.hasPermissions(this, "android.permission.CAMERA")) {
            // 有相机权限了,在这里调用相机
            onClick(cameraButtonId);
        } else {
            // 没有权限,弹出授权对话框
            EasyPermissions.requestPermissions(this, "需要请求camera权限",
                    REQUEST_CAMERA_PERM, "android.permission.CAMERA");
        }
    }

    /**
     * Only the connect image's id opens the scanner; any other id falls through the switch and
     * does nothing.
     */
    private void onClick(int id) {
        switch (id) {
            case R.id.iv_connect:
                //wifi连接,弹出扫描窗口
                Intent intent = new Intent(getApplication(), CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }
}

/*
 * Runs a phone-number registration screen with three inputs: phone, verification code and
 * password. Text watchers on the inputs recolor the sign button as the lengths change. tv_gain
 * validates the phone, requests a code and starts a 60-second countdown. tv_sign goes through
 * checkInput, which fills the inputPhone, inputPwd and agree fields that upload then posts. On a
 * "re" of "1", upload stores a UserBean on the MyApplication singleton, saves chatId, opens
 * SignNameAvtivity and finishes this screen.
 */
package com.sellavel.hk.activity.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavel.hk.R;
import com.sellavel.hk.activity.YRunXieYiActivity;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.bean.UserBean;
import com.sellavel.hk.utils.ConfirmUtils;
import com.sellavel.hk.utils.CountDownTimerUtils;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves every clickable view, and onClick dispatches on the view id, so a new
 * clickable view needs both a setOnClickListener call in initView and a case in the switch.
 */
public class AccountSignActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "AccountSignActivity";

    /**
     * The network callbacks read these fields when the response arrives, not when the request is
     * sent, so they hold whatever checkInput, tv_gain or uploadLogin last stored.
     */
    private String inputPhone;
    private String inputCode;
    private String inputPwd;
    private String inputcbox;
    private EditText et_password;
    private EditText et_phone;
    private EditText et_autu;
    private TextView tv_gain;
    /**
     * Set to 1 when cboxButton is checked and 0 otherwise, inside checkInput, then sent as "agree"
     * with the registration.
     */
    private int agree;
    private TextView tv_code86;
    /**
     * Sent as "ptype" by both upload and uploadLogin, and passed to addUser.
     */
    private String ptype = "+86";
    /**
     * Only upload passes this field to addUser; inside the login callback a local variable of the
     * same name hides it, so addUser there gets the server's "type".
     */
    private String type = "1";
    private CheckBox cboxButton;
    private ImageView iv_show;
    /**
     * True while the password is masked; each iv_show click inverts it after swapping the
     * transformation method.
     */
    private boolean isHidden = true;
	/**
	 * The frame that onClick highlights when et_phone is clicked; ll_shurukuang1 follows et_autu
	 * and ll_shurukuang2 follows et_password.
	 */
	private LinearLayout ll_shurukuang;
	private LinearLayout ll_shurukuang1;
	private LinearLayout ll_shurukuang2;
	private TextView tv_sign;
	private ImageView iv_close;
	private TextView tv_deal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns views only from the
        // inflated content.
        setContentView(R.layout.activity_account_sign);
        initView();
        initData();
    }

    private void initView() {
    	iv_close = findViewById(R.id.iv_close);
    	iv_close.setOnClickListener(this);
    	tv_sign = findViewById(R.id.tv_sign);
    	tv_sign.setOnClickListener(this);
    	tv_deal = findViewById(R.id.tv_deal);
    	tv_deal.setOnClickListener(this);
    	cboxButton = findViewById(R.id.cboxButton);
    	// The box starts checked, so agree is sent as 1 unless the user unticks it before signing.
    	cboxButton.setChecked(true);
        iv_show = findViewById(R.id.iv_show);
        et_password = findViewById(R.id.et_password);
        et_autu = findViewById(R.id.et_autu);
        et_phone = findViewById(R.id.et_phone);
        tv_gain = findViewById(R.id.tv_gain);
        tv_code86 = findViewById(R.id.tv_code86);
        tv_code86.setOnClickListener(this);
        iv_show.setOnClickListener(this);
        tv_gain.setOnClickListener(this);
        ll_shurukuang = findViewById(R.id.ll_shurukuang);
        // These listeners fire on clicks only, so the frame highlight in onClick follows taps, not
        // focus moved by other means.
        et_phone.setOnClickListener(this);
        ll_shurukuang2 = findViewById(R.id.ll_shurukuang2);
        et_password.setOnClickListener(this);
        ll_shurukuang1 = findViewById(R.id.ll_shurukuang1);
        et_autu.setOnClickListener(this);
    }

    /**
     * Each of the three watchers applies the same readiness rule, each starting from the field
     * that changed and reading the other two directly.
     */
    private void initData() {
    	et_phone.addTextChangedListener(new TextWatcher() {

    	    @Override
    	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	    }

    	    @Override
    	    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	    	// Every edit resets this field's text color to btn_black.
    	    	et_phone.setTextColor(getResources().getColor(R.color.btn_black));
    	    	// Example: an 11-character phone, a 6-character password and a 6-character code
    	    	// give the dark color 71,73,95; a 10-character phone gives the gray 138,141,156.
    	    	// Only the color changes, and tv_sign stays clickable, so checkInput does the real
    	    	// validation.
    	    	if(s.length() == 11 && et_password.getText().toString().length()>=6 && et_autu.getText().toString().length() == 6){
    	    		tv_sign.setBackgroundColor(Color.rgb(71, 73, 95));
    	    	}else{
    	    		tv_sign.setBackgroundColor(Color.rgb(138, 141, 156));
    	    	}
    	    }

    	    @Override
    	    public void afterTextChanged(Editable s) {

    	    }
    	});
    	et_autu.addTextChangedListener(new TextWatcher() {

    	    @Override
    	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	    }

    	    @Override
    	    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	    	et_autu.setTextColor(getResources().getColor(R.color.btn_black));
    	    	if(s.length() == 6 && et_phone.getText().toString().length() == 11 && et_password.getText().toString().length()>=6){
        	    	tv_sign.setBackgroundColor(Color.rgb(71, 73, 95));
    	    	}else{
    	    		tv_sign.setBackgroundColor(Color.rgb(138, 141, 156));
    	    	}
    	    }

    	    @Override
    	    public void afterTextChanged(Editable s) {

    	    }
    	});
    	et_password.addTextChangedListener(new TextWatcher() {

    	    @Override
    	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	    }

    	    @Override
    	    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	    	et_password.setTextColor(getResources().getColor(R.color.btn_black));
    	    	if(s.length() >= 6 && et_phone.getText().toString().length() == 11 && et_autu.getText().toString().length() == 6){
        	    	tv_sign.setBackgroundColor(Color.rgb(71, 73, 95));
    	    	}else{
    	    		tv_sign.setBackgroundColor(Color.rgb(138, 141, 156));
    	    	}
    	    }

    	    @Override
    	    public void afterTextChanged(Editable s) {

    	    }
    	});
    }

    //发送验证码
    private void uploadYanZheng(String inputPhone) {
        // The request carries the phone plus a fixed "type" of 1.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", inputPhone);
        map.put("type", 1);
        XUtil.Post("https://api.example/Api/Api/User_sendVerification", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==yanzhengma=", jsonObject.toString());
                    String results = jsonObject.optString("result");
                    String res = jsonObject.optString("info");
                    // A "result" of "0" counts as sent; any other value shows the server's "info"
                    // text instead.
                    if ("0".equals(results)) {
                        MyToast("验证码已发送");
                    } else {
                        MyToast(res);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.e("111sb", ex.toString());
            }
        });
    }

    /**
     * 注册
     */
    private void upload() {
    	// The code is read from the field here rather than from inputCode.
    	String code=et_autu.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", inputPhone);
        map.put("password", inputPwd);
        map.put("ptype", ptype);

        // checkInput calls upload as soon as the phone and password pass, so an empty code is
        // caught here and no request is sent.
        if (code.equals("")) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		}else{
			map.put("code", code);
			map.put("agree", agree);
			// The key is spelled "reg_tye" and must match what the server reads.
			map.put("reg_tye", 1);
			XUtil.Post("https://api.example/Api/Api/User_register", map, new MyCallBack<String>() {
			    @Override
			    public void onSuccess(String result) {
			        super.onSuccess(result);
			        Log.i(TAG, "onSuccess:zhuche");
			        try {
			            JSONObject jsonObject = new JSONObject(result);

			            String res = jsonObject.optString("info");
			            // Success is judged by "re" equal to "1", unlike the code request, which
			            // uses "result" equal to "0"; the "info" toast is shown either way.
			            String re = jsonObject.optString("re");
			            String token = jsonObject.optString("token");
			            Log.e("==zhanghaozhuche", res);
			            MyToast(res);
			            if ("1".equals(re)) {

			                // 单利统一设置用户对象
			                UserBean userBean = new UserBean();
			                userBean.setPhone(inputPhone);
			                userBean.setPassWord(inputPwd);
			                userBean.setToken(token);
			                userBean.setChatId(jsonObject.optString("chatId"));

			                // The shared user is replaced before the next screen starts, so
			                // SignNameAvtivity can read it from MyApplication.
			                MyApplication.getInstance().userBean = userBean;
			                MyApplication.getInstance().addUser(inputPhone, inputPwd, ptype, type, token);
			                // chatId goes into the private "user" preferences file; apply commits
			                // the write in the background.
			                getSharedPreferences("user", MODE_PRIVATE).edit().putString("chatId", userBean.getChatId()).apply();
			                startActivity(new Intent(AccountSignActivity.this, SignNameAvtivity.class));
			                // finish removes this screen, so Back from SignNameAvtivity does not
			                // return to the form.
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

			    @Override
			    public void onError(Throwable ex, boolean isOnCallback) {
			        super.onError(ex, isOnCallback);
			        Log.e("111sb", ex.toString());
			    }
			});
		}
               
    }

    /**
     * 注册检验输入
     */

    private void checkInput() {

        inputPhone = et_phone.getText().toString();
        inputCode = et_autu.getText().toString();
        inputPwd = et_password.getText().toString();

        if(cboxButton.isChecked()){
        	agree=1;
        }else{
        	agree=0;
        }
        // Branch order matters: with a valid phone, an empty code and the password "12345", the
        // first two tests fail and the code message appears before the password one. With a valid
        // phone and a 6-character password, upload runs whatever the code holds.
        if (ConfirmUtils.isMobileNO(inputPhone) && inputPwd.length() >= 6) {
            upload();

        } else if (!ConfirmUtils.isMobileNO(inputPhone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
            else if ("".equals(inputCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (inputPwd.length() < 6) {
            Toast.makeText(this, "请输入6-16位密码", Toast.LENGTH_SHORT).show();
        }

    }

    // 登陆网络请求
    private void uploadLogin() {
        // Reads the inputs itself, so it does not depend on checkInput having run.
        inputPhone = et_phone.getText().toString();
        inputPwd = et_password.getText().toString();

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", inputPhone);
        map.put("password", inputPwd);
        map.put("ptype", ptype);
        map.put("type", type);
        // closeDialog is called from onFinished.
        showDialog();
        XUtil.Post("https://api.example/Api/Api/User_loginin", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e(TAG, "onSuccess:login");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.optString("re");
                    jsonObject.optString("info");
                    String token = jsonObject.optString("token");
                    String url = jsonObject.optString("img");
                    // This local hides the field type, so the server value goes into both UserBean
                    // and addUser.
                    String type = jsonObject.optString("type");
                    UserBean userBean = new UserBean();
                    userBean.setPhone(inputPhone);
                    userBean.setPassWord(inputPwd);
                    userBean.setToken(token);
                    userBean.setHeadUrl(url);
                    userBean.setType(type);
                    MyApplication.getInstance().userBean = userBean;
                    MyApplication.getInstance().addUser(inputPhone, inputPwd, ptype, type, token);
                    startActivity(new Intent(AccountSignActivity.this, SignNameAvtivity.class));
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.e("111sb", ex.toString());
            }
        });
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.et_phone:  //手机号
			// Each input case gives its own frame xuanzhong_shurukuang and resets the other two to
			// login_zhuce, so exactly one frame looks selected.
			ll_shurukuang.setBackgroundResource(R.drawable.xuanzhong_shurukuang);
			ll_shurukuang2.setBackgroundResource(R.drawable.login_zhuce);
			ll_shurukuang1.setBackgroundResource(R.drawable.login_zhuce);
			break;
		case R.id.et_autu:  //验证码
			ll_shurukuang1.setBackgroundResource(R.drawable.xuanzhong_shurukuang);
			ll_shurukuang.setBackgroundResource(R.drawable.login_zhuce);
			ll_shurukuang2.setBackgroundResource(R.drawable.login_zhuce);
			break;
		case R.id.tv_gain:  //获取验证码
			inputPhone = et_phone.getText().toString();
            // An invalid number only shows a toast: no request is sent and no countdown starts.
            if (!ConfirmUtils.isMobileNO(inputPhone)) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else {  //网络请求获取验证码
                uploadYanZheng(inputPhone);
                //调取验证码倒计时
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_gain, 60000L, 1000L);
                mCountDownTimerUtils.start();
            }
			break;
		case R.id.et_password:  //设置密码
			ll_shurukuang2.setBackgroundResource(R.drawable.xuanzhong_shurukuang);
			ll_shurukuang.setBackgroundResource(R.drawable.login_zhuce);
			ll_shurukuang1.setBackgroundResource(R.drawable.login_zhuce);
			break;
		case R.id.iv_show:  //密码显示的切换
			// While masked, the click shows plain text with the yan icon; otherwise it masks again
			// with yanyincang. The flag is inverted afterwards.
			if(isHidden){ //开
                iv_show.setImageResource(R.mipmap.yan);
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{ //关
                iv_show.setImageResource(R.mipmap.yanyincang);
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            isHidden = !isHidden;
            et_password.postInvalidate();

            //切换后将EditText光标置于末尾
            CharSequence charSequence = et_password.getText();
            // The instanceof check guards the cast before moving the selection to the text length.
            if(charSequence instanceof Spannable){
                Spannable spanText = (Spannable)charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }
			break;
		case R.id.tv_sign:  //注册
			// Registration always goes through checkInput, which fills the fields that upload
			// sends.
			checkInput();
			break;
		case R.id.tv_deal:   //协议
			startActivity(new Intent(AccountSignActivity.this, YRunXieYiActivity.class));
			break;
		default:
			break;
		}
	}

}

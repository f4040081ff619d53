/*
 * Verifies a mobile number with an SMS code; the intent extra mima set to "1" only switches the
 * title between forgot-password and phone verification. The get-code button checks the number
 * format, asks the server to send a code with type 2, and starts a 60-second countdown on the
 * button. The sign button copies both fields and, when the number is valid and the code non-empty,
 * asks the server to check the code. A matching code opens VeriftPhonePasswordActivity with the
 * phone and yanzheng set to "1". Text watchers recolour the sign button and highlight whichever
 * input container the user starts typing into.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.utils.ConfirmUtils;
import com.sellavel.hk.utils.CountDownTimerUtils;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVeriftActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_show;
	private CheckBox cboxButton;
	private TextView tv_sign,tv_deal;
	private ImageView iv_close;
	private TextView tv_code86;
	private TextView tv_shurukuang,tv_shurukuangB;
	private LinearLayout ll_shurukuang,ll_shurukuangB;
	private RelativeLayout rl_shurukuang,rl_shurukuangB;
	private TextView tv_gain, tv_title;
	private EditText et_autu, et_phone;
	private String phone, autu;
	/**
	 * Sent as type with the send-code request, and never reassigned in this class.
	 */
	private int type = 2;
	private String mima;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_verift);
		initView();
		initData();
	}

	private void initView() {

		// Read before the title is chosen below; a missing extra gives null, which selects the
		// phone-verification title.
		mima = getIntent().getStringExtra("mima");
		findViewById(R.id.iv_close).setOnClickListener(this);
		findViewById(R.id.tv_sign).setOnClickListener(this);
		findViewById(R.id.tv_deal).setOnClickListener(this);
		cboxButton= findViewById(R.id.cboxButton);
		tv_shurukuang= findViewById(R.id.tv_shurukuang);
		tv_shurukuangB= findViewById(R.id.tv_shurukuangB);
		tv_shurukuang.setOnClickListener(this);
		tv_shurukuangB.setOnClickListener(this);
		iv_show = findViewById(R.id.iv_show);
		et_autu = findViewById(R.id.et_autu);
		et_phone = findViewById(R.id.et_phone);
		tv_gain = findViewById(R.id.tv_gain);
		tv_sign = findViewById(R.id.tv_sign);
		tv_code86 = findViewById(R.id.tv_code86);
		tv_code86.setOnClickListener(this);
		iv_show.setOnClickListener(this);
		tv_gain.setOnClickListener(this);
		ll_shurukuang= findViewById(R.id.ll_shurukuang);
		ll_shurukuang.setOnClickListener(this);
		ll_shurukuangB= findViewById(R.id.ll_shurukuangB);
		tv_title= findViewById(R.id.tv_title);
		rl_shurukuangB= findViewById(R.id.rl_shurukuangB);
		rl_shurukuang= findViewById(R.id.rl_shurukuang);
		ll_shurukuangB.setOnClickListener(this);

		if("1".equals(mima)) {
			tv_title.setText("忘记密码");
		}else{
			tv_title.setText("验证手机");
		}
	}

	private void initData() {

		et_autu.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The sign button turns dark only when the code has exactly 6 characters and the
				// phone exactly 11. For example, a 5-character code with an 11-digit phone stays
				// grey. This is a visual cue only, since checkInput applies its own checks.
				if (s.length() == 6 && et_phone.getText().toString().length() == 11) {
					tv_sign.setBackgroundColor(Color.rgb(78, 77, 101));
				} else {
					tv_sign.setBackgroundColor(Color.rgb(129, 132, 149));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// beforeTextChanged sees the text as it was before the edit, so length 0 means the
				// first character is going into an empty code box. The code container is then
				// highlighted and the phone container reset.
				if (s.length() == 0) {
					ll_shurukuangB.setBackgroundResource(R.drawable.xuanzhong_shurukuang);
					ll_shurukuang.setBackgroundResource(R.drawable.login_zhuce);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 11 && et_autu.getText().toString().length() == 6) {
					tv_sign.setBackgroundColor(Color.rgb(78, 77, 101));
				} else {
					tv_sign.setBackgroundColor(Color.rgb(129, 132, 149));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Mirrors the code watcher: the first character typed into an empty phone box
				// highlights the phone container and resets the code container.
				if (s.length() == 0) {
					ll_shurukuang.setBackgroundResource(R.drawable.xuanzhong_shurukuang);
					ll_shurukuangB.setBackgroundResource(R.drawable.login_zhuce);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The two boxes act as a pair: selecting one gives it the highlight drawable and
			// returns the other to the plain drawable.
			case R.id.tv_shurukuang:
				tv_shurukuang.setBackgroundResource(R.drawable.xuanzhong_shurukuang);
				tv_shurukuangB.setBackgroundResource(R.drawable.login_zhuce);
				break;
			case R.id.tv_shurukuangB:
				tv_shurukuangB.setBackgroundResource(R.drawable.xuanzhong_shurukuang);
				tv_shurukuang.setBackgroundResource(R.drawable.login_zhuce);
				break;
			case R.id.iv_close:
				finish();
				break;
			case R.id.tv_gain:
				String phone=et_phone.getText().toString();
				// The number is validated before any request; an invalid one shows a toast and
				// neither sends a request nor starts the timer.
				if(!ConfirmUtils.isMobileNO(phone)){
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}else{
					// The countdown starts as soon as the send request has been issued, without
					// waiting for its callback. It runs for 60000 ms in 1000 ms ticks even if
					// sending fails.
					uploadYanZheng(phone);
					//倒数60秒
					CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_gain, 60000, 1000);
					mCountDownTimerUtils.start();
				}
				break;
			case R.id.tv_sign:
				 // Both fields are copied into phone and autu so that checkInput judges the values
				 // as they were at the click.
				 this.phone=et_phone.getText().toString();
				 autu=et_autu .getText().toString();
				checkInput();
				break;
			default:
				break;
		}
	}

	private void checkInput() {
		// A valid number with an empty code does nothing; only an invalid number produces a toast.
		if(ConfirmUtils.isMobileNO(phone)&&!autu.equals("")){
			upYanZhengYan();
		}else{
			if(!ConfirmUtils.isMobileNO(phone)){
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void upYanZhengYan() {
			Map<String,Object> map=new HashMap<>();
			map.put("phone",phone);
			// The code is read from the field again rather than taken from autu.
			map.put("code",et_autu .getText().toString());
			XUtil.Post("https://service.example/Api/Api/User_checkCode", map, new MyCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String results=jsonObject.optString("result");

						Log.e("==yanzanzheng= " ,  jsonObject.toString());
						String res=jsonObject.optString("info");
						// This endpoint signals success with result "1", while the send-code
						// endpoint below treats "0" as success. Any other result here shows a
						// fixed wrong-code toast.
						if("1".equals(results)){
							// finish is not called, so this screen stays on the back stack under
							// the next one.
							startActivity(new Intent(PhoneVeriftActivity.this,VeriftPhonePasswordActivity.class).putExtra("phone",phone).putExtra("yanzheng","1"));
						}else{
							MyToast("验证码错误");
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
					Log.e("111sb",ex.toString());
				}
			});
	}
	
	/**
	 * phone is final so the callback can capture it; type comes from the field, which stays 2.
	 */
	private void uploadYanZheng(final String phone) {
		Map<String,Object> map=new HashMap<>();
		map.put("phone",phone);
		map.put("type",type);
		XUtil.Post("https://service.example/Api/Api/User_sendVerification", map, new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String results=jsonObject.optString("result");

					Log.e("==:==yanzhengma= " ,  jsonObject.toString());
					String res=jsonObject.optString("info");
					// Here "0" means the code was sent and a fixed confirmation is shown; any
					// other result shows the server's info text.
					if("0".equals(results)){
						MyToast("验证码已发送");

					}else{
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
				// Failures are only logged, and the countdown already running on the button keeps
				// going.
				Log.e("111sb",ex.toString());
			}
		});
	}

}

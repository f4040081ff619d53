/*
 * Lets a signed-in user type a new password of at least six characters and submit it to the
 * account service, using the session token and account type held in MyApplication's userBean.
 * initView wires the close button and an eye icon that switches the field between visible and
 * masked text. initData wires a button colour that follows the input length, and a submit click
 * that leads to uploayanzheng. When the server reports success, the new password is stored through
 * MyApplication.addUser, MainActivity is opened with Pagination 3, and this screen finishes.
 */
package com.sellavel.hk.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.bean.UserBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordAmentTwoActivity extends BaseActivity {

	private ImageView iv_show, iv_close;
	private EditText et_password;
	private TextView tv_next_step;
	private String phone;
	private LinearLayout ll_shurukuang;
	/**
	 * Starts true to match the masked field; the eye-icon handler reads it to pick the next mode
	 * and then inverts it.
	 */
	private boolean isHidden=true; //密码当前是否隐藏显示
	/**
	 * Captured when the request is sent, so the success callback stores exactly the value that was
	 * submitted even if the field is edited while the request is pending.
	 */
	private String inputPwd;//输入的密码
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_ament_two);
		initView();
		initData();
	}

	private void initView() {
		iv_show= findViewById(R.id.iv_show);
		iv_close= findViewById(R.id.iv_close);
		et_password= findViewById(R.id.et_password);
		tv_next_step= findViewById(R.id.tv_next_step);
		ll_shurukuang= findViewById(R.id.ll_shurukuang);

		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}});

		iv_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon and transformation are chosen from the state before the flip, so the
				// first tap reveals the text and shows the open-eye icon.
				if(isHidden){
					iv_show.setImageResource(R.mipmap.yan);
					//设置EditText文本为可见的
					et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					iv_show.setImageResource(R.mipmap.yanyincang);
					//设置EditText文本为隐藏的
					et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				isHidden =!isHidden;
				et_password.postInvalidate();
				//切换后将EditText光标置于末尾
				CharSequence charSequence = et_password.getText();
				// Keeps the caret at the end after the mode switch; for example, text of length 8
				// puts the cursor after the eighth character.
				if(charSequence instanceof Spannable){
					Spannable spanText = (Spannable)charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}});

	}

	private void initData() {

		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The colour only signals readiness: six or more characters give the darker shade,
				// and fewer give grey. Submission is gated separately by the click handler's own
				// length check.
				if(s.length()>=6) {
					tv_next_step.setBackgroundColor(Color.rgb(78,77,101));
				}else{
					tv_next_step.setBackgroundColor(Color.rgb(129,132,149));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_shurukuang.setBackgroundResource(R.drawable.xuanzhong_shurukuang);
			}
		});
		tv_next_step.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password=et_password.getText().toString();

				// Applies the same six-character minimum as the watcher; shorter input shows a
				// toast and sends nothing.
				if (password.length() < 6){
					MyToast("密码不能少于六位");
				}else{
					uploayanzheng();
				}
			}
		});
	}

	private void uploayanzheng() {
		Map<String,Object> map=new HashMap<>();
			type=2;
			inputPwd=et_password.getText().toString();
			// Without a signed-in user, token and type are omitted and only new_password goes into
			// the request.
			if (MyApplication.getInstance().userBean != null) {
				map.put("token", MyApplication.getInstance().userBean.getToken());
				map.put("type", MyApplication.getInstance().userBean.getType());
			}
			map.put("new_password", inputPwd);

		// The progress dialog opened here is closed in onFinished below.
		showDialog();
		XUtil.Post("https://service.example/Api/Api/User_changepass", map, new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String re = jsonObject.optString("re");
					String info = jsonObject.optString("info");
					Log.e("===yuanyanzheng= " ,  jsonObject.toString());

					// The server's info message is shown whatever re holds, so the user sees
					// rejection messages too.
					MyToast(info);

					// Only re equal to "1" counts as success; any other value, or a missing key,
					// leaves the user on this screen.
					if("1".equals(re)){
						//更新本地密码
						UserBean localUser=new UserBean();
						localUser.setPassWord(inputPwd);

						// Saves the phone, the new password, a "+86" prefix, "1" and the existing
						// token through addUser, so the locally kept login carries the changed
						// password.
						MyApplication.getInstance().addUser(MyApplication.getInstance().userBean.getPhone(),
								inputPwd, "+86", "1", MyApplication.getInstance().userBean.getToken());

						// Finishing after starting MainActivity keeps Back from returning to this
						// password form.
						Intent intent2=new Intent(PasswordAmentTwoActivity.this, MainActivity.class);
						intent2.putExtra("Pagination",3);
						startActivity(intent2);
						finish();
					}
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
				// Failures are only logged; no toast is shown, and the dialog is still closed by
				// onFinished.
				Log.e("111sb",ex.toString());
			}
		});
	}

}

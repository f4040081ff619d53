/*
 * Collects a user's birthday, height and weight during registration through three picker dialogs,
 * each opened by tapping its row. Every confirmed pick is posted at once to the user-info endpoint
 * through SignBirtyWeightHight. The birthday label is filled straight away, while the height and
 * weight labels are filled only when the server answers with re "1". selectedType and
 * selectedValue carry the last picked row and value from the picker callback to that response.
 * TextWatchers on the three labels turn the next-step button orange once all three hold text, and
 * that button or the skip link moves on to TarGetActivity.
 */
package com.sellavel.hk.activity.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyDataActivity extends BaseActivity implements View.OnClickListener{
	
	
	//设置体重textview
	private TextView tv_weight;
	//设置身高textview
	private TextView tv_height;
	//设置生日textview
	private TextView tv_birthday;
	//跳过设置
	private TextView tv_skip;
	//生日ImageView
	private ImageView iv_birthday;
	//身高ImageView
	private ImageView iv_height;
	//体重ImageView
	private ImageView iv_weight;
	private RelativeLayout rl_birthday;
	private RelativeLayout rl_shengao;
	private RelativeLayout rl_tizhong;
	/**
	 * Set by onClick before a picker opens; SignBirtyWeightHight reads it when the reply arrives
	 * to decide which label receives selectedValue, and 1 leaves both height and weight unchanged.
	 */
	private int selectedType;//1 生日 2 身高 3 体重
	//身高list
	private List<String> heightList = new ArrayList<>();
	/**
	 * Weight options built by initDataWeight; the weight picker preselects index 30, which is
	 * "50kg".
	 */
	private List<String> typeListWeight = new ArrayList<>();
	private TextView tv_next_step;
	/**
	 * Last value picked in either the height or the weight dialog, shared by both; it is written
	 * into a label only after the server confirms.
	 */
	private String selectedValue;
	
	private static final String TAG = "BodyDataActivity";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_body_data);
	    MyApplication.addDestoryActivity( this,"2");
	    // Views must be bound here before initrefreanch attaches watchers to them, so this call
	    // order matters.
	    initView();
	    initDataHeight();
	    initDataWeight();
	    initrefreanch();
    }
	
	/**
	 * 
	 * class: 初始化控件 <br> 
	 */
	private void initView(){
		findViewById(R.id.tv_skip).setOnClickListener(this);
		//赋值为全局变量
		tv_weight = findViewById(R.id.tv_weight);
		tv_height = findViewById(R.id.tv_height);
		tv_birthday = findViewById(R.id.tv_birthday);
		tv_skip = findViewById(R.id.tv_skip);
		iv_birthday = findViewById(R.id.iv_birthday);
		iv_height = findViewById(R.id.iv_height);
		iv_weight = findViewById(R.id.iv_weight);
		rl_tizhong = findViewById(R.id.rl_tizhong);
		rl_shengao = findViewById(R.id.rl_shengao);
		rl_birthday = findViewById(R.id.rl_birthday);
		tv_next_step = findViewById(R.id.tv_next_step);
		tv_next_step.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);
		rl_shengao.setOnClickListener(this);
		rl_tizhong.setOnClickListener(this);
	}
	
	
	/**
	 * Attaches the same check to all three labels: whenever any of them changes and none is empty,
	 * the next-step button switches to orange text on white. Nothing switches it back, so once
	 * highlighted it stays that way for this activity.
	 */
	private void initrefreanch(){
			//TextView添加一个监听器
			tv_birthday.addTextChangedListener(new TextWatcher(){
			//文本改变以前改变的
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
			
			}
			//在文本中
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			int count) {
				if (!(tv_birthday.getText().equals("")) && !(tv_height.getText().equals("")) && !(tv_weight.getText().equals(""))) {
					tv_next_step.setTextColor(Color.rgb(232, 95, 43));
					tv_next_step.setBackgroundColor(Color.rgb(255, 255, 255));
				}
			}
			//改变之后
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		
			});
			//TextView添加一个监听器
			tv_height.addTextChangedListener(new TextWatcher(){
			//文本改变以前改变的
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
			
			}
			//在文本中
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			int count) {
				if (!(tv_birthday.getText().equals("")) && !(tv_height.getText().equals("")) && !(tv_weight.getText().equals(""))) {
					tv_next_step.setTextColor(Color.rgb(232, 95, 43));
					tv_next_step.setBackgroundColor(Color.rgb(255, 255, 255));
				}
			}
			//改变之后
			@Override
			public void afterTextChanged(Editable s) {
			
			
			}
		
			});
			//TextView添加一个监听器
			tv_weight.addTextChangedListener(new TextWatcher(){
			//文本改变以前改变的
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
			
			}
			//在文本中
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			int count) {
				if (!(tv_birthday.getText().equals("")) && !(tv_height.getText().equals("")) && !(tv_weight.getText().equals(""))) {
					tv_next_step.setTextColor(Color.rgb(232, 95, 43));
					tv_next_step.setBackgroundColor(Color.rgb(255, 255, 255));
				}
			}
			//改变之后
			@Override
			public void afterTextChanged(Editable s) {
			
			
			}
		
			});
	}
	
	/**
	 * Fills heightList with "60cm" through "250cm", 191 entries; the height picker preselects
	 * index 100, which is "160cm".
	 */
	private void initDataHeight(){
		for (int i = 60; i < 251; i++) {
      		heightList.add(i+"cm");
      	}
	}
	
	/**
	 * Fills typeListWeight with 262 entries, "20kg" through "281kg".
	 */
	private void initDataWeight(){
		//添加体重的数据
      	for (int i = 20; i < 282; i++) {
      		typeListWeight.add(i+"kg");
      	}
	}

	@Override
    public void onClick(final View v) {
		switch (v.getId()) {
		//跳过设置
		case R.id.tv_skip:
			// Skipping moves on without checking or sending anything.
			startActivity(new Intent(this,TarGetActivity.class));
			break;
		//弹出生日popW
		case R.id.rl_birthday:
			// Each row click records which field is being edited, highlights only its own row with
			// login_shurukuang and resets the other two to edittextview before opening its picker.
			selectedType = 1;
			rl_birthday.setBackgroundResource(R.drawable.login_shurukuang);
			rl_shengao.setBackgroundResource(R.drawable.edittextview);
			rl_tizhong.setBackgroundResource(R.drawable.edittextview);
			showDateDialog();
			break;
			case R.id.rl_shengao:
			selectedType = 2;
			rl_birthday.setBackgroundResource(R.drawable.edittextview);
			rl_shengao.setBackgroundResource(R.drawable.login_shurukuang);
			rl_tizhong.setBackgroundResource(R.drawable.edittextview);
			showHeightPositionWindow(v,heightList);//弹出身高
			break;
			case R.id.rl_tizhong:
			selectedType = 3;
			rl_birthday.setBackgroundResource(R.drawable.edittextview);
			rl_shengao.setBackgroundResource(R.drawable.edittextview);
			rl_tizhong.setBackgroundResource(R.drawable.login_shurukuang);
			showWeightPositionWindow(v,typeListWeight);//弹出体重
			break;
		case R.id.tv_next_step:
			// Checks the fields in the order birthday, height, weight and toasts about the first
			// empty one; only when all three have text does it move on, to the same screen as
			// skip.
			if (tv_birthday.getText().equals("")) {
			MyToast("请选择您的生日");
			}else if(tv_height.getText().equals("")){
			MyToast("请选择您的身高");
			}else if(tv_weight.getText().equals("")){
			MyToast("请选择您的体重");
			}else{
			startActivity(new Intent(this,TarGetActivity.class));
			}
			
			break;
		default:
			break;
		}
	}
	
	 /**
	  * Formats a picked date as yyyy-MM-dd, e.g. the fifth day of the third month of 1990 becomes
	  * "1990-03-05"; this one string is both sent as birth and shown in the label.
	  */
	 private String getTime(Date date) {
	        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	        return format.format(date);
	    }
	
	 /**
	  * Builds and shows a year-month-day wheel bounded by startDate and endDate and preset to
	  * today, with the cancel button labelled as the dialog title.
	  */
	 private void showDateDialog() {
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	        Date curDate = new Date(System.currentTimeMillis());
	        String str = formatter.format(curDate);
	        // Splits today's formatted string into year, month and day; the month is reduced by
	        // one because Calendar months count from zero, e.g. "03" becomes 2. The same
	        // zero-based rule means the 10 in the bounds below is the eleventh month.
	        String[] times = str.split("-");
	        Calendar selectedDate = Calendar.getInstance();
	        selectedDate.set(Integer.parseInt(times[0]), Integer.parseInt(times[1]) - 1, Integer.parseInt(times[2]));
	        Calendar startDate = Calendar.getInstance();
	        startDate.set(1960, 10, 29);
	        Calendar endDate = Calendar.getInstance();
	        endDate.set(2110, 10, 29);

	        //时间选择器
	        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
	            @Override
	            public void onTimeSelect(Date date, View v) {
	            	// Runs before tv_birthday is set below, so it still sees the old birthday
	            	// text; the watcher on tv_birthday checks again after the change.
	            	if (!(tv_birthday.getText().equals("")) && !(tv_height.getText().equals("")) && !(tv_weight.getText().equals(""))) {
	    				tv_next_step.setTextColor(Color.rgb(232, 95, 43));
	    				tv_next_step.setBackgroundColor(Color.rgb(255, 255, 255));
	    			}
	    			Map<String, Object> map =  new HashMap<>();
	    			// Without a userBean the request goes out with only the birth field and no
	    			// token.
	    			if(MyApplication.getInstance().userBean != null){
	    				map.put("token", MyApplication.getInstance().userBean.getToken());
	    			}
	    			map.put("birth", getTime(date));
	    			SignBirtyWeightHight(map);
	            	// The birthday label is filled as soon as the date is picked, whatever the
	            	// server later answers, unlike height and weight.
	            	tv_birthday.setText(getTime(date));
	            }
	        })
	                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
	                .setCancelText("设置生日")//取消按钮文字
	                .setSubmitText("确认")//确认按钮文字
	                .setContentSize(20)//滚轮文字大小
	                .setSubCalSize(18)//确定和取消文字大小
	                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                    .isCyclic(true)//是否循环滚动
	                .setSubmitColor(Color.rgb(232, 95, 43))//确定按钮文字颜色
	                .setCancelColor(Color.rgb(232, 95, 43))//取消按钮文字颜色
	                .setTitleBgColor(Color.rgb(255, 255, 255))//标题背景颜色
	                .setDividerColor(Color.rgb(255,255,255))//分割线
	                .setRangDate(startDate, endDate)//起始终止年月日设定
	                .setDate(selectedDate)//默认是系统时间
	                .build();

	        pvTime.show();
	    }
	
	 /**
	 * 显示身高
	 * @param view
	 */
	private void showHeightPositionWindow(View view,final List<String> heightList){
		// Single-column picker over the passed list; the chosen index maps straight to its string,
		// e.g. index 100 yields "160cm".
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// 返回的分别是三个级别的选中位置
				selectedValue = heightList.get(options1 );
				if (!(tv_birthday.getText().equals("")) && !(tv_height.getText().equals("")) && !(tv_weight.getText().equals(""))) {
					tv_next_step.setTextColor(Color.rgb(232, 95, 43));
					tv_next_step.setBackgroundColor(Color.rgb(255, 255, 255));
				}
    			Map<String, Object> map =  new HashMap<>();
    			if(MyApplication.getInstance().userBean != null){
    				map.put("token", MyApplication.getInstance().userBean.getToken());
    			}
    			// Height is sent as the label text with its unit, such as "175cm", not as a bare
    			// number.
    			map.put("height", selectedValue);
    			SignBirtyWeightHight(map);
			}
		})
		.setSubmitText("确定")//确定按钮文字
		.setCancelText("设置身高")//取消按钮文字
		.setSubCalSize(18)//确定和取消文字大小
		.setSubmitColor(Color.rgb(232, 95, 43))//确定按钮文字颜色
		.setCancelColor(Color.rgb(232, 95, 43))//取消按钮文字颜色
		.setTitleBgColor(Color.rgb(255, 255, 255))//标题背景颜色
		.setContentTextSize(20)//滚轮文字大小
		.setCyclic(false, false, false)//循环与否
		.setDividerColor(Color.rgb(255,255,255))//分割线
		.setSelectOptions(100)//设置默认选中项
		.build();
		pvOptions.setPicker(heightList);//一级选择器
		pvOptions.show();
	}

	 /**
	 * 显示体重
	 * @param view
	 */
	private void showWeightPositionWindow(View view,final List<String> typeListWeight){
		// Same flow as the height picker but over the weight strings, sent under the key weight.
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// 返回的分别是三个级别的选中位置
				selectedValue = typeListWeight.get(options1);
				if (!(tv_birthday.getText().equals("")) && !(tv_height.getText().equals("")) && !(tv_weight.getText().equals(""))) {
					tv_next_step.setTextColor(Color.rgb(232, 95, 43));
					tv_next_step.setBackgroundColor(Color.rgb(255, 255, 255));
				}
    			Map<String, Object> map =  new HashMap<>();
    			if(MyApplication.getInstance().userBean != null){
    				map.put("token", MyApplication.getInstance().userBean.getToken());
    			}
    			map.put("weight", selectedValue);
    			SignBirtyWeightHight(map);
			}
		})
		.setSubmitText("确定")//确定按钮文字
		.setCancelText("设置体重")//取消按钮文字
		.setSubCalSize(18)//确定和取消文字大小
		.setSubmitColor(Color.rgb(232, 95, 43))//确定按钮文字颜色
		.setCancelColor(Color.rgb(232, 95, 43))//取消按钮文字颜色
		.setTitleBgColor(Color.rgb(255, 255, 255))//标题背景颜色
		.setContentTextSize(20)//滚轮文字大小
		.setCyclic(false, false, false)//循环与否
		.setDividerColor(Color.rgb(255,255,255))//分割线
		.setSelectOptions(30)//设置默认选中项
		.build();
		pvOptions.setPicker(typeListWeight);//一级选择器
		pvOptions.show();
	}
	
	
/**
 * 用于设置生日，身高，体重的方法的接口。
 */
	private void SignBirtyWeightHight(Map<String, Object> map){
		// Shows a progress dialog that onFinished closes once the request has either succeeded or
		// failed.
		showDialog();
		XUtil.Post("https://api.example/Api/Api/Ucenter_modUserinfo", map, new MyCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.e(TAG, "onSuccess:SignBirtyWeightHight "+result);
				JSONObject json;
				try {
					json = new JSONObject(result);
					// re carries the status and info a message; optString gives a non-"1" value
					// for a missing key, so a reply without re updates no label.
					String re = json.optString("re");
					String info = json.optString("info");
					Log.e("nameinfo", info);
					// The server's info message is toasted on every reply that parses, whether it
					// reports success or not.
					Toast.makeText(getApplication(), info, Toast.LENGTH_SHORT).show();
					if ("1".equals(re)) {
						// Uses selectedType and selectedValue as they stand when the reply
						// arrives: 2 fills height, and any value other than 1 or 2 fills weight.
						// Birthday replies change nothing here because that label was already set.
						if (selectedType!=1) {
							if (selectedType == 2) {
								tv_height.setText(selectedValue);
							}else{
								tv_weight.setText(selectedValue);
							}
						}
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged, and no label changes.
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors add nothing beyond the base callback; the dialog is still closed in
				// onFinished.
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				super.onFinished();
				closeDialog();
			}
	});
	}
}

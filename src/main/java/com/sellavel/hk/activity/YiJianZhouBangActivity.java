/*
 * Shows a weekly ranking list fetched from a backend and lets the viewer like entries. onCreate
 * binds the views and requests the data, and onResume requests it again. Each successful response
 * replaces bangBeen and userBeen, fills the header from the first user entry through setData, then
 * builds a fresh adapter in initData. Tapping a like icon posts through UpDianZanData, which edits
 * the tapped entry in bangBeen in place and refreshes the adapter. Avatars open either the
 * viewer's own details screen or another user's page, chosen by token.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F1YiJianZhouBangBean;
import com.sellavel.hk.utils.FontTextView;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.CircularImage;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class YiJianZhouBangActivity extends BaseActivity implements View.OnClickListener {

	private RecyclerView recyclerView;
	private FontTextView tv_ranking;
	private FontTextView tv_time;
	private CircularImage iv_head;
	/**
	 * Ranked rows for the list; each successful fetch replaces this list wholesale, which is why
	 * initData rebuilds the adapter afterwards.
	 */
	private List<F1YiJianZhouBangBean.InfoBean.BangBean> bangBeen=new ArrayList<>();
	/**
	 * The viewer's own ranking data; setData reads only its first element.
	 */
	private List<F1YiJianZhouBangBean.InfoBean.UserBean> userBeen=new ArrayList<>();
	/**
	 * Created in initData once data arrives; UpDianZanData calls notifyDataSetChanged on it.
	 */
	private BaseRVAdapter baseRVAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yi_jian_zhou_bang);

		// The translucent status flag needs API 19 (KITKAT) or later, so older versions skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		initView();
		// onResume always follows onCreate, so a first launch sends this request and then a second
		// one from onResume.
		upAllData();
	}

	private void initView() {
		findViewById(R.id.rl_close).setOnClickListener(this);
		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(YiJianZhouBangActivity.this,LinearLayoutManager.VERTICAL,false));
		tv_ranking = findViewById(R.id.tv_ranking);
		tv_time = findViewById(R.id.tv_time);
		iv_head = findViewById(R.id.iv_head);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_close:
			finish();
			break;
		}
	}

	/**
	 * Fills the header from element 0 of userBeen, loading the avatar with xUtils, and makes the
	 * avatar open the viewer's own details screen.
	 */
	private void setData() {
		x.image().bind(iv_head, userBeen.get(0).getImg());
		tv_ranking.setText(userBeen.get(0).getRanking());
		tv_time.setText(userBeen.get(0).getUsed());
		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(YiJianZhouBangActivity.this,MyDetailsActivity.class));
			}
		});
	}

	//初始化 周榜实图
	private void initData() {
		// onBind reads the activity's bangBeen field directly rather than the list passed to the
		// constructor, so it sees whatever list that field holds at bind time.
		baseRVAdapter = new BaseRVAdapter(YiJianZhouBangActivity.this,
				bangBeen) {

			@Override
			public void onBind(BaseViewHolder holder, final int position) {
				ImageView iv_ranking = holder.getImageView(R.id.iv_ranking);
				TextView tv_ranking = holder.getTextView(R.id.tv_ranking);
				ImageView iv_head = holder.getImageView(R.id.iv_head);
				// Row views are recycled, so each bind first resets to image badge shown and text
				// hidden before choosing.
				iv_ranking.setVisibility(View.VISIBLE);
				tv_ranking.setVisibility(View.GONE);
				// Rankings "1", "2" and "3" get medal drawables; otherwise a row at position 3 or
				// later shows its ranking as text, e.g. position 5 with ranking "6" shows "6".
				if ("1".equals(bangBeen.get(position).getRanking())) {
					iv_ranking.setImageResource(R.drawable.ic_record_no1x);
				}else if ("2".equals(bangBeen.get(position).getRanking())) {
					iv_ranking.setImageResource(R.drawable.ic_record_no22x);
				}else if ("3".equals(bangBeen.get(position).getRanking())) {
					iv_ranking.setImageResource(R.drawable.ic_record_no32x);
				}else if (position>2) {
					tv_ranking.setVisibility(View.VISIBLE);
					tv_ranking.setText(bangBeen.get(position).getRanking());
					iv_ranking.setVisibility(View.GONE);
				}

				x.image().bind(iv_head,bangBeen.get(position).getImg(),MyApplication.getInstance().shopoptionsHead);
				holder.getTextView(R.id.tv_name).
						setText(bangBeen.get(position).getUsername());
				// Appends the minutes suffix "分钟" to the used-time value.
				holder.getTextView(R.id.tv_time).
						setText( bangBeen
								.get(position).getUsed()+"分钟");
				holder.getTextView(R.id.tv_praise).
						setText(bangBeen.get(position)
								.getFabulous_num());

				// A fabulous value of "1" marks an entry the viewer has liked and shows the filled
				// icon; any other value shows the outline icon.
				if("1".equals(bangBeen.get(position).getFabulous())){
					holder.getImageView(R.id.iv_praise).setImageResource(
							R.drawable.fabulous);
				}else{
					holder.getImageView(R.id.iv_praise).setImageResource(
							R.drawable.ic_dongtai_dianzan);
				}

				holder.getImageView(R.id.iv_praise).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the tapped view so the like request can swap its icon directly,
						// plus the row position to find the entry.
						UpDianZanData((ImageView) v,position);
					}
				});
				holder.getImageView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
//						如果id是自己就进入自己的详情
						if (MyApplication.getInstance().userBean != null && bangBeen.get(position).getToken().toString().equals(MyApplication.getInstance().userBean.getToken().toString())){
							startActivity(new Intent(YiJianZhouBangActivity.this,MyDetailsActivity.class));
						}else {
							startActivity(new Intent(YiJianZhouBangActivity.this,OtherHomePageActivity.class).
									putExtra("token",bangBeen.get(position).getToken()));

						}
					}
				});
			}

			@Override
			public int getLayoutId(int viewType) {
				return R.layout.yijian_recy_item;
			}
		};
		recyclerView.setAdapter(baseRVAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		upAllData();
	}

	//	获取周榜的数据
	private void upAllData() {
		// The token is added only when a user is signed in; otherwise the request is sent without
		// it.
		Map<String, Object> map = new HashMap<>();
		if (MyApplication.getInstance().userBean!=null){
			map.put("token", MyApplication.getInstance().userBean.getToken());
		}
		// closeDialog runs in onFinished, which xUtils calls after either success or error.
		showDialog();
		XUtil.Post("https://backend.example/Api/Api/Index_zhoubang",
				map, new MyCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {

							JSONObject jsonObject=new JSONObject(result);
							Log.e("==示例周榜",jsonObject.toString());
							// A "re" of "1" signals success; any other value leaves the current
							// list and header untouched.
							if ("1".equals(jsonObject.optString("re"))){
								Gson gson=new Gson();
								F1YiJianZhouBangBean bean=gson.fromJson(result,F1YiJianZhouBangBean.class);
								bangBeen=bean.getInfo().getBang();
								userBeen=bean.getInfo().getUser();
								// setData runs before initData; both read the lists just assigned
								// above.
								setData();
								initData();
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
						ex.printStackTrace();
					}
				});
	}

//	点赞数据
	private void UpDianZanData(final ImageView v, final int position){
		//		"1"   点赞
		Map<String, Object> map = new HashMap<>();
		if (MyApplication.getInstance().userBean != null) {
			map.put("token", MyApplication.getInstance().userBean.getToken());
		}
		// user_token names the owner of the entry being liked, while token identifies the viewer.
		map.put("user_token", bangBeen.get(position).getToken());
		Log.e("====id", bangBeen.get(position).getToken());
		XUtil.Post("https://backend.example/Api/Api/Index_fabulous", map, new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String re = jsonObject.optString("re");
					String info = jsonObject.optString("info");
					if ("1".equals(re)) {
						// The server's info text gives the direction: containing "取消" means the
						// like was removed, so fabulous becomes "2" and the count drops, e.g. "7"
						// to "6"; otherwise fabulous becomes "1" and the count rises by one.
						if (info.contains("取消")) {
							bangBeen.get(position).setFabulous("2");
							bangBeen.get(position).setFabulous_num("" + (Integer.parseInt(bangBeen
									.get(position)
									.getFabulous_num())-1));
							v.setImageResource(R.drawable.ic_dongtai_dianzan);
						} else {
							bangBeen.get(position).setFabulous("1");
							bangBeen.get(position).setFabulous_num("" + (Integer.parseInt(bangBeen.get(position)
									.getFabulous_num())+1));
							v.setImageResource(R.drawable.fabulous);
						}
						MyToast(info);
					}
					// Runs even when re is not "1", rebinding all rows from bangBeen.
					baseRVAdapter.notifyDataSetChanged();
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

}

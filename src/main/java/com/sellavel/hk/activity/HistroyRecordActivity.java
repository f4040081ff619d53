/*
 * Shows the ranked record list for one run, identified by the "run_id" intent extra. upRoomData
 * posts the user's token and that id to the server and shows a loading dialog. On a response whose
 * "re" field is "1", it parses the body with Gson into listBeen. onFinished then closes the dialog
 * and has initData build a fresh adapter over whatever listBeen holds at that moment. Each row
 * shows name, distance, pace, time, avatar and a rank badge, and tapping the avatar opens either
 * the user's own details or that user's page.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F1RunRoomJiLuBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class HistroyRecordActivity extends BaseActivity {


    private RecyclerView recyclerView;
    /**
     * Read once in initView and sent as the "run_id" request parameter; it is null if the starting
     * intent carried no such extra.
     */
    private String run_id;
    /**
     * Starts empty and is replaced wholesale by each successful response, so an adapter built
     * before any success shows no rows.
     */
    private List<F1RunRoomJiLuBean.InfoBean.ListBean> listBeen = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histroy_record);
        // initView must run before upRoomData, because the request reads run_id and its callback
        // sets an adapter on recyclerView.
        initView();
        upRoomData();
    }

    private void initView() {
        run_id = getIntent().getStringExtra("run_id");
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * A new adapter is created on every call because listBeen is reassigned, not updated in place.
     * The row binder reads the listBeen field at bind time, so rows always reflect the latest
     * list.
     */
    private void initData() {

        recyclerView.setAdapter(new BaseRVAdapter(HistroyRecordActivity.this, listBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.room_history_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                holder.getTextView(R.id.tv_name).setText(listBeen.get(position).getUsername());
                holder.getTextView(R.id.tv_mubiao).setText(listBeen.get(position).getKilometre());
                holder.getTextView(R.id.tv_peisu).setText(listBeen.get(position).getSpeed());
                holder.getTextView(R.id.tv_yongshi).setText(listBeen.get(position).getUsed());
                ImageView iv_head = holder.getImageView(R.id.iv_head);
                TextView tv_paiming = holder.getTextView(R.id.tv_paiming);

                x.image().bind(iv_head, listBeen.get(position).getHead_img(), MyApplication.getInstance().shopoptionsHead);
                // Rankings 1 to 3 get their own badge backgrounds. Other rows get the generic
                // badge only from the fourth position on, and the text is "NO.0" plus the ranking:
                // ranking 7 gives "NO.07", ranking 12 gives "NO.012".
                if (listBeen.get(position).getRanking() == 1) {
                    tv_paiming.setBackground(getResources().getDrawable(R.drawable.bg_yrun_imgno1));
                    tv_paiming.setText("NO." + "01");
                } else if (listBeen.get(position).getRanking() == 2) {
                    tv_paiming.setBackground(getResources().getDrawable(R.drawable.bg_yrun_imgno2));
                    tv_paiming.setText("NO." + "02");
                } else if (listBeen.get(position).getRanking() == 3) {
                    tv_paiming.setBackground(getResources().getDrawable(R.drawable.bg_yrun_imgno3));
                    tv_paiming.setText("NO." + "03");
                } else if (position >= 3) {
                    tv_paiming.setBackground(getResources().getDrawable(R.drawable.bg_yrun_imgno4));
                    tv_paiming.setText("NO.0" + listBeen.get(position).getRanking());
                }

                holder.getView(R.id.rl_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's token is compared with the logged-in user's token: a match
                        // opens the user's own details, otherwise the row's token is passed as the
                        // "token" extra to the other user's page.
                        if (listBeen.get(position).getToken().toString()
                                .equals(MyApplication.getInstance().userBean.getToken().toString())) {
                            mContext.startActivity(new Intent(mContext, MyDetailsActivity.class));
                        } else {
                            mContext.startActivity(new Intent(mContext, OtherHomePageActivity.class)
                                    .putExtra("token", listBeen.get(position).getToken()));
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetches every time the activity returns to the foreground. Together with the call in
        // onCreate, the first launch sends the request twice.
        upRoomData();
    }

    private void upRoomData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().userBean.getToken());
        map.put("run_id", run_id);
        showDialog();
        XUtil.Post("https://backend.example/Api/Api/Sports_recordInfo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==f1jingjiromjilu", jsonObject.toString());
                    // Only "re" equal to "1" replaces the list. Any other value, or a
                    // JSONException, leaves the previous list in place, and onFinished shows that
                    // list again.
                    if ("1".equals(jsonObject.optString("re"))) {
                        Gson gson = new Gson();
                        F1RunRoomJiLuBean f1RunRoomJiLuBean = gson.fromJson(result, F1RunRoomJiLuBean.class);
                        listBeen = f1RunRoomJiLuBean.getInfo().getList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                closeDialog();
                // Runs after onSuccess, so the rebuilt adapter sees the newly parsed list; it also
                // runs when the request fails, showing the unchanged list.
                initData();
                super.onFinished();
            }
        });

    }
}

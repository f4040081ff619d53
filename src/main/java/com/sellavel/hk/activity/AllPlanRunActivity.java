/*
 * Shows the running-plan screen: a header card for the first recommended plan above a list of
 * other plans, both refreshed from the server each time the screen resumes. UpPlanRunData posts
 * the user's token, parses the reply into PlanRunBean and replaces the two lists. Its onFinished
 * then closes the progress dialog, fills the header through initRunData and rebuilds the list
 * adapter through initData, whether or not the request succeeded. Tapping a list row or the
 * header's detail button asks the server for that plan's info. The plan detail screen opens only
 * when the reply's re is "1"; otherwise the server's message is shown.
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.PlanRunBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.MyScrollView;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划跑步
 */

public class AllPlanRunActivity extends BaseActivity implements View.OnClickListener, MyScrollView.OnScrollListener {

    private ImageView iv_nanduimage, iv_imge;
    private TextView tv_title;
    private TextView tv_peonum;
    private android.support.v7.widget.RecyclerView recycler;
    /**
     * Plans shown in the list; starts empty so the screen works before the first reply, and is
     * replaced by a new list on each successful fetch.
     */
    private List<PlanRunBean.NrecBean> nrecBeen = new ArrayList<>();
    /**
     * Recommended plans; only the element at index 0 is ever displayed or opened.
     */
    private List<PlanRunBean.RecBean> recBeen = new ArrayList<>();
    private String runId;
    private TextView ft_gaishan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_run2);
        initView();
    }

    private void initView() {
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        findViewById(R.id.main_left).setOnClickListener(this);
        findViewById(R.id.plan_details).setOnClickListener(this);
        tv_peonum = findViewById(R.id.tv_peonum);
        tv_title = findViewById(R.id.tv_title);
        iv_nanduimage = findViewById(R.id.iv_nanduimage);
        iv_imge = findViewById(R.id.iv_imge);
        ft_gaishan = findViewById(R.id.ft_gaishan);
    }

    private void initRunData() {
        // With no recommended plan the header keeps what it showed before, which on first load is
        // the layout's default content.
        if (recBeen == null || recBeen.isEmpty()) {
            return;
        }
        tv_title.setText(recBeen.get(0).getTitle());
        tv_peonum.setText("| " + recBeen.get(0).getNum() + "人参加");
        // Difficulty strings "1" to "4" pick the matching image and every other value falls back
        // to the fifth; for example "3" gives img_plan_difficulty3, while "0" or "9" give
        // img_plan_difficulty5.
        if (recBeen.get(0).getDifficulty().equals("1")) {
            iv_nanduimage.setImageResource(R.drawable.img_plan_difficulty1);
        } else if (recBeen.get(0).getDifficulty().equals("2")) {
            iv_nanduimage.setImageResource(R.drawable.img_plan_difficulty2);
        } else if (recBeen.get(0).getDifficulty().equals("3")) {
            iv_nanduimage.setImageResource(R.drawable.img_plan_difficulty3);
        } else if (recBeen.get(0).getDifficulty().equals("4")) {
            iv_nanduimage.setImageResource(R.drawable.img_plan_difficulty4);
        } else {
            iv_nanduimage.setImageResource(R.drawable.img_plan_difficulty5);
        }
        ft_gaishan.setText(recBeen.get(0).getLabel());
        // Picasso loads the plan image asynchronously, so the header picture may appear after the
        // text fields are already filled.
        Picasso.with(this)
                .load(recBeen.get(0).getImg())
                .into(iv_imge);
    }

    private void initData() {
        // initData runs after every fetch, so each reply gets a fresh adapter built over the
        // current nrecBeen list.
        recycler.setAdapter(new BaseRVAdapter(this, nrecBeen) {

            @Override
            public int getLayoutId(int type) {
                return R.layout.item_all_plan;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                // The listener captures the row's bind position and, when tapped, looks up the
                // plan in nrecBeen at that index.
                holder.getView(R.id.rl_max).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UpISJihuData(position);
                    }
                });
                TextView tv_biaoqian = holder.getTextView(R.id.tv_biaoqian);
                tv_biaoqian.setText(nrecBeen.get(position).getLabel());
                TextView tv_title = holder.getTextView(R.id.tv_title);
                tv_title.setText(nrecBeen.get(position).getTitle());
                TextView tv_peoplenum = holder.getTextView(R.id.tv_peoplenum);
                tv_peoplenum.setText("| " + nrecBeen.get(position).getNum() + "人参加");
                ImageView image = holder.getImageView(R.id.iv_nanduima);
                //根据Difficulty判断图片显示不同样式
                if (nrecBeen.get(position).getDifficulty().equals("1")) {
                    image.setImageResource(R.drawable.img_plan_difficulty1);
                } else if (nrecBeen.get(position).getDifficulty().equals("2")) {
                    image.setImageResource(R.drawable.img_plan_difficulty2);
                } else if (nrecBeen.get(position).getDifficulty().equals("3")) {
                    image.setImageResource(R.drawable.img_plan_difficulty3);
                } else if (nrecBeen.get(position).getDifficulty().equals("4")) {
                    image.setImageResource(R.drawable.img_plan_difficulty4);
                } else {
                    image.setImageResource(R.drawable.img_plan_difficulty5);
                }
                // If the background image fails to load, Glide shows the zhanweitu drawable
                // instead.
                ImageView iv_bg_image = holder.getImageView(R.id.iv_bg_image);
                //加载计划背景图
                Glide.with(AllPlanRunActivity.this).load(nrecBeen.get(position).getImg()).error(R.drawable.zhanweitu).into(iv_bg_image);
            }
        });
    }

    //查询计划信息,成功后进入计划详情
    private void UpISJihuData(final int position) {
        Map<String, Object> map = new HashMap<>();
        // The token is added only for a logged-in user; otherwise the request still goes out with
        // just the plan id.
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("pid", nrecBeen.get(position).getPid());
        // The progress dialog opened here is closed in onFinished, which runs after both success
        // and failure.
        showDialog();
        XUtil.Post("https://api.treadmill.example/Api/Api/Plan_planinfo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===判断是否存在计划", "onSuccess=" + jsonObject.toString());
                    // re "1" opens the detail screen with the plan's pid as runId, re "0" shows
                    // the server's info text, and any other value does nothing.
                    if ("1".equals(jsonObject.optString("re"))) {
                        Intent intent = new Intent(AllPlanRunActivity.this, NewPlanDetails.class);
                        intent.putExtra("runId", nrecBeen.get(position).getPid());
                        startActivity(intent);
                    } else if ("0".equals(jsonObject.optString("re"))) {
                        String info = jsonObject.optString("info");
                        MyToast(info);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                closeDialog();
                super.onFinished();
            }
        });
    }

    //查询计划信息---推荐计划
    private void UptuijianISJihuData(final int position) {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        // Reads the first recommended plan; the only caller in this class first checks that
        // recBeen is not empty, so index 0 exists.
        map.put("pid", recBeen.get(0).getPid());
        showDialog();
        XUtil.Post("https://api.treadmill.example/Api/Api/Plan_planinfo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===判断是否存在计划", "onSuccess=" + jsonObject.toString());
                    if ("1".equals(jsonObject.optString("re"))) {
                        // Besides runId, this launch also sends tui set to "1", which sets it
                        // apart from the list-row launch that sends no tui extra.
                        startActivity(new Intent(AllPlanRunActivity.this, NewPlanDetails.class).putExtra("tui", "1").putExtra("runId", recBeen.get(0).getPid()));
                    } else if ("0".equals(jsonObject.optString("re"))) {
                        String info = jsonObject.optString("info");
                        MyToast(info);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                closeDialog();
                super.onFinished();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_left:
                //返回上一个页面
                finish();
                break;
            case R.id.plan_details:
                //跳转到计划详情
                if (recBeen != null && !recBeen.isEmpty()) {
                    UptuijianISJihuData(0);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate refreshes both lists each time the user comes
        // back to this screen, for example from the plan detail screen.
        UpPlanRunData();
    }

    @Override
    public void onScroll(int l) {

    }

    private void UpPlanRunData() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        showDialog();
        XUtil.Post("https://api.treadmill.example/Api/Api/Plan_index", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    Log.e("====f1infojihua", "onSuccess=" + info);
                    Log.e("====re", "onSuccess=" + re);
                    if ("1".equals(re)) {
                        Gson gson = new Gson();
                        // The info field is itself JSON text holding the plan lists that Gson maps
                        // onto PlanRunBean.
                        PlanRunBean planRunBean = gson.fromJson(info, PlanRunBean.class);
                        nrecBeen = planRunBean.getNrec();
                        // When re is not "1" or parsing fails, both lists keep their earlier
                        // contents, and onFinished redisplays them.
                        recBeen = planRunBean.getRec();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
                // The header and list are drawn here rather than in onSuccess, so the screen is
                // rebuilt even after a failed request, using whatever data the lists hold.
                initRunData();
                initData();
            }
        });

    }
}

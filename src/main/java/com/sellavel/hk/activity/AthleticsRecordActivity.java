/*
 * Shows the signed-in user's run records as an expandable list with one group per start date.
 * Records load when the screen is created and again on every resume: upRunJiLu posts the user's
 * token, keeps the groups from a successful response in startBeen, and in onFinished calls
 * initData. initData builds a new adapter over startBeen and expands every group. Each child row
 * shows one record, and tapping its ll_run_jilu layout opens HistroyRecordActivity with that
 * record's run_id.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.bean.F1AtheticsJIngliBean;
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

public class AthleticsRecordActivity extends AppCompatActivity {

    private ExpandableListView listView;
    /**
     * Holds the groups from the last response with re "1". The whole list is replaced, not
     * appended to. It starts empty, so a list built before any such response shows no groups.
     */
    private List<F1AtheticsJIngliBean.InfoBean.StartBean> startBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_athletics_record);
        initView();
        upRunJiLu();
    }

    private void initView() {
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = findViewById(R.id.listView);
    }

    /**
     * Builds a fresh adapter on each call, and every getter reads startBeen when the list asks. It
     * must therefore run after startBeen has been set, which is why it is called from the
     * request's onFinished.
     */
    private void initData() {
        listView.setAdapter(new BaseExpandableListAdapter() {
            @Override
            public int getGroupCount() {
                return startBeen.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                // Each group's rec list supplies its rows, so a group needs a non-null rec.
                return startBeen.get(groupPosition).getRec().size();
            }

            @Override
            public Object getGroup(int groupPosition) {
                return startBeen.get(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return startBeen.get(groupPosition).getRec().get(childPosition);
            }

            @Override
            public long getGroupId(int groupPosition) {
                // IDs are just positions and hasStableIds is false, so they identify rows only
                // within the current list.
                return groupPosition;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                GroupHolder groupHolder;
                if (convertView == null) {
                    groupHolder = new GroupHolder();
                    convertView = View.inflate(AthleticsRecordActivity.this, R.layout.indictor_layout, null);
                    groupHolder.tv_indictor = convertView.findViewById(R.id.tv_indictor);
                    convertView.setTag(groupHolder);
                } else {
                    groupHolder = (GroupHolder) convertView.getTag();
                }
                //设置值
                String time=startBeen.get(groupPosition).getTimes();
                // Every dash in the group's times string becomes a slash, so "a-b-c" is shown as
                // "a/b/c".
                groupHolder.tv_indictor.setText(time.replace("-","/"));
                return convertView;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                PlaceHolder placeHolder;
                if (convertView == null) {
                    placeHolder = new PlaceHolder();
                    convertView = LayoutInflater.from(AthleticsRecordActivity.this).inflate(R.layout.athletics_item_layout, null);
                    placeHolder.iv_head = convertView.findViewById(R.id.iv_head);
                    placeHolder.iv_man_girl = convertView.findViewById(R.id.iv_man_girl);
                    placeHolder.tv_name = convertView.findViewById(R.id.tv_name);
                    placeHolder.tv_man = convertView.findViewById(R.id.tv_man);
                    placeHolder.tv_girl = convertView.findViewById(R.id.tv_girl);
                    placeHolder.tv_id = convertView.findViewById(R.id.tv_id);
                    placeHolder.tv_zhuangtai = convertView.findViewById(R.id.tv_zhuangtai);
                    placeHolder.tv_objective = convertView.findViewById(R.id.tv_objective);
                    placeHolder.tv_time = convertView.findViewById(R.id.tv_time);
                    placeHolder.tv_number = convertView.findViewById(R.id.tv_number);
                    placeHolder.ll_run_jilu = convertView.findViewById(R.id.ll_run_jilu);
                    convertView.setTag(placeHolder);
                } else {
                    placeHolder = (PlaceHolder) convertView.getTag();
                }
                //设置值
                //头像
                x.image().bind(placeHolder.iv_head,
                        startBeen.get(groupPosition).getRec().get(childPosition).getHead_img(),MyApplication.getInstance().shopoptionsHead);
                placeHolder.tv_id.setText("ID: "+startBeen.get(groupPosition).getRec().get(childPosition).getNum());
                //男
                placeHolder.tv_man.setText(startBeen.get(groupPosition).getRec().get(childPosition).getMale_count()+"人");
                //女
                placeHolder.tv_girl.setText(startBeen.get(groupPosition).getRec().get(childPosition).getFemale_count()+"人");
                //名字
                placeHolder.tv_name.setText(startBeen.get(groupPosition).getRec().get(childPosition).getUsername());
                //状态
                String zhuangtai=startBeen.get(groupPosition).getRec().get(childPosition).getStatus();
                // Only status "0" sets the ended label and the grey background. For any other
                // value the label keeps whatever text and colour the inflated view, or a reused
                // convertView, already has.
                if ("0".equals(zhuangtai)) {
                    placeHolder.tv_zhuangtai.setText("已结束");
                    placeHolder.tv_zhuangtai.setBackgroundColor(Color.rgb(136, 136, 136));
                }
                //目标
                placeHolder.tv_objective.setText(startBeen.get(groupPosition).getRec().get(childPosition).getKilometre()+"km");
                //时间
                placeHolder.tv_time.setText(startBeen.get(groupPosition).getRec().get(childPosition).getRun_time()+"min");
                //人数
                placeHolder.tv_number.setText(startBeen.get(groupPosition).getRec().get(childPosition).getPeople()+"人");
                // The listener is set again on every bind, so a reused row view opens the run_id
                // of the record it shows now, not the one it was first made for.
                placeHolder.ll_run_jilu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(AthleticsRecordActivity.this, HistroyRecordActivity.class).putExtra("run_id",startBeen.get(groupPosition).getRec().get(childPosition).getRun_id()));
                    }
                });
                return convertView;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                // Children are not selectable; taps are handled only by the ll_run_jilu listener
                // set in getChildView.
                return false;
            }

            // Caches each child row's view lookups in the row's tag, so reused views skip
            // findViewById.
            class PlaceHolder {
                private ImageView iv_head;
                private ImageView iv_man_girl;
                private TextView tv_name;
                private TextView tv_man;
                private TextView tv_girl;
                private TextView tv_zhuangtai;
                private TextView tv_id;
                private TextView tv_objective;
                private TextView tv_time;
                private TextView tv_number;
                private LinearLayout ll_run_jilu;
            }

            class GroupHolder {
                TextView tv_indictor;
            }
        });
        // Expands groups 0 through size-1 of the current list right after the adapter is set, so
        // every record is visible without tapping a date.
        for (int i = 0; i < startBeen.size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so opening the screen sends the request twice.
        // Returning from HistroyRecordActivity reloads the list.
        upRunJiLu();
    }

    private void upRunJiLu() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().userBean.getToken());
        // The only parameter sent is the token, so userBean must already be set when this runs.
        XUtil.Post("https://run-service.example/Api/Api/Sports_record", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===f1jingji", jsonObject.toString());
                    // If re is anything but "1", startBeen keeps its previous groups and
                    // onFinished rebuilds the list from them.
                    if ("1".equals(jsonObject.optString("re"))) {
                        Gson gson = new Gson();
                        // The body is parsed twice: JSONObject reads the re flag, then Gson maps
                        // the same string into the bean. A JSONException skips the update.
                        F1AtheticsJIngliBean f1AtheticsJIngliBean = gson.fromJson(result, F1AtheticsJIngliBean.class);
                        startBeen = f1AtheticsJIngliBean.getInfo().getStart();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinished() {
                // The list is rebuilt here rather than in onSuccess, so it is refreshed even when
                // the response is not accepted.
                initData();
                super.onFinished();
            }
        });
    }
}

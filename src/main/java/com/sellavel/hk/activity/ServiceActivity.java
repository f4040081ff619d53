/*
 * Fetches a list of questions and answers from the Ucenter_question endpoint and shows it in a
 * vertical RecyclerView with answers that expand and collapse. onCreate wires the close button and
 * layout manager, then onUpload posts an empty map while a dialog is shown. When "re" equals "1",
 * Gson parses the whole response into ServiceBean and its info list replaces questions. The
 * adapter is built in onFinished, not onSuccess. Each item's status field decides whether its
 * answer is visible, and tapping the question toggles it.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.ServiceBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceActivity extends BaseActivity {
    private RecyclerView recycler;
    /**
     * Starts as an empty list, so setData has a list to bind even when no parsed result replaced
     * it.
     */
    private List<ServiceBean.InfoEntity> questions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        ServiceActivity.this.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycler = this.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        onUpload();
    }

    private void onUpload() {
        Map<String, Object> map = new HashMap<>();
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Ucenter_question", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("----", "onSuccess:= " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String res = jsonObject.optString("re");
                    String info = jsonObject.optString("info");

                    Log.e("----", "onSuccess:= " + info);
                    if ("1".equals(res)) {
                        Gson gson = new Gson();
                        ServiceBean bean = gson.fromJson(result, ServiceBean.class);
                        // Replaces the reference instead of filling the old list; this works
                        // because the adapter is created afterwards, in onFinished.
                        questions = bean.getInfo();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                closeDialog();
                // The adapter is attached only after the dialog closes, and it reads whatever
                // questions holds at that moment.
                setData();
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                closeDialog();

            }
        });
    }

    private void setData() {
        recycler.setAdapter(new BaseRVAdapter(this, questions) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.service;
            }

            @Override
            public void onBind(final BaseViewHolder holder, final int position) {
                holder.setTextView(R.id.wenti,
                        questions.get(position).getQuestion());
                holder.setTextView(R.id.daan,
                        "\t\t" + questions.get(position).getAnswer());
                // Status 1 means expanded; any other value hides the answer, so visibility is
                // restored from the bean whenever a row is rebound.
                holder.getTextView(R.id.daan).setVisibility(questions.get(position).getStatus() == 1 ? View.VISIBLE : View.GONE);
                holder.getTextView(R.id.wenti).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle writes the new status back into the bean. Without that, a
                        // recycled row would lose the user's choice when onBind runs again.
                        if (questions.get(position).getStatus() == 1) {
                            holder.getTextView(R.id.daan).setVisibility(View.GONE);
                            questions.get(position).setStatus(0);
                        } else {
                            holder.getTextView(R.id.daan).setVisibility(View.VISIBLE);
                            questions.get(position).setStatus(1);
                        }
                    }
                });
            }
        });
    }
}

/*
 * RecyclerView adapter for item_hot rows over a list of user talk beans, plus an inner adapter
 * that lays out image URLs as square grid cells. The constructor keeps the list both in the base
 * adapter and in userTalkBeen, so both see the same items. UpDianZanData posts a like toggle for
 * one row, shows the host's progress dialog while the request runs, and on success flips that
 * bean's fabulous flag and the iv_praise icon before refreshing all rows.
 */
package com.sellavel.hk.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F3HotAllBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.NoScrollGridView;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class Fragment3RecyclerAdapter extends BaseRVAdapter {
    private List<String> infos = new ArrayList<>();
    private NoScrollGridView gridView;
    private List<F3HotAllBean.InfoBean.UserTalkBean> userTalkBeen = new ArrayList<>();
    private BaseActivity context;
    private TextView tv_praise;
    private ImageView imageView;

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException; the raw list is
     * assigned unchecked, so it must hold UserTalkBean items or reads fail later.
     */
    public Fragment3RecyclerAdapter(Context context, @NonNull List list) {
        super(context, list);
        this.context = (BaseActivity) context;
        userTalkBeen = list;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_hot;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBind(BaseViewHolder holder, int position) {

    }

    /**
     * Grid adapter over image URLs; getItem and getItemId both return the position, not the URL.
     */
    class GrildViewAdapter extends BaseAdapter {
        List<String> url = new ArrayList<>();

        public GrildViewAdapter(List<String> url) {
            this.url = url;
        }

        @Override
        public int getCount() {
            return url.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        //每个图片为三列等宽的正方形
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new ImageView on each call and also stores it in the imageView field, which
            // thus holds the most recent cell.
            imageView = new ImageView(context);
            // The screen width minus 132 is split in three with integer division, for example
            // (1000 - 132) / 3 = 289 pixels per side.
            int width = (MyApplication.screenWidth - 132) / 3;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(1, 1, 1, 1);
            // The xUtils image loader fills the view from the URL at this position.
            x.image().bind(imageView, url.get(position));
            return imageView;
        }
    }

    private ImageView iv_praise;

    /**
     * Sends a like toggle for the bean at position and updates that bean and the like icon from
     * the server's reply.
     */
    private void UpDianZanData(final int position) {
        Map<String, Object> map = new HashMap<>();
        // The token is added only when a user is signed in; otherwise the request carries only
        // tid.
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("tid", userTalkBeen.get(position).getTid());
        Log.e("====id", userTalkBeen.get(position).getTid());
        // Shown here and closed in onFinished below, so the dialog stays up for the whole request.
        context.showDialog();
        XUtil.Post("https://api.runapp.example/Api/Api/Circle_Fabulous", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    // A re value of "1" marks success; an info text containing 取消 sets fabulous to
                    // 2 with the outline icon, any other text sets 1 with the filled icon.
                    if ("1".equals(re)) {
                        if (info.contains("取消")) {
                            userTalkBeen.get(position).setFabulous(2);
                            iv_praise.setImageResource(R.drawable.ic_dongtai_dianzan);
                        } else {
                            userTalkBeen.get(position).setFabulous(1);
                            iv_praise.setImageResource(R.drawable.fabulous);
                        }
                        context.MyToast(info);
                    }
                    Log.e("===f3dianzan", "=" + info);
                    // Runs whenever the reply parses as JSON, even when re is not "1", so all rows
                    // are rebound.
                    notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFinished() {
                context.closeDialog();
                super.onFinished();
            }
        });
    }
}

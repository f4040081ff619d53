/*
 * Shows a grid of products loaded from a product-list endpoint and lets the user open a product's
 * detail screen or scan a QR code to submit device parameters. Every onResume calls
 * UpShebeiLieBiao. When that request ends, initData attaches a new adapter over whatever proBean
 * then holds. The scan path starts CaptureActivity with REQUEST_CODE, and onActivityResult splits
 * the scanned text into makid, model and editon. upWIFILianjie then posts those three fields with
 * the user's token and shows a toast with the outcome.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.bean.ProductBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.NoScrollGridView;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AllSheBeiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backs both the grid and the item click handler by position; a successful list response
     * replaces the whole reference rather than editing it, so the change only shows once initData
     * attaches a new adapter.
     */
    private List<ProductBean.InfoBean> proBean = new ArrayList<>();
    private ImageView iv_bluetooth;
    private ImageView iv_connect;
    public static final int REQUEST_CODE = 111;
    private String wifierweima;
    private String makid;
    private String model;
    private String editon;
    private String productId;
    private NoScrollGridView gridview;


    /**
     * Shared by every grid cell: the same placeholder is used while loading and on failure, and
     * decoded images go to the memory cache.
     */
    ImageOptions shopoptions = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.zhanweitu2)
            .setFailureDrawableId(R.drawable.zhanweitu2)
            .setUseMemCache(true)//设置使用缓存
            .setCircular(false)//设置是否显示圆形图片
            .setIgnoreGif(false)//是否忽略GIF格式的图片
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_she_bei);
        initView();
    }

    private void initView() {
        gridview = findViewById(R.id.gridview);
        findViewById(R.id.rl_close).setOnClickListener(this);
        findViewById(R.id.iv_bluetooth).setOnClickListener(this);
        findViewById(R.id.iv_connect).setOnClickListener(this);

    }

    /**
     * Called from the list request's onFinished, so it runs again on every resume; if the request
     * failed, the grid is rebuilt over the previous list, which is empty on the first load.
     */
    private void initData() {

        AllSheBeiGridAdapter allSheBeiGridAdapter = new AllSheBeiGridAdapter();
        gridview.setAdapter(allSheBeiGridAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes proBean directly, so it must be the same list the adapter
                // was counting when it was attached.
                startActivity(new Intent(AllSheBeiActivity.this, LookAllSheBeiItemActivity.class)
                        .putExtra("productId",proBean.get(position).getGood_id()));

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.iv_connect:
                // The scanner's answer arrives in onActivityResult under REQUEST_CODE.
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_bluetooth:
                MyToast("此功能尚未开启");
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the grid on first show and again after returning from the
        // detail or scanner screen.
        UpShebeiLieBiao();
    }

    private void UpShebeiLieBiao() {
        showDialog();
        XUtil.Post("https://app.example/Api/Api/Index_productlist", new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String re = object.optString("re");
                    String info = object.optString("info");
                    Log.e("===chanpin设备", "on=" + object.toString());
                    // Only "re" equal to "1" counts as success; the raw string is then parsed a
                    // second time by Gson into ProductBean, and any other value leaves proBean as
                    // it was.
                    if ("1".equals(re)) {
                        Gson gson = new Gson();
                        ProductBean productBean = gson.fromJson(result, ProductBean.class);
                        proBean = productBean.getInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The dialog is closed and the grid rebuilt here, when the request ends, rather
                // than only in onSuccess.
                closeDialog();
                initData();

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理扫描结果
        if (requestCode == REQUEST_CODE) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text under "result_string"; 2 is treated as a
                // decode failure, and any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String erwei = bundle.getString("result_string");
                    // Text without the marker is rejected with a toast, and nothing is sent.
                    if (!erwei.contains("带扬升")) {
                        MyToast("二维码错误");
                        return;
                    }
                    // Removes the scheme prefix and the marker, then trims, leaving only the
                    // '&'-separated pairs.
                    wifierweima = erwei.replace("http://","").replace("带扬升","").trim();

                    // 依次取出 makid、model、editon 三个参数的值
                    String[] erweima = wifierweima.split("&");

                    // Pairs are taken by position, not by key. For example,
                    // "makid=A1&model=M2&editon=E3" gives "A1", "M2" and "E3": "makid=" and
                    // "model=" are 6 characters long and "editon=" is 7, matching the substring
                    // offsets.
                    String wifiA = erweima[0];
                    makid = wifiA.substring(6, wifiA.length());
                    String wifiB = erweima[1];
                    model = wifiB.substring(6, wifiB.length());
                    String wifiC = erweima[2];
                    editon = wifiC.substring(7, wifiC.length());

                    // Runs only after all three fields are set, because upWIFILianjie reads them
                    // from the fields.
                    upWIFILianjie();

                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }

            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    private void upWIFILianjie() {
        Map<String, Object> map = new HashMap<>();
        // Reads the token from the application's user bean, so a logged-in user is required here.
        map.put("token", MyApplication.getInstance().userBean.getToken());
        map.put("makid", makid);
        map.put("model", model);
        map.put("editon", editon);

        Set<String> keys = map.keySet();
        for (String key : keys) {
            // Logs every request parameter but replaces the token's value with "***".
            Object value = "token".equals(key) ? "***" : map.get(key);
            Log.e("--f1wifi--" + key, ":" + value + "\n");
        }

        XUtil.Post("https://app.example/Api/Api/Index_sweep", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===F1shouteWIFI", jsonObject.toString());
                    // "re" equal to "1" gives the success toast; any other parsed reply gives the
                    // failure toast.
                    if ("1".equals(jsonObject.optString("re"))) {
                        MyToast("登录成功");
                    } else {
                        MyToast("登录失败");
                    }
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

    /**
     * Reads the activity's proBean field on each call, so its count and rows follow whichever list
     * that field references at that moment.
     */
    class AllSheBeiGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return proBean.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the product bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell and caches its two views in a ViewHolder tag only when no recycled
            // view is given; recycled cells reuse the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(AllSheBeiActivity.this).inflate(R.layout.all_gridview_item, null);
                holder = new ViewHolder();
                holder.iv_paobuji = convertView.findViewById(R.id.iv_paobuji);
                holder.tv_name = convertView.findViewById(R.id.tv_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // xUtils loads the image URL into the cell using the shared options above.
            x.image().bind(holder.iv_paobuji, proBean.get(position).getImg(), shopoptions);
            holder.tv_name.setText(proBean.get(position).getGoods_name());

            productId = proBean.get(position).getGood_id();
            return convertView;
        }

        final class ViewHolder {
            ImageView iv_paobuji;
            TextView tv_name;


        }
    }

}

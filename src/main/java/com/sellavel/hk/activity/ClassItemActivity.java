/*
 * Shows a class detail screen made of a header image inside an observable scroll view, a title bar
 * whose white background fades in as the page scrolls past that image, a nested list of sample
 * comments and a list of scheme rows. onCreate inflates the layout and makes the status bar
 * translucent on KitKat and later. It then runs initview, initListeners and initData in that
 * order, because the later two use the views that initview finds. The header height is measured
 * after layout and shared with onScrollChanged through the height field. Clicks on the close,
 * collect, share and speak views all go through onClick, and the speak view opens a bottom input
 * dialog.
 */
package com.sellavel.hk.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.interfaces.ScrollViewListener;
import com.sellavel.hk.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

public class ClassItemActivity extends BaseActivity implements ScrollViewListener, View.OnClickListener {

    private ImageView collect_consult;
    private ImageView share_consult;
    private TextView all_comment_num;
    private TextView tv_line;
    private ObservableScrollView scrollView;
    private ImageView main_left;
    private RelativeLayout rl_close;
    private LinearLayout title;
    /**
     * Pixel height of the header image, read on the first global layout. It stays 0 until then,
     * and it sets the scroll distance over which the title bar goes from clear to opaque.
     */
    private int height;
    private RecyclerView class_item_recycler;
    private ImageView iv_img;
    private RecyclerView comment_recycler;
    /**
     * Placeholder entries filled with "0" to "4" by initData. Only their count matters, since both
     * adapters take their item counts from it and the bound rows never read the values.
     */
    private List<String> comment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_item);

        // 沉浸式（透明）状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flag only exists from KitKat on, hence the version check; on older devices the
            // status bar is left as it is.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initview();
        initListeners();
        initData();
    }


    private void initview() {
        scrollView = findViewById(R.id.scrollView);
        scrollView.scrollTo(0, 0);
        tv_line = findViewById(R.id.tv_line);
        // Registered here and again in the layout callback set up by initListeners. Until the
        // header is measured, height is 0, so any scroll with y above 0 falls into the fully
        // opaque branch.
        scrollView.setScrollViewListener(this);
        title = findViewById(R.id.title);
        main_left = findViewById(R.id.main_left_return);
        rl_close = findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
        collect_consult = findViewById(R.id.collect_consult);
        share_consult = findViewById(R.id.share_consult);
        share_consult.setOnClickListener(this);
        collect_consult.setOnClickListener(this);
        comment_recycler = findViewById(R.id.comment_recycler);
        comment_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        class_item_recycler = findViewById(R.id.class_item_recycler);
        class_item_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        all_comment_num = findViewById(R.id.all_comment_num);
        // The speak view has no field; its id is matched directly in onClick to open the input
        // dialog.
        findViewById(R.id.me_speak).setOnClickListener(this);
        iv_img = findViewById(R.id.iv_img);
    }

    private void initData() {
        // Five entries, so the count label reads 全部评论 5 and each list below gets five rows.
        for (int i = 0; i < 5; i++) {
            comment.add(i + "");
        }
        all_comment_num.setText("全部评论 " + comment.size());
        // Each outer comment row hosts its own vertical RecyclerView whose adapter also runs over
        // the comment list, so five rows each show five replies, 25 reply lines in all.
        comment_recycler.setAdapter(new BaseRVAdapter(this, comment) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_comment_recycler;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.comment_item_recycler);
                // A new layout manager and a new adapter are set every time a row is bound,
                // including when a recycled row is rebound for another position.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(new BaseRVAdapter(mContext, comment) {
                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.item2_comment_recycler;
                    }

                    @Override
                    public void onBind(BaseViewHolder holder, int position) {
                        final TextView text = holder.getTextView(R.id.comment_item_item);
                        String name = "我叫张小花";
                        String content = "这一桌子美食，简直丰盛的不要不要的。看上去格外诱人啊，一家人真的很会吃啊！";
                        // Html.fromHtml renders the name in bold dark grey followed by a colon,
                        // then the content in lighter grey, all in one TextView. The position is
                        // not used, so every reply shows the same fixed text.
                        text.setText(Html.fromHtml("<b><font color=\"#333333\">" + name + "：</font></b>" + "<font color=\"#888888\">" + content + "</font>"));
                        text.setTextSize(12);
                        text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a reply lifts any line limit the item layout sets so the
                                // whole text shows; nothing restores the limit afterwards.
                                text.setMaxLines(Integer.MAX_VALUE);
                            }
                        });

                    }
                });
            }


        });
        // One scheme row per placeholder entry; with both bind hooks left empty, rows show the
        // item_act_scheme layout exactly as inflated.
        class_item_recycler.setAdapter(new BaseRVAdapter(this, comment) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_act_scheme;
            }

            // RecyclerView calls this method to bind each row, so overriding it with an empty body
            // leaves every row unbound.
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.collect_consult:
                // MyToast is inherited; collect and share only show a message and change no state.
                MyToast("收藏资讯");
                break;
            case R.id.share_consult:
                MyToast("分享");
                break;
            case R.id.me_speak:
                // A fresh dialog is built on every tap, so text typed into an earlier dialog is
                // not kept.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogView = View.inflate(this, R.layout.dialog_me_speak, null);
                final TextView submit = dialogView.findViewById(R.id.submit);
                final EditText edit = dialogView.findViewById(R.id.edit);
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The submit view is enabled and highlighted only while the field holds
                        // text, and clearing the field greys it out and disables it again. Before
                        // the first edit, its look and state come from the dialog layout.
                        if (edit.getText().toString().equals("")) {
                            submit.setTextColor(getResources().getColor(R.color.text_two));
                            submit.setBackgroundColor(getResources().getColor(R.color.search_bg));
                            submit.setEnabled(false);
                        } else {
                            submit.setTextColor(getResources().getColor(R.color.white));
                            submit.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                            submit.setEnabled(true);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                builder.setView(dialogView);
                // The window is adjusted after show(), so the bottom gravity and the full display
                // width apply to the dialog already on screen.
                final AlertDialog show = builder.show();
                Window dialogWindow = show.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.BOTTOM);
                lp.width = getWindowManager().getDefaultDisplay().getWidth(); // 宽度
                dialogWindow.setAttributes(lp);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submit only dismisses the dialog; the typed text is neither read nor
                        // sent.
                        show.dismiss();
                    }
                });
                break;

        }
    }

    private void initListeners() {
        // Focus starts on the header image rather than on a view further down the page, such as
        // one of the lists.
        iv_img.setFocusable(true);
        iv_img.setFocusableInTouchMode(true);
        iv_img.requestFocus();
        ViewTreeObserver vto = iv_img.getViewTreeObserver();
        // The callback runs after layout, when the image has a measured size; reading getHeight
        // directly in onCreate would give 0.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获取布局高度
                height = iv_img.getHeight();
                //监听滚动
                scrollView.setScrollViewListener(ClassItemActivity.this);


            }
        });
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        //当y<=0时，表示置顶
        if (y <= 0) {
            title.setBackgroundColor(Color.argb(0, 255, 255, 255));
        } else if (y > 0 && y <= height) {
            // Maps scroll y onto the alpha of a white background. With height 600 and y 150, scale
            // is 0.25 and alpha is 63.75, which the cast turns into 63.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            // Past the header the bar stays fully opaque. This branch also catches any positive y
            // while height is still 0, so the division above never runs with a zero height.
            title.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }
    }


}

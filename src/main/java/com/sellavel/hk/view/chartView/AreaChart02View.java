/*
 * Draws one smoothed area curve of per-distance values fetched from the server for a chosen date.
 * setStr stores the date and calls upAllData, which posts the token and date. When the reply has
 * re "1" and a non-empty avgres, the parsed list replaces avgresBeen. The callback's onFinished
 * then calls initView, which rebuilds the labels and the single series from avgresBeen before
 * chartRender hands both lists to the shared chart. Taps on the chart are resolved back to a point
 * through triggerClick.
 */
package com.sellavel.hk.view.chartView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.bean.F1SevenJiLuXiangBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.AreaChart;
import org.xclcharts.chart.AreaData;
import org.xclcharts.chart.CustomLineData;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XEnum;

public class AreaChart02View extends AreaView {

	private String TAG = "AreaChart02View";

	private AreaChart chart = new AreaChart();

	private LinkedList<String> mLabels = new LinkedList<String>();
	private LinkedList<AreaData> mDataset = new LinkedList<AreaData>();
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

	/**
	 * Points from the latest successful reply; this starts empty, so a chart built before any
	 * reply has no labels and no values.
	 */
	private List<F1SevenJiLuXiangBean.InfoBeanX.AvgresBean> avgresBeen = new ArrayList<>();

	public AreaChart02View(Context context) {
		super(context,null);

	}
	public AreaChart02View(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}
	
	/**
	 * Only this constructor starts a fetch, and time has not been assigned yet, so the first
	 * request carries a null date.
	 */
	public AreaChart02View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		upAllData(time);


	}

	/**
	 * Labels and dataset are filled before chartRender because chartRender passes those same lists
	 * to the chart; this runs again after each fetch, so touch binding is repeated each time.
	 */
	private void initView()
	{
		chartLabels();
		chartDataSet();
		chartRender();

		//綁定手势滑动事件
		 this.bindTouch(this,chart);
	}
	private String time;

	/**
	 * Keeps the chart's drawing range equal to the view's new width and height.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		//设置绘图区大小
		chart.setChartRange(w,h);
	}

	private void chartRender()
	{
		try
		{
			//图所占范围大小
			int[] ltrb = getBarLnDefaultSpadding();
			chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);

			chart.setCategories(mLabels);
			chart.setDataSource(mDataset);
			chart.setPlotPanMode(XEnum.PanMode.HORIZONTAL);
			chart.setCrurveLineStyle(XEnum.CrurveLineStyle.BEZIERCURVE);

			chart.getDataAxis().setAxisMax(90);
			chart.getDataAxis().setAxisSteps(50);
			chart.getCategoryAxis().getTickLabelPaint().setTextSize(30);
			chart.getDataAxis().hide();
			chart.getCategoryAxis().hideAxisLine();
			chart.getCategoryAxis().hideTickMarks();
			chart.getCategoryAxis().setTickLabelMargin(60);
			chart.setAreaAlpha(180);

			chart.ActiveListenItemClick();
			//为了让触发更轻松,加大了触发范围
			chart.extPointClickRange(5);
			//扩展右侧刻度长度
			chart.getPlotArea().extWidth(200);
			// Panning is turned off here after the horizontal pan mode was chosen above, so the
			// curve does not scroll.
			chart.disablePanMode();
			//关闭整型高精度显示
			chart.disableHighPrecision();	            
			chart.disablePanMode();
		   //显示网格竖线
			chart.getPlotGrid().showVerticalLines();
			//网格竖线颜色
			chart.getPlotGrid().getVerticalLinePaint().setColor(Color.rgb(236,236,242));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Log.e(TAG, ex.toString());
		}
	}

	private void chartDataSet(){

		mDataset.clear();
		List<Double> l4 = new LinkedList<Double>();
		for (int i = 0; i < avgresBeen.size(); i++) {
			// Entries with an empty Y are skipped, so the series can hold fewer points than
			// chartLabels makes labels, since it uses every entry.
			if (!"".equals(avgresBeen.get(i).getY())) {
				double data = Double.parseDouble(avgresBeen.get(i).getY());
				Log.e("=f1Ysudu=", avgresBeen.get(i).getY());
				l4.add(data);
			}
		}

		//封装到渲染类中
		AreaData area4 = new AreaData(" ", l4,Color.rgb(0, 0, 0) , Color.rgb(255, 255, 255));
		//隐藏顶点
		area4.setDotStyle(XEnum.DotStyle.HIDE);

		//面积线可设置
		LinearGradient lg = new LinearGradient(0, 180, 90, -180, getResources().getColor(R.color.yijian_a), getResources().getColor(R.color.yijian_b), Shader.TileMode.CLAMP);
		// One gradient from (0,180) to (90,-180) between the two color resources, clamped past its
		// ends, colors both the line and its dots.
		area4.getLinePaint().setShader(lg);
		//顶点渐变
		area4.getPlotLine().getDotPaint().setShader(lg);
		//添加顶点
		area4.setDotStyle(XEnum.DotStyle.DOT);
		// The DOT style set just above overrides the earlier HIDE, so dots of radius 5 are drawn.
		area4.setDotRadius(5);
		area4.getLinePaint().setStrokeWidth(10);
		mDataset.add(area4);
	}
	
	//分类轴标签
	private void chartLabels(){
		mLabels.clear();
		for (int i = 0; i < avgresBeen.size(); i++) {
			// X is parsed and re-appended as a double, so "2" becomes "2.0km" and "1.5" stays
			// "1.5km"; an unparsable X throws NumberFormatException out of initView.
			double data = Double.parseDouble(avgresBeen.get(i).getX());
			Log.e("=f1Xkm=", avgresBeen.get(i).getX());
			mLabels.add(data+"km");
		}
	}	
	@Override
	public void render(Canvas canvas) {
		try{
			// Drawing errors are logged rather than thrown out of the view's draw pass.
			chart.render(canvas);
		} catch (Exception e){
			Log.e(TAG, e.toString());
		}	
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		if(event.getAction() == MotionEvent.ACTION_UP) 
		{
					    triggerClick(event.getX(),event.getY());
		}
		// Returning true keeps the view receiving the rest of each gesture, which is what lets
		// ACTION_UP arrive here.
		return true;
	}
	
	private void triggerClick(float x,float y)
	{
		
		// Null means the tap was not within the widened click range of any point.
		PointPosition record = chart.getPositionRecord(x,y);
		if(null == record) return ;
		// getDataID picks the series in mDataset and getDataChildID the point within it; here
		// there is one series.
		AreaData lData = mDataset.get(record.getDataID());
		Double lValue = lData.getLinePoint().get(record.getDataChildID());
	}




	/**
	 * 按日期获取曲线图数据
	 *
	 * @param time
	 */
	private void upAllData(String time) {
		Map<String, Object> map = new HashMap<>();
		if (MyApplication.getInstance().userBean != null) {
			map.put("token", MyApplication.getInstance().userBean.getToken());
		}
		map.put("date", time);
		Set<String> set = map.keySet();
		if (set != null) {
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				// The token value is masked before logging; other keys are logged as sent.
				Object value = "token".equals(key) ? "***" : map.get(key);
				Log.e("--f1曲线图--" + key, ":" + value + "\n");
			}
		}
		XUtil.Post("https://chart-api.example/Api/Api/Index_getInfoByDate", map, new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					Log.e("==f1曲线图", jsonObject.toString());
					String info = jsonObject.optString("info");
					// Only re equal to "1" is treated as success; other replies leave avgresBeen
					// unchanged.
					if ("1".equals(jsonObject.optString("re"))) {
						Gson gson = new Gson();
						String avgres = new JSONObject(info).optString("avgres");
						if ("".equals(avgres)) {
							Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
						} else {
							// The whole reply, not just info, is mapped onto the bean.
							F1SevenJiLuXiangBean f1SevenJiLuXiangBean = gson.fromJson(result, F1SevenJiLuXiangBean.class);
							avgresBeen = f1SevenJiLuXiangBean.getInfo().getAvgres();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				ex.printStackTrace();
			}

			@Override
			public void onFinished() {
				super.onFinished();
				// Rebuilds the chart from whatever avgresBeen holds when the request ends, which
				// is the previous list when no new one was parsed.
				initView();
			}
		});
	}
	 /**
	  * Each call stores the date and starts a new fetch, whose completion rebuilds the chart.
	  */
	 public void setStr(String str) {
	        this.time=str;
			upAllData(time);
	    }
}

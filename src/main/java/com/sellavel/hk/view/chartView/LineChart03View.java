/*
 * Fetches health records and draws their shape values as a dotted line chart with XCL-Charts'
 * LineChart. The constructor and refresh both post the token. When the callback finishes, initView
 * rebuilds the labels and one orange series from tResBeenD and reapplies the chart settings, and
 * invalidate then requests a redraw. render sets the plot range and padding from the current view
 * size on every draw. Labels and data are cleared before they are refilled, so each refresh
 * replaces the previous chart content.
 */
package com.sellavel.hk.view.chartView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.sellavel.hk.bean.F4JianKangLineBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.view.GraphicalView;

public class LineChart03View extends GraphicalView{
	private String TAG = "LineChart03View";
    private LineChart chart = new LineChart();
    
  //标签集合
    private LinkedList<String>labels = new LinkedList<String>();
    //数据集合
    private LinkedList<LineData> chartData = new LinkedList<LineData>();
	/**
	 * Records from the last reply whose re field was "1"; each such reply replaces the whole list,
	 * and any other reply leaves it unchanged.
	 */
	private List<F4JianKangLineBean.InfoBean.TResBean> tResBeenD =new ArrayList<>();

    public LineChart03View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		// The fetch starts at construction; until its callback finishes, the chart has no
		// categories or data source set.
		upAllData();
    }


    public LineChart03View(Context context) {
        this(context, null);
    }

    public LineChart03View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Switches the view to a software layer, passes in the shared lists, sets a data axis up to
     * 140 in steps of 10 (14 intervals) and hides it, and draws left-aligned, unrotated category
     * labels of size 30, 35 px from the axis.
     */
    @SuppressLint("NewApi")
	private void chartRender()
    {
		Log.e("=f4line=","===3==="+tResBeenD.size());
        try {
       
        	
        	//关闭硬件加速
        	this.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 

        	//设置图所需要的各种数据
            chart.setCategories(labels);
            // These are the same field lists that chartLabels and chartDataSet refill before this
            // call.
            chart.setDataSource(chartData);
            
            //坐标系
            //数据轴最大值
            chart.getDataAxis().setAxisMax(140);
            //数据轴刻度间隔
            chart.getDataAxis().setAxisSteps(10);
            
            chart.getDataAxis().hide();
            chart.getCategoryAxis().hideAxisLine();

            chart.getCategoryAxis().hideTickMarks();

            chart.getCategoryAxis().getTickLabelPaint().setTextAlign(Paint.Align.LEFT);
            chart.getCategoryAxis().setTickLabelRotateAngle(0f);

            //设置标签刻度文字大小
            chart.getCategoryAxis().getTickLabelPaint().setTextSize(30f);


            //设置标签刻度文字与轴间距
            chart.getCategoryAxis().setTickLabelMargin(35);
            chart.getPlotLegend().hide();
            
            chart.disableHighPrecision();
            chart.disablePanMode();
            
        } catch(Exception e) {
        	Log.e(TAG, e.toString());
        }
    }
   
    /**
     * Parses each record's shape string into one orange series with dot markers and visible value
     * labels; a string that is not a number makes parseDouble throw, and the exception propagates
     * out of initView.
     */
    private void chartDataSet()
    {
		Log.e("=f4line=","=== 2==="+tResBeenD.size());
		// Clearing first makes a refresh replace the previous series rather than add to it.
		chartData.clear();
	    LinkedList<Double> dataSeries2  = new LinkedList<Double>();
	    for (int i=0;i<tResBeenD.size();i++){
            double data= Double.parseDouble(tResBeenD.get(i).getShape());
            Log.e("=f1barchart=",tResBeenD.get(i).getShape() );
            dataSeries2.add(data);
        }

        LineData lineData2 = 
        		new LineData("圆环",  dataSeries2,Color.rgb(232, 95, 43));	//232, 95, 43

        lineData2.setDotStyle(XEnum.DotStyle.DOT);
        lineData2.getPlotLine().getDotPaint().setColor(Color.rgb(232, 95, 43));
        
        //显示标签
        lineData2.setLabelVisible(true);
        
        chartData.add(lineData2);
    }
    
    /**
     * Each label is addtime with everything up to its first '-' removed and the remaining dashes
     * turned into '/', so "a-b-c" becomes "b/c"; the list is cleared first.
     */
    private void chartLabels()
    {
		Log.e("=f4line=","=== 1==="+tResBeenD.size());
		labels.clear();

    	for (int i=0;i<tResBeenD.size();i++){
			String substring = tResBeenD.get(i).getAddtime().substring(tResBeenD.get(i).getAddtime().indexOf("-") + 1, tResBeenD.get(i).getAddtime().length());
			String data=substring.replace("-","/");
			labels.add(data);
			Log.e("=f4line=", labels.get(i));

		}
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chart.setChartRange(w,h);
    }	
    
    @Override
    public void render(Canvas canvas) {
        try {
            // Taken from the view's laid-out size. The plot starts at x 60 and stops 10 px short of
            // the right and bottom edges. This replaces the range set in onSizeChanged on every
            // draw.
            chart.setChartRange(60, 0,getWidth() -10,getHeight() -10);
           // Padding is left 30, top 20, right 150 and bottom 70 px inside that range.
           chart.setPadding(30,20,150,70);

            chart.render(canvas); 
         } catch (Exception e){
        	 Log.e(TAG, e.toString());
         }
    }
    
    @Override
    public void onDraw(Canvas canvas) {
    	  super.onDraw(canvas);
    }
    
    //外部刷新
    public void refresh(){
        // Starts a new fetch; the chart is rebuilt and redrawn when that request's callback
        // finishes.
        upAllData();
    }

	private void upAllData() {
		Map<String, Object> params = new HashMap<String, Object>();
		if (MyApplication.getInstance().userBean != null) {
			params.put("token", MyApplication.getInstance().userBean.getToken());
		}
		// The reply only updates tResBeenD; rebuilding waits for onFinished.
		XUtil.Post("https://api.example/Api/Api/Ucenter_health_data", params,new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				 try {
					 JSONObject jsonObject = new JSONObject(result);
					 Log.e("==f4jiankangshuju",jsonObject.toString());
					 String re = jsonObject.optString("re");
					 if ("1".equals(re)) {
						 Gson gson = new Gson();
						 F4JianKangLineBean f4JianKangLineBean = gson.fromJson(result, F4JianKangLineBean.class);
						 tResBeenD =f4JianKangLineBean.getInfo().getT_res();



                     }
				 } catch (JSONException e) {
					 e.printStackTrace();
				 }

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				ex.printStackTrace();
				Log.e("===f4jiank","onError"+ ex.getMessage());
			}

			@Override
			public void onFinished() {
				super.onFinished();
			       // Rebuilds from whatever tResBeenD holds now, then asks the view to redraw.
			       initView();
			       invalidate();
			}
		});
	}
    /**
     * Labels and data must be rebuilt before chartRender hands the lists to the chart.
     */
    private void initView(){
        chartLabels();
        chartDataSet();
        chartRender();
    }

 
}

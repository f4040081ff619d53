/*
 * Shows a bar chart of per-day records fetched from the server, growing the bars one by one on a
 * background thread. Construction calls upAllData, which posts the token; a reply with re "1"
 * replaces recordBeen, and the callback's onFinished calls initView. initView builds labels from
 * each record's days, values from user_time and a dashed line at 100, configures the chart, binds
 * touch and starts run on a new thread. That thread swaps the chart's data source every 100 ms and
 * requests redraws while the UI thread renders the same chart.
 */
package com.sellavel.hk.view.chartView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.bean.F1SevenDataBean;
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
import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.BarData;
import org.xclcharts.chart.CustomLineData;
import org.xclcharts.renderer.XEnum;

/**
 * 
 * 柱形图
 */
public class BarChart03View extends BarChartToolView implements Runnable
{	
	private String TAG = "BarChart03View";
	
	private BarChart chart = new BarChart();
	
	//分类轴标签集合
    private List<String> chartLabels = new LinkedList<String>();  
	
	//数据轴数据集合
    private List<BarData> chartData = new LinkedList<BarData>();
	
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

	/**
	 * Records from the latest successful reply; empty until then, which leaves labels and bars
	 * empty.
	 */
	private List<F1SevenDataBean.InfoBean.RecordBean> recordBeen=new ArrayList<>();
	
	public BarChart03View(Context context) {
		this(context, null);
	}
	public BarChart03View(Context context, AttributeSet attrs) {
		this(context,attrs, 0);
	
	
	}
	public BarChart03View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Both shorter constructors chain here through this(...), so every construction starts a
		// fetch.
		upAllData();
	}
		
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);  
		//设置绘图区大小
		chart.setChartRange(w,h);
	}
	
	@Override
	public void render(Canvas canvas) {
		try{
			chart.render(canvas);
		} catch (Exception e){
			Log.e(TAG, e.toString());
		}	
	}
		

	
	@Override
	public void run()
	{
        // Any failure of the animation marks the thread interrupted, and the thread then ends.
        try 
        {
        	chartAnimation();
        } catch (Exception e) 
        {
            Thread.currentThread().interrupt();
        }
	}
		

	 
	 private void chartAnimation()
	{
		try 
		{         
	        // The outer loop walks series; chartDataSet leaves exactly one.
	        for (int j = 0; j < chartData.size(); j++) 
			{
				BarData dat = chartData.get(j);
							
				for (int i = 0; i < dat.getDataSet().size(); i++) 
				{
					// Each frame waits 100 ms, so seven values take about 0.7 s to appear fully.
					Thread.sleep(100);
					
					//当前列表数据源
					List<BarData> animationBar = new LinkedList<BarData>();
					//当前数据
					List<Double> dataSeriesA = new LinkedList<Double>();

					List<Integer> dataColorA = new LinkedList<Integer>();
					
					// Frame i holds values 0 to i with their matching colors, so one more bar
					// appears each frame; a value without a color at the same index throws and
					// ends the animation in the catch below.
					for(int k=0;k<=i;k++)
					{
						dataSeriesA.add(dat.getDataSet().get(k));
						dataColorA.add(dat.getDataColor().get(k));
					}
					

					//渲染器
					BarData dBar = new BarData("",dataSeriesA,dataColorA,Color.rgb(232,95,43));
					animationBar.add(dBar);
					// The data source is replaced from this background thread; postInvalidate
					// queues the redraw on the UI thread.
					chart.setDataSource(animationBar);					
					postInvalidate();
			    }
	        }
	        // A last redraw request after all frames.
	        postInvalidate();
	    }
	    catch(Exception e)
	    {
	    	Thread.currentThread().interrupt();
	    	Log.e("[[[[","errrrrr");
	    }
	}

	private void upAllData() {
		Map<String, Object> map = new HashMap<>();
		if (MyApplication.getInstance().userBean != null) {
			map.put("token", MyApplication.getInstance().userBean.getToken());
		}
		XUtil.Post("https://chart-api.example/Api/Api/Index_sevendays", map, new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					Log.e("==f1jinqitian", jsonObject.toString());
					if ("1".equals(jsonObject.optString("re"))) {
						Gson gson = new Gson();
						F1SevenDataBean f1SevenDataBean = gson.fromJson(result, F1SevenDataBean.class);
						recordBeen = f1SevenDataBean.getInfo().getRecord();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFinished() {
				super.onFinished();
				// initView runs when the request ends and builds from whatever recordBeen then
				// holds.
				initView();
			}
		});
	}

	/**
	 * Labels, data and custom lines are built before chartRender, which hands labels and lines to
	 * the chart; the bar values reach the chart only through the animation thread's setDataSource.
	 */
	private void initView()
	{	
		//图表数据源
		chartLabels();
		chartDataSet();
		chartCustomLines();
		chartRender();
		
		//綁定手势滑动事件
		 this.bindTouch(this,chart);
		
		 //图表动画演示
		 new Thread(this).start();
	}
	
	
	private void chartRender() 
	{
		try 
		{
			//设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
			int[] ltrb = getBarLnDefaultSpadding();
			chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);	
					
			//标签显示
			chart.setCategories(chartLabels);
			
			//自定义线
			chart.setCustomLines(mCustomLineDataset);
			      
			//数轴标题样式
			chart.getAxisTitle().setTitleStyle(XEnum.AxisTitleStyle.ENDPOINT);
					
			//数据轴最大值
			chart.getDataAxis().setAxisMax(100);
			// Bars are scaled between 0 and 100, the same value as the dashed custom line, so that
			// line marks the top of the range.
			chart.getDataAxis().setAxisMin(0);
			    
			//隐藏轴标签
			chart.getDataAxis().hideAxisLabels();
			chart.getDataAxis().hideAxisLine();

			//隐藏数据轴刻度线
			chart.getDataAxis().hideTickMarks();

	        chart.getCategoryAxis().hideTickMarks();
	        //设置分类轴颜色
	        chart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
	        chart.getCategoryAxis().getAxisPaint().setColor(getResources().getColor(R.color.textjuhuang));

	        //设置轴文字大小
	        chart.getCategoryAxis().getTickLabelPaint().setTextSize(px2sp(80));
	        //轴标签与轴之间的留置间隙
	        chart.getCategoryAxis().setTickLabelMargin(35);
						
			//禁用轴平移滑动
			chart.disablePanMode();
					    
			//设置光柱样式为外边框
			chart.getBar().setBarStyle(XEnum.BarStyle.OUTLINE);
			//设置外边透明度
			chart.getBar().setOutlineAlpha(150);
			//柱形圆角半径
			chart.getBar().setBarRoundRadius(0);
			//设置为圆角柱形
			chart.getBar().setBarStyle(XEnum.BarStyle.ROUNDBAR);
			//禁用轴平移滑动
			chart.disablePanMode();
			chart.getPlotLegend().hide();

			chart.getClipExt().setExtTop(150);
			// Bars are centered on the category tick positions.
			chart.setBarCenterStyle(XEnum.BarCenterStyle.TICKMARKS);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//数据源：二维，数据＋颜色
	private void chartDataSet() 
	{
		//数据源
		List<Double> dataSeriesA = new LinkedList<Double>(); 
		for (int i = 0; i < recordBeen.size(); i++) {
			double data = Double.parseDouble(recordBeen.get(i).getUser_time());
			Log.e("=f1barchart=", recordBeen.get(i).getUser_time());
			dataSeriesA.add(data);
		}
	    	   
		//颜色模板
		List<Integer> dataColorA = new LinkedList<Integer>();
		// Always seven colors; more values than that outrun this list once the animation reaches
		// them.
		for (int i = 0; i < 7; i++)
		{
			dataColorA.add(Color.rgb(232,95,43));
		}
		
		// Cleared before adding, so chartData keeps a single series across rebuilds.
		chartData.clear();
		//按分类轴--标签个数对应的数量来 ,提供渲染类
		BarData dBarA = new BarData("",dataSeriesA,dataColorA,Color.rgb(232,95,43));
		chartData.add(dBarA);

	}
	/**
	 * Divides by the font scale and rounds half up: 80 px at scaledDensity 2.0 gives 40, and at
	 * 3.0 gives 27.
	 */
	public int px2sp(float pxValue) {
		final float fontScale = getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
	//分类轴标签集合
	private void chartLabels()
	{
		for (int i = 0; i < recordBeen.size(); i++) {
			// Keeps the text after the first "-" and turns the remaining dashes into "/", so
			// "A-B-C" becomes "B/C"; with no dash, indexOf is -1 and the whole string is kept.
			String data = recordBeen.get(i).getDays().substring(recordBeen.get(i).getDays().indexOf("-") + 1, recordBeen.get(i).getDays().length()).replace("-", "/");
			chartLabels.add(data);
			Log.e("=f1barchartdata=", chartLabels.get(i));
		}
	}
	
	private void chartCustomLines()
	{
		 // A dashed horizontal line at value 100, width 2, drawn in the same color as the vertical
		 // grid lines.
		 CustomLineData line6 = new CustomLineData("", 100d, Color.rgb(236,236,242),2);
		 line6.isSetLineStroke();
		 line6.setLineStyle(XEnum.LineStyle.DASH);
		 line6.getLineLabelPaint().setColor(Color.rgb(232,95,43));
		 line6.getLineLabelPaint().setStrokeWidth(200);
		 mCustomLineDataset.add(line6);
	}
}

/*
 * Draws a fixed sample area curve: ten hard-coded values over fourteen distance labels, styled
 * with a smoothed gradient line and dots. Every constructor calls initView at once, which fills
 * the labels and the series, configures the chart and binds touch. Taps are resolved to a point in
 * triggerClick.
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

import com.sellavel.hk.R;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.AreaChart;
import org.xclcharts.chart.AreaData;
import org.xclcharts.chart.CustomLineData;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XEnum;

public class AreaChartjiluView extends AreaView {

	private String TAG = "AreaChart02View";

	private AreaChart chart = new AreaChart();

	private LinkedList<String> mLabels = new LinkedList<String>();
	private LinkedList<AreaData> mDataset = new LinkedList<AreaData>();
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

	public AreaChartjiluView(Context context) {
		super(context);
		initView();
	}
	public AreaChartjiluView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public AreaChartjiluView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Order matters: chartRender hands mLabels and mDataset to the chart, so they are filled
	 * first.
	 */
	private void initView()
	{
		chartLabels();
		chartDataSet();
		chartRender();

		//綁定手势滑动事件
		 this.bindTouch(this,chart);
	}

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
			chart.getCategoryAxis().setTickLabelMargin(60);
			// With the data axis capped at 90 and hidden, the highest value, 65, sits below the
			// top of the plot.
			chart.getDataAxis().setAxisMax(90);
			//设置平滑曲线
            chart.setCrurveLineStyle(XEnum.CrurveLineStyle.BEZIERCURVE);

			chart.getDataAxis().setAxisSteps(50);
			chart.getCategoryAxis().getTickLabelPaint().setTextSize(30);

			chart.getDataAxis().hide();
			chart.getCategoryAxis().hideAxisLine();
			chart.getCategoryAxis().hideTickMarks();
			chart.setAreaAlpha(180);
			chart.ActiveListenItemClick();
			//为了让触发更轻松,加大了触发范围
			chart.extPointClickRange(5);

		   //显示网格竖线
			chart.getPlotGrid().showVerticalLines();
			//网格竖线颜色
			chart.getPlotGrid().getVerticalLinePaint().setColor(Color.rgb(236,236,242));
			//扩展右侧刻度长度
			chart.getPlotArea().extWidth(200);
			//关闭整型高精度显示
			chart.disableHighPrecision();
		    //禁用图的平移,缩放
		    chart.disablePanMode();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Log.e(TAG, ex.toString());
		}
	}

	private void chartDataSet(){

		
		List<Double> l4 = new LinkedList<Double>();	
		// Ten values are plotted against fourteen category labels.
		l4.add(0d);
		l4.add(10d);
		l4.add(30d);
		l4.add(45d);
		l4.add(65d);
		l4.add(20d);
		l4.add(30d);
		l4.add(60d);
		l4.add(10d);
		l4.add(0d);
		
		AreaData area4 = new AreaData(" ", l4,Color.rgb(232,95,43) , Color.rgb(255,255,255));
		area4.setDotStyle(XEnum.DotStyle.DOT);
		//面积线可设置
		LinearGradient lg = new LinearGradient(0, 180, 90, -180, getResources().getColor(R.color.yijian_a), getResources().getColor(R.color.yijian_b), Shader.TileMode.CLAMP);
		// The same clamped gradient colors the line and, below, the dots.
		area4.getLinePaint().setShader(lg);
		//设置顶点大小
		area4.setDotRadius(5);
		//顶点渐变
		area4.getPlotLine().getDotPaint().setShader(lg);

		// Line width 10 with dot radius 5.
		area4.getLinePaint().setStrokeWidth(10);
		mDataset.add(area4);
	}
	
	//14个分类轴标签
	private void chartLabels(){	
		// j starts at -0.1 and gains 0.1 before each format, so labels run 0.0km, 0.1km, up to
		// 1.3km; the one-decimal pattern hides floating-point drift in the running sum.
		DecimalFormat df = null;
		double j = -0.1d;
		for( int i=0; i< 14;i++)	
		{
			df = new DecimalFormat("######0.0");
			j += 0.1d;
			mLabels.add(df.format(j)+"km");
		}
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
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		// Only the lift of a finger counts as a tap; returning true keeps the rest of the gesture
		// coming to this view.
		if(event.getAction() == MotionEvent.ACTION_UP) 
		{
					    triggerClick(event.getX(),event.getY());
		}
		return true;
	}
	
	private void triggerClick(float x,float y)
	{
		
		// Null when no point lies within the widened click range; otherwise the two IDs index the
		// series and the point within it.
		PointPosition record = chart.getPositionRecord(x,y);
		if(null == record) return ;
		AreaData lData = mDataset.get(record.getDataID());
		Double lValue = lData.getLinePoint().get(record.getDataChildID());
	}
}

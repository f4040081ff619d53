/*
 * Fetches daily records from a remote service and draws them as an animated bar chart with
 * XCL-Charts' BarChart. Construction and setStr both post a request carrying the token, an end
 * date and a type. When the callback finishes, initView rebuilds the labels, the data and a dashed
 * reference line from recordBeen, styles the chart and binds touch. It then starts a background
 * thread that feeds the chart a growing prefix of the series and calls postInvalidate, so that
 * render draws each step. chartData and recordBeen are filled on the callback path and read by the
 * animation thread, while render draws whatever data source the chart currently holds.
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
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.BarData;
import org.xclcharts.chart.CustomLineData;
import org.xclcharts.renderer.XEnum;

/**
 *  条形图
 *
 */
public class BarChartB03View extends BarChartToolView implements Runnable{
	
	private String TAG="BarChart03View";
    private BarChart chart = new BarChart();
    
    private List<String> chartLabels = new LinkedList<String>();
    /**
     * Holds the full series built by chartDataSet; the chart never gets this list directly, only
     * growing copies of it made by the animation loop.
     */
    private List<BarData> chartData = new LinkedList<BarData>();
    private String timestatu;
	/**
	 * chartCustomLines adds to this list and chartRender hands it to the chart as its custom
	 * lines.
	 */
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();
	/**
	 * Records from the last accepted reply; it starts empty, so a chart built before any reply has
	 * no labels or bars.
	 */
	private List<F1SevenDataBean.InfoBean.RecordBean>recordBeen=new ArrayList<>();
	/**
	 * Sent as date_end; it stays empty until setStr supplies a value.
	 */
	private String time="";

    /**
     * The fetch starts here with an empty date and a null status, which upAllData maps to type 2.
     */
    public BarChartB03View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        upAllData(time,timestatu);
    }


    public BarChartB03View(Context context) {
        this(context, null);
    }

    public BarChartB03View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores the date and the status, then fetches again; the chart is rebuilt from the new
     * records only when that request's callback finishes.
     */
    public void setStr(String s,String timestatu) {
    	this.timestatu=timestatu;
    	this.time=s;
    	upAllData(time,timestatu);
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Gives the chart the full view size as its drawing range.
        chart.setChartRange(w,h);
    }

    @Override
    public void render(Canvas canvas) {
        // Exceptions from the library draw are logged and the frame is skipped, so drawing errors
        // do not propagate out of render.
        try{
            chart.render(canvas); 
         } catch (Exception e){
        	 Log.e(TAG, e.toString());
         };
    }

    /**
     * Body of the thread started by initView; the animation runs here, off the UI thread.
     */
    @Override
    public void run(){
        try {  
        	chartAnimation();
        } catch (Exception e) { 
            Thread.currentThread().interrupt(); 
        }      
    }

    private  void chartAnimation(){

        try {     
        	// Each frame shows the first j+1 values of series i, so the bars appear left to right,
        	// one every 100 ms; seven values give seven frames, about 0.7 s.
        	for(int i=0;i<chartData.size();i++)
            { 
            	BarData trafficData = chartData.get(i);
            	          
            	for(int j=0;j< trafficData.getDataSet().size();j++)
                {
            		// Because of this sleep, an interrupt ends the animation through the catch
            		// below.
            		Thread.sleep(100);
            		
            		 //change animation range to yours 
            		List<BarData> animationData = new LinkedList<BarData>();            		            		
                 	List<Double> dataSeries  = new LinkedList<Double>();
                 	List<Integer> dataColorA = new LinkedList<Integer>();
                 	
                 	// Values and colours are copied by the same index k, so the colour list needs
                 	// at least as many entries as the value list.
                 	for(int k=0;k<= j;k++)
                 	{
                 		dataSeries.add(trafficData.getDataSet().get(k));
                 		
                 		//使用自定义的color
                 		dataColorA.add(trafficData.getDataColor().get(k));
                
                 	}
                 	
                 	BarData animationBarData =
                 			new BarData(  "",dataSeries, dataColorA,Color.rgb(232, 95, 43));	//232, 95, 43
                 	animationData.add(animationBarData);
                 	
                 	//装载数据
                 	chart.setDataSource(animationData); 
                 	// postInvalidate is used rather than invalidate because this runs on the
                 	// background thread; it schedules a redraw on the UI thread.
                 	postInvalidate();                   
                }
            } 
            // One more redraw after the last frame, so the complete series is on screen.
            postInvalidate(); 
        
        } catch (Exception e) {
        	// Any failure, including an InterruptedException from the sleep, sets the interrupt
        	// flag again and stops at the last frame that was set.
        	Thread.currentThread().interrupt(); 
            Log.e("[[[[", "errrrrr");
        }
    }	
	

	/**
	 * The token is added only when a user is logged in; type is 1 when timestatu is "1" and 2 for
	 * anything else, including null.
	 */
	private void upAllData(String s, final String timestatu) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (MyApplication.getInstance().userBean != null) {
			params.put("token", MyApplication.getInstance().userBean.getToken());
		}
		params.put("date_end", s);
		if ("1".equals(timestatu)) {
			params.put("type",1);
		}else {
			params.put("type",2);
		}

		Set<String> set = params.keySet();
		if (set!=null){
			for (String it : set) {
				Object o = params.get(it);
				Log.e("--f1柱形图time--"+it, ":"+o+"\n");
			}
		}
		
		// The callback only replaces recordBeen; rebuilding the chart waits until onFinished.
		XUtil.Post("https://api.example/Api/Api/Index_getDataByLastSeven", params,new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					Log.e("==f1柱形图time",jsonObject.toString());
					String re = jsonObject.optString("re");
					// Only a reply whose re field equals "1" is parsed with Gson; any other reply
					// leaves recordBeen unchanged.
					if ("1".equals(re)) {
						Gson gson = new Gson();
						F1SevenDataBean f1SevenDataBean = gson.fromJson(result, F1SevenDataBean.class);
						recordBeen=f1SevenDataBean.getInfo().getRecord();


					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
				// Rebuilds from whatever recordBeen holds at this point, so a rejected reply
				// redraws the previous records.
				initView();
			}
		});
	}
    
    
    /**
     * Labels and data are built from recordBeen first, then chartRender passes the labels and
     * custom lines to the chart; the bar data reaches the chart only through the animation thread
     * started last.
     */
    private void initView(){
    	
    	chartLabels();
    	chartDataSet();
    	chartCustomLines();
    	chartRender();
       
        //綁定手势滑动事件
         this.bindTouch(this,chart);
         
        //启动线程
         new Thread(this).start();   	
    }

    
    /**
     * Applies fixed styling: a data axis from 0 to 100 with its labels, line and ticks hidden, an
     * orange category axis, no legend and no panning. If any step throws, the exception is printed
     * and the remaining settings are skipped.
     */
    private void chartRender()
    {
        try {
        	
            //设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
            int [] ltrb = getBarLnDefaultSpadding();
         
            chart.setPadding(ltrb[0],ltrb[1],ltrb[2], ltrb[3]);


            chart.setCategories(chartLabels);
            
            chart.setCustomLines(mCustomLineDataset);

           
            //坐标系
            chart.getAxisTitle().setTitleStyle(XEnum.AxisTitleStyle.ENDPOINT);

            //数据轴最大值
            chart.getDataAxis().setAxisMax(100);
            chart.getDataAxis().setAxisMin(0);
            
            //隐藏轴刻度标签 
            chart.getDataAxis().hideAxisLabels();
            chart.getDataAxis().hideAxisLine();
          
            chart.getDataAxis().hideTickMarks();    
            
            //隐藏标签刻度线
            chart.getCategoryAxis().hideTickMarks();
            
            chart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
            chart.getCategoryAxis().getAxisPaint().setColor(getResources().getColor(R.color.textjuhuang));
            
            //设置标签刻度文字大小
            chart.getCategoryAxis().getTickLabelPaint().setTextSize(px2sp(80f));
            
            //设置标签刻度文字与轴间距
            chart.getCategoryAxis().setTickLabelMargin(35);
            
            //禁用平滑、拖动
            chart.disablePanMode();
          
            //柱形
            chart.getBar().setBarStyle(XEnum.BarStyle.OUTLINE);
            
            chart.getBar().setOutlineAlpha(150);
            chart.getBar().setBarRoundRadius(0);
            
            // The last setBarStyle call decides the style, so the bars draw as ROUNDBAR after the
            // outline alpha and radius have been set.
            chart.getBar().setBarStyle(XEnum.BarStyle.ROUNDBAR);
                   
            chart.disablePanMode();
                   
            chart.getPlotLegend().hide();

            // Adds 150 px of clip space above the plot area.
            chart.getClipExt().setExtTop(150);

            chart.setBarCenterStyle(XEnum.BarCenterStyle.TICKMARKS);
           
        } catch (Exception e) {
        	e.printStackTrace();
        }
       
    }


    //根据指定的px值转换成sp
    public int px2sp(float pxValue) {
        // Dividing by scaledDensity and adding 0.5 makes the int cast round to the nearest value:
        // 80 px at scaledDensity 3 gives 26.67 + 0.5 = 27.17, returned as 27.
        float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * Each record's user_time string is parsed with Double.parseDouble, which throws on text that
     * is not a number. Every bar gets the same orange, with seven colour entries whatever the
     * record count.
     */
    private void chartDataSet()
    {
        List<Double> dataSeriesA  = new LinkedList<Double>();
        for (int i=0;i<recordBeen.size();i++){

            double data= Double.parseDouble(recordBeen.get(i).getUser_time());
            Log.e("=f1barchart=",recordBeen.get(i).getUser_time() );

            dataSeriesA.add(data);
        }
        
        List<Integer> dataColorA = new LinkedList<Integer>();
        //使用一单一颜色
        for (int i=0;i<7;i++)
        {
            dataColorA.add(Color.rgb(232, 95, 43));
        }
        
        chartData.clear(); //使用setDataSource需调用此方法清除之前的数据
        BarData BarDataA=new BarData( "",dataSeriesA, dataColorA,Color.rgb(232, 95, 43));
        
        
        // After this, chartData holds exactly one series, which the animation loop walks.
        chartData.add(BarDataA);
    
    }
    
    
    
    /**
     * Each label is the day string with everything up to its first '-' dropped and the remaining
     * dashes turned into '/', so "a-b-c" becomes "b/c"; with no '-', indexOf returns -1 and the
     * whole string is kept.
     */
    private void chartLabels()
    {
    	chartLabels.clear(); //使用setDataSource需调用此方法清除之前的数据
    	for (int i=0;i<recordBeen.size();i++){
            String substring = recordBeen.get(i).getDays().substring(recordBeen.get(i).getDays().indexOf("-") + 1, recordBeen.get(i).getDays().length());
            String data=substring.replace("-","/");
            chartLabels.add(data);
            Log.e("=f1barchartdata=", chartLabels.get(i));

        }
    }
    
    
    /**
     * Builds a dashed light-grey line at 100, the data axis maximum, gives it an orange label
     * paint and appends it to mCustomLineDataset.
     */
    private void chartCustomLines() { 
	    	
   	//自定义线
 	CustomLineData line6 = new CustomLineData("",100d, Color.rgb(236, 236, 242), 2);
 	//默认线型
 	line6.isSetLineStroke();
 	
 	//虚线效果
 	line6.setLineStyle(XEnum.LineStyle.DASH);
 	line6.getLineLabelPaint().setColor(Color.rgb(232, 95, 43));
 	
 	 	
 	line6.getLineLabelPaint().setStrokeWidth(200);
 	
	
	mCustomLineDataset.add(line6);
	
 }
}

/*
 * Base view for the bar charts that adds padding helpers on top of XCL-Charts' ChartView, giving
 * each chart its default padding in pixels for the current screen density.
 */
package com.sellavel.hk.view.chartView;

import android.content.Context;
import android.util.AttributeSet;

import org.xclcharts.common.DensityUtil;
import org.xclcharts.view.ChartView;

public class BarChartToolView extends ChartView{

	public BarChartToolView(Context context) {
		super(context);
	}
	
	public BarChartToolView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BarChartToolView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	//柱形图的默认关联轴边距
	protected int[] getBarLnDefaultSpadding()
	{
	    // Returns left, top, right and bottom padding in pixels, converted from 0, 30, 0 and 20
	    // dp; at a density of 2 that is 0, 60, 0 and 40.
	    int [] ltrb = new int[4];
	    ltrb[0] = DensityUtil.dip2px(getContext(), 0);	//左边
	    ltrb[1] = DensityUtil.dip2px(getContext(), 30);
	    ltrb[2] = DensityUtil.dip2px(getContext(), 0);
	    ltrb[3] = DensityUtil.dip2px(getContext(), 20);
		return ltrb;
	}
	
	protected int[] getPieDefaultSpadding()
	{
	    int [] ltrb = new int[4];
	    ltrb[0] = DensityUtil.dip2px(getContext(), 20); //left
	    ltrb[1] = DensityUtil.dip2px(getContext(), 60); 
	    ltrb[2] = DensityUtil.dip2px(getContext(), 20);
	    ltrb[3] = DensityUtil.dip2px(getContext(), 20);  		
		return ltrb;
	}
	
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
         
    }
	
}

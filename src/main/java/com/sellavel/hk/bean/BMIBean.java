/*
 * Serializable holder of two strings, tv_BMI_item and tv_BMI_values, each set and read through a
 * plain getter and setter with no checks.
 */
package com.sellavel.hk.bean;

import java.io.Serializable;

public class BMIBean implements Serializable {

	private String tv_BMI_item;

	private String tv_BMI_values;

	public String getTv_BMI_item() {
		return tv_BMI_item;
	}

	public void setTv_BMI_item(String tv_BMI_item) {
		this.tv_BMI_item = tv_BMI_item;
	}

	public String getTv_BMI_values() {
		return tv_BMI_values;
	}

	public void setTv_BMI_values(String tv_BMI_values) {
		this.tv_BMI_values = tv_BMI_values;
	}

}

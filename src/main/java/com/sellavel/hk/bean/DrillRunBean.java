/*
 * Serializable holder of four strings: iv_imag, two content texts and tv_day_number. Values pass
 * only through plain accessors. tv_day_number is kept as text, so any arithmetic on it needs
 * parsing first.
 */
package com.sellavel.hk.bean;

import java.io.Serializable;

public class DrillRunBean implements Serializable {

	private String iv_imag;
	private String tv_content1;
	private String tv_content2;
	private String tv_day_number;

	public String getTv_day_number() {
		return tv_day_number;
	}

	public void setTv_day_number(String tv_day_number) {
		this.tv_day_number = tv_day_number;
	}

	public String getTv_content1() {
		return tv_content1;
	}

	public void setTv_content1(String tv_content1) {
		this.tv_content1 = tv_content1;
	}

	public String getTv_content2() {
		return tv_content2;
	}

	public void setTv_content2(String tv_content2) {
		this.tv_content2 = tv_content2;
	}

	public String getIv_imag() {
		return iv_imag;
	}

	public void setIv_imag(String iv_imag) {
		this.iv_imag = iv_imag;
	}

}

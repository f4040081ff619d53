/*
 * Serializable holder of four strings, tv_improve, tv_content1, tv_content2 and iv_next, each with
 * a plain getter and setter. Nothing is validated or defaulted, so a field never set reads as
 * null.
 */
package com.sellavel.hk.bean;

import java.io.Serializable;

public class DrillBean implements Serializable {

	private String tv_improve;
	private String tv_content1;
	private String tv_content2;
	private String iv_next;

	public String getTv_improve() {
		return tv_improve;
	}

	public void setTv_improve(String tv_improve) {
		this.tv_improve = tv_improve;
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

	public String getIv_next() {
		return iv_next;
	}

	public void setIv_next(String iv_next) {
		this.iv_next = iv_next;
	}

}

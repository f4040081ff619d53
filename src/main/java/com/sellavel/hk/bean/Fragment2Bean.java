/*
 * Serializable holder of seven strings: three tv_show values, an underlined text, an image field,
 * a title and content. Each has a plain getter and setter with no checks or defaults, so an unset
 * value reads as null.
 */
package com.sellavel.hk.bean;

import java.io.Serializable;

public class Fragment2Bean implements Serializable {

	private String tv_show3;
	private String tv_show2;
	private String tv_show1;
	private String tv_underlined;

	public String getTv_underlined() {
		return tv_underlined;
	}

	public void setTv_underlined(String tv_underlined) {
		this.tv_underlined = tv_underlined;
	}

	/**
	 * These three fields sit after the first accessor pair, but field order has no effect on
	 * behavior.
	 */
	private String iv_imag;
	private String tv_title;
	private String tv_content;

	public String getIv_imag() {
		return iv_imag;
	}

	public void setIv_imag(String iv_imag) {
		this.iv_imag = iv_imag;
	}

	public String getTv_title() {
		return tv_title;
	}

	public void setTv_title(String tv_title) {
		this.tv_title = tv_title;
	}

	public String getTv_content() {
		return tv_content;
	}

	public void setTv_content(String tv_content) {
		this.tv_content = tv_content;
	}

	public String getTv_show3() {
		return tv_show3;
	}

	public void setTv_show3(String tv_show3) {
		this.tv_show3 = tv_show3;
	}

	public String getTv_show2() {
		return tv_show2;
	}

	public void setTv_show2(String tv_show2) {
		this.tv_show2 = tv_show2;
	}

	public String getTv_show1() {
		return tv_show1;
	}

	public void setTv_show1(String tv_show1) {
		this.tv_show1 = tv_show1;
	}

}

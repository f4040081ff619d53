/*
 * Serializable holder of seven strings named after row views: a head image, a name, two time
 * fields, a message, a collect image and a cancel image. Each field has a plain getter and setter
 * with no validation or default, so any field never set reads as null. Getters keep the m prefix
 * of their field, as in getmTv_name, so any code that looks up properties by name must use those
 * exact spellings.
 */
package com.sellavel.hk.bean;

import java.io.Serializable;

public class CollectBean implements Serializable {

    private String mIv_head;

    private String mTv_name;

    private String mTv_time_data;

    private String mTv_message;

    private String mTv_time;

    private String iv_collect_image;

    public String getmIv_head() {
        return mIv_head;
    }

    public void setmIv_head(String mIv_head) {
        this.mIv_head = mIv_head;
    }

    public String getmTv_name() {
        return mTv_name;
    }

    public void setmTv_name(String mTv_name) {
        this.mTv_name = mTv_name;
    }

    public String getmTv_time_data() {
        return mTv_time_data;
    }

    public void setmTv_time_data(String mTv_time_data) {
        this.mTv_time_data = mTv_time_data;
    }

    public String getmTv_message() {
        return mTv_message;
    }

    public void setmTv_message(String mTv_message) {
        this.mTv_message = mTv_message;
    }

    public String getmTv_time() {
        return mTv_time;
    }

    public void setmTv_time(String mTv_time) {
        this.mTv_time = mTv_time;
    }

    public String getIv_collect_image() {
        return iv_collect_image;
    }

    public void setIv_collect_image(String iv_collect_image) {
        this.iv_collect_image = iv_collect_image;
    }

    /**
     * Declared apart from the other fields, but stored and read the same way.
     */
    private String iv_cancle_img;

    public String getIv_cancle_img() {
        return iv_cancle_img;
    }

    public void setIv_cancle_img(String iv_cancle_img) {
        this.iv_cancle_img = iv_cancle_img;
    }
}

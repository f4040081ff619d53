/*
 * Holds eight strings for one row: a head image, a name, a time, a state, a comment's name and
 * content, a comment image and mTv_biaoqian. Unlike CollectBean it is not Serializable, so it
 * cannot be put into an Intent or Bundle as a Serializable extra. Every getter keeps the field's m
 * prefix, as in getmTv_comment_name, and no field is checked or given a default.
 */
package com.sellavel.hk.bean;

public class PriaseItemBean {
    private String mIv_head;

    private String mTv_name;

    private String mTv_time;

    private String mTv_state;

    private String mTv_comment_name;

    private String mTv_comment_content;

    private String mIv_comment_image;

    private String mTv_biaoqian;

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

    public String getmTv_time() {
        return mTv_time;
    }

    public void setmTv_time(String mTv_time) {
        this.mTv_time = mTv_time;
    }

    public String getmTv_state() {
        return mTv_state;
    }

    public void setmTv_state(String mTv_state) {
        this.mTv_state = mTv_state;
    }

    public String getmTv_comment_name() {
        return mTv_comment_name;
    }

    public void setmTv_comment_name(String mTv_comment_name) {
        this.mTv_comment_name = mTv_comment_name;
    }

    public String getmTv_comment_content() {
        return mTv_comment_content;
    }

    public void setmTv_comment_content(String mTv_comment_content) {
        this.mTv_comment_content = mTv_comment_content;
    }

    public String getmIv_comment_image() {
        return mIv_comment_image;
    }

    public void setmIv_comment_image(String mIv_comment_image) {
        this.mIv_comment_image = mIv_comment_image;
    }

    public String getmTv_biaoqian() {
        return mTv_biaoqian;
    }

    public void setmTv_biaoqian(String mTv_biaoqian) {
        this.mTv_biaoqian = mTv_biaoqian;
    }
}

/*
 * Plain holder of three strings, makid, model and editon, with getters and setters. It is not
 * Serializable and shares no type with erwimaBean.
 */
package com.sellavel.hk.bean;

public class ErWeiMaBean {
    private String makid;
    private String model;

    public String getMakid() {
        return makid;
    }

    public void setMakid(String makid) {
        this.makid = makid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getEditon() {
        return editon;
    }

    public void setEditon(String editon) {
        this.editon = editon;
    }

    /**
     * Declared after its accessors, which Java allows for fields used inside methods.
     */
    private String editon;
}

/*
 * Holds the same three string fields as ErWeiMaBean, model, editon and makid, with plain
 * accessors. The two classes share no type, so values must be copied field by field to move
 * between them.
 */
package com.sellavel.hk.bean;

public class erwimaBean {

    private String model;
    private String editon;
    private String makid;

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
}

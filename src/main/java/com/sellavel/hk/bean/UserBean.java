/*
 * Holds the signed-in user's fields as a plain mutable bean with a getter and a setter for most
 * fields; passWord, isboolerRun and bleaddress have setters only.
 */
package com.sellavel.hk.bean;

/**
 * The signed-in user.
 */
public class UserBean {

    /**
     * No setter checks its value, so each one accepts null and stores whatever it is passed.
     */
    private String token;
    private String type;
    private String phone;
    private String passWord;
    /**
     * Starts as an empty string while the other String fields start as null, so getHeadUrl returns
     * non-null until setHeadUrl(null) is called.
     */
    private String headUrl = "";
    private String userName;
    private String openid;
    private String chatId;
    private String makid;
    /**
     * An int, so it reads 0 until set.
     */
    private int isboolerRun;
    private String bleaddress;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getMakid() {
        return makid;
    }

    public void setMakid(String makid) {
        this.makid = makid;
    }

    public void setIsboolerRun(int isboolerRun) {
        this.isboolerRun = isboolerRun;
    }

    public void setBleaddress(String bleaddress) {
        this.bleaddress = bleaddress;
    }
}

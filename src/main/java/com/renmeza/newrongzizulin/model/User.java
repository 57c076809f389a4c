/*
 * Plain mutable holder that mirrors the seven fields of UserLogin.UserBean and adds access_token
 * and phonenumber. It has a setter for every field, and values are copied in one field at a time.
 */
package com.renmeza.newrongzizulin.model;

/**
 * The logged-in user as GlobalConfig stores it. phonenumber is what the user typed, mobile what
 * the server returned.
 */
public class User {
    private String access_token;
    /**
     * 0 until setId is called.
     */
    private int id;
    private String amount;
    private String mobile;
    private String name;
    private String phonenumber;
    private String avatar;
    /**
     * Both flags start false until set.
     */
    private boolean is_pass;
    private boolean is_check;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Named is_pass(), not isIs_pass() as in UserLogin.UserBean, so code copying between the two
     * must call each by its own name.
     */
    public boolean is_pass() {
        return is_pass;
    }

    public void setIs_pass(boolean is_pass) {
        this.is_pass = is_pass;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}

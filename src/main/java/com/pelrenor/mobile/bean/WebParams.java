/*
 * Flat holder of account, device, role, product, money, version and language values, filled field
 * by field. Only username, openid, money and game_sign have getters, so the rest leave the object
 * through serialization or reflection. With Gson, the JSON keys are exactly these field names.
 */
package com.pelrenor.mobile.bean;

public class WebParams {
    private String adjust_id;
    private String long_id;
    private String os;
    /**
     * gid is an int while most ids here are strings, so Gson writes it as a JSON number, and as 0
     * when it was never set.
     */
    private int gid;
    private String game_name;
    private String username;
    private String login_method;
    private String openid;
    private String sid;
    private String server_name;
    private String role_name;
    private String role_id;
    private String product_name;
    private String product_desc;
    private String ext;
    /**
     * dw_id, ext and the product fields are strings stored as given; none is checked for null or
     * empty.
     */
    private String dw_id;
    private String product_id;
    private String role_level;
    /**
     * money is a float, unlike PayParams.money, which is a String, so filling it from there needs
     * Float.parseFloat, which throws NumberFormatException on non-numeric text. A float also
     * rounds decimals: 9.99 becomes 9.98999977....
     */
    private float money;
    private String uuid;
    private String game_version;
    /**
     * local_lang and device_lang are separate fields, so both values are kept even when they are
     * equal.
     */
    private String local_lang;
    private String device_lang;
    private String game_sign;

    public void setAdjust_id(String adjust_id) {
        this.adjust_id = adjust_id;
    }

    public void setLong_id(String long_id) {
        this.long_id = long_id;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setLogin_method(String login_method) {
        this.login_method = login_method;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setDw_id(String dw_id) {
        this.dw_id = dw_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setGame_version(String game_version) {
        this.game_version = game_version;
    }

    public void setLocal_lang(String local_lang) {
        this.local_lang = local_lang;
    }

    public void setDevice_lang(String device_lang) {
        this.device_lang = device_lang;
    }

    public String getGame_sign() {
        return game_sign;
    }

    public void setGame_sign(String game_sign) {
        this.game_sign = game_sign;
    }
}

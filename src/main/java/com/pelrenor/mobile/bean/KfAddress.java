/*
 * Reply to the state request from HttpService.getKfAddress. Gson matches each JSON key to the
 * field of the same name, so renaming a field drops that value without any error. Keys the server
 * omits leave strings and the nested bean null and ints 0.
 */
package com.pelrenor.mobile.bean;

import java.util.List;

public class KfAddress {
    private int ret;
    private String msg;
    private String news_url;
    private String aihelp_url;
    private String lounge_url;
    private String facebook_fans_group;
    private String discord_url;
    private String twitter_url;
    private String fb_share_url;
    private String fb_share_title;
    private String apple_login_url;
    private String service_url;
    private String privacy_url;
    private String expand_pay_url;
    /**
     * These flags are ints, not booleans, so any nonzero value the server sends is kept as it is,
     * and an absent key reads as 0.
     */
    private int pre_register;
    private int naver;
    private int show_stored_center;
    private int hidewindow;
    /**
     * Nested user_center object, which Gson builds into a UserCenterBean of key and link.
     */
    private UserCenterBean user_center;
    private List<String> can_login_channel;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNews_url() {
        return news_url;
    }

    public String getAihelp_url() {
        return aihelp_url;
    }

    public String getLounge_url() {
        return lounge_url;
    }

    public String getFacebook_fans_group() {
        return facebook_fans_group;
    }

    public String getDiscord_url() {
        return discord_url;
    }

    public String getTwitter_url() {
        return twitter_url;
    }

    public String getFb_share_url() {
        return fb_share_url;
    }

    public String getFb_share_title() {
        return fb_share_title;
    }

    public String getApple_login_url() {
        return apple_login_url;
    }

    public String getService_url() {
        return service_url;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public String getExpand_pay_url() {
        return expand_pay_url;
    }

    public int getPre_register() {
        return pre_register;
    }

    public int getNaver() {
        return naver;
    }

    public int getShow_stored_center() {
        return show_stored_center;
    }

    public int getHidewindow() {
        return hidewindow;
    }

    public UserCenterBean getUser_center() {
        return user_center;
    }

    public List<String> getCan_login_channel() {
        return can_login_channel;
    }

    /**
     * Besides ret and msg, can_login_channel is the only field with a setter, so code can replace
     * the list after parsing.
     */
    public void setCan_login_channel(List<String> can_login_channel) {
        this.can_login_channel = can_login_channel;
    }
}

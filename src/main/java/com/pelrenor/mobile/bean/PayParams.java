/*
 * Describes one purchase: product, price, role, server, vip and order fields, each copied in by a
 * setter with no checks. Amounts come in three shapes, a float price and string money and
 * paid_amount, and nothing here converts between them.
 */
package com.pelrenor.mobile.bean;

import java.io.Serializable;

/**
 * Serializable, so a whole instance can go into an Intent or Bundle extra; with no
 * serialVersionUID declared, the runtime computes one from the class's members.
 */
public class PayParams implements Serializable {
    /**
     * buyNum, coinNum and is_first have setters but no getters, as does discount, so they leave
     * the object only through serialization or reflection.
     */
    private int buyNum;
    private int coinNum;
    private int roleLevel;
    private int is_first;
    /**
     * A float keeps about seven significant digits and no exact decimals: setting 9.99 stores the
     * nearest float, 9.98999977..., so round when comparing or formatting.
     */
    private float price;
    private String extension;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;
    private String orderID;
    private String pKey;
    private String discount;
    private String paid_amount;
    private String payUrl;
    /**
     * money is a String, unlike price, so it holds whatever text the caller sets, such as "9.99"
     * or an empty string.
     */
    private String money;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * Spelled getpKey to match the field pKey; under JavaBeans naming this exposes the property
     * pKey, while getPKey would expose PKey.
     */
    public String getpKey() {
        return pKey;
    }

    public void setpKey(String pKey) {
        this.pKey = pKey;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}

/*
 * Role report built by setters: a dataType code plus server, role, vip, money and other role
 * values, stored without validation.
 */
package com.pelrenor.mobile.bean;

public class UserExtraData {
    private int dataType;
    /**
     * vip is an int here but a String in PayParams, and roleLevel is a String here but an int
     * there, so copying between the two classes needs conversions such as Integer.parseInt, which
     * throws NumberFormatException on text like an empty string.
     */
    private int vip;
    private int signday;
    /**
     * Both times are longs with setters only; this class fixes no unit or range, so the writer and
     * the reader must agree on one.
     */
    private long roleLoginTime;
    private long roleCreateTime;
    private String serverID;
    private String serverName;
    private String roleName;
    private String roleLevel;
    private String roleID;
    private String moneyNum;
    private String roleRecharge;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * signday, the two times, moneyNum and roleRecharge have no getters.
     */
    public void setSignday(int signday) {
        this.signday = signday;
    }

    public void setRoleLoginTime(long roleLoginTime) {
        this.roleLoginTime = roleLoginTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleRecharge(String roleRecharge) {
        this.roleRecharge = roleRecharge;
    }
}

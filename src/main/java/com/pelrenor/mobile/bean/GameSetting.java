package com.pelrenor.mobile.bean;

public class GameSetting {
    private int show_customer_center;

    public int getShow_customer_center() {
        return show_customer_center;
    }

    public void setShow_customer_center(int show_customer_center) {
        this.show_customer_center = show_customer_center;
    }
}

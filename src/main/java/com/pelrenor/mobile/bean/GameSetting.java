/*
 * Nested game_setting object of a Token; Gson fills its single int.
 */
package com.pelrenor.mobile.bean;

public class GameSetting {
    private int show_customer_center;

    public int getShow_customer_center() {
        return show_customer_center;
    }
}

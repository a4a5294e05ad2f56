/*
 * A lazily created singleton that keeps listeners in a list. Each send posts one task to the
 * main-thread handler, and that task calls every listener with the id and the object.
 */
package com.pelrenor.mobile.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands SDK messages (FunCode ids) to the listeners on the main thread, whatever thread sends them.
 */
public class UiMessageUtils {

    public interface UiMessageCallBack {
        void handleMessage(int id, Object obj);
    }

    private static UiMessageUtils mInstance;
    private final List<UiMessageCallBack> listeners = new ArrayList<>();

    public static UiMessageUtils getInstance() {
        if (mInstance == null) {
            mInstance = new UiMessageUtils();
        }
        return mInstance;
    }

    private UiMessageUtils() {
    }

    public void addListener(UiMessageCallBack callBack) {
        listeners.add(callBack);
    }

    public void send(int id) {
        send(id, null);
    }

    public void send(int id, Object obj) {
        HandlerUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy, so a listener added during delivery does not break the
                // loop; the new listener gets only later messages.
                for (UiMessageCallBack callBack : new ArrayList<>(listeners)) {
                    callBack.handleMessage(id, obj);
                }
            }
        });
    }
}

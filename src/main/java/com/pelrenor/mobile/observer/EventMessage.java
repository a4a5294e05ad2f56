package com.pelrenor.mobile.observer;

/**
 * An analytics event: what is a Constants.EventCode value.
 */
public class EventMessage {
    public int what;
    public Object obj;
    public String eventName;

    public EventMessage(int what) {
        this.what = what;
    }
}

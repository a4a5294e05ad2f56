/*
 * Runs once per process before any activity. It stores the application in FunSDK, registers the
 * Adjust and Firebase observers, then sends ON_INIT with the application attached. The observers
 * have to be added before the notify, or they would miss the init event.
 */
package com.pelrenor.mobile;

import android.app.Application;

import com.f.s.analytics.AdjustObserver;
import com.f.s.analytics.FireBaseObserver;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.observer.EventMessage;
import com.pelrenor.mobile.observer.ObserverManager;

/**
 * Gives the SDK the application and starts analytics before any activity runs.
 */
public class FunApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FunSDK.getInstance().setApplication(this);
        ObserverManager.getInstance().addObserver(new AdjustObserver());
        ObserverManager.getInstance().addObserver(new FireBaseObserver());
        EventMessage message = new EventMessage(Constants.EventCode.ON_INIT);
        message.obj = this;
        ObserverManager.getInstance().notifyObservers(message);
    }
}

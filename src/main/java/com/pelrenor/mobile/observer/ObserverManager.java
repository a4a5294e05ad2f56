/*
 * A lazily created singleton that keeps observers in a list. Notification calls each one
 * synchronously on the caller's thread and passes itself as the source.
 */
package com.pelrenor.mobile.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every analytics event to each registered observer, in the order they were added.
 */
public class ObserverManager implements IObservable {

    private static ObserverManager mInstance;
    private final List<IObserver> observers = new ArrayList<>();

    public static ObserverManager getInstance() {
        if (mInstance == null) {
            mInstance = new ObserverManager();
        }
        return mInstance;
    }

    private ObserverManager() {
    }

    @Override
    public void addObserver(IObserver observer) {
        // There is no duplicate check, so adding the same observer twice makes it receive each
        // event twice.
        observers.add(observer);
    }

    @Override
    public void notifyObservers(EventMessage eventMessage) {
        for (IObserver observer : observers) {
            observer.update(this, eventMessage);
        }
    }
}

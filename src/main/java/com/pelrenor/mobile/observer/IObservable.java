/*
 * Subject side of the event observer pair: register observers, then broadcast messages.
 */
package com.pelrenor.mobile.observer;

public interface IObservable {
    void addObserver(IObserver observer);

    void notifyObservers(EventMessage eventMessage);
}

/*
 * Receives each broadcast message together with the source that sent it.
 */
package com.pelrenor.mobile.observer;

public interface IObserver {
    void update(IObservable observable, EventMessage eventMessage);
}

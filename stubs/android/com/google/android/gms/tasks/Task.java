// Stand-in for Google Play services' Task: an already finished task holding its result.
package com.google.android.gms.tasks;

public class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        return result;
    }
}

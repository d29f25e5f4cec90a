// Stand-in for Google Play services' Task, as on a device without Play services: a task that has
// failed, so success listeners are never called.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public class Task<T> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        return this;
    }
}

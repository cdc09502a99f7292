package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' Task (the SDK is not here): an operation that has already
 * finished; its listeners are called on the main thread.
 */
public class Task<T> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        // Activity ignored, unlike Play services' activity-scoped listener.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}

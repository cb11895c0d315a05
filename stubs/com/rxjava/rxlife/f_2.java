// Stand-in for RxLife's lifecycle-bound call (not served by any registry): runs the request off
// the main thread and delivers the model on the main thread while the owner lives.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import e.a.a.g.a;
import h.f.i.r;

public class f_2<T> {
    private final r request;
    private final Class<T> type;
    private LifecycleOwner owner;

    public f_2(r request, Class<T> type) {
        this.request = request;
        this.type = type;
    }

    /** Delivers nothing once the scope's owner is destroyed. */
    public f_2<T> g(h_2 scope) {
        owner = scope.owner;
        return this;
    }

    /**
     * Delivers observer.e(model) then onComplete(), or onError for a network failure, an HTTP
     * error status or unreadable JSON.
     */
    public void a(a<T> observer) {
        new Thread(() -> {
            try {
                T model = new Gson().fromJson(request.body(), type);
                if (model == null) {
                    throw new JsonParseException("Empty body");
                }
                deliver(observer, model, null);
            } catch (Exception e) {
                deliver(observer, null, e);
            }
        }).start();
    }

    private void deliver(a<T> observer, T model, Exception error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (owner != null && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            if (error != null) {
                observer.onError(error);
            } else {
                observer.e(model);
                observer.onComplete();
            }
        });
    }
}

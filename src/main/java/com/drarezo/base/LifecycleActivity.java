/*
 * Gives each subclass activity the Rx lifecycle-binding operations by passing all three provider
 * calls to a single provider built from this activity's own architecture-components lifecycle, so
 * streams composed with the returned transformers end on the matching lifecycle event.
 */
package com.drarezo.base;

import android.arch.lifecycle.Lifecycle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

/** An activity whose lifecycle ends the Rx streams bound to it. */
public abstract class LifecycleActivity extends AppCompatActivity implements McLifecycleProvider {

    /**
     * Built once per activity instance from the activity itself and shared by the three methods
     * below.
     */
    private final LifecycleProvider<Lifecycle.Event> provider = AndroidLifecycle.createLifecycleProvider(this);

    @NonNull
    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        return provider.lifecycle();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return provider.bindUntilEvent(event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return provider.bindToLifecycle();
    }
}

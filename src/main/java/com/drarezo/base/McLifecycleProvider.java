package com.drarezo.base;

import android.arch.lifecycle.Lifecycle;

import com.trello.rxlifecycle2.LifecycleProvider;

/** Binds Rx streams to the lifecycle of a screen. */
public interface McLifecycleProvider extends LifecycleProvider<Lifecycle.Event> {
}

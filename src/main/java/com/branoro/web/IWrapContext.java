package com.branoro.web;

import android.os.IBinder;

/**
 * Implemented by an application context that serves more binders than WebService itself knows:
 * WebService asks it for any interface name it does not serve.
 */
public interface IWrapContext {
    IBinder matchBinder(String name);
}

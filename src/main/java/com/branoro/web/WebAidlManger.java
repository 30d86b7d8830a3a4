/*
 * Keeps one process-wide connection to WebService and turns the binder pool it returns into typed
 * interfaces. bindService stores the application context and binds; once connected, the pool is
 * kept, this process's callback is registered with it and a sticky WebServiceConnectEvent is
 * posted. Events the service sends to the callback are reposted on the local EventBus. Each getter
 * asks the pool for a binder by class name and gives null while unbound; on disconnect the pool is
 * dropped and a new bind is requested.
 */
package com.branoro.web;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.branoro.IApplication;
import com.branoro.events.AidlKickedEvent;
import com.branoro.events.AidlLoginFailedEvent;
import com.branoro.events.CrcCodeResultEvent;
import com.branoro.events.RefreshWebEvent;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.event.UpdatingMapLocationEvent;
import com.branoro.web.cb.ICallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds WebService from any process of the app and hands out the binders of its pool. Events that
 * WebService relays from another process are posted on this process's EventBus.
 */
public class WebAidlManger {
    private static final WebAidlManger INSTANCE = new WebAidlManger();

    /**
     * Application context kept by bindService so onServiceDisconnected can bind again without a
     * caller.
     */
    private Context context;
    private IBinderPool binderPool;

    /**
     * Incoming calls from another process arrive on a binder thread of this one, so subscribers
     * are reached from that thread unless their EventBus thread mode says otherwise.
     */
    private final ICallback callback = new ICallback.Stub() {
        @Override public String getProcessName() { return Application.getProcessName(); }
        @Override public void moduleChangeEvent(RefreshModuleChangeEvent event) { EventBus.getDefault().post(event); }
        @Override public void moduleProgressEvent(RefreshModuleProgressEvent event) { EventBus.getDefault().post(event); }
        @Override public void moduleFailEvent(RefreshModuleFailEvent event) { EventBus.getDefault().post(event); }
        @Override public void mapLocationEvent(UpdatingMapLocationEvent event) { EventBus.getDefault().post(event); }
        @Override public void loginEvent(LoginEvent event) { EventBus.getDefault().post(event); }
        @Override public void loginFailedEvent(AidlLoginFailedEvent event) { EventBus.getDefault().post(event); }
        @Override public void refreshWebEvent(RefreshWebEvent event) { EventBus.getDefault().post(event); }
        @Override public void kickedEvent(AidlKickedEvent event) { EventBus.getDefault().post(event); }
        // Only the CRC result is sticky, so a subscriber that registers after it arrived still
        // gets the latest one.
        @Override public void crcCodeResultEvent(CrcCodeResultEvent event) { EventBus.getDefault().postSticky(event); }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binderPool = IBinderPool.Stub.asInterface(service);
            if (binderPool == null) {
                return;
            }
            try {
                // A failed registration is ignored and the connect event is still posted.
                binderPool.registerCallback(callback);
            } catch (RemoteException ignored) {
            }
            // Sticky so that a screen subscribing after the connection still learns the service is
            // up.
            EventBus.getDefault().postSticky(new WebServiceConnectEvent());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The service's process died: bind again so the next calls reach a new one.
            binderPool = null;
            bindService(context);
        }
    };

    public static void bindService(Context context) {
        Context app = context.getApplicationContext();
        INSTANCE.context = app;
        // BIND_AUTO_CREATE starts WebService if it is not running; the result arrives later in
        // onServiceConnected.
        app.bindService(new Intent(app, WebService.class), INSTANCE.connection, Context.BIND_AUTO_CREATE);
    }

    public static WebAidlManger getInterface() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return binderPool != null;
    }

    /** The binder that WebService serves under the interface's name, or null while unbound. */
    private IBinder query(Class<?> type) {
        // Read once into a local so a disconnect that clears the field midway cannot turn the call
        // into a null dereference.
        IBinderPool pool = binderPool;
        if (pool == null) {
            return null;
        }
        try {
            // The key is the fully qualified class name, e.g. getIApplication asks for
            // "com.branoro.IApplication"; a RemoteException gives null like the unbound case.
            return pool.queryBinder(type.getName());
        } catch (RemoteException e) {
            return null;
        }
    }

    public IApplication getIApplication() {
        return IApplication.Stub.asInterface(query(IApplication.class));
    }

    public IPlugin getIPlugin() {
        return IPlugin.Stub.asInterface(query(IPlugin.class));
    }

    public IPermissions getIPermissions() {
        return IPermissions.Stub.asInterface(query(IPermissions.class));
    }

    public IModule getIModule() {
        return IModule.Stub.asInterface(query(IModule.class));
    }

    public IAttachment getIAttachment() {
        return IAttachment.Stub.asInterface(query(IAttachment.class));
    }
}

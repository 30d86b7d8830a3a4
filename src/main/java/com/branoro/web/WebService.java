/*
 * A bound service that gives clients per-interface binders through a binder pool and relays
 * selected EventBus events to every registered remote callback. queryBinder matches the requested
 * interface name against a fixed list and falls back to the application context when it is an
 * IWrapContext; otherwise it returns null. Events arrive on the main thread and fan out through
 * one RemoteCallbackList, skipping clients whose process name equals the event's process. EventBus
 * registration happens in onCreate and is undone in onDestroy, which also kills the callback list.
 */
package com.branoro.web;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.log.MLog;
import com.drarezo.mika.IMikaBiz;
import com.branoro.IApplication;
import com.branoro.events.AidlKickedEvent;
import com.branoro.events.AidlLoginFailedEvent;
import com.branoro.events.CrcCodeResultEvent;
import com.branoro.events.RefreshWebEvent;
import com.branoro.map.sdk.event.AidlBroadcastEvent;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.event.UpdatingMapLocationEvent;
import com.branoro.web.cb.ICallback;
import com.branoro.web.impl.IApplicationImpl;
import com.branoro.web.impl.IAttachmentImpl;
import com.branoro.web.impl.ICourseImpl;
import com.branoro.web.impl.IIMImpl;
import com.branoro.web.impl.IMapImpl;
import com.branoro.web.impl.IModuleImpl;
import com.branoro.web.impl.IMopImpl;
import com.branoro.web.impl.IPermissionsImpl;
import com.branoro.web.impl.IPluginImpl;
import com.branoro.web.impl.IServiceNoImpl;
import com.branoro.web.impl.ISettingImpl;
import com.branoro.web.impl.IWalletImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebService extends Service {

	/**
	 * Remote clients' callbacks; RemoteCallbackList drops a callback when its process dies, and
	 * each beginBroadcast must be paired with finishBroadcast.
	 */
	private RemoteCallbackList<ICallback> mCallbacks = new RemoteCallbackList<>();

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new pool stub, and each queryBinder call creates a fresh
		// implementation object instead of reusing one.
		return new IBinderPool.Stub() {
			@Override
			public IBinder queryBinder(String binderCode) {
				// Binder codes are fully qualified interface names; for example, a client asking
				// for IModule.class.getName() receives a new IModuleImpl.
				if (TextUtils.equals(binderCode, IModule.class.getName())) {
					return new IModuleImpl();
				} else if (TextUtils.equals(binderCode, IApplication.class.getName())) {
					return new IApplicationImpl();
				} else if (TextUtils.equals(binderCode, IAttachment.class.getName())) {
					return new IAttachmentImpl();
				} else if (TextUtils.equals(binderCode, IMap.class.getName())) {
					return new IMapImpl();
				} else if (TextUtils.equals(binderCode, IServiceNo.class.getName())) {
					return new IServiceNoImpl();
				} else if (TextUtils.equals(binderCode, ICourse.class.getName())) {
					return new ICourseImpl();
				} else if (TextUtils.equals(binderCode, IMop.class.getName())) {
					return new IMopImpl();
				} else if (TextUtils.equals(binderCode, IPlugin.class.getName())) {
					return new IPluginImpl();
				} else if (TextUtils.equals(binderCode, IIM.class.getName())) {
					return new IIMImpl();
				} else if (TextUtils.equals(binderCode, ISetting.class.getName())) {
					return new ISettingImpl();
				} else if (TextUtils.equals(binderCode, IWallet.class.getName())) {
					return new IWalletImpl();
				} else if (TextUtils.equals(binderCode, IPermissions.class.getName())) {
					return new IPermissionsImpl();
				} else if (TextUtils.equals(binderCode, IMikaBiz.class.getName())) {
					// IMikaBiz is served by IIMImpl, the same implementation returned for IIM.
					return new IIMImpl();
				} else if (getApplicationContext() instanceof IWrapContext) {
					return ((IWrapContext)getApplicationContext()).matchBinder(binderCode);
				}
				return null;
			}

			@Override
			public void registerCallback(ICallback callback) throws RemoteException {
				// Null callbacks are ignored, so the list is only ever given a real binder.
				if (callback != null) {
					mCallbacks.register(callback);
				}
			}

			@Override
			public void unregisterCallback(ICallback callback) throws RemoteException {
				if (callback != null) {
					mCallbacks.unregister(callback);
				}
			}
		};
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// From here until onDestroy unregisters, the onEvent subscribers below receive posted
		// events.
		EventBus.getDefault().register(this);
	}

	/**
	 * For one event it begins a broadcast, calls the matching ICallback method on each client,
	 * then finishes. A RemoteException from one client is logged and the loop moves on. Any other
	 * Exception ends the loop early, but finishBroadcast still runs.
	 */
	private void handleCallback(AidlBroadcastEvent event) {
		if (event != null) {
			// Broadcast to all client
			final int N = mCallbacks.beginBroadcast();
			try {
				Class<?> clazz = event.getClass();
				// Broadcast to all client
				for (int i = 0; i < N; i++) {
					ICallback item = mCallbacks.getBroadcastItem(i);
					// 避免回调同一个进程, 同类型事件回调那个进程, 就不处理
					if (TextUtils.equals(event.getEventProcess(), item.getProcessName())) {
						continue;
					}
					try {
						// The first matching branch wins: seven tests use isAssignableFrom on the
						// event's class, the last two use instanceof, and an event matching none
						// is sent to no one.
						if (clazz.isAssignableFrom(RefreshModuleChangeEvent.class)) {
							item.moduleChangeEvent((RefreshModuleChangeEvent)event);
						} else if (clazz.isAssignableFrom(RefreshModuleProgressEvent.class)) {
							item.moduleProgressEvent((RefreshModuleProgressEvent)event);
						} else if (clazz.isAssignableFrom(RefreshModuleFailEvent.class)) {
							item.moduleFailEvent((RefreshModuleFailEvent)event);
						} else if (clazz.isAssignableFrom(UpdatingMapLocationEvent.class)) {
							item.mapLocationEvent((UpdatingMapLocationEvent)event);
						} else if (clazz.isAssignableFrom(LoginEvent.class)) {
							item.loginEvent((LoginEvent)event);
						} else if (clazz.isAssignableFrom(AidlLoginFailedEvent.class)) {
							item.loginFailedEvent((AidlLoginFailedEvent)event);
						} else if (clazz.isAssignableFrom(RefreshWebEvent.class)) {
							item.refreshWebEvent((RefreshWebEvent)event);
						} else if (event instanceof AidlKickedEvent) {
							item.kickedEvent((AidlKickedEvent)event);
						} else if (event instanceof CrcCodeResultEvent) {
							item.crcCodeResultEvent((CrcCodeResultEvent)event);
						}

					} catch (RemoteException e) {
						MLog.e(e);
					}
				}
			} catch (Exception e) {
				MLog.e(e);
			}
			// Remember to call this method
			mCallbacks.finishBroadcast();
		}
	}

	/**
	 * Each handler runs on the main thread and forwards its event to handleCallback; EventBus
	 * picks the overload by the posted event's type.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RefreshModuleChangeEvent event) {
		handleCallback(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RefreshModuleProgressEvent event) {
		handleCallback(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RefreshModuleFailEvent event) {
		handleCallback(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(UpdatingMapLocationEvent event) {
		handleCallback(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(LoginEvent event) {
		handleCallback(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AidlKickedEvent event) {
		handleCallback(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RefreshWebEvent event) {
		handleCallback(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AidlLoginFailedEvent event) {
		handleCallback(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CrcCodeResultEvent event) {
		handleCallback(event);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The start command is reported to VdsAgent before the default handling.
		VdsAgent.onServiceStartCommand(this, intent, flags, startId);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
	}

	@Override
	public void onDestroy() {
		// Unregistering first stops new events from reaching handleCallback before the callback
		// list is killed.
		EventBus.getDefault().unregister(this);
		// kill unregisters every callback and makes later registrations on this list fail.
		mCallbacks.kill();
		super.onDestroy();
	}
}

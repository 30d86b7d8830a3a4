/*
 * Hosts a Cordova web view inside a support Fragment. loadConfig reads preferences, launch URL and
 * plugin entries from config.xml, and onCreate builds the Cordova interface; init needs both of
 * these before it can create and initialise the web view. loadUrl creates the view on first use.
 * Later lifecycle, menu, configuration, activity-result and permission callbacks are passed on to
 * the view or the interface. onDestroy sends its body through UiHook's around advice by way of a
 * closure.
 */
package com.drarezo.webcore;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.log.MLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;

@SuppressWarnings("unused")
@Instrumented
@NBSInstrumented
public class CordovaDelegate extends Fragment {
	/**
	 * Describes execution of onDestroy. ajc$preClinit builds it once, and each onDestroy call
	 * turns it into a fresh join point.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	// Main interfaces
	protected CordovaWebView appView;
	protected CordovaInterfaceImpl cordovaInterface;

	/**
	 * Refreshed from the "KeepRunning" preference on each loadUrl, and passed to handleResume and
	 * handlePause.
	 */
	protected boolean keepRunning = true;

	// Read from config.xml:
	protected CordovaPreferences preferences;
	protected String launchUrl;
	/**
	 * This field, preferences and launchUrl stay null until loadConfig runs.
	 */
	protected ArrayList<PluginEntry> pluginEntries;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory;
		ajc$tjp_0 = (factory = new Factory("CordovaDelegate.java", CordovaDelegate.class))
				.makeSJP("method-execution",
				factory.makeMethodSig("1", "onDestroy", "com.drarezo.webcore.CordovaDelegate", "", "", "", "void"),
				182);
	}

	/**
	 * Must run before init or loadUrl, because both read preferences without a null check. It also
	 * attaches the fragment's arguments bundle to the parsed preferences.
	 */
	public void loadConfig(@NonNull Context context) {
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(context);
		preferences = parser.getPreferences();
		preferences.setPreferencesBundle(this.getArguments());
		launchUrl = parser.getLaunchUrl();
		pluginEntries = parser.getPluginEntries();
	}

	/**
	 * Precondition: loadConfig has set preferences and onCreate has set cordovaInterface. Each
	 * call replaces appView with a new engine-backed view.
	 */
	public void init() {
		this.appView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getContext(), preferences));

		// The background is changed only when the preference exists, so a missing key leaves the
		// view's own background in place.
		if (preferences.contains("BackgroundColor")) {
			int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
			// Background of activity:
			appView.getView().setBackgroundColor(backgroundColor);
		}

		appView.getView().requestFocusFromTouch();

		if (!appView.isInitialized()) {
			appView.init(cordovaInterface, pluginEntries, preferences);
		}
		// Hands the new plugin manager to the interface so it can route results and restored state
		// to plugins.
		cordovaInterface.onCordovaInit(appView.getPluginManager());

		// Let the volume keys control the media stream
		String volumePref = preferences.getString("DefaultVolumeStream", "").toLowerCase(Locale.ENGLISH);
		if ("media".equals(volumePref)) {
			getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}

	}

	/**
	 * Load the url into the webview, creating the webview first if needed.
	 */
	public void loadUrl(String mUrl) {
		// The view is built lazily, so later loads reuse the same view.
		if (appView == null) {
			init();
		}
		keepRunning = preferences.getBoolean("KeepRunning", true);
		appView.loadUrlIntoView(mUrl, true);
	}

	public CordovaWebView getCordovaWebView() {
		return appView;
	}

	/**
	 * Anonymous interface that sends activity starts and permission requests through this
	 * fragment. Their results therefore come back to onActivityResult and
	 * onRequestPermissionsResult here.
	 */
	protected CordovaInterfaceImpl makeCordovaInterface() {
		return new CordovaInterfaceImpl(getActivity()) {
			@Override
			public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
				// The plugin is recorded before the start so the result can find it. It is cleared
				// again on failure, so onPause does not think a result is still pending.
				setActivityResultCallback(command);
				try {
					CordovaDelegate.this.startActivityForResult(intent, requestCode);
				} catch (RuntimeException e) { // E.g.: ActivityNotFoundException
					activityResultCallback = null;
					throw e;
				}
			}

			@Override
			public void requestPermissions(org.apache.cordova.CordovaPlugin plugin, int requestCode, String [] permissions) {
				// Maps the plugin's own request code to a fresh code. The permission result then
				// arrives with that mapped code, and the interface uses it to find the plugin.
				int mappedRequestCode = permissionResultCallbacks.registerCallback(plugin, requestCode);
				CordovaDelegate.this.requestPermissions(permissions, mappedRequestCode);
			}

			@Override
			public Object onMessage(String id, Object webView) {
				return super.onMessage(id, webView);
			}
		};
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, the menu callbacks below would not be called for this fragment.
		setHasOptionsMenu(true);
		// Created here, before any init, because init and onCordovaInit use it.
		this.cordovaInterface = makeCordovaInterface();
		if (savedInstanceState != null) {
			// Restores what onSaveInstanceState stored through the same interface.
			cordovaInterface.restoreInstanceState(savedInstanceState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		MLog.i("Started the cordova delegate.");
		// Lifecycle events can arrive before loadUrl has created a view, and they are skipped in
		// that case.
		if (this.appView == null) {
			return;
		}
		this.appView.handleStart();
	}

	@Override
	public void onResume() {
		VdsAgent.onFragmentResume(this);
		super.onResume();
		MLog.i("Resumed the cordova delegate.");
		if (this.appView == null) {
			return;
		}
		getActivity().getWindow().getDecorView().requestFocus();
		this.appView.handleResume(this.keepRunning);
	}

	@Override
	public void onPause() {
		VdsAgent.onFragmentPause(this);
		super.onPause();
		MLog.i("Paused the cordova delegate.");
		if (this.appView != null) {
			// A pending activity result forces the view to keep running. For example, with
			// KeepRunning false and a plugin waiting on a started activity, handlePause receives
			// true.
			boolean keepRunning = this.keepRunning || this.cordovaInterface.activityResultCallback != null;
			this.appView.handlePause(keepRunning);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		MLog.i("Stopped the cordova delegate.");
		if (this.appView == null) {
			return;
		}
		this.appView.handleStop();
	}

	/**
	 * The body that the closure runs: Fragment.onDestroy first, then the web view is destroyed if
	 * one was created.
	 */
	static final void onDestroy_aroundBody0(CordovaDelegate delegate, JoinPoint point) {
		delegate.super$onDestroy();
		MLog.i("Cordova delegate onDestroy");

		if (delegate.appView != null) {
			delegate.appView.handleDestroy();
		}
	}

	@Override
	public void onDestroy() {
		// The destroy body runs through the page-close hook
		try {
			// Each call builds a join point and passes a closure holding this fragment and the
			// join point to UiHook's around advice. The body above runs when that advice proceeds
			// with the closure.
			JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
			UiHook hook = UiHook.aspectOf();
			Object[] args = {this, point};
			hook.aroundJoinPageClosePoint(new CordovaDelegate$AjcClosure1(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// Rethrows whatever the advice threw, checked or not, unchanged.
			throw rethrow$(thrown);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (appView != null) {
			// Menu events reach plugins only as plugin-manager messages, and only once a view
			// exists.
			appView.getPluginManager().postMessage("onPrepareOptionsMenu", menu);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (appView != null) {
			appView.getPluginManager().postMessage("onCreateOptionsMenu", menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		VdsAgent.onOptionsItemSelected(this, item);
		NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
		if (appView != null) {
			appView.getPluginManager().postMessage("onOptionsItemSelected", item);
		}
		NBSActionInstrumentation.onOptionsItemSelectedExit();
		VdsAgent.handleClickResult(new Boolean(true));
		// Reports every item as handled, even when no view exists.
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (cordovaInterface != null) {
			cordovaInterface.onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Called by the system when the device configuration changes while your activity is running.
	 *
	 * @param newConfig The new device configuration
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.appView == null) {
			return;
		}
		PluginManager pm = this.appView.getPluginManager();
		if (pm != null) {
			pm.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		MLog.d("Incoming Result. Request code = " + requestCode);
		// Relies on onCreate having set cordovaInterface. The request code matches one sent
		// through the interface's startActivityForResult.
		cordovaInterface.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		try {
			cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
		} catch (JSONException e) {
			// Bad permission result data is logged and swallowed, so the callback never throws a
			// JSONException.
			MLog.e("JSONException: Parameters fed into the method are not valid");
			e.printStackTrace();
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}

	/**
	 * T is inferred as an unchecked type at the call site, so a checked Throwable passes through
	 * without being declared. The return type only lets the caller write "throw".
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Lets the static destroy body call Fragment.onDestroy, which it cannot reach with super
	 * directly.
	 */
	private void super$onDestroy() {
		super.onDestroy();
	}

}

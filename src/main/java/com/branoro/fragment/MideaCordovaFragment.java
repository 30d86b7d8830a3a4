/*
 * Hosts an Apache Cordova web view inside a fragment, following the flow of Cordova's own
 * activity. onCreate reads config.xml into preferences, a launch URL and plugin entries, then
 * builds the Cordova interface. The web view itself is created by init on the first loadUrl call.
 * Lifecycle callbacks, menu events, configuration changes and activity results are passed on to
 * the web view, its plugin manager or the interface, and these callbacks do nothing while appView
 * is still null. onDestroy goes through the UiHook aspect before the real teardown, and plugin
 * messages reach onMideaMessage, which sends load errors to an error page or to the log.
 */
package com.branoro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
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

import org.apache.cordova.Config;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MideaCordovaFragment extends McBaseFragment {
    /**
     * Static description of the onDestroy execution. ajc$preClinit creates it once, and every join
     * point built in onDestroy reuses it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static String TAG = "CordovaFragment";
    // The webview for our app
    protected CordovaWebView appView;

    protected CordovaInterfaceImpl cordovaInterface;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaPreferences preferences;
    protected String launchUrl;

    protected boolean immersiveMode;

    // Read from config.xml:
    protected boolean keepRunning = true;

    private static int ACTIVITY_STARTING = 0;
    private static int ACTIVITY_RUNNING = 1;
    private static int ACTIVITY_EXITING = 2;
    /**
     * Starts at 0, the starting value. Within this class only endActivity writes it, setting
     * ACTIVITY_EXITING.
     */
    private int activityState = 0;  // 0=starting, 1=running, 2=shutting down

    public MideaCordovaFragment() {
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MideaCordovaFragment.java", MideaCordovaFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy", "com.branoro.fragment.MideaCordovaFragment", "", "", "", "void"),
                278);
    }

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.i(TAG, "Apache Cordova native platform version 6.1.2 is starting");
        LOG.d(TAG, "CordovaActivity.onCreate()");

        // loadConfig needs the host activity, both for config.xml and for its Intent extras. The
        // preferences and pluginEntries it sets are read later by init, makeWebViewEngine and
        // loadUrl.
        loadConfig();

        super.onCreate(savedInstanceState);

        cordovaInterface = makeCordovaInterface();
        if (savedInstanceState != null) {
            // After a recreation, this restores what onSaveInstanceState stored through the same
            // interface.
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Initialize the app.
     */
    protected void init() {
        // The order matters. The view must exist before createViews styles it and before
        // appView.init wires the plugins, and onCordovaInit then receives the plugin manager that
        // init set up.
        appView = makeWebView();

        createViews();

        // Skips appView.init when the web view is already initialized, so its plugins are not set
        // up a second time.
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }

        cordovaInterface.onCordovaInit(appView.getPluginManager());

        // Wire the hardware volume controls to control media if desired.
        String volumePref = preferences.getString("DefaultVolumeStream", "").toLowerCase(Locale.ENGLISH);
        // An absent preference leaves the volume stream unchanged. The lowercasing makes the match
        // ignore case, so a value of "Media" also selects the music stream.
        if ("media".equals(volumePref)) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }


    /**
     * Load Cordova configuration from res/xml/config.xml.
     * <p>
     * Custom preferences can be specified as e.g.:
     * <pre>
     * {@code <preference name="foo" value="bar" />}
     * </pre>
     * <p>
     * these can then be read via preferences.getString("foo",defaultValue).
     * The extras of the Intent used to start the activity are added to the preferences.
     */
    @SuppressWarnings("deprecation")
    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
        // Publishes the parser through the static Config.parser, so code that reads Cordova's
        // global Config sees this fragment's configuration. A later call replaces it.
        Config.parser = parser;
    }

    /**
     * Apply the background color preference and focus the web view.
     */
    protected void createViews() {
        // contains is checked first, so the black default is never applied; without the preference
        // the view keeps its own background.
        if (preferences.contains("BackgroundColor")) {
            int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
            // Background of the web view:
            appView.getView().setBackgroundColor(backgroundColor);
        }

        appView.getView().requestFocusFromTouch();
    }

    /**
     * Construct the default web view object.
     * <p>
     * Override this to customize the webview that is used.
     */
    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(makeWebViewEngine());
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        try {
            // Tries the engine named by the preferences. Any exception while creating it falls
            // back to the stock SystemWebViewEngine.
            return CordovaWebViewImpl.createEngine(getActivity(), preferences);
        } catch (Exception e) {
            return new SystemWebViewEngine(getActivity(), preferences);
        }
    }

    protected CordovaInterfaceImpl makeCordovaInterface() {
        // The anonymous interface starts plugin activities through the fragment, so their results
        // come back through this fragment's onActivityResult. It also forwards plugin messages to
        // onMideaMessage.
        return new ResultAwareCordovaInterface(getActivity()) {
            @Override
            public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
                // The callback is set before the start, so the result can reach this plugin. If
                // the start throws, for example when no activity handles the intent, the callback
                // is cleared so waitsForActivityResult reports no wait, and the exception is
                // rethrown to the plugin.
                setActivityResultCallback(command);
                try {
                    MideaCordovaFragment.this.startActivityForResult(intent, requestCode);
                } catch (RuntimeException e) { // E.g.: ActivityNotFoundException
                    activityResultCallback = null;
                    throw e;
                }
            }

            @Override
            public Object onMessage(String id, Object data) {
                return MideaCordovaFragment.this.onMideaMessage(id, data);
            }
        };
    }

    /** Tells whether a plugin waits for an activity result (the callback field is protected). */
    protected static class ResultAwareCordovaInterface extends CordovaInterfaceImpl {
        public ResultAwareCordovaInterface(android.app.Activity activity) {
            super(activity);
        }

        boolean waitsForActivityResult() {
            return activityResultCallback != null;
        }
    }

    public void loadUrl(String url) {
        // init runs only on the first load; later loads reuse the same web view.
        if (appView == null) {
            init();
        }

        // Read again on every load, with true as the default; onPause and onResume use it.
        this.keepRunning = preferences.getBoolean("KeepRunning", true);

        appView.loadUrlIntoView(url, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG.d(TAG, "Paused the activity.");

        // Lifecycle calls can arrive before loadUrl has created the web view, and these early
        // returns make them no-ops then.
        if (this.appView == null) {
            return;
        }

        // Keep running while a plugin waits for an activity result
        boolean keepRunning = this.keepRunning || (this.cordovaInterface instanceof ResultAwareCordovaInterface
                && ((ResultAwareCordovaInterface) this.cordovaInterface).waitsForActivityResult());
        // Example: with KeepRunning false and a plugin waiting for a result, false || true gives
        // true, so the web view is paused as if KeepRunning were set. An interface that is not a
        // ResultAwareCordovaInterface uses the field alone.
        this.appView.handlePause(keepRunning);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(TAG, "Resumed the activity.");

        if (this.appView == null) {
            return;
        }

        // Force window to have focus, so application always
        // receive user input.
        getActivity().getWindow().getDecorView().requestFocus();

        // Forward to plugins
        this.appView.handleResume(this.keepRunning);
    }

    @Override
    public void onStop() {
        super.onStop();
        LOG.d(TAG, "Stopped the activity.");

        if (this.appView == null) {
            return;
        }

        // Forward to plugins
        this.appView.handleStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        LOG.d(TAG, "Started the activity.");

        if (this.appView == null) {
            return;
        }

        // Forward to plugins
        this.appView.handleStart();
    }

    /**
     * Real destroy body, which the UiHook aspect runs through MideaCordovaFragment$AjcClosure1.
     * The base onDestroy runs first, and the web view is destroyed only if it was ever created.
     */
    static final void onDestroy_aroundBody0(MideaCordovaFragment fragment, JoinPoint joinPoint) {
        LOG.d(TAG, "CordovaActivity.onDestroy()");
        fragment.superOnDestroy();

        if (fragment.appView != null) {
            fragment.appView.handleDestroy();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The join point pairs ajc$tjp_0 with this instance as both this and target. The
            // closure carries the fragment and the join point, so the aspect can proceed into
            // onDestroy_aroundBody0.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            UiHook.aspectOf().aroundJoinPageClosePoint(new MideaCordovaFragment$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow throws any Throwable unchanged, checked ones included, because the generic
            // cast hides the checked type from the compiler. Its return type exists only so that
            // the throw statement compiles.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LOG.d(TAG, "Incoming Result. Request code = " + requestCode);
        super.onActivityResult(requestCode, resultCode, intent);
        // The base class sees the result first, then the interface passes it to Cordova's
        // registered result callback.
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
        final String errorUrl = this.preferences.getString("errorUrl", null);
        // Redirects only when an errorUrl is configured, the failing page is not the error page
        // itself, and the web view exists; in every other case the error is only logged. Checking
        // against the error page keeps a failing error page from reloading itself.
        if (errorUrl != null && !(failingUrl.equals(errorUrl)) && (appView != null)) {
            // Load URL on UI thread
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // false keeps the page in this web view, and true clears the history so that
                    // back does not return to the failed page.
                    appView.showWebPage(errorUrl, false, true, null);
                }
            });
        }
        else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MLog.e("Application Error", description + " (" + failingUrl + ")");
                }
            });
        }
    }

    /**
     * Display an error dialog and optionally end the activity.
     */
    public void displayError(final String title, final String message, final String button, final boolean exit) {
        Activity activity = getActivity();
        // The activity is read once on the caller's thread, and the dialog is built for that same
        // activity.
        activity.runOnUiThread(new MideaCordovaFragment$4(this, activity, message, title, button, exit));
    }

    public void endActivity() {
        // Marks activityState as exiting. The error dialog's button and its build fallback both
        // call this.
        activityState = ACTIVITY_EXITING;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menus are passed to the plugins only once the web view exists; the base class still
        // builds the menu either way.
        if (appView != null) {
            appView.getPluginManager().postMessage("onCreateOptionsMenu", menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (appView != null) {
            appView.getPluginManager().postMessage("onPrepareOptionsMenu", menu);
        }
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The VdsAgent and NBSActionInstrumentation calls bracket the plugin dispatch. The method
        // always returns true, so the item counts as handled whether or not any plugin acted on
        // it.
        VdsAgent.onOptionsItemSelected(this, item);
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (appView != null) {
            appView.getPluginManager().postMessage("onOptionsItemSelected", item);
        }
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        VdsAgent.handleClickResult(new Boolean(true));
        return true;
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

        PluginManager pm = appView.getPluginManager();
        if (pm != null) {
            pm.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Handles messages posted by the plugins; an "onReceivedError" message is passed to onReceivedError.
     */
    public Object onMideaMessage(String id, Object data) {
        // Only the "onReceivedError" id is handled, and every message returns null. data is cast
        // to a JSONObject and must hold errorCode, description and url. A missing or mistyped key
        // throws JSONException, which is printed, and the error is then dropped.
        if ("onReceivedError".equals(id)) {

            JSONObject account = (JSONObject) data;
            try {
                onReceivedError(account.getInt("errorCode"), account.getString("description"), account.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The interface saves its state into the bundle that onCreate later hands back to
        // restoreInstanceState.
        cordovaInterface.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static destroy body reach the superclass onDestroy, which a static method cannot
     * call through super.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }
}

/*
 * Turns the launching intent into something to show. open() resolves the extras into a module
 * record or a web url, then loads it into the Cordova fragment's web view, starts a module
 * download, or shows the error layout. Download progress, completion and failure come back as
 * EventBus events, and each is matched against the module this screen holds. A separate sticky
 * subscriber runs open() again once the web service connects. Other events pass map locations to
 * the page, reload it, or close the screen.
 */
package com.branoro.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarezo.aop.CustomAspect;
import com.drarezo.log.MLog;
import com.drarezo.webcore.CordovaDelegate;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.util.WebHelper;
import com.branoro.connect.R;
import com.branoro.events.AidlKickedEvent;
import com.branoro.events.RefreshWebEvent;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.event.UpdatingMapLocationEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.web.WebServiceConnectEvent;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用页: the app's web screen, opened by WebHelper. It shows a web page (extra "url") or an H5
 * module (extra "identifier", or a module link as url) in a Cordova web view; a module that is not
 * installed or is out of date is downloaded first, with its progress shown.
 */
public class ModuleWebActivity extends McBaseActivity {
    /**
     * Tag for the Cordova fragment, so that a recreated activity finds and reuses the fragment it
     * already has instead of adding a second one.
     */
    private static final String CORDOVA_TAG = "cordova";
    private static final org.aspectj.lang.JoinPoint.StaticPart initJSMonitorJoinPoint;

    static {
        // Builds the join point description for initJSMonitor once per class, so each call can
        // hand CustomAspect a join point without rebuilding the signature.
        Factory factory = new Factory("ModuleWebActivity.java", ModuleWebActivity.class);
        initJSMonitorJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "initJSMonitor",
                "com.branoro.activity.ModuleWebActivity", "android.webkit.WebView:java.lang.Integer", "webView:appId", "", "void"), 150);
    }

    @BindView(R.id.loading_tv)
    TextView loadingTipsText;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.goback_iv)
    ImageView goBackButton;
    @BindView(R.id.drag_layout)
    CoordinatorLayout drag_layout;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.error)
    View errorLayout;
    @BindView(R.id.update_module_panel)
    View update_module_panel;
    @BindView(R.id.process_tv)
    TextView process_tv;
    @BindView(R.id.icon_iv)
    ImageView icon_iv;

    /**
     * Hosts the Cordova web view, and is found again by CORDOVA_TAG after recreation.
     */
    private CordovaDelegate delegate;
    /**
     * Null for plain web urls, for an identifier with no database record, and when the query
     * threw; the event handlers compare incoming modules against it.
     */
    private ModuleInfo module;
    /**
     * A separate subscriber for the sticky WebServiceConnectEvent; it holds this activity, which
     * is why it is unregistered in onDestroy.
     */
    private final BindWebService bindWebService = new BindWebService(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_web);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra(WebHelper.EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setToolbarTitle(title);
        }
        goBackButton.setOnClickListener(v -> onBackPressed());
        // Reuses a fragment the fragment manager restored; otherwise commitNow adds a new one at
        // once, so that loadConfig and the loads below can use it right away.
        delegate = (CordovaDelegate) getSupportFragmentManager().findFragmentByTag(CORDOVA_TAG);
        if (delegate == null) {
            delegate = new CordovaDelegate();
            getSupportFragmentManager().beginTransaction().add(delegate, CORDOVA_TAG).commitNow();
        }
        delegate.loadConfig(this);
        // EventBus delivers any sticky WebServiceConnectEvent during register, which happens
        // before open() runs.
        EventBus.getDefault().register(bindWebService);
        open();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the helper so the destroyed activity it references is no longer reached by
        // events.
        EventBus.getDefault().unregister(bindWebService);
        super.onDestroy();
    }

    /** Opens what the intent names: a module by identifier (or module link), else a web url. */
    private void open() {
        String url = getIntent().getStringExtra(WebHelper.EXTRA_URL);
        String identifier = getIntent().getStringExtra(WebHelper.EXTRA_IDENTIFIER);
        // With no identifier given, a url that isWebUrl rejects is treated as a module link, and
        // WebHelper extracts the identifier from it.
        if (TextUtils.isEmpty(identifier) && !WebHelper.isWebUrl(url)) {
            identifier = WebHelper.getIdentifierByUrl(url);
        }
        String extra = getIntent().getStringExtra(WebHelper.EXTRA_EXTRA);
        // The extra string goes to the PluginBean singleton before anything loads.
        if (!TextUtils.isEmpty(extra)) {
            PluginBean.getInstance(this).setExtrasStr(extra);
        }
        if (!TextUtils.isEmpty(identifier)) {
            // A failed query is only logged; module stays null, and the error layout is shown.
            try {
                module = ModuleDao.getInstance(this).queryForIdentifier(identifier);
            } catch (Exception e) {
                MLog.e(e);
            }
            if (module == null) {
                showError();
            } else if (module.getModType() == 1) {
                load(module.getForeignUrl());
            } else if (ModuleBean.getInstance(this).isExits(module) && !module.isUpdatable()) {
                // Installed and not updatable: the local copy at URL.getSDFile for the identifier
                // is loaded.
                load(URL.getSDFile(module.getIdentifier()));
            } else {
                // Not installed or out of date: download it, the progress events tell the rest.
                update_module_panel.setVisibility(View.VISIBLE);
                ModuleBean.getInstance(this).update(module);
            }
        } else if (WebHelper.isWebUrl(url)) {
            load(url);
        } else {
            showError();
        }
    }

    /**
     * Hides the download panel and the error layout, then loads the url. The web view is attached
     * to the container only while it has no parent, so later loads reuse it and initJSMonitor runs
     * once per attached view.
     */
    private void load(String url) {
        update_module_panel.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        delegate.loadUrl(url);
        View webView = delegate.getCordovaWebView().getView();
        if (webView.getParent() == null) {
            container.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (webView instanceof WebView) {
                // The module's widget id is narrowed to int and used as the app id; a plain web
                // page passes 0.
                initJSMonitor((WebView) webView, module != null ? (int) module.getWidgetId() : 0);
            }
        }
    }

    private void showError() {
        update_module_panel.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /** Woven: CustomAspect.initJSMonitor replaces the body (page monitoring of the module). */
    private void initJSMonitor(WebView webView, Integer appId) {
        CustomAspect.aspectOf().initJSMonitor((ProceedingJoinPoint) Factory.makeJP(initJSMonitorJoinPoint, this, this,
                webView, Conversions.intObject(appId)));
    }

    /**
     * Matches by identifier and returns false when either side is null, so events for other
     * modules are ignored.
     */
    private boolean isThisModule(ModuleInfo changed) {
        return module != null && changed != null && TextUtils.equals(module.getIdentifier(), changed.getIdentifier());
    }

    /** The module finished installing or updating. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleChangeEvent event) {
        if (isThisModule(event.getModule())) {
            // The download finished, so the freshly installed local files are loaded.
            load(URL.getSDFile(module.getIdentifier()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        if (isThisModule(event.getModule())) {
            // The progress value is formatted into the panel text through the string resource.
            process_tv.setText(getString(R.string.shell_module_progress, event.getProgress()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        if (isThisModule(event.getModule())) {
            showError();
        }
    }

    /** The location found by the map module goes to the page's plug-ins as a Cordova message. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdatingMapLocationEvent event) {
        // Skipped while the fragment has no web view yet.
        if (delegate.getCordovaWebView() != null) {
            delegate.getCordovaWebView().getPluginManager().postMessage("updatingMapLocation", event.getLocation());
        }
    }

    /** The page is loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshWebEvent event) {
        if (delegate.getCordovaWebView() != null) {
            // Reloads by loading the web view's current url again.
            delegate.getCordovaWebView().loadUrl(delegate.getCordovaWebView().getUrl());
        }
    }

    /** The session ended in the main process: the module page closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AidlKickedEvent event) {
        finish();
    }

    /** Waits for the app's web service: a module that found no page before it was bound opens now. */
    public static class BindWebService {
        private final ModuleWebActivity activity;

        BindWebService(ModuleWebActivity activity) {
            this.activity = activity;
        }

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void onEvent(WebServiceConnectEvent event) {
            // Retries only when the first open found no module and ended on the error layout. A
            // failed download leaves module set, so it is not retried here.
            if (activity.module == null && activity.errorLayout.getVisibility() == View.VISIBLE) {
                activity.open();
            }
        }
    }
}

/*
 * Hosts a Cordova-based web view that shows either a plain web page or a locally installed H5
 * module, chosen from the URL passed to newInstance. The view lifecycle builds and configures the
 * web view, then initByUrl resolves a ModuleInfo (built directly for web URLs, or looked up by
 * identifier, fetching widgets first when the lookup is empty). Loading is deferred:
 * setUserVisibleHint and onResume call lazyLoad only while firstLoad is true and moduleInfo is
 * set, and onPageFinished clears firstLoad so the content loads once until resetLoad. EventBus
 * events for module download, progress and failure drive hidden modules that must be installed
 * before they open. The web view client rewrites or intercepts navigations, adding token, username
 * and language values to outgoing URLs.
 */
package com.drarezo.found.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.decorate.WebLinkHelper;
import com.drarezo.found.event.RefreshFoundCountEvent;
import com.drarezo.log.MLog;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.RxBus;
import com.drarezo.util.ToastUtils;
import com.drarezo.webcore.McWebView;
import com.drarezo.webcore.McWebViewChromeClient;
import com.drarezo.webcore.McWebViewClient;
import com.drarezo.webcore.McWebViewEngine;
import com.branoro.activity.PdfDisplayActivity;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.common.sdk.util.URL;
import com.branoro.common.sdk.util.URLParser;
import com.branoro.common.sdk.util.rxpermissions.RxPermissionsUtils;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.connect.R;
import com.branoro.events.TitleBarEvent;
import com.branoro.fragment.MideaCordovaFragment;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.bean.AfterGetWidgets;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.web.WebAidlManger;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@NBSInstrumented
public class FoundWebFragment extends MideaCordovaFragment {

    /**
     * Trace handle kept as a public field for the NBS instrumentation calls made in the lifecycle
     * methods.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Set in afterViews from the Cordova appView, so it is null until onViewCreated has run init
     * and afterViews in that order.
     */
    private McWebView webView;

    /**
     * Gate for lazyLoad: true until the first onPageFinished, and set back to true by resetLoad so
     * the next visible hint loads again.
     */
    private boolean firstLoad = true;

    /**
     * The URL from the arguments or from initByUrl; later used for the cookie domain in
     * setTokenInCookies and for the same-host test in fillInUrl.
     */
    private String url;

    /**
     * The "extras" value read from the URL's extra JSON in initByUrl, handed to PluginBean before
     * a module loads.
     */
    private String h5ExtraStr;

    private UserAgentType userAgentType = UserAgentType.FOUND;

    /**
     * Null until initByUrl builds it or the database lookup finds it; every load path and event
     * handler waits on a non-null value.
     */
    private ModuleInfo moduleInfo;

    @BindView(com.branoro.news.R.id.container)
    RelativeLayout container;

    @BindView(R.id.drag_layout)
    RelativeLayout drag_layout;

    @BindView(R.id.loading_pb)
    MaterialProgressBar loadingPb;

    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    @BindView(R.id.loading_tv)
    TextView loading_tv;

    @BindView(com.branoro.wrap.R.id.loading_layout)
    View loadingLayout;

    @BindView(R.id.mc_common_title_rl)
    public View mc_common_title_rl;

    private boolean loadFailed = false;

    /**
     * Empty constructor needed so the framework can recreate the fragment; the URL travels in the
     * arguments bundle instead.
     */
    public FoundWebFragment() {
    }

    /**
     * The URL is stored under the "url" key, which getUrl reads back after the view is created.
     */
    public static FoundWebFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url",url);
        FoundWebFragment fragment = new FoundWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // The NBS begin/end calls wrap the inflate and bind so the measured span covers only view
        // creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.found.fragment.FoundWebFragment");
        View view = inflater.inflate(R.layout.fragment_found_web, container, false);
        ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.drarezo.found.fragment.FoundWebFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header padding is applied before init, so it is in place before the web view is
        // added to the layout.
        setHeaderPadding(drag_layout);
        // init must run before afterViews, because afterViews reads the web view out of the
        // appView that init creates.
        init();
        afterViews();
    }

    @Override
    protected void init() {
        long firstStart = System.currentTimeMillis();
        // makeWebView and the rest of init are timed separately, and each duration goes to the
        // debug log.
        appView = makeWebView();
        MLog.d("Cordova#makeWebView >>> time: %d", System.currentTimeMillis()-firstStart);
        long UItime = System.currentTimeMillis();
        createViews();
        // The Cordova view is set up with the plugin entries and preferences only once; a view
        // that is already set up is reused as it stands.
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }
        // The Cordova interface gets the plugin manager only after appView.init, since the manager
        // comes from the set-up view.
        cordovaInterface.onCordovaInit(appView.getPluginManager());
        MLog.d("Cordova#init other >>> time: %d", System.currentTimeMillis()-UItime);
    }

    public void afterViews() {
        webView = (McWebView) appView.getView();


        // The web view stays invisible until a load path sets it visible, so no blank page shows
        // while the module is resolved.
        webView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(webView, View.INVISIBLE);
        // The custom clients handle URL interception, progress, titles and geolocation; they are
        // built from the view's own engine so Cordova behavior stays in place.
        webView.setWebViewClient(new MyWebViewClient((McWebViewEngine) webView.getParentEngine()));
        webView.setWebChromeClient(new MyWebChromeClient((McWebViewEngine) webView.getParentEngine()));
        container.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        WebSettings settings = webView.getSettings();
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Geolocation data is stored in the app's files directory, which the web view needs once
        // geolocation is enabled.
        settings.setGeolocationDatabasePath(getContext().getFilesDir().getPath());

        // The agent template is filled with the app version and current language, then added after
        // the platform's default user agent, so pages see both.
        String agent = String.format(userAgentType.getAgent(), URL.APP_VERSION, LocaleHelper.getLanguage(getContext()));

        String defUA = settings.getUserAgentString();
        defUA += String.format("/sampleApp %s", agent);
        MLog.d("ModuleWebActivity#UserAgent : %s", defUA);
        settings.setUserAgentString(defUA);
        // Below KitKat, automatic image loading starts off, and onPageFinished turns it back on
        // once the first page is done, so images there wait until the page finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            settings.setLoadsImagesAutomatically(true);
        }else{
            settings.setLoadsImagesAutomatically(false);
        }
        // Reading the URL comes last, after the clients and settings are in place, because it may
        // start a load at once.
        getUrl();
    }

    @McAspect
    private void setHeaderPadding(RelativeLayout drag_layout) {

    }

    @McAspect
    private void getUrl() {
        // Missing arguments are skipped silently; an empty URL only shows a toast, and moduleInfo
        // stays null so nothing loads.
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            if (!TextUtils.isEmpty(url)) {
                initByUrl(url);
            } else {
                ToastUtils.showShort(mContext, "url is null!");
            }

        }
    }

    /**
     * Resolves moduleInfo from the URL and then calls setUserVisibleHint(true) so lazyLoad can
     * run. A web URL skips the database; any other URL is treated as a module link, with its
     * identifier and extras taken from the URL.
     */
    public void initByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        if(WebHelper.isWebUrl(url)){
            // For a web URL, a ModuleInfo is built by hand with mod type 1 and the URL as its
            // foreign URL; loadModule loads this type straight into the web view.
            moduleInfo = new ModuleInfo();
            moduleInfo.setModType(1);
            moduleInfo.setWidgetType(1);
            moduleInfo.setForeignUrl(url);            setUserVisibleHint(true);

            return;
        }
        try {
            String finalIdentifier = WebHelper.getIdentifierByUrl(url);

            JSONObject extra = WebHelper.getExtraByUrl(url);
            if(null != extra){
                h5ExtraStr = extra.optString("extras");
            }


            // With no identifier, the error is logged and finish shows the reload text instead of
            // loading.
            if (TextUtils.isEmpty(finalIdentifier)) {
                MLog.e(getString(R.string.module_param_error));
                finish();
            } else {
                // The database lookup runs on the IO thread and reports only whether the result
                // was null. The result is handled on the main thread, and bindToLifecycle drops it
                // if the fragment's lifecycle has ended.
                Observable.just(finalIdentifier).subscribeOn(Schedulers.io()).map(
                        new Function<String, Boolean>() {
                            @Override
                            public Boolean apply(String identifier) throws Exception {
                                moduleInfo = ModuleDao.getInstance(CommonApplication.getApp()).queryForIdentifier(finalIdentifier);
                                return null == moduleInfo;
                            }
                        }).compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isNull) throws Exception {
                                if(isNull){
                                    // If the module is not in the database yet, the widget list is
                                    // fetched first and the lookup runs again in the callback
                                    // before the visible hint is sent.
                                    ModuleBean.getInstance(CommonApplication.getApp()).getWidgets(new AfterGetWidgets() {
                                        @Override
                                        public void doAfter() {
                                            try {
                                                moduleInfo = ModuleDao.getInstance(CommonApplication.getApp()).queryForIdentifier(finalIdentifier);
                                                setUserVisibleHint(true);
                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, false);
                                }else {
                                    setUserVisibleHint(true);
                                }
                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                MLog.e(throwable);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.drarezo.found.fragment.FoundWebFragment");
        super.onResume();
        // Handles the case where moduleInfo became available while the fragment was not resumed,
        // so the first load still happens once it is shown.
        if(firstLoad && null != moduleInfo){
            setUserVisibleHint(true);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.drarezo.found.fragment.FoundWebFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The only caller of lazyLoad. All three conditions must hold, so repeated visibility
        // changes after the first page finishes do not reload.
        if(isVisibleToUser && firstLoad && null != moduleInfo){
            lazyLoad();
        }
    }

    private void lazyLoad() {
        loadModule();
    }


    private void loadModule() {
        // Extras are handed to PluginBean before the page loads, so plugins called by the page can
        // read them.
        if(!TextUtils.isEmpty(h5ExtraStr)){
            PluginBean.getInstance(getActivity()).setExtrasStr(h5ExtraStr);
        }

        // If moduleInfo is still missing, the lookup is started again with the stored URL; its
        // result arrives later through setUserVisibleHint.
        if(null == moduleInfo && !TextUtils.isEmpty(url)){
            initByUrl(url);
        }

        if(null == moduleInfo){
            ToastUtils.showShort(mContext, R.string.module_not_exist);
        }

        // The work is posted to the main thread through Flowable, so the decision and the web view
        // calls run there even if loadModule was reached from another thread.
        Flowable.just(0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            if (moduleInfo.getModType() == 1) {
                loadUrl(url);
                webView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(webView, View.VISIBLE);
            } else {
                // Other module types must pass checkModule. A hidden module opens only if it is
                // already present and not updatable; otherwise update starts an install, whose
                // progress events open the module later.
                if (ModuleUIHelper.checkModule(getActivity(), moduleInfo, false)) {
                    if (moduleInfo.isHidden()) {
                        if (!moduleInfo.isUpdatable() && ModuleBean.getInstance(CommonApplication.getApp()).isExits(moduleInfo)) {
                            loadModuleWeb(moduleInfo);
                        } else {
                            //安装
                            ModuleBean.getInstance(CommonApplication.getApp()).update(moduleInfo);
                        }
                    } else {
                        loadModuleWeb(moduleInfo);
                    }
                }

            }
        });
    }

    /**
     * Dispatches by mod type on the UI thread: type 0 opens the local module files, type 1 loads
     * the foreign URL in this view, and any other type is passed to callForeignApp.
     */
    private void loadModuleWeb(ModuleInfo moduleInfo) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (moduleInfo.getModType() == 0) {
                    loadModuleWebInit(moduleInfo.getIdentifier());
                } else if (moduleInfo.getModType() == 1) {
                    loadUrl(moduleInfo.getForeignUrl());
                    webView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(webView, View.VISIBLE);
                } else {
                    //回调其他平台——需要放到ui线程中
                    ModuleUIHelper.callForeignApp(getActivity(), moduleInfo);
                }
            }
        });
    }

    /**
     * Rejects an empty identifier with a toast; otherwise it removes the loading layout's click
     * listener, shows the spinner, and sets the "getting widgets" text.
     */
    private void handleLoadModule(String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            ToastUtils.showShort(mContext, R.string.module_param_error);
            return;
        }
        loadingLayout.setOnClickListener(null);
        loadingPb.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(loadingPb, View.VISIBLE);
        loading_tv.setText(R.string.get_module_widgets);
    }

    private void loadModuleWebInit(String identifier) {

        // Loads only if the module's files exist; otherwise finish shows the reload text.
        if (ModuleBean.getInstance(CommonApplication.getApp()).isExits(moduleInfo)) {
            try {
                // Calls the parent's loadUrl directly, skipping this class's override, so no token
                // cookie is set for local module files.
                FoundWebFragment.super.loadUrl(URL.getSDFile(identifier));
                webView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(webView, View.VISIBLE);
            } catch (Exception e) {
                MLog.e(e);
            }
        } else {
            finish();
        }
    }

    /**
     * 更新完成或者新下载但是模块处于已完成
     *
     * @param e
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleChangeEvent e) {
        // Both null checks guard the identifier comparison, because this event can come for any
        // module while this fragment has none resolved.
        if (null == moduleInfo) {
            return;
        }
        if (null == e.getModule()) {
            return;
        }
        // Only the event for this fragment's module counts: its loading text is hidden and the
        // local files are loaded.
        if (moduleInfo.getIdentifier().equals(e.getModule().getIdentifier())) {
            //更新成功
            loading_tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(loading_tv, View.GONE);
            loadModuleWebInit(moduleInfo.getIdentifier());
        }
    }

    /**
     * 更新时发生
     *
     * @param e
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent e) {
        if (null == moduleInfo) {
            return;
        }
        // Any state other than 3, 2 or 6 is treated as downloading, and the text shows the event's
        // progress followed by a percent sign.
        if (moduleInfo.getIdentifier().equals(e.getModuleId())) {
            // 3: finished, 2: installing, 6: queued
            if (e.getState() == 3) {
                loadModuleWeb(moduleInfo);
            } else {
                //更新中，展示更新提示
                if (e.getState() == 2) {
                    loading_tv.setText(R.string.app_installing);
                    loading_tv.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(loading_tv, View.VISIBLE);
                } else if (e.getState() == 6) {
                    loading_tv.setText(R.string.waiting);
                    loading_tv.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(loading_tv, View.VISIBLE);
                } else {
                    loading_tv.setText(getString(com.branoro.wrap.R.string.downloading) + e.getProgress() + "%");
                    loading_tv.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(loading_tv, View.VISIBLE);
                }
            }
        }
    }

    /**
     * 更新时失败
     *
     * @param e
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent e) {
        if (null == moduleInfo) {
            return;
        }
        // A failed install of this fragment's module ends in finish, which turns the loading text
        // into the reload prompt.
        if (moduleInfo.getIdentifier().equals(e.getModule().getIdentifier())) {
            //更新失败
            finish();
        }
    }

    private class MyWebViewClient extends McWebViewClient {

        public MyWebViewClient(McWebViewEngine engine) {
            super(engine);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {

                // Clearing firstLoad here is what stops later visible hints and resumes from
                // loading the content again.
                firstLoad = false;

                if (null != webView.getSettings() && !webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                // After each finished page, a RefreshFoundCountEvent is posted on the RxBus.
                RxBus.Companion.getDefault().post(new RefreshFoundCountEvent());
            } catch (Exception e) {
                MLog.e(e);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MLog.i("overrideUrlLoading:" + url);
            try {
                // The local interceptor gets the raw URL first. Only if it declines does the
                // default client see the URL rewritten by fillInUrl. A RemoteException from the
                // AIDL token lookup falls through to return true, so that navigation is blocked.
                return overrideUrlLoading(url) || super.shouldOverrideUrlLoading(view, fillInUrl(url));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    private class MyWebChromeClient extends McWebViewChromeClient {

        public MyWebChromeClient(McWebViewEngine engine) {
            super(engine);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            super.onProgressChanged(view, newProgress);

            try {
                // At 100 the bar is hidden; below that the progress is updated and the bar is
                // shown again if hidden, so each new page shows it again.
                if (newProgress >= 100) {
                    progress_bar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(progress_bar, View.GONE);
                } else {
                    progress_bar.setProgress(newProgress);
                    if (!progress_bar.isShown()) {
                        progress_bar.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(progress_bar, View.VISIBLE);
                    }

                }

            } catch (Exception e) {
                MLog.e(e);
            }
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }

        /**
         * Left empty, so page titles are not passed up to the default chrome client.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            //回调这个接口去获取权限
            RxPermissionsUtils.request(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(
                    new io.reactivex.functions.Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            /**
                             * 参数一： 请求申请定位权限的 源
                             * 参数二：表示是否允许 该 站点 使用地理位置
                             * 参数三: 表示是否保持改决定
                             */
                            callback.invoke(origin, granted, true);
                        }
                    });

        }

    }

    /**
     * Every load through this override also writes the token cookie; the cookie is written after
     * super.loadUrl returns.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        setTokenInCookies();
    }

    /**
     * The cookie domain comes from the url field, not from the URL being loaded. For a host such
     * as news plus the corporate suffix, the part from the first dot ends with the suffix, so the
     * cookie goes on that parent domain. For the bare corporate host, the part from the first dot
     * does not match, so the full host is kept.
     */
    private void setTokenInCookies() {
        try {
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String domain = new java.net.URL(url).getHost();
            // Hosts outside the corporate domain get no token cookie; a malformed url throws
            // inside the try and is only printed.
            if (domain != null && domain.contains(".") && isCorpHost(url)) {
                String parent = domain.substring(domain.indexOf("."), domain.length());
                domain = parent.endsWith(".sample-corp.example") ? parent : domain;
                cookieManager.setCookie(domain, "token=" + MapSDK.getAccessToken());
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites a navigation URL before the default client sees it. Corporate hosts and article
     * detail links get token and username set without encoding. Other URLs update only the
     * parameters they already name, and token only on the fragment's own host. Then $username,
     * $mam_token and $language placeholders are replaced.
     */
    private String fillInUrl(String url) throws RemoteException {
        String resultUrl = url;
        if (null != url) {
            if (isCorpHost(url) || url.contains("articleDetail")) {
                try {
                    URLParser urlParser = new URLParser(url);
                    urlParser.updateParamsWithOutEncode("token", WebAidlManger.getInterface().getIApplication().getAccessToken());
                    urlParser.updateParamsWithOutEncode("username", WebAidlManger.getInterface().getIApplication().getLastUid());
                    resultUrl = urlParser.toStringWithOutEncode();
                } catch (Exception e) {
                    MLog.e(e);
                    e.printStackTrace();
                }
            } else {
                //拼接uid
                if (url.contains("username")) {
                    try {
                        URLParser urlParser = new URLParser(resultUrl);
                        urlParser.updateParams("username", WebAidlManger.getInterface().getIApplication().getLastUid());
                        resultUrl = urlParser.toStringWithOutEncode();

                    } catch (MalformedURLException e) {
                        e.printStackTrace();

                    }
                }
                //拼接token
                if (url.contains("token") && isSameHost(url, this.url)) {
                    try {
                        URLParser urlParser = new URLParser(resultUrl);
                        urlParser.updateParams("token", WebAidlManger.getInterface().getIApplication().getAccessToken());
                        resultUrl = urlParser.toStringWithOutEncode();

                    } catch (MalformedURLException e) {
                        e.printStackTrace();

                    }
                }
            }

            // The placeholder tests look at the original url, but the replacements apply to
            // resultUrl, so they stack on top of the parameter changes above.
            if (url.contains("$username")) {
                resultUrl = resultUrl.replace("$username", WebAidlManger.getInterface().getIApplication().getLastUid());
            }
            if (url.contains("$mam_token")) {
                resultUrl = resultUrl.replace("$mam_token", WebAidlManger.getInterface().getIApplication().getAccessToken());
            }
            //拼接语言
            if (url.contains("$language")) {
                try {
                    String language = WebAidlManger.getInterface().getIApplication().getLanguage();
                    // An empty language from the application interface falls back to "zh", and the
                    // value is lower-cased before it is put in.
                    if (TextUtils.isEmpty(language)) {
                        language = "zh";
                    }
                    resultUrl = resultUrl.replace("$language", language.toLowerCase());
                } catch (Exception e) {
                    MLog.e(e);
                }
            }


        }
        return resultUrl;

    }

    /**
     * Compares hosts without regard to case; a null other URL, or a url with no host, gives false.
     */
    private static boolean isSameHost(String url, String other) {
        if (other == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(other).getHost());
    }

    /**
     * Matches the corporate domain itself or any subdomain. Lower-casing with Locale.ROOT keeps
     * the match independent of the device locale; a URL with no host is rejected.
     */
    private static boolean isCorpHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("sample-corp.example") || host.endsWith(".sample-corp.example");
    }

    /**
     * Returns true when it handled the URL itself, so the web view must not load it. The tests run
     * in order, and the first match wins. Most are substring tests, so a keyword anywhere in the
     * URL triggers its branch.
     */
    private boolean overrideUrlLoading(String url) {
        if (TextUtils.isEmpty(url)){
            return false;
        }
        try {
            String type = WebLinkHelper.INSTANCE.getMimeTypeByUrl(url);

            if (url.toLowerCase().contains("mc_exit")) {
                getActivity().finish();
                return true;
            } else if (url.toLowerCase().contains("mc_open_file")) {
                String keySF = "mc_open_file";
                // The file name is everything after the keyword and one more character. For
                // example, ".../mc_open_file=report.pdf" gives "report.pdf".
                String fileName = url.substring(url.indexOf(keySF) + keySF.length() + 1);
                WebAidlManger.getInterface().getIAttachment().downloadFile1(fileName);
                return true;
            } else if (url.toLowerCase().contains("mc_widget_identifier")) {
                // The widget identifier is read from the extras JSON that the plugin interface
                // pulls out of the URL, then opened as a new module screen.
                String ext = WebAidlManger.getInterface().getIPlugin().getUrlExtras(url);
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(ext);
                String identifierValue = jsonObject.optString("mc_widget_identifier");
                WebHelper.intent(getActivity()).identifier(identifierValue).from(From.MAIN).start();
                return true;
            } else if (url.toLowerCase().contains("com/map/mam/apps/download")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
                return true;
            } else if (url.contains("tel:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                return true;
            } else if (url.contains("sms:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(intent);
                return true;
            } else if (url.toLowerCase().startsWith("mcwidgetidentifier:")) {
                // "mcwidgetidentifier:abc" splits into two parts and opens "abc".
                // "mcwidgetidentifier:" splits into one part, so the word stays null and false is
                // returned.
                String[] urls = url.split(":");
                String word = null;
                if (urls.length >= 2) {
                    word = urls[1];
                }
                if (TextUtils.isEmpty(word)){
                    return false;
                }
                WebHelper.intent(getActivity()).identifier(word).from(From.MAIN).start();
                return true;
            } else if (TextUtils.equals(type, "application/pdf")) {
                ArrayList<String> pdfs = new ArrayList<>();
                pdfs.add(url);

                Intent intent = new Intent(getActivity(), PdfDisplayActivity.class);
                intent.putExtra("pdfs", pdfs);
                startActivityForResult(intent, 1024);
                return true;
            }
        } catch (Exception e) {
            MLog.e(e);
        }
        return false;
    }


    /**
     * Lets the owner force the next visible hint or resume to load the content again.
     */
    public void resetLoad() {
        this.firstLoad = true;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.drarezo.found.fragment.FoundWebFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.found.fragment.FoundWebFragment");
    }

    /**
     * Sticky subscription, so the most recent TitleBarEvent is delivered on registration and the
     * title bar state is applied even if the event came earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TitleBarEvent titleBarEvent) {
        if (titleBarEvent.show) {
            mc_common_title_rl.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mc_common_title_rl, View.VISIBLE);
        } else {
            mc_common_title_rl.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mc_common_title_rl, View.GONE);
        }
    }

    /**
     * Does not close the fragment or activity; it stops the spinner and changes the loading text
     * to the reload prompt, which marks a failed or impossible load.
     */
    public void finish() {
        loadingPb.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loadingPb, View.GONE);
        loading_tv.setText(R.string.pdf_click_reload);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause is reported with the current visibility before the parent's onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }
}

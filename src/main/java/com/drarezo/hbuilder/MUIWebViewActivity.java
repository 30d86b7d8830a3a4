/*
 * Shows one locally installed module as web content inside an embedded runtime, after first
 * checking that the module's files are present and current. onCreate reads the module identifier
 * from the intent and looks up the module's record. It then either loads the module at once or
 * shows a progress panel and requests an update. Progress events from the event bus update the
 * panel text and trigger the load when the install completes. Loading picks web-app or plain
 * web-view mode from the files on disk and creates the EntryProxy, which then receives lifecycle
 * calls and activity results.
 */
package com.drarezo.hbuilder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarezo.util.ResUtils;
import com.drarezo.util.SizeUtils;
import com.branoro.common.sdk.util.FileCopeTool;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.SDK;

import java.io.File;
import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MUIWebViewActivity extends AppCompatActivity {
    /**
     * Stays null until loadModuleWeb runs. Every lifecycle forwarder checks it, and the null check
     * in loadModuleWeb stops the runtime from being created twice.
     */
    EntryProxy mEntryProxy = null;
    @BindView(R.id.web_app_title)
    TextView webAppTitle;
    /**
     * Only set in web-view mode, so stepping back through page history works only in that mode.
     */
    WebViewModeListener webViewModeListener;
    @BindView(R.id.web_app_header)
    RelativeLayout webAppHeader;
    @BindView(com.branoro.wrap.R.id.toolbar)
    Toolbar toolbar;
    private Drawable navigationIconDrawable;

    @BindView(com.branoro.wrap.R.id.icon_iv)
    ImageView iconIv;
    @BindView(R.id.process_tv)
    TextView processTv;
    @BindView(R.id.update_module_panel)
    RelativeLayout updateModulePanel;
    @BindView(R.id.mui_dialog)
    RelativeLayout muiDialog;
    @BindView(R.id.contain_frame_layout)
    FrameLayout containFrameLayout;
    /**
     * Module directory path resolved from the identifier. "/www/" or "/index.html" is appended to
     * it when the mode is chosen and the page is loaded.
     */
    String url;
    String identifier;
    /**
     * Kept because the runtime may be created later by an event handler, after onCreate has
     * returned.
     */
    Bundle savedInstanceState;
    Context context;
    /**
     * Guards the completed-install event so the module is loaded only once, even if that state is
     * reported again.
     */
    private boolean isLoaded = false;
    ModuleInfo moduleInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mui_web_view);
        ButterKnife.bind(this);
        // Registered before the update is requested so that no progress event for this module is
        // missed.
        EventBus.getDefault().register(this);
        this.savedInstanceState = savedInstanceState;
        context = getApplicationContext();
        identifier = getIntent().getStringExtra("webUrl");
        url = URL.getModuleMuiPath(identifier, true);
        // The panel starts hidden, and showUpdateDialog shows it only when an update is started.
        muiDialog.setVisibility(View.GONE);
        moduleInfo = queryForIdentifier(identifier);
        showUpdateDialog(moduleInfo);
        initActionbar(toolbar);
        webAppTitle.setText(moduleInfo.getName());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected void initActionbar(@NonNull Toolbar toolbar) {
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Removes the toolbar's default content insets so the custom buttons sit flush against its
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        // Holds the back button, which is built as a text view with a compound drawable rather
        // than the standard navigation icon.
        LinearLayout navigationLayout = new LinearLayout(this);
        navigationLayout.setId(com.branoro.news.R.id.toolbar_navigation_layout);
        navigationLayout.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.addView(navigationLayout, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AppCompatTextView navigationButton = new AppCompatTextView(this);
        navigationButton.setId(com.branoro.news.R.id.toolbar_navigation_button);
        navigationButton.setCompoundDrawablesWithIntrinsicBounds(getNavigationIconDrawable(), null, null, null);
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed, which walks the page history first. The close
                // button below always finishes the activity.
                onBackPressed();
            }
        });
        navigationButton.setBackgroundDrawable(ResUtils.getAttrDrawable(this, com.daasuu.bl.R.attr.selectableItemBackgroundBorderless));
        navigationButton.setGravity(Gravity.CENTER);
        navigationButton.setCompoundDrawablePadding(10);
        navigationButton.setTextColor(ResUtils.getAttrColor(this, com.branoro.news.R.attr.actionbarTitleColor));
        navigationButton.setPadding(SizeUtils.dp2px(this, 16f), 0, 0, 0);
        navigationLayout.addView(navigationButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AppCompatImageButton closeButton = new AppCompatImageButton(this, null, com.daasuu.bl.R.attr.toolbarNavigationButtonStyle);
        closeButton.setImageResource(R.drawable.ic_chat_org_close);
        closeButton.setColorFilter(ResUtils.getAttrColor(this, com.branoro.news.R.attr.actionbarIconColor), PorterDuff.Mode.SRC_IN);
        closeButton.setOnClickListener(v -> {
            MUIWebViewActivity.this.finish();
        });
        // The close button is 40dp wide, spans the toolbar height, and is aligned to the start and
        // centred vertically.
        Toolbar.LayoutParams params2 = new Toolbar.LayoutParams(SizeUtils.dp2px(this, 40f), ViewGroup.LayoutParams.MATCH_PARENT);
        params2.gravity = (GravityCompat.START | Gravity.CENTER_VERTICAL);
        this.toolbar.addView(closeButton, params2);
    }


    /**
     * Resolves the theme's navigation icon on first use and returns the cached drawable after
     * that.
     */
    public Drawable getNavigationIconDrawable() {
        if (navigationIconDrawable == null)
            navigationIconDrawable = ResUtils.getAttrDrawable(this, com.daasuu.bl.R.attr.navigationIcon);
        return navigationIconDrawable;
    }

    /**
     * Returns null when the lookup throws SQLException, which is only printed.
     */
    public ModuleInfo queryForIdentifier(String imdentifier) {
        ModuleInfo moduleInfo = null;
        try {
            moduleInfo = ModuleDao.getInstance(CommonApplication.getApp()).queryForIdentifier(imdentifier);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return moduleInfo;
    }


    /**
     * Starts an update when the module's files are missing or the record is flagged updatable,
     * hiding the content area behind the progress panel. Otherwise the module loads at once. After
     * an update, loading is started from onEvent.
     */
    private void showUpdateDialog(ModuleInfo moduleInfo) {
        if (!isExits(moduleInfo)) {
            containFrameLayout.setVisibility(View.GONE);
            muiDialog.setVisibility(View.VISIBLE);
            updateModuleV5(moduleInfo, iconIv, processTv);
        } else {
            if (moduleInfo.isUpdatable()) {
                containFrameLayout.setVisibility(View.GONE);
                muiDialog.setVisibility(View.VISIBLE);
                updateModuleV5(moduleInfo, iconIv, processTv);
            } else {
                loadModuleWeb();
            }
        }
    }

    /**
     * Does nothing for a null record. Otherwise it requests the update, shows the module icon and
     * sets the status text to waiting.
     */
    private void updateModuleV5(ModuleInfo moduleInfo, ImageView iconIv, TextView processTv) {
        if (moduleInfo != null) {
            update(moduleInfo);
            GlideUtil.loadModuleIcon(iconIv, moduleInfo.getIcon());
            processTv.setText(R.string.waiting);
        }
    }


    public void update(ModuleInfo moduleInfo) {
        ModuleBean.getInstance(CommonApplication.getApp()).update(moduleInfo);
    }


    /**
     * Chooses web-app mode when a "www" entry exists under the module path; otherwise it uses
     * web-view mode pointed at index.html. Once the runtime exists, repeat calls only swap panel
     * visibility.
     */
    private void loadModuleWeb() {
        muiDialog.setVisibility(View.GONE);
        containFrameLayout.setVisibility(View.VISIBLE);
        if (isWebApp()) {
            if (mEntryProxy == null) {
                mEntryProxy = EntryProxy.init(MUIWebViewActivity.this, new WebAppModeListener(this, containFrameLayout, url, identifier));
                mEntryProxy.onCreate(MUIWebViewActivity.this, savedInstanceState, SDK.IntegratedMode.WEBAPP, null);
            }
        } else {
            if (mEntryProxy == null) {
                webViewModeListener = new WebViewModeListener(MUIWebViewActivity.this, containFrameLayout, url + "/index.html");
                mEntryProxy = EntryProxy.init(MUIWebViewActivity.this, webViewModeListener);
                mEntryProxy.onCreate(MUIWebViewActivity.this, savedInstanceState, SDK.IntegratedMode.WEBVIEW, null);
            }
        }
    }


    /**
     * Runs on the main thread and ignores events for other modules. State 3 loads the module once,
     * 2 shows installing, 6 shows the panel again as waiting, and 1 shows the load-failure text.
     * Any other state shows progress; for example, progress 42 gives the loading text followed by
     * "42%". A state-3 event after loading also takes this last branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        if (moduleInfo != null && moduleInfo.getIdentifier().equals(event.getModuleId())) {
            if (event.getState() == 3 && !isLoaded) {
                isLoaded = true;
                containFrameLayout.setVisibility(View.VISIBLE);
                muiDialog.setVisibility(View.GONE);
                loadModuleWeb();

            } else if (event.getState() == 2) {
                processTv.setText(R.string.app_installing);
            } else if (event.getState() == 6) {
                muiDialog.setVisibility(View.VISIBLE);
                processTv.setText(R.string.waiting);
            } else if (event.getState() == 1) {
                processTv.setText(com.branoro.wrap.R.string.tips_load_fail);
            } else {
                processTv.setText(getString(R.string.p_web_loading_process) + event.getProgress() + "%");
            }


        }

    }

    @Override
    public Resources getResources() {
        //  还原字体大小
        Resources resources = super.getResources();
        // Checked on every resources lookup. A system font scale such as 1.3 is replaced by a
        // freshly defaulted configuration, so text keeps its unscaled size. setToDefaults resets
        // every configuration field, not only fontScale.
        if (resources.getConfiguration().fontScale != 1.0f) {
            android.content.res.Configuration newConfig = new android.content.res.Configuration();
            newConfig.setToDefaults();
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEntryProxy != null) {
            mEntryProxy.onPause(MUIWebViewActivity.this);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        if (mEntryProxy != null) {
            mEntryProxy.onResume(MUIWebViewActivity.this);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.drarezo.hbuilder.MUIWebViewActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus and stops the runtime. Clearing the fields turns later null
        // checks on them into no-ops.
        EventBus.getDefault().unregister(this);
        if (mEntryProxy != null) {
            mEntryProxy.onStop(this);
            mEntryProxy = null;
            webViewModeListener = null;
        }

    }


    /**
     * True only when the "www" path exists, whether as a file or a directory.
     */
    private boolean isWebApp() {
        String path = url + "/www/";
        File f = new File(path);
        if (f.exists()) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Non-zero module types always count as present, and type-0 native modules never do. Other
     * type-0 modules count as present when "/www/" or, failing that, "/index.html" exists under
     * the module path.
     */
    public static boolean isExits(ModuleInfo moduleInfo) {
        if (moduleInfo.getModType() == 0) {
            if (!moduleInfo.isNative()) {
                boolean flag = FileCopeTool.isFileExist(URL.getModuleMuiPath(moduleInfo.getIdentifier(), true), "/www/");
                if (!flag) {
                    flag = FileCopeTool.isFileExist(URL.getModuleMuiPath(moduleInfo.getIdentifier(), true), "/index.html");
                }
                return flag;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }


    @Override
    public void onBackPressed() {
        // Steps one page back when the web view has history, otherwise finishes. In web-app mode
        // there is no listener, so this always finishes.
        if (webViewModeListener != null && webViewModeListener.getWebView() != null && webViewModeListener.getWebView().canGoBack()) {
            webViewModeListener.getWebView().goBackOrForward(-1);
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Boolean viewable) {
        // Any Boolean posted on the event bus shows the header for true and hides it for false.
        webAppHeader.setVisibility(viewable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the runtime as an array of request code, result code and intent.
        // The superclass handler is not called.
        mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode,
                resultCode, data});
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {

        // In these lifecycle hooks, instrumentation records the start of each step before the
        // superclass call and its end after it.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {

        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


}

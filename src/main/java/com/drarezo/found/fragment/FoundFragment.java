/*
 * Shows the found tab. On lazy fetch it first applies the cached setting, then requests a fresh
 * one from the server once per username for the app's run, caching and applying it on success.
 * update picks a child fragment, either a list or a web page for the first menu entry's link, and
 * swaps it into the container. showTips is forwarded to whichever child is current. A sticky
 * FoundCountEvent sets the tab's badge number.
 */
package com.drarezo.found.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.aop.IShowTipsAop;
import com.drarezo.base.LazyFragment;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.http.result.Result;
import com.drarezo.im.api.MIMClient;
import com.drarezo.log.MLog;
import com.drarezo.main.MainTabHelper;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.widget.badge.Badge;
import com.branoro.ConnectApplication;
import com.branoro.bean.ConfigBean;
import com.branoro.event.FoundCountEvent;
import com.branoro.map.sdk.rest.result.FoundSetting;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.utils.FragmentUtil;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现tab
 */
@NBSInstrumented
public class FoundFragment extends LazyFragment implements IShowTipsAop {
    /**
     * These modes are mapped to child fragments by getCurFragment; NONE and any unknown value give
     * null.
     */
    public static final int FOUND_MODE_NONE = 0;//隐藏
    public static final int FOUND_MODE_LIST = 1;
    public static final int FOUND_MODE_WEB = 2;
    @BindView(android.R.id.text1)
    TextView text1;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Starts as NONE, so there is no current child until update picks a mode.
     */
    private int foundMode = 0;
    private FoundWebFragment foundWebFragment;
    private FoundListFragment foundListFragment;

    @Nullable
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.branoro.connect.R.layout.fragment_found, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);
        // The status bar view goes in at index 0 of the toolbar's parent so it sits above the
        // toolbar; this happens only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup container = (ViewGroup) toolbar.getParent();
            container.addView(StatusBarUtil.createStatusBarView(getActivity(), Color.WHITE), 0);
        }
        text1.setText(R.string.found);
    }

    @Override
    public void fetchData() {
        // The cache is applied first so the tab has content before the network replies; both the
        // cached and the fresh setting go through update.
        loadCache();
        loadFindSettingMam();
    }

    public void loadFindSettingMam() {
        // The map is keyed by username. A missing entry or false lets the request run, and true is
        // stored only on success. So a failed or unsuccessful reply is retried on the next
        // fetchData.
        Boolean hasLoaded = ConnectApplication.firstFindSettingHasLoaded.get(MIMClient.getUsername());
        if (hasLoaded == null || !hasLoaded) {
            // Work runs on the io thread and results are switched to the main thread, because
            // update touches views.
            MamSdk.restClient().getFindSetting()
                    .subscribeOn(Schedulers.io())
                    .compose(new Retry<Result<FoundSetting>>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MapObserver<Result<FoundSetting>>() {
                        @Override
                        public void onSuccess(Result<FoundSetting> result) throws Exception {
                            if (result == null) return;
                            if (result.isSuccess() && null != result.getData()) {
                                cache(result.getData());
                                update(result.getData());
                                ConnectApplication.firstFindSettingHasLoaded.put(MIMClient.getUsername(), true);//发现页面的显示与否，仅在启动加载一次
                            } else {
                                MLog.e(result.getMsg());
                            }
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            MLog.e(e);
                        }

                        @Override
                        public boolean showToast(Throwable e) {
                            // Returning false keeps a failure from showing a toast; it is only
                            // logged.
                            return false;
                        }
                    });
        }
    }

    @Override
    public void showTips(boolean showTips) {
        if (getCurFragment() instanceof IShowTipsAop) {
            ((IShowTipsAop) getCurFragment()).showTips(showTips);
        }
    }

    /**
     * Hides the toolbar whenever a non-null setting arrives, then picks the mode. Child fragments
     * are created once and reused across later updates.
     */
    public void update(FoundSetting findSetting) {
        if (findSetting == null) return;
        try {
            toolbar.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(toolbar, View.GONE);
            //默认列表模式
            if (TextUtils.equals(findSetting.getFindStyle(), "1")
                    || findSetting.getFindMenuList() == null || findSetting.getFindMenuList().isEmpty()) {//List
                foundMode = FOUND_MODE_LIST;
                if (foundListFragment == null)
                    foundListFragment = new FoundListFragment();
                foundListFragment.update(findSetting);
            } else if (TextUtils.equals(findSetting.getFindStyle(), "2")) {//webapp
                foundMode = FOUND_MODE_WEB;
                if (foundWebFragment == null)
                    foundWebFragment = new FoundWebFragment();
                String url = findSetting.getFindMenuList().get(0).getHrefContent();
                foundWebFragment.initByUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a caught exception, or when the mode is still NONE, in which case the
        // current fragment passed is null.
        FragmentUtil.replaceFragment(getChildFragmentManager(), getCurFragment(), com.branoro.connect.R.id.fl_fragment);
    }

    public Fragment getCurFragment() {
        switch (foundMode) {
            case FOUND_MODE_LIST:
                return foundListFragment;
            case FOUND_MODE_WEB:
                return foundWebFragment;
            case FOUND_MODE_NONE:
                return null;
            default:
                return null;
        }
    }

    /**
     * Stored as JSON under one fixed key, not per user, and read back by loadCache on the next
     * fetch.
     */
    private void cache(FoundSetting setting) {
        String json = NBSGsonInstrumentation.toJson(new Gson(), setting);
        ConfigBean.getInstance().config("user_found_cache", json);
    }

    /**
     * A missing or empty entry skips update. Otherwise the setting is parsed, logged as
     * re-serialised JSON, and applied.
     */
    private void loadCache() {
        String json = ConfigBean.getInstance().get("user_found_cache");
        if (!TextUtils.isEmpty(json)) {
            FoundSetting findSetting = NBSGsonInstrumentation.fromJson(new Gson(), json, FoundSetting.class);
            MLog.i("loadCache :" + NBSGsonInstrumentation.toJson(new Gson(), findSetting));
            update(findSetting);
        }
    }

    /**
     * Being sticky, this receives the last posted count even if it was posted before the
     * subscriber registered; the badge is skipped when MainTabHelper finds none.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FoundCountEvent event) {
        Badge badge = MainTabHelper.getBadge(this);
        if (null != badge) {
            badge.setBadgeNumber(event.getCount());
        }
    }
}

/*
 * Shows the workplace screen's list of favourite cards in a pull-to-refresh RecyclerView. After
 * the view is bound, doOnViewCreated sets up the title bar, adapter and refresh header, then
 * handlerData loads modules from ModuleDao off the main thread. It keeps the favourites, appends
 * an empty placeholder card when none of them is non-native, and hands the list to refreshView.
 * Pull-to-refresh and fetchData call moduleBean.getWidgets(). A RefreshModuleEvent reloads the
 * list at once when resumed, or defers it to onResume through mShouldDoRefreshData, and visibility
 * changes are forwarded to WeexCard.
 */
package com.drarezo.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.app.activity.CardEditActivity;
import com.drarezo.app.adapter.WorkplaceCardAdapter;
import com.drarezo.app.card.WeexCard;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.widget.pullRefreshLayout.header.McPullRefreshHeader;
import com.branoro.activity.McBaseActivity;
import com.branoro.brcode.DisplayUtil;
import com.branoro.connect.BuildConfig;
import com.branoro.connect.R;
import com.branoro.fragment.McLazyFragment;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.widget.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkplaceFragmentV2 extends McLazyFragment {

    @BindView(R.id.card_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_more)
    View btnMore;
    @BindView(R.id.cate_title)
    View cateTitle;
    @BindView(com.branoro.wrap.R.id.pull_refresh_layout)
    SmartRefreshLayout pullRefreshLayout;

    private WorkplaceCardAdapter workplaceCardAdapter;
    ModuleBean moduleBean;
    ModuleDao moduleDao;
    /**
     * Set when a RefreshModuleEvent arrives while the fragment is not resumed; onResume then
     * reloads once and handlerData clears it, so several events while paused collapse into one
     * reload.
     */
    private boolean mShouldDoRefreshData = false;
    /**
     * True between a user pull-to-refresh and the next refreshView, which then calls
     * WeexCard.notifyRefreshByUser once and clears it; reloads not started by a pull leave it
     * false.
     */
    private boolean hasRefreshByUser=false;

    @Nullable
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_app_workplace_home_v2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void doOnViewCreated(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.doOnViewCreated(contentView, savedInstanceState);

        // On KitKat and above a status bar view is inserted as the first child of the title's
        // parent: grey on API 21 and 22, and white on API 19, 20 and 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ((ViewGroup) cateTitle.getParent()).addView(StatusBarUtil.createStatusBarView(getActivity(), Color.rgb(189, 189, 189)), 0);
            } else {
                ((ViewGroup) cateTitle.getParent()).addView(StatusBarUtil.createStatusBarView(getActivity(), Color.WHITE), 0);
            }
        }
        cateTitle.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(cateTitle, View.VISIBLE);
        // Both singletons must be set here before handlerData and fetchData use them; fetchData
        // skips its work while moduleBean is still null.
        moduleBean = ModuleBean.getInstance(mContext);
        moduleDao = ModuleDao.getInstance(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is abstract over its host; these overrides hand it this fragment, the list
        // and the context, which is cast to McBaseActivity and so requires that host type.
        workplaceCardAdapter = new WorkplaceCardAdapter() {
            @Override
            public Fragment getFragment() {
                return WorkplaceFragmentV2.this;
            }

            @Override
            public RecyclerView getRecyclerView() {
                return mRecyclerView;
            }

            @Override
            public McBaseActivity getContext() {
                return (McBaseActivity) mContext;
            }
        };
        mRecyclerView.setAdapter(workplaceCardAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(getContext(), 12), LinearLayoutManager.VERTICAL));

        pullRefreshLayout.setEnableOverScrollBounce(false);
        pullRefreshLayout.setEnableOverScrollDrag(false);
        pullRefreshLayout.setRefreshHeader(new McPullRefreshHeader(getContext()));
        // A pull only asks moduleBean for widgets; the spinner is closed by refreshView, which in
        // this class runs only after handlerData, and the flag marks that next reload as
        // user-started.
        pullRefreshLayout.setOnRefreshListener(refreshLayout -> {
            moduleGetWidgets(moduleBean);
            hasRefreshByUser=true;
        });
        // throttleFirst passes the first click and drops the rest for one second, so a double tap
        // opens CardEditActivity once; errors go to MLog.
        RxView.clicks(btnMore).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Intent intent = new Intent(getActivity(), CardEditActivity.class);
                        startActivity(intent);
                    }
                }, MLog::e);
        handlerData();
    }

    // 查询收藏的卡片，没有非原生卡片时追加一个空卡片
    private void handlerData() {
        // Clearing the flag first means an event that arrives later while paused sets it anew and
        // triggers one more reload on the next onResume.
        mShouldDoRefreshData = false;

        // The DAO query and both maps run on the io scheduler; bindToLifecycle ends the stream
        // with the fragment's lifecycle, and only the final callback runs on the main thread where
        // views may be touched.
        Flowable.fromCallable(() -> moduleDao.queryAll())
                .map(moduleInfos -> {
                    List<ModuleInfo> result = new ArrayList<>();
                    for (ModuleInfo moduleInfo : moduleInfos) {
                        if (moduleInfo.isFavCard()) {
                            result.add(moduleInfo);
                        }
                    }
                    return result;
                })
                .map(moduleInfos -> {
                    // The flag becomes true as soon as one favourite is not a native card.
                    // Example: favourites [native A, native B] or an empty list get the
                    // placeholder appended; [native A, non-native C] is returned unchanged.
                    boolean isNormalHasNative = false;
                    for (ModuleInfo moduleInfo : moduleInfos) {
                        if (!MamSdk.isNativeCard(moduleInfo.getIdentifier())) {
                            isNormalHasNative = true;
                            break;
                        }
                    }
                    if (!isNormalHasNative) {
                        // The placeholder is marked shown, with card status 1 and sequence -100,
                        // under a fixed identifier, and reaches the adapter like any other card.
                        ModuleInfo empty = new ModuleInfo();
                        empty.setIdentifier("com.drarezo.native.empty");
                        empty.setShowCard(true);
                        empty.setCardStatus(1);
                        empty.setCardSeq(-100);
                        moduleInfos.add(empty);
                    }
                    return moduleInfos;
                })
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleInfos -> {
                    refreshView(moduleInfos);
                }, MLog::e);
    }


    private void refreshView(List<ModuleInfo> moduleInfos) {
        // Finishing the refresh here also runs for loads not started by a pull, where it has no
        // spinner to close.
        pullRefreshLayout.finishRefresh();
        workplaceCardAdapter.setData(moduleInfos);
        if (hasRefreshByUser){
            WeexCard.notifyRefreshByUser();
            hasRefreshByUser=false;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The IDM token is updated only when becoming visible with the build flag F_IDM_TOKEN on;
        // WeexCard hears both visible and hidden changes.
        if (isVisibleToUser && BuildConfig.F_IDM_TOKEN) {
            MucSdk.getInstance().updateIdmToken();
        }
        WeexCard.notifyCardPageVisible(isVisibleToUser);
    }

    @Override
    public void fetchData() {
        if (null != moduleBean) {
            // The widget request waits until this thread's message queue is idle; returning false
            // removes the idle handler, so each fetchData call runs it once.
            Looper.myQueue().addIdleHandler(() -> {
                moduleGetWidgets(moduleBean);
                return false;
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent refreshModuleEvent) {
        // Reloading happens only while resumed; otherwise the flag defers it to onResume.
        if (isResumed()) {
            handlerData();
        } else {
            mShouldDoRefreshData = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mShouldDoRefreshData) {
            handlerData();
        }
        // onResume and onStop report visibility only while the user visible hint is true, so a
        // page whose hint is false sends nothing to WeexCard from here.
        if (getUserVisibleHint()) {
            WeexCard.notifyCardPageVisible(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getUserVisibleHint()) {
            WeexCard.notifyCardPageVisible(false);
        }
    }

    /**
     * Both pull-to-refresh and fetchData route through this annotated wrapper rather than calling
     * getWidgets directly.
     */
    @McAspect
    private void moduleGetWidgets(ModuleBean moduleBean) {
        moduleBean.getWidgets();
    }

}

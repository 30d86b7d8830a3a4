/*
 * Drives a workplace home screen with three parts: a banner carousel, a four-column grid of
 * favourite modules with an "add" footer cell, and a list of Weex cards for downloaded modules.
 * doOnViewCreated wires the views and adapters, loads favourites from ModuleDao on an IO thread,
 * and shows banner data cached in MMKV. fetchData fetches fresh banner data, caches it under the
 * same key, and asks ModuleBean for widgets once the main looper goes idle. EventBus events reload
 * the grid at once, or, while the fragment is not resumed, set mShouldDoRefreshData so onResume
 * reloads it. Each grid reload rebuilds the Weex cards and may schedule one task-count fetch that
 * updates per-module badges and the tab badge.
 */
package com.drarezo.app.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.app.activity.V5AppStoreActivity;
import com.drarezo.app.adapter.WorkplaceAppAdapter;
import com.drarezo.app.card.WeexCard;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.main.MainTabHelper;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.util.MMKVExtension;
import com.drarezo.util.McPreferences;
import com.drarezo.widget.adapter.MergeAdapter;
import com.drarezo.widget.badge.Badge;
import com.drarezo.widget.pullRefreshLayout.header.McPullRefreshHeader;
import com.branoro.adapter.FooterAdapter;
import com.branoro.bean.AppBean;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.fragment.McDialogFragment;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.connect.BuildConfig;
import com.branoro.connect.R;
import com.branoro.events.ConnectionChangeEvent;
import com.branoro.events.RefreshModuleTaskCountEvent;
import com.branoro.fragment.McLazyFragment;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.DownloadInterruption;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.AdPage;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.type.AppSortMode;
import com.branoro.widget.banner.BannerViewOne;
import com.branoro.widget.banner.BannerViewOneAdapter;
import com.branoro.widget.guideview.GuideBuilder;
import com.branoro.widget.guideview.GuideUiHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/*
 * 工作台
 */
@NBSInstrumented
public class WorkplaceFragment extends McLazyFragment {

    /**
     * Grid span count; the footer padding maths in doOnViewCreated also relies on this value.
     */
    private static final int COLUMN_NUM = 4;
    @BindView(R.id.ll_bv_guide)
    LinearLayout ll_bv_guide;
    @BindView(R.id.banner_layout)
    View banner_layout;
    @BindView(R.id.bv_main)
    BannerViewOne bv_main;
    @BindView(R.id.btn_more)
    View btnMore;//"更多"入口
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.fragment_app)
    LinearLayout appLayout;
    @BindView(R.id.normal_title)
    View normalTitle;
    @BindView(R.id.cate_title)
    View cateTitle;
    @BindView(com.branoro.wrap.R.id.pull_refresh_layout)
    SmartRefreshLayout pullRefreshLayout;
    @BindView(com.branoro.wrap.R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.weex_list)
    LinearLayout weexList;

    /**
     * Assigned in doOnViewCreated; fetchData does nothing while this is still null.
     */
    ModuleBean moduleBean;
    ModuleDao moduleDao;
    /**
     * Modules removed through a grid item's delete icon; drained by the ModuleDeleteEvent handler,
     * which removes their Weex cards.
     */
    private List<ModuleInfo> delModules;

    @BindView(com.branoro.wrap.R.id.empty_layout)
    View empty_layout;
    @BindView(com.branoro.wrap.R.id.empty_view)
    View empty_view;
    BannerViewOneAdapter bannerAdp;
    private MergeAdapter mAdapter;
    private WorkplaceAppAdapter mAppGridAdapter;
    /**
     * Set by refresh events that arrive while the fragment is not resumed; onResume acts on it and
     * handleAppData clears it.
     */
    private boolean mShouldDoRefreshData = false;
    /**
     * Starts true so the first load repairs module states; DownloadInterruption sets it again, and
     * handleAppData clears it after calling fixState.
     */
    private boolean fixState = true;
    private FooterAdapter.FooterViewAdapter footerViewAdapter;

    private boolean showTips;
    private boolean showGuide;

    /**
     * Lets the delayed task-count fetch in refreshView run at most once per arming;
     * pull-to-refresh and a resumed RefreshModuleEvent re-arm it.
     */
    private boolean countFlag = true;

    /**
     * Holds every Weex instance created by showWeexCard so destroyWeexInstances can release them
     * before a rebuild and in onDestroy.
     */
    private final List<WXSDKInstance> mWXSDKInstances = new ArrayList<>();

    @Nullable
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_app_workplace_home, container, false);
        // Binding must happen here, before doOnViewCreated reads any of the @BindView fields.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The title variant follows the current sort mode; the AppSortMode event handler later
     * switches both titles explicitly.
     */
    private void initManagerButton() {
        btnMore.setOnClickListener(v -> {
            clickAppStore();
        });
        // The button stays hidden, but showGuideView still uses it as the anchor view for the
        // guide.
        btnMore.setVisibility(View.GONE);
        //判断是否是分类模式
        if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_YES) {
            cateTitle.setVisibility(View.VISIBLE);
        } else {
            normalTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single entry to the app store, shared by the more button, the grid footer, the long-press
     * dialog and the empty view.
     */
    @McAspect
    final void clickAppStore() {
        V5AppStoreActivity.start(getContext(), true);
    }
    @Override
    public void doOnViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A status-bar-sized view goes in at index 0 above the title. On API 21 and 22 it is
            // grey; on API 19, 20 and 23 or later it is white; below API 19 nothing is added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ((ViewGroup) cateTitle.getParent()).addView(StatusBarUtil.createStatusBarView(getActivity(), Color.rgb(0xbd, 0xbd, 0xbd)), 0);
            } else {
                ((ViewGroup) cateTitle.getParent()).addView(StatusBarUtil.createStatusBarView(getActivity(), Color.WHITE), 0);
            }
        }

        initManagerButton();
        moduleBean = ModuleBean.getInstance(mContext);
        moduleDao = ModuleDao.getInstance(mContext);
        mAppGridAdapter = new WorkplaceAppAdapter(mContext);
        // Initial visibility comes from the build flag; banner results can later override it
        // through handlerBannerData.
        showBanner(!BuildConfig.F_DEFAULT_HIDE_APP_BANNER);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setBackgroundResource(com.branoro.news.R.color.white);
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);//防止刷新闪屏
        }
        pullRefreshLayout.setEnableOverScrollBounce(false);
        pullRefreshLayout.setEnableOverScrollDrag(false);
        pullRefreshLayout.setRefreshHeader(new McPullRefreshHeader(getContext()));
        // Pulling reloads widgets and re-arms countFlag, so the next refreshView triggers a
        // task-count fetch.
        pullRefreshLayout.setOnRefreshListener(refreshLayout -> {
            moduleGetWidgets(moduleBean);
            countFlag = true;
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), COLUMN_NUM);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_adapter_app_grid_add_v5, mRecyclerView, false);
        // With no apps the footer reports zero items, so only the empty layout shows.
        footerViewAdapter = new FooterAdapter.FooterViewAdapter(footerView) {
            @Override
            public int getItemCount() {
                if (mAppGridAdapter.getItemCount() == 0) {
                    return 0;
                }
                return super.getItemCount();
            }
        };
        footerViewAdapter.setOnItemClickListener(new FooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                clickAppStore();
            }
        });
        mAdapter = new MergeAdapter(mAppGridAdapter, footerViewAdapter);
        mRecyclerView.setAdapter(mAdapter);
        // Pads the last grid row with blank cells; itemCount + 1 counts the footer cell. Example:
        // 6 apps give 7 % 4 = 3, so 1 filler and two full rows of 4; 7 apps give 8 % 4 = 0, so no
        // filler.
        mAppGridAdapter.setOnDataChangeListener(itemCount -> {
            int remainder = (itemCount + 1) % COLUMN_NUM;
            int fillCount = remainder == 0 ? 0 : COLUMN_NUM - remainder;
            footerViewAdapter.setFillCount(fillCount);
        });
        mAppGridAdapter.setOnItemLongClickListener((holder, item) -> {
            AlertDialog dialog = new AlertDialog.Builder(WorkplaceFragment.this.getContext())
                    .setTitle(R.string.p_app_warm_tips)
                    .setMessage(R.string.p_app_workplace_to_edit_tips)
                    .setPositiveButton(R.string.p_app_go, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            clickAppStore();
                        }
                    })
                    .setNegativeButton(com.branoro.wrap.R.string.cancel, null)
                    .create();
            McDialogFragment.newInstance(dialog)
                    .show(getFragmentManager());
        });
        // A tap on the delete icon records the module for card removal and takes it out of the
        // grid; any other tap opens the module.
        mAppGridAdapter.setOnItemClick((view, position, item) -> {
            if (view.getId() != R.id.del_iv) {
                ModuleUIHelper.handleModuleClick(getActivity(), item);
            } else {
                delModules.add(item);
                mAppGridAdapter.removeModule(position);
            }
        });

        // throttleFirst keeps only the first tap in each one-second window, so a double tap opens
        // the store once.
        RxView.clicks(empty_view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    clickAppStore();
                }, MLog::e);

        // Runs only on full data-set changes: shows the empty layout when the grid has no items
        // and refreshes the footer so its zero-or-one count follows.
        mAppGridAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mAppGridAdapter.getItemCount() == 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                } else {
                    empty_layout.setVisibility(View.GONE);
                }
                footerViewAdapter.notifyDataSetChanged();
            }
        });

        //轮播图
        bv_main.initial(10000);
        bv_main.setOvalLayout(ll_bv_guide, R.layout.view_banner_item, R.id.banner_item_v,
                R.drawable.banner_focused_bg, R.drawable.banner_normal_bg);
        // Starts with a single default slide so the carousel is never empty before banner data
        // arrives.
        bannerAdp = new BannerViewOneAdapter(null);
        BannerViewOneAdapter.BannerItem bannerItem = getBannerItem();
        bannerAdp.setDataList(Collections.singletonList(bannerItem));
        // The tag carries the clicked BannerItem. Type 2 opens by identifier with the item's
        // extra; any other type opens linkUrl as a web page, and a missing title becomes "广告".
        // Items without a link do nothing.
        bv_main.setMyOnClickListener(v -> {
            if (v.getTag() != null) {
                BannerViewOneAdapter.BannerItem bannerItem1 = (BannerViewOneAdapter.BannerItem) v.getTag();
                if (bannerItem1.type == 2) {
                    if (!TextUtils.isEmpty(bannerItem1.linkUrl)) {
                        WebHelper.intent(mContext).identifier(bannerItem1.linkUrl).from(From.MAIN).userAgent(UserAgentType.AppStore).extra(bannerItem1.extra).start();
                    }
                } else {
                    if (!TextUtils.isEmpty(bannerItem1.linkUrl)) {
                        if (TextUtils.isEmpty(bannerItem1.title)) {
                            bannerItem1.title = "广告";
                        }
                        WebHelper.intent(mActivity).url(bannerItem1.linkUrl).from(From.WEB).userAgent(UserAgentType.AppStore).title(bannerItem1.title).start();
                    }
                }
            }
        });
        bannerAdp.attach(bv_main);

        handleAppData();//加载常用应用数据
        delModules = new ArrayList<>();
        /**
         * 加载banner的缓存，快速显示
         */
        Observable<Result<AdPage>> bannerObs = Observable.fromCallable(() -> {
            McPreferences rxPr = MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId());
            String adFilter = rxPr.getString("user_app_ad", "");//取上次缓存
            return adFilter;
        }).subscribeOn(Schedulers.io())
                .filter(s -> !TextUtils.isEmpty(s))
                .map(s -> {
                    Type type = new TypeToken<Result<AdPage>>() {
                    }.getType();
                    return new Gson().fromJson(s, type);
                });
        // Goes through the same handler as the network result, so cached and fresh data are
        // displayed alike.
        handlerBannerData(bannerObs);
    }

    //显示默认的banner
    @NonNull
    private BannerViewOneAdapter.BannerItem getBannerItem() {
        // Local drawable shown centred without cropping until real slides replace it.
        BannerViewOneAdapter.BannerItem defaultBannerItem = new BannerViewOneAdapter.BannerItem();
        defaultBannerItem.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        defaultBannerItem.backResId = R.drawable.p_app_default_app_banner;
        return defaultBannerItem;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Carries out a reload that an event deferred while the fragment was in the background.
        if (mShouldDoRefreshData) {
            handleAppData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first-login tips are tracked per employee in the encrypted store, and the guide once
        // per device in the default store. Each flag is written when shown, so each shows at most
        // once.
        if (isVisibleToUser) {
            //判断是否首次启动应用
            showTips = !MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).getBoolean("user_first_login", false);
            showGuide = !MMKVExtension.Companion.defaultMMKV().getBoolean("show_first_app_guide", false);
            if (showTips) {
                ModuleUIHelper.showAppStoreTipsDialog(getActivity());
                showTips = false;
                MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).putBoolean("user_first_login", true);
            }
            showGuideView();
            if (BuildConfig.F_IDM_TOKEN) {
                MucSdk.getInstance().updateIdmToken();
            }
        }
    }

    @Override
    public void fetchData() {
        if (moduleBean != null) {
            // Fresh banner data is retried through Retry and then written as JSON under
            // "user_app_ad", the key the cached path in doOnViewCreated reads on the next launch.
            Observable<Result<AdPage>> bannerObs = MamSdk.restClient().getHomePage().subscribeOn(Schedulers.io())
                    .compose(new Retry<>()).map(result -> {
                        //保存到缓存
                        McPreferences rxPr = MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId());
                        Gson gson = new Gson();
                        rxPr.putString("user_app_ad", gson.toJson(result));
                        return result;
                    });
            handlerBannerData(bannerObs);
            // Returning false removes the idle handler after one run, so widgets are requested
            // once per fetchData when the main queue has nothing else to do.
            Looper.myQueue().addIdleHandler(() -> {
                moduleGetWidgets(moduleBean);
                return false;
            });
        }
    }

    private void handlerBannerData(Observable<Result<AdPage>> bannerObs) {
        // bindToLifecycle drops the result if the fragment's lifecycle ends first; the UI work
        // runs on the main thread.
        bannerObs.compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapObserver<Result<AdPage>>() {
                    @Override
                    public void onSuccess(Result<AdPage> result) throws Exception {
                        // A null isAdDisplay leaves banner visibility unchanged; true shows the
                        // banner and applies the ads; false hides it.
                        if (result.getData().isAdDisplay() != null) {
                            if (result.getData().isAdDisplay()) {
                                showBanner(true);
                                refreshBanners(result.getData().getAdList());
                            } else {
                                showBanner(false);
                            }
                        }
                        /**
                         * 未打开隐藏banner的开关时刷新banner
                         */
                        if (!BuildConfig.F_DEFAULT_HIDE_APP_BANNER) {
                            refreshBanners(result.getData().getAdList());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public boolean showToast(Throwable e) {
                        // Returning false keeps banner failures silent apart from the log.
                        return false;
                    }
                });
    }

    /**
     * 是否显示banner
     */
    private void showBanner(boolean flag) {
        // Changing visibility shifts the layout, so a one-shot listener scrolls back to the top
        // after the next layout pass and then unregisters itself.
        banner_layout.setVisibility(flag ? View.VISIBLE : View.GONE);
        banner_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.scrollTo(0, 0);
                banner_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    private void handleAppData() {
        // Clears the deferred flag first, because this call is the refresh that was pending.
        mShouldDoRefreshData = false;
        Observable.fromCallable(() -> {
            //是否修复状态
            if (fixState) {
                moduleBean.fixState();
                fixState = false;
            }
            return moduleDao.queryForFavorite() ;
        })
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleInfos -> {
                    refreshView(moduleInfos);
                }, MLog::e);
    }

    private void refreshView(List<ModuleInfo> datas) {
        // Ends any running pull-to-refresh animation; this method is the end point of every grid
        // reload.
        pullRefreshLayout.finishRefresh();
        mAppGridAdapter.setData(datas);
        // The task-count fetch waits 3000 ms and runs only while countFlag is armed; clearing the
        // flag inside the callback stops later reloads from fetching again.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                       if (countFlag == true){
                           countFlag = false;
                           getTaskCount();
                       }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });

        // Old instances are destroyed and their views removed before re-rendering, so cards are
        // not duplicated across reloads.
        destroyWeexInstances();
        weexList.removeAllViews();
        showWeexCard();
    }

    private void destroyWeexInstances() {
        for (WXSDKInstance instance : mWXSDKInstances) {
            instance.onActivityDestroy();
        }
        mWXSDKInstances.clear();
    }

    @Override
    public void onDestroy() {
        // Weex instances are released before the superclass tears the fragment down.
        destroyWeexInstances();
        super.onDestroy();
    }


    private void showWeexCard() {
        // Uses the grid's current modules, so it must run after setData in refreshView.
        if (mAppGridAdapter.getModules() == null) {
            return;
        }
        // No scheduler is given, so the iteration runs synchronously on the calling thread.
        Observable.fromIterable(mAppGridAdapter.getModules()).subscribe(moduleInfo -> {
            // Only state 3, the state the progress handler treats as downloaded, with a resolvable
            // Weex path gets a card; each gets its own tracked instance.
            if (moduleInfo != null && moduleInfo.getState() == 3) {
                String weexPath = WeexCard.getWeexPath(getContext(), moduleInfo);
                if (weexPath != null) {
                    WXSDKInstance mWXSDKInstance = new WXSDKInstance(mContext);
                    mWXSDKInstances.add(mWXSDKInstance);
                    mWXSDKInstance.registerRenderListener(new IWXRenderListener() {
                        @Override
                        public void onViewCreated(WXSDKInstance instance, View view) {
                            // The card view arrives asynchronously from render and is added to the
                            // list here.
                            addOrUpdateWeexCard(moduleInfo, view);
                        }

                        @Override
                        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

                        }

                        @Override
                        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

                        }

                        @Override
                        public void onException(WXSDKInstance instance, String errCode, String msg) {

                        }
                    });

                    // APPEND_ASYNC renders in the background and delivers the root view through
                    // onViewCreated.
                    mWXSDKInstance.render("WXSample", WXFileUtils.loadFileOrAsset(weexPath, mContext), null, null, WXRenderStrategy.APPEND_ASYNC);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MLog.e(throwable);
            }
        });
    }

    final void addOrUpdateWeexCard(ModuleInfo moduleInfo, View view) {
        // Any card with the same identifier is removed first, so a module shows at most one card.
        // The ModuleInfo tag is what removeWeexCard matches on later.
        removeWeexCard(moduleInfo);
        view.setTag(moduleInfo);
        weexList.addView(view);
    }

    /**
     * Removes the first card whose tagged ModuleInfo has the same identifier. The loop breaks
     * right after removeViewAt, so shifted child indexes are never read.
     */
    private synchronized void removeWeexCard(ModuleInfo moduleInfo) {
        int count = weexList.getChildCount();
        for (int i = 0; i < count; i++) {
            View card = weexList.getChildAt(i);
            if (card.getTag() != null && card.getTag() instanceof ModuleInfo && TextUtils.equals(((ModuleInfo) card.getTag()).getIdentifier(), moduleInfo.getIdentifier())) {
                weexList.removeViewAt(i);
                break;
            }
        }
    }

    //应用大全的引导页
    private void showGuideView() {
        if (!showGuide) {
            return;
        }
        // The flag is stored before display, so the guide appears at most once even if the user
        // leaves mid-guide.
        MMKVExtension.Companion.defaultMMKV().putBoolean("show_first_app_guide", true);
        // Waits for the next layout of the decor view so btnMore has been laid out. The listener
        // removes itself first so the guide is shown only once; below API 16 the older removal
        // method name is used.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int dy = -10;
                int dx = 10;
                int gravity = 48;
                int radius = 4;
                GuideUiHelper.showGuideView(btnMore, R.layout.layout_app_guide, getActivity(),
                        dy, dx, gravity, radius, new GuideBuilder.OnVisibilityChangedListener() {
                            @Override
                            public void onShown() {
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
            }
        });
    }

    private void refreshBanners(List<AdPage.Advertisement> advertisements) {
        // A null or empty list keeps the current slides, including the default one.
        if (advertisements == null || advertisements.isEmpty())
            return;

        List<BannerViewOneAdapter.BannerItem> banner = toBannerItem(advertisements);

        bannerAdp.setDataList(banner);
        // The grid adapter is notified too, which also fires the empty-layout and footer observer.
        mAppGridAdapter.notifyDataSetChanged();
    }

    private List<BannerViewOneAdapter.BannerItem> toBannerItem(@NonNull List<AdPage.Advertisement> advertisements) {
        // Each media becomes one slide carrying its ad's title. Example: ads with 2 and 1 medias
        // give 3 slides, the first two sharing the first ad's title.
        List<BannerViewOneAdapter.BannerItem> result = new ArrayList<>();
        for (AdPage.Advertisement ad : advertisements)
            for (AdPage.Media media : ad.getMedias()) {
                BannerViewOneAdapter.BannerItem item = new BannerViewOneAdapter.BannerItem();
                item.imageUrl = media.getUrl();
                item.linkUrl = media.getLink();
                item.type = media.getType();
                item.title = ad.getTitle();//广告title
                result.add(item);
            }
        return result;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent event) {
        // Only the immediate path re-arms countFlag; a deferred reload through onResume does not
        // fetch task counts unless the flag is already armed.
        if (isResumed()) {
            countFlag=true;
            handleAppData();
        } else {
            mShouldDoRefreshData = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        // Reloads whether or not the fragment is resumed.
        handleAppData();
    }


    /**
     * Each module goes through GetTaskCount on IO. Counts are saved to the DAO, each grid badge is
     * updated on the main thread, and toList sums the counts for the tab badge. Modules without a
     * count URL, or with a rejected response, are not emitted, so they add nothing. Example:
     * counts 2 and 5 plus one module without a URL give a badge of 7.
     */
    private void getTaskCount() {


        if (mAppGridAdapter.getModules() == null) {
            return;
        }
        Observable.<ModuleInfo>fromIterable(mAppGridAdapter.getModules())
                .subscribeOn(Schedulers.io())
                .compose(new GetTaskCount())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        moduleDao.updateBadgeCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                    }
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        mAppGridAdapter.notifyItemTaskCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                    }
                })
                .toList()
                .subscribe(new Consumer<List<ModuleInfo>>() {
                    @Override
                    public void accept(List<ModuleInfo> moduleInfos) throws Exception {
                        int count = 0;
                        for (ModuleInfo info : moduleInfos) {
                            count += info.getTaskCount();
                        }
                        refreshBadge(count);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleTaskCountEvent event) {
        Observable
                .just(event.getIdentifier())
                .subscribeOn(Schedulers.io())
                .map(new Function<String, ModuleInfo>() {
                    @Override
                    public ModuleInfo apply(String s) throws Exception {
                        // If no grid module matches, map returns null, which RxJava 2 turns into
                        // an error; the logging consumer receives it and nothing is updated.
                        for (ModuleInfo moduleInfo : mAppGridAdapter.getModules()) {
                            if (TextUtils.equals(moduleInfo.getIdentifier(), s)) {
                                return moduleInfo;
                            }
                        }
                        return null;
                    }
                })
                .compose(new GetTaskCount())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        moduleDao.updateBadgeCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                    }
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        mAppGridAdapter.notifyItemTaskCount(event.getIdentifier(), moduleInfo.getTaskCount());
                        // The total is summed over all grid modules' current counts, not only the
                        // refreshed one, so the tab badge stays consistent.
                        int count = 0;
                        for (ModuleInfo info : mAppGridAdapter.getModules()) {
                            count += info.getTaskCount();
                        }
                        refreshBadge(count);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }


    private void refreshBadge(int count) {
        // The badge belongs to this fragment's main tab; without one, nothing is shown.
        Badge badge = MainTabHelper.getBadge(this);
        if (badge != null) {
            badge.setBadgeNumber(count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInterruption event) {
        // Re-arms state repair so the next handleAppData, immediate or deferred, calls fixState
        // before querying.
        fixState = true;
        if (isResumed()) {
            handleAppData();
        } else {
            mShouldDoRefreshData = true;
        }
    }

    //删除应用触发刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.ModuleDeleteEvent event) {
        // autoRefresh runs the pull-to-refresh listener, reloading widgets and re-arming
        // countFlag; the cards of modules deleted from the grid are removed directly.
        pullRefreshLayout.autoRefresh();
        //移除对应的卡片
        for (ModuleInfo moduleInfo : delModules) {
            removeWeexCard(moduleInfo);
        }
        delModules.clear();
    }

    //切换应用大全模式触发刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppSortMode mode) {
        // The event value is not read; the mode is taken from AppBean and both titles are set
        // explicitly.
        boolean category = AppBean.getInstance().getMode() == AppSortMode.CATEGORY_YES;
        cateTitle.setVisibility(category ? View.VISIBLE : View.GONE);
        normalTitle.setVisibility(category ? View.GONE : View.VISIBLE);
        handleAppData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionChangeEvent event) {
        // Refreshes only while this page is the visible one and the event type is 1.
        if (getUserVisibleHint() && event.getType() == 1) {
            pullRefreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        //只更新已下载的模块
        if (event.getState() == 3) {
            // Updates a single grid item rather than reloading the whole list.
            mAppGridAdapter.updateModule(event.getModuleInfo());
        }
    }


    @NBSInstrumented
    private class GetTaskCount implements ObservableTransformer<ModuleInfo, ModuleInfo> {

        @Override
        public ObservableSource<ModuleInfo> apply(Observable<ModuleInfo> upstream) {
            return upstream.filter(new Predicate<ModuleInfo>() {
                @Override
                public boolean test(ModuleInfo moduleInfo) throws Exception {
                    return moduleInfo != null && !TextUtils.isEmpty(moduleInfo.getTaskCountUrl());
                }
            }).flatMap(new Function<ModuleInfo, ObservableSource<ModuleInfo>>() {
                @Override
                public ObservableSource<ModuleInfo> apply(ModuleInfo info) throws Exception {
                    // Picks the separator from the existing query. Example: "x/count" becomes
                    // "x/count?accessToken=…", while "x/count?a=1" becomes
                    // "x/count?a=1&accessToken=…".
                    String and = "?";
                    if (info.getTaskCountUrl().contains("?")) {
                        and = "&";
                    }
                    String url = getTaskCountUrl(info.getTaskCountUrl(), and);
                    return MamSdk.restClient().getFromUrl(url).filter(new Predicate<Object>() {
                        @Override
                        public boolean test(Object o) throws Exception {
                            MLog.i("GetTaskCount:" + o);
                            // A response counts as valid when isSuccess is true or its code is 1
                            // or 0; anything else is dropped without changing the count.
                            if (o != null && (((Result) o).isSuccess() || ((Result) o).getCode() == 1 || ((Result) o).getCode() == 0)) {
                                return true;
                            }
                            return false;
                        }
                    }).map(new Function<Object, ModuleInfo>() {
                        @Override
                        public ModuleInfo apply(Object result) throws Exception {
                            // The response's string form is parsed as JSON. The count comes from
                            // data.count if present, otherwise from data.data, and optInt yields 0
                            // when the value is not numeric.
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result.toString()).getJSONObject("data");
                            info.setTaskCount(jsonObject.has("count") ? jsonObject.optInt("count") : jsonObject.optInt("data"));
                            return info;
                        }
                    });
                }
            });
        }
    }
    @McAspect
    private String  getTaskCountUrl(String url,String and){
        // The access token is always appended last, after the separator chosen by the caller.
        return url + and + "accessToken=" + MucSdk.accessToken();//最后传入accessToken
    }

    @McAspect
    private void  moduleGetWidgets(ModuleBean moduleBean){
        // The widget request runs through this annotated method.
        moduleBean.getWidgets();
    }

}

/*
 * Shows the user's apps as a grid under a collapsible ad banner, with a pull-to-refresh list, an
 * edit mode for reordering and removing favorites, and per-app task-count badges. Setup in
 * doOnViewCreated picks one of two grid layouts from the app sort mode, wires the adapters and
 * shows a cached ad page; fetchData then loads the live ad page and requests widgets. App data is
 * read from the module database on an io thread by handleAppData, headers are inserted, and
 * refreshView hands the list to the grid adapter on the main thread. Bus events from module
 * downloads, deletions and mode changes trigger reloads, and task counts are fetched per app over
 * the network, stored, and summed into the tab badge.
 */
package com.drarezo.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarezo.adapter.SCAppGridAdapter;
import com.drarezo.app.activity.AppStoreActivity;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.main.MainTabHelper;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.util.MMKVExtension;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.adapter.MergeAdapter;
import com.drarezo.widget.badge.Badge;
import com.drarezo.widget.pullRefreshLayout.header.McPullRefreshHeader;
import com.drarezo.widget.sticky.layoutmanager.StickyHeadersGridLayoutManager;
import com.branoro.adapter.FooterAdapter;
import com.branoro.bean.AppBean;
import com.branoro.bean.ModuleUIHelper;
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
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.ModuleHeader;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.type.AppSortMode;
import com.branoro.widget.GridDividerDecoration;
import com.branoro.widget.banner.BannerViewOne;
import com.branoro.widget.banner.BannerViewOneAdapter;
import com.branoro.widget.guideview.GuideBuilder;
import com.branoro.widget.guideview.GuideUiHelper;
import com.branoro.widget.itemtouch.SimpleItemTouchHelperCallback;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * State shared across callbacks: the grid adapter, the delete list, the refresh and count flags,
 * and the edit/drag flags are read and written only on the main thread, except that handleAppData
 * reads and clears fixState on an io thread.
 */
@NBSInstrumented
public class SAppFragment extends McLazyFragment {


    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.bv_main)
    BannerViewOne bv_main;
    @BindView(R.id.ll_bv_guide)
    LinearLayout ll_bv_guide;
    @BindView(com.branoro.wrap.R.id.pull_refresh_layout)
    SmartRefreshLayout pullRefreshLayout;
    @BindView(com.branoro.wrap.R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_app)
    LinearLayout appLayout;
    @BindView(com.branoro.wrap.R.id.btn_cancel)
    TextView cancelBtn;
    @BindView(R.id.btn_add)
    TextView manageButton;
    @BindView(R.id.cate_title)
    View cateTitle;
    @BindView(R.id.normal_title)
    View normalTitle;
    @BindView(R.id.btn_more)
    View btnMore;
    BannerViewOneAdapter bannerAdp;
    private SCAppGridAdapter mAppGridAdapter;
    /**
     * Set when a reload is requested while the fragment is not resumed, so onResume can run it
     * later; handleAppData clears it first.
     */
    private boolean mShouldDoRefreshData = false;
    private static final int COLUMN_NUM = 4;
    private boolean firstLoad = true;
    /**
     * True on first load and after a download interruption, making the next handleAppData call
     * moduleBean.fixState before querying; cleared after one use.
     */
    private boolean fixState = true;
    /**
     * Gates the task-count fetch: refreshView only calls getTaskCount when this is true and clears
     * it, so counts are fetched once per pull-to-refresh, not on every reload.
     */
    private boolean countFlag = true;
    /**
     * Modules removed in edit mode, collected until save passes them to removeFavorite; cleared by
     * cancel or by the delete-result event.
     */
    private List<ModuleInfo> delModules;
    /**
     * Read by the drag callback so long-press dragging works only while edit mode is on.
     */
    private boolean canDrag;
    ModuleBean moduleBean;
    ModuleDao moduleDao;
    private MergeAdapter mAdapter;
    private FooterAdapter.FooterViewAdapter footerViewAdapter;
    private boolean showTips;
    private boolean showGuide;
    private boolean isUpdating;


    @Nullable
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.p_app_home, container, false);
        ButterKnife.bind(this, root);
        return root;
    }


    private void initManagerButton() {
        // The label depends on the sort mode: edit in the no-category mode, manage in the category
        // mode.
        manageButton.setText(AppBean.getInstance().getMode() == AppSortMode.CATEGORY_NONE ? R.string.label_app_edit : R.string.label_app_manage);
        manageButton.setOnClickListener(v -> clickManage());
        btnMore.setOnClickListener(v -> clickAppStore());
        // Exactly one of the two title bars is made visible here; refreshTitle swaps them later
        // only in category mode.
        if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_YES) {
            cateTitle.setVisibility(View.VISIBLE);
        } else {
            normalTitle.setVisibility(View.VISIBLE);
        }
    }

    @McAspect
    private void clickAppStore() {
        AppStoreActivity.start(mContext);
    }


    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);
        // Adds a status bar spacer at index 0 of the title's parent on API 19 and up; API 21 and
        // 22 get a gray spacer, later versions a white one.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
                ((ViewGroup) (cateTitle.getParent())).addView(StatusBarUtil.createStatusBarView(getActivity(), Color.rgb(189, 189, 189)), 0);
            } else {
                ((ViewGroup) (cateTitle.getParent())).addView(StatusBarUtil.createStatusBarView(getActivity(), Color.WHITE), 0);
            }
        }
        initManagerButton();
        moduleBean = ModuleBean.getInstance(mContext);
        moduleDao = ModuleDao.getInstance(mContext);
        mAppGridAdapter = new SCAppGridAdapter(mContext);
        appBarLayout.setTargetElevation(0);
        // The banner starts shown or hidden from a build flag; handlerBannerData may change this
        // once ad data arrives.
        showBanner(!BuildConfig.F_DEFAULT_HIDE_APP_BANNER);
        mRecyclerView.setBackgroundResource(com.branoro.news.R.color.white);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // With change animations off, notifyItemChanged from progress and badge updates rebinds
        // cells in place instead of cross-fading them.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        pullRefreshLayout.setEnableOverScrollBounce(false);// 是否开启越界回弹功能
        pullRefreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）


        StickyHeadersGridLayoutManager manager;
        pullRefreshLayout.setRefreshHeader(new McPullRefreshHeader(getContext()));
        // A pull to refresh leaves edit mode, hides the manage button in no-category mode until
        // refreshView shows it again, requests widgets, and re-arms countFlag so the next
        // refreshView fetches task counts.
        pullRefreshLayout.setOnRefreshListener(layout -> {
            if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_NONE)
                manageButton.setVisibility(View.INVISIBLE);
            if (mAppGridAdapter.getIsEdit()) {
                mAppGridAdapter.setIsEdit(false);
            }
            moduleGetWidgets(moduleBean);
            countFlag = true;
        });
        // Category mode uses a sticky-header grid with a load-more footer that only closes itself
        // after 2000 ms; no-category mode uses a plain grid with dividers, drag to reorder and an
        // add tile.
        if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_YES) {
            pullRefreshLayout.setEnableLoadMore(true);
            pullRefreshLayout.setOnLoadMoreListener(layout -> pullRefreshLayout.finishLoadMore(2000));
            pullRefreshLayout.setRefreshFooter(new RefreshFooterWrapper(LayoutInflater.from(getContext()).inflate(R.layout.view_app_footer, null)));
            manager = new StickyHeadersGridLayoutManager<>(mContext, COLUMN_NUM);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Spans come from the adapter; a value below 0 or above the span count becomes
                    // a full row, so with 4 columns a span of -1 or 5 is drawn as 4.
                    int spanSize = mAppGridAdapter.getItemSpanSize(position);
                    if (spanSize < 0 || spanSize > manager.getSpanCount()) {
                        spanSize = manager.getSpanCount();
                    }
                    return spanSize;
                }
            });
            mRecyclerView.setLayoutManager(manager);
            setAppGridAdapter(mRecyclerView, mAdapter, footerViewAdapter, mAppGridAdapter, moduleBean);
        } else if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_NONE) {
            mRecyclerView.addItemDecoration(new GridDividerDecoration(COLUMN_NUM, ContextCompat.getDrawable(mContext, com.branoro.news.R.drawable.mc_recyclerview_divider)));
            GridLayoutManager manager2 = new GridLayoutManager(getContext(), COLUMN_NUM);
            // Long-press dragging is allowed only in edit mode (canDrag) and only while the mode
            // is still no-category.
            SimpleItemTouchHelperCallback itemTouchHelper = new SimpleItemTouchHelperCallback(mAppGridAdapter) {
                @Override
                public boolean isLongPressDragEnabled() {
                    return canDrag && AppBean.getInstance().getMode() == AppSortMode.CATEGORY_NONE;
                }
            };
            new ItemTouchHelper(itemTouchHelper).attachToRecyclerView(mRecyclerView);
            mRecyclerView.setLayoutManager(manager2);
            View appFooterView = LayoutInflater.from(getContext()).inflate(R.layout.view_adapter_app_grid_add, mRecyclerView, false);
            footerViewAdapter = new FooterAdapter.FooterViewAdapter(appFooterView);
            footerViewAdapter.setOnItemClickListener(v -> AppStoreActivity.start(mContext));
            // The add tile sits after the apps through a merged adapter, so the footer adapter's
            // items follow the grid adapter's items.
            mAdapter = new MergeAdapter(mAppGridAdapter, footerViewAdapter);
            mAdapter = new MergeAdapter(mAppGridAdapter, footerViewAdapter);
            mRecyclerView.setAdapter(mAdapter);
            mAppGridAdapter.setOnDataChangeListener(count -> {
                // Pads the last row: the apps plus the add tile are counted, and the footer fills
                // the rest of the row. With 6 apps, (6+1)%4 is 3, so 1 filler is added and 8 cells
                // fill two rows; with 3 apps, (3+1)%4 is 0 and no filler is needed.
                int remainder = (count + 1) % COLUMN_NUM;
                int fillCount = remainder == 0 ? 0 : COLUMN_NUM - remainder;
                footerViewAdapter.setFillCount(fillCount);
            });
            mAppGridAdapter.setOnItemLongClickListener(viewHolder -> {
                // A long press enters edit mode by clicking the manage button, but not when
                // already editing or while a long-running module task is in progress.
                if (!mAppGridAdapter.getIsEdit() && !moduleBean.hasLongTimeTask()) {
                    manageButton.performClick();
                }
            });
        }
        mAppGridAdapter.setOnItemClick((view1, position, item) -> {
            // In edit mode the delete icon queues the module for removal and drops it from the
            // grid at once; the removal is stored only on save. Any other click opens the module.
            if (view1.getId() == R.id.del_iv) {
                delModules.add(item);
                mAppGridAdapter.removeModule(position);
            } else {
                ModuleUIHelper.handleModuleClick(getActivity(), item);
            }
        });

        bv_main.initial(10000);//设置轮播间隔时间
        int layoutid = R.layout.view_banner_item;// 广告的轮播item布局
        int layoutIdBackgroundId = R.id.banner_item_v;//广告轮播的item布局的某个作为背景的id  eg：R.id.banner_item_iv
        int bgFocusResId = R.drawable.banner_focused_bg;//广告轮播的bottom图标处于focused时候的背景
        int bgNormalResId = R.drawable.banner_normal_bg;//广告轮播的bottom图标处于normal时候的背景
        bv_main.setOvalLayout(ll_bv_guide, layoutid, layoutIdBackgroundId, bgFocusResId, bgNormalResId);
        // Until ad data arrives the banner holds one local default image.
        bannerAdp = new BannerViewOneAdapter(null);
        BannerViewOneAdapter.BannerItem defaultItem = getBannerItem();
        List banners = Collections.singletonList(defaultItem);
        bannerAdp.setDataList(banners);

        bv_main.setMyOnClickListener(v -> {
            if (v.getTag() != null) {
                BannerViewOneAdapter.BannerItem clickItem = (BannerViewOneAdapter.BannerItem) v.getTag();
                // Both branches do nothing when linkUrl is empty; the web branch fills a fixed
                // title when the ad has none.
                if (clickItem.type == 2) { //type=2 时按标识打开应用，否则按链接打开网页
                    if (!TextUtils.isEmpty(clickItem.linkUrl)) {
                        WebHelper.intent(mContext).identifier(clickItem.linkUrl).from(From.MAIN)
                                .userAgent(UserAgentType.AppStore).extra(clickItem.extra).start();
                    }
                } else {
                    if (!TextUtils.isEmpty(clickItem.linkUrl)) {
                        if (TextUtils.isEmpty(clickItem.title)) {
                            clickItem.title = "广告";
                        }
                        WebHelper.intent(mActivity).url(clickItem.linkUrl).from(From.WEB)
                                .userAgent(UserAgentType.AppStore).title(clickItem.title).start();
                    }
                }
            }
        });
        bannerAdp.attach(bv_main);
        handleAppData();
        delModules = new ArrayList<>();

        cancelBtn.setOnClickListener(v -> clickCancel());

        // Ties an empty-state view, 300 dp high, to the grid adapter with a no-app message and
        // image.
        McEmptyLayout.bindTarget(mRecyclerView)
                .bindAdapter(mAppGridAdapter)
                .resize(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(getContext(), 300))
                .setStateAppearance(0,
                        R.string.p_app_no_app_tip,
                        R.drawable.mc_ic_empty_layout_no_app);

        // Reads the last saved ad page from encrypted storage keyed by the employee id, off the
        // main thread; an empty string emits nothing, so with no cache the default banner stays.
        Observable<Result<AdPage>> observable = Observable.fromCallable(() -> {
            return MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).getString("user_app_ad", "");
        }).subscribeOn(Schedulers.io()).filter(s -> !TextUtils.isEmpty(s)).map(data -> {
            Type dataType = new TypeToken<Result<AdPage>>() {
            }.getType();
            return new Gson().fromJson(data, dataType);
        });

        handlerBannerData(observable);
    }

    @McAspect
    private void setAppGridAdapter(RecyclerView mRecyclerView, MergeAdapter mAdapter, FooterAdapter.FooterViewAdapter mFooterViewAdapter, SCAppGridAdapter mAppGridAdapter, ModuleBean moduleBean) {
        // Uses the fields rather than the parameters: the grid adapter is set directly on the
        // list, and long press calls clickManage.
        this.mRecyclerView.setAdapter(this.mAppGridAdapter);
        this.mAppGridAdapter.setOnItemLongClickListener(viewHolder -> {
            if (!this.mAppGridAdapter.getIsEdit() && !this.moduleBean.hasLongTimeTask()) {
                clickManage();
            }
        });
    }

    @NonNull
    private BannerViewOneAdapter.BannerItem getBannerItem() {
        // CENTER_INSIDE keeps the whole default image visible inside the banner frame.
        BannerViewOneAdapter.BannerItem defaultItem = new BannerViewOneAdapter.BannerItem();
        defaultItem.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        defaultItem.backResId = R.drawable.p_app_default_app_banner;
        return defaultItem;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a reload that was deferred while the fragment was not resumed.
        if (mShouldDoRefreshData) {
            handleAppData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //切换到应用时刷新一次
        if (isVisibleToUser && BuildConfig.F_IDM_TOKEN) {
            MucSdk.getInstance().updateIdmToken();
        }
    }

    @Override
    public void fetchData() {

        // Nothing is fetched before doOnViewCreated has set moduleBean.
        if (moduleBean != null) {
            // The live ad page is fetched with retries and, before display, saved under the same
            // key doOnViewCreated reads, so the next start shows it from cache.
            Observable<Result<AdPage>> observable = MamSdk.restClient().getHomePage()
                    .subscribeOn(Schedulers.io())
                    .compose(new Retry<>())
                    .map(result -> {
                        MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).putString("user_app_ad", new Gson().toJson(result));
                        return result;
                    });
            handlerBannerData(observable);

            // Widgets are requested once the current thread's message queue goes idle; returning
            // false removes the idle handler after that single run.
            Looper.myQueue().addIdleHandler(() -> {
                moduleGetWidgets(moduleBean);
                return false;
            });
        }
    }

    private void handlerBannerData(Observable<Result<AdPage>> observable) {
        // The subscription is tied to the fragment lifecycle and delivers on the main thread, so
        // the banner and app bar are only touched there.
        observable
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapObserver<Result<AdPage>>() {

                    @Override
                    public void onSuccess(Result<AdPage> adPageResult) throws Exception {
                        // A null display flag leaves the banner as it is; true shows it and loads
                        // the ads, false hides it.
                        if (adPageResult.getData().isAdDisplay() != null) {

                            if (adPageResult.getData().isAdDisplay()) {
                                showBanner(true);
                                refreshBanners(adPageResult.getData().getAdList());
                            } else {
                                showBanner(false);
                            }
                        }
                    }
                    @Override
                    public void onFailed(Throwable t) {
                        MLog.e(t);
                    }

                    @Override
                    public boolean showToast(Throwable errorResult) {
                        // Returning false keeps a failed ad load silent; the error is only logged.
                        return false;
                    }

                });
    }

    private void showBanner(boolean visible) {
        // Expanding or collapsing the app bar shows or hides the banner with animation; nested
        // scrolling is turned off when hidden so scrolling the grid cannot pull the banner back
        // out.
        appBarLayout.setExpanded(visible, true);
        appBarLayout.setActivated(visible);
        mRecyclerView.setNestedScrollingEnabled(visible);
    }

    private void handleAppData() {
        // Cleared before the load starts, so a reload request that arrives while this one runs
        // sets it again.
        mShouldDoRefreshData = false;
        // The query and the header work below run on an io thread; only refreshView runs on the
        // main thread.
        Flowable.fromCallable(() -> {
            if (fixState) {
                moduleBean.fixState();
                fixState = false;
            }
            return moduleDao.queryForEffective();
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .map(list -> {
                    // Only category mode sorts the list and adds category headers; the favorites
                    // block is built in both modes.
                    if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_YES) {
                        addHeader(list);
                    }
                    List<ModuleInfo> favorites = moduleDao.queryForFavorite();

                    // Favorites are put ahead of everything, led by a header with a fixed title.
                    // Each is inserted at its own index, so with favorites A and B the list
                    // becomes header, A, B, then the rest in their prior order.
                    if (favorites != null && favorites.size() > 0) {
                        ModuleHeader header = new ModuleHeader("常用应用");
                        favorites.add(0, header);
                        for (int i = 0; i < favorites.size(); i++) {
                            list.add(i, favorites.get(i));
                        }
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshView, MLog::e);
    }

    private void addHeader(List<ModuleInfo> models) {
        // Maps each category name to its seq, which orders categories; if the category read
        // throws, the map stays empty and all categories tie.
        HashMap<String, Integer> names = new HashMap<>();
        try {

            List<CategoryInfo> list = moduleBean.category();
            for (CategoryInfo info : list) {
                names.put(info.getName(), info.getSeq());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Within one category modules are ordered by seqShopping; across categories by the
        // category seq, with unknown categories counted as 0 so they sort first when the others
        // have positive seqs.
        Collections.sort(models, (m1, m2) -> {
            if (TextUtils.equals(m1.getCategoryName(), m2.getCategoryName()))
                return m1.getSeqShopping() - m2.getSeqShopping();

            Integer int1 = names.get(m1.getCategoryName());
            Integer int2 = names.get(m2.getCategoryName());
            if (int1 == null) {
                int1 = 0;
            }
            if (int2 == null) {
                int2 = 0;
            }

            return int1 - int2;
        });
        String catgory = null;
        // Inserts a header before the first module of each category. Inserting at i pushes that
        // module to i+1, where its category now equals catgory, so it gets no second header: for
        // [a1, a2, b1] the list becomes [A, a1, a2, B, b1].
        for (int i = 0; i < models.size(); i++) {
            ModuleInfo model = models.get(i);
            if (!TextUtils.equals(model.getCategoryName(), catgory)) {
                catgory = model.getCategoryName();
                models.add(i, new ModuleHeader(catgory));
            }
        }
    }

    private void clickCancel() {
        // Cancel puts back the order saved on entering edit mode and forgets queued deletions
        // without storing anything.
        mAppGridAdapter.restoreOldSort();
        delModules.clear();
        cancelBtn.setVisibility(View.GONE);
        canDrag = false;
        pullRefreshLayout.setEnableRefresh(true);
        mAppGridAdapter.setIsEdit(false);
        manageButton.setText(AppBean.getInstance().getMode() == AppSortMode.CATEGORY_NONE ? R.string.label_app_edit : R.string.label_app_manage);
        if (footerViewAdapter != null) {
            footerViewAdapter.setVisible(true);
        }
        refreshTitle();
    }

    public void clickManage() {

        // This toggle serves as save when in edit mode and as enter-edit otherwise; the manage
        // button, long press and the cancel path all meet here.
        if (mAppGridAdapter.getIsEdit()) {
            //编辑按钮变成“管理”然后是不可拖动，表示现在已经去除编辑状态
            cancelBtn.setVisibility(View.GONE);
            canDrag = false;
            pullRefreshLayout.setEnableRefresh(true);
            mAppGridAdapter.setIsEdit(false);
            manageButton.setText(AppBean.getInstance().getMode() == AppSortMode.CATEGORY_NONE ? R.string.label_app_edit : R.string.label_app_manage);
            if (footerViewAdapter != null) {
                footerViewAdapter.setVisible(true);
            }
            // The new order is stored only when the grid has modules and the mode is not category
            // mode.
            if (!mAppGridAdapter.getModules().isEmpty() && AppBean.getInstance().getMode() != AppSortMode.CATEGORY_YES)
                moduleBean.updateSort(mAppGridAdapter.getSort());
            // delModules is not cleared here; it is cleared when the delete-result event arrives.
            if (delModules != null && !delModules.isEmpty()) {
                moduleBean.removeFavorite(delModules);
            }
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            canDrag = true;
            // Pull to refresh is off while editing, since a reload would replace the edited list.
            pullRefreshLayout.setEnableRefresh(false);
            mAppGridAdapter.setIsEdit(true);
            manageButton.setText(R.string.save);
            if (footerViewAdapter != null) {
                footerViewAdapter.setVisible(false);
            }
        }

        refreshTitle();
    }

    private void refreshTitle() {
        // In category mode editing shows the normal title bar with its cancel button in place of
        // the category title bar; in no-category mode nothing changes here.
        if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_YES) {
            if (mAppGridAdapter.getIsEdit()) {
                cateTitle.setVisibility(View.GONE);
                normalTitle.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
            } else {
                cateTitle.setVisibility(View.VISIBLE);
                normalTitle.setVisibility(View.GONE);
            }
        }
    }

    private void refreshView(List<ModuleInfo> data) {
        isUpdating = false;
        manageButton.setVisibility(View.VISIBLE);
        // Ends the pull-to-refresh spinner, since every reload path ends here on success.
        pullRefreshLayout.finishRefresh();
        mAppGridAdapter.setData(data);
        // Waits 3 seconds after the data is shown, then fetches task counts only if a refresh has
        // re-armed countFlag.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (countFlag) {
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
    }

    private void showGuideView() {
        if (!showGuide) {
            return;
        }
        // The guide flag is written before the guide is shown.
        MMKVExtension.Companion.defaultMMKV().putBoolean("show_first_app_guide", true);
        // Waits for the next layout pass so btnMore has a position, and removes the listener first
        // so the guide shows only once; API 16 and up use the newer removal method.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                GuideUiHelper.showGuideView(btnMore, R.layout.layout_app_guide, getActivity(), -10, 10, 48, 4, new GuideBuilder.OnVisibilityChangedListener() {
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


    private void refreshBanners(List<AdPage.Advertisement> list) {
        // A null or empty ad list keeps the current banner items, such as the default image.
        if (list == null || list.isEmpty()) {
            return;
        }
        List<BannerViewOneAdapter.BannerItem> data = toBannerItem(list);
        bannerAdp.setDataList(data);
        mAppGridAdapter.notifyDataSetChanged();
    }

    private List<BannerViewOneAdapter.BannerItem> toBannerItem(@NonNull List<AdPage.Advertisement> ads) {
        List<BannerViewOneAdapter.BannerItem> items = new ArrayList<>();
        // Each media entry becomes its own banner item carrying the ad's title, so one ad with
        // three media yields three items.
        for (AdPage.Advertisement ad : ads) {
            for (AdPage.Media media : ad.getMedias()) {
                BannerViewOneAdapter.BannerItem item = new BannerViewOneAdapter.BannerItem();
                item.imageUrl = media.getUrl();
                item.linkUrl = media.getLink();
                item.type = media.getType();
                item.title = ad.getTitle();
                items.add(item);
            }
        }
        return items;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent event) {
        // Reloads at once when resumed; otherwise onResume does it later.
        if (isResumed()) {
            handleAppData();
        } else {
            mShouldDoRefreshData = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        isUpdating = false;
        manageButton.setVisibility(View.VISIBLE);
        handleAppData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        // A state of 5 leaves edit mode.
        if (event.getState() == 5) {
            if (mAppGridAdapter.getIsEdit()) {
                mAppGridAdapter.setIsEdit(false);
            }
        }

        // While a long-running task is active the manage button is hidden in no-category mode and
        // refresh is blocked; otherwise both come back.
        if (moduleBean.hasLongTimeTask()) {
            if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_NONE) {
                manageButton.setVisibility(View.INVISIBLE);
            }
            pullRefreshLayout.setEnableRefresh(false);
        } else {
            manageButton.setVisibility(View.VISIBLE);
            pullRefreshLayout.setEnableRefresh(true);
        }
        mAppGridAdapter.notifyItemProgress(event);
    }

    private void getTaskCount() {
        // Counts run on an io thread: each module with a count URL is queried, its count stored in
        // the database, then pushed to its cell on the main thread. toList waits for every request
        // to end, and the summed counts of modules that answered go to the tab badge.
        if (mAppGridAdapter.getModules() == null) {
            return;
        }

        Observable.fromIterable(mAppGridAdapter.getModules())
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
                    public void accept(List<ModuleInfo> list) throws Exception {
                        int taskCount = 0;
                        for (ModuleInfo pair : list) {
                            taskCount += pair.getTaskCount();
                        }
                        refreshBadge(taskCount);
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
        // Refreshes the count of the single module named by the event; the badge total is then
        // summed over all modules in the grid, using the counts they already hold.
        Observable.just(event.getIdentifier())
                .subscribeOn(Schedulers.io())
                .map(new Function<String, ModuleInfo>() {
                    @Override
                    public ModuleInfo apply(String s) throws Exception {
                        for (ModuleInfo module : mAppGridAdapter.getModules()) {
                            if (TextUtils.equals(module.getIdentifier(), s)) {
                                return module;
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
                        int taskCount = 0;
                        for (ModuleInfo module : mAppGridAdapter.getModules()) {
                            taskCount += module.getTaskCount();
                        }
                        refreshBadge(taskCount);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }

    @McAspect
    private String getTaskCountUrl(String taskCountUrl, String separator) {
        // Appends the access token as a query parameter after the given separator.
        return taskCountUrl + separator + "accessToken=" + MucSdk.accessToken();
    }

    private class GetTaskCount implements ObservableTransformer<ModuleInfo, ModuleInfo> {

        @Override
        public ObservableSource<ModuleInfo> apply(Observable<ModuleInfo> upstream) {
            // Modules that are null or have no count URL are dropped and get no request.
            return upstream
                    .filter(new Predicate<ModuleInfo>() {
                        @Override
                        public boolean test(ModuleInfo moduleInfo) throws Exception {
                            return moduleInfo != null && !TextUtils.isEmpty(moduleInfo.getTaskCountUrl());
                        }
                    }).flatMap(new Function<ModuleInfo, ObservableSource<ModuleInfo>>() {
                        @Override
                        public ObservableSource<ModuleInfo> apply(ModuleInfo module) throws Exception {
                            String separator;
                            // A URL that already has a query string gets '&', any other gets '?',
                            // so the token parameter is always well formed.
                            if (module.getTaskCountUrl().contains("?")) {
                                separator = "&";
                            } else {
                                separator = "?";
                            }
                            String url = getTaskCountUrl(module.getTaskCountUrl(), separator);
                            return MamSdk.restClient().getFromUrl(url)
                                    .filter(response -> {
                                        MLog.i("GetTaskCount:" + response);
                                        // A response passes if it reports success or carries code
                                        // 1 or 0; anything else emits nothing for that module.
                                        return response != null && (response.isSuccess() || response.getCode() == 1 || response.getCode() == 0);
                                    })
                                    .map(response -> {
                                        JSONObject yxResponse = NBSJSONObjectInstrumentation.init(response.toString()).getJSONObject("data");
                                        // The count is read from data.count when present,
                                        // otherwise from data.data; optInt gives 0 when the value
                                        // is absent or not a number.
                                        module.setTaskCount(yxResponse.has("count") ? yxResponse.optInt("count") : yxResponse.optInt("data"));
                                        return module;
                                    });
                        }
                    });
        }
    }

    private void refreshBadge(int taskCount) {
        // The badge may not exist; then the total is dropped.
        Badge badge = MainTabHelper.getBadge(this);
        if (badge != null) {
            badge.setBadgeNumber(taskCount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInterruption event) {
        // An interrupted download makes the next reload repair module state first.
        fixState = true;
        if (isResumed()) {
            handleAppData();
        } else {
            mShouldDoRefreshData = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.ModuleDeleteEvent event) {
        // On success the adapter's saved order is reset to the current list; on failure a refresh
        // reloads the true list. Either way the queued deletions are done.
        if (event.isSuccess()) {
            mAppGridAdapter.resetOldModules();
        } else {
            pullRefreshLayout.autoRefresh();
        }
        delModules.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppSortMode mode) {
        // A mode change rebuilds the whole view with the new mode: detached and attached again,
        // the tab makes a new view and sets it up once.
        getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionChangeEvent event) {
        // Auto-refresh runs only while this tab is visible and the event type is 1.
        if (getUserVisibleHint() && event.getType() == 1) {
            pullRefreshLayout.autoRefresh();
        }
    }

    @Override
    public boolean onBackPressed() {
        // In edit mode Back discards the edits as cancel does and consumes the press.
        if (mAppGridAdapter.getIsEdit()) {
            clickCancel();
            return true;
        }
        return super.onBackPressed();
    }

    @McAspect
    private void moduleGetWidgets(ModuleBean moduleBean) {
        moduleBean.getWidgets();
    }

}

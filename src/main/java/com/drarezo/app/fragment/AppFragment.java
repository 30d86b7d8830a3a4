/*
 * Shows the user's favourite app modules as a four-column grid under a collapsible banner, with an
 * edit mode for sorting and removing them. Favourites are read from the database on an IO thread
 * and shown by refreshView. In category mode they are first sorted and given group headers.
 * Pull-to-refresh and EventBus events start reloads. About three seconds after a load, each
 * module's pending-task count is fetched over the network, saved to the database and summed into
 * the tab badge. Banner ads come first from a per-user MMKV cache and then from the home-page
 * request, which rewrites that cache. Edits stay in memory until the manage button saves them;
 * cancel or back throws them away.
 */
package com.drarezo.app.fragment;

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
import android.view.Gravity;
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
import com.drarezo.app.activity.AppStoreActivity;
import com.drarezo.app.adapter.AppGridAdapter;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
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

@NBSInstrumented
public class AppFragment extends McLazyFragment {
    /**
     * Column count for both layout managers, the span-size lookup and the footer padding sum.
     */
    private static final int COLUMN_NUM = 4;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.bv_main)
    BannerViewOne bv_main;

    @BindView(R.id.fragment_app)
    LinearLayout appLayout;

    @BindView(R.id.btn_add)
    TextView manageButton;
    @BindView(R.id.btn_more)
    View btnMore;

    @BindView(com.branoro.wrap.R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(com.branoro.wrap.R.id.pull_refresh_layout)
    SmartRefreshLayout pullRefreshLayout;

    /**
     * Set each time the page becomes visible, from a per-user flag, and cleared once the tips
     * dialog has been shown.
     */
    private boolean showTips;
    /**
     * True until the guide has been shown once on this device; the flag lives in the default MMKV
     * store, not the per-user one.
     */
    private boolean showGuide;
    @BindView(R.id.ll_bv_guide)
    LinearLayout ll_bv_guide;
    BannerViewOneAdapter bannerAdp;
    private MergeAdapter mAdapter;
    /**
     * Set when a reload event arrives while the fragment is not resumed; onResume then reloads and
     * handleAppData clears it.
     */
    private boolean mShouldDoRefreshData = false;
    private boolean firstLoad = true;
    private AppGridAdapter mAppGridAdapter;

    /**
     * Footer holding the add tile, used only in the no-category layout; null in category mode, so
     * every use checks for null.
     */
    private FooterAdapter.FooterViewAdapter footerViewAdapter;
    //是否可以拖拽
    private boolean canDrag;
    /**
     * Modules marked for removal during edit mode. They leave the grid at once but are only
     * removed from favourites on save, and the list is cleared on cancel or on a delete result.
     */
    private List<ModuleInfo> delModules;
    /**
     * Starts true and is set true again after a download interruption, so the next load repairs
     * module state once before querying.
     */
    private boolean fixState = true;
    ModuleBean moduleBean;
    ModuleDao moduleDao;
    private boolean isUpdating;
    /**
     * Allows one task-count fetch per load. It starts true, is set true by pull-to-refresh, and is
     * cleared by the first delayed timer that fires.
     */
    private boolean countFlag = true;
    @BindView(R.id.cate_title)
    View cateTitle;
    @BindView(R.id.normal_title)
    View normalTitle;
    @BindView(com.branoro.wrap.R.id.btn_cancel)
    TextView cancelBtn;

    @Override
    @Nullable
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.p_app_home, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    private void initManagerButton() {
        // The label depends on the sort mode and is written again each time edit mode ends.
        manageButton.setText(AppBean.getInstance().getMode()==AppSortMode.CATEGORY_NONE?R.string.label_app_edit:R.string.label_app_manage);
        manageButton.setOnClickListener(v ->clickManage() );

        btnMore.setOnClickListener(v ->clickAppStore() );
        // Exactly one of the two title bars is made visible; refreshTitle swaps them later in
        // category mode.
        if(AppBean.getInstance().getMode()== AppSortMode.CATEGORY_YES){
            cateTitle.setVisibility(View.VISIBLE);
        }else{
            normalTitle.setVisibility(View.VISIBLE);
        }
    }

    @McAspect
    private void clickAppStore() {
        AppStoreActivity.start(mContext);
    }

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Adds a status-bar-height placeholder at index 0 above the title, so the title sits
            // below the bar. Android 5.x gets a grey placeholder, KitKat and M or later get white.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                //添加一个View来占位
                ((ViewGroup) cateTitle.getParent()).addView(StatusBarUtil.createStatusBarView(getActivity(), Color.rgb(0xbd,0xbd,0xbd)), 0);

            }else{
                //添加一个View来占位
                ((ViewGroup) cateTitle.getParent()).addView(StatusBarUtil.createStatusBarView(getActivity(), Color.WHITE), 0);

            }
        }
        initManagerButton();
        moduleBean= ModuleBean.getInstance(mContext);
        moduleDao= ModuleDao.getInstance(mContext);
        mAppGridAdapter=new AppGridAdapter(mContext);
        appBarLayout.setTargetElevation(0);
        showBanner(!BuildConfig.F_DEFAULT_HIDE_APP_BANNER);
        mRecyclerView.setBackgroundResource(com.branoro.news.R.color.white);
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        // With change animations off, item updates such as progress and task counts redraw in
        // place without a cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        //取消下拉回弹
        pullRefreshLayout.setEnableOverScrollBounce(false);
        //取消越界拖动
        pullRefreshLayout.setEnableOverScrollDrag(false);
        //设置 Header
        pullRefreshLayout.setRefreshHeader(new McPullRefreshHeader(getContext()));
        // A pull asks the module source to fetch widgets again; the list is redrawn later through
        // a refresh event, which calls refreshView and ends the spinner. Setting countFlag lets
        // the next load fetch task counts again.
        pullRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (AppBean.getInstance().getMode()==AppSortMode.CATEGORY_NONE){
                manageButton.setVisibility(View.INVISIBLE);
            }
            // A pull leaves edit mode without saving or restoring the sort.
            if(mAppGridAdapter.getIsEdit()){
                mAppGridAdapter.setIsEdit(false);
            }
            moduleGetWidgets(moduleBean);
            countFlag = true;
        });
        // The sort mode is read only here, when the view is created; a mode change event rebuilds
        // the view so this branch runs again.
        if(AppBean.getInstance().getMode()== AppSortMode.CATEGORY_YES){
            pullRefreshLayout.setEnableLoadMore(true);
            // Load-more fetches nothing; it only closes the footer after 2000 ms.
            pullRefreshLayout.setOnLoadMoreListener(refreshLayout ->
                    pullRefreshLayout.finishLoadMore(2000));
            /*
            获取去底部加载更多去掉分割线
             */
            pullRefreshLayout.setRefreshFooter(new RefreshFooterWrapper(LayoutInflater.from(getContext()).inflate(R.layout.view_app_footer,null)));

            StickyHeadersGridLayoutManager manager=new StickyHeadersGridLayoutManager<>(mContext,COLUMN_NUM);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 这里设置Header的宽度占多少个Span
                    int size = mAppGridAdapter.getItemSpanSize(position);
                    // An out-of-range span size from the adapter stands for a header row. For
                    // example, -1 or 5 becomes 4, so the header fills the row, while 1 keeps a
                    // normal cell.
                    if (size < 0 || size > manager.getSpanCount()) {
                        // 这里返回的Span的数量小于0或者大于spanCount时，Header将独占一行，
                        // 这是我们真实想要的去显示的Span数量
                        int realSpanCount = manager.getSpanCount();
                        return realSpanCount;
                    }
                    return size;
                }
            });
            mRecyclerView.setLayoutManager(manager);
            // Category mode has no add-tile footer; the grid adapter is set directly and mAdapter
            // stays null.
            setAppGridAdapter(mRecyclerView, mAdapter, footerViewAdapter, mAppGridAdapter, moduleBean);
        }else if(AppBean.getInstance().getMode()== AppSortMode.CATEGORY_NONE){
            mRecyclerView.addItemDecoration(new GridDividerDecoration(COLUMN_NUM, ContextCompat.getDrawable(mContext,com.branoro.news.R.drawable.mc_recyclerview_divider)));
            final GridLayoutManager gridManager = new GridLayoutManager(getContext(), COLUMN_NUM);
            // Dragging is allowed only between entering edit mode and saving or cancelling,
            // because canDrag is read on every long press.
            SimpleItemTouchHelperCallback touchHelper = new SimpleItemTouchHelperCallback(mAppGridAdapter){
                @Override
                public boolean isLongPressDragEnabled() {
                    return canDrag&&AppBean.getInstance().getMode()== AppSortMode.CATEGORY_NONE;
                }
            };
            ItemTouchHelper helper = new ItemTouchHelper(touchHelper);
            helper.attachToRecyclerView(mRecyclerView);
            mRecyclerView.setLayoutManager(gridManager);
            View moreView = LayoutInflater.from(getContext()).inflate(R.layout.view_adapter_app_grid_add, mRecyclerView, false);
            footerViewAdapter = new FooterAdapter.FooterViewAdapter(moreView);
            footerViewAdapter.setOnItemClickListener(view1 ->AppStoreActivity.start(mContext));
            mAdapter = new MergeAdapter(mAppGridAdapter, footerViewAdapter);
            mRecyclerView.setAdapter(mAdapter);
            // Pads the last row with blank cells. The add tile counts as one item. For example, 5
            // modules plus the tile make 6, 6 % 4 = 2, so 2 fillers; 3 modules make 4, fill 4,
            // which becomes 0 so no empty row is added.
            mAppGridAdapter.setOnDataChangeListener(count -> {
                int fillCount=COLUMN_NUM-(count+1)% COLUMN_NUM;
                footerViewAdapter.setFillCount(fillCount==COLUMN_NUM?0:fillCount);
            });
            // A long press enters edit mode by clicking manage, unless edit mode is already on or
            // a long-running module task is in progress.
            mAppGridAdapter.setOnItemLongClickListener(holder -> {
                if(!(mAppGridAdapter.getIsEdit()||moduleBean.hasLongTimeTask())){
                    manageButton.performClick();
                }
            });
        }
        mAppGridAdapter.setOnItemClick((v, position, model) -> {
            switch (v.getId()){
                // Deleting only hides the module and records it; removeFavorite runs when the user
                // saves in clickManage.
                case R.id.del_iv:
                    delModules.add(model);
                    mAppGridAdapter.removeModule(position);
                    break;
                default:
                    ModuleUIHelper.handleModuleClick(getActivity(),model);
                    break;
            }
        });
        bv_main.initial(10000);
        bv_main.setOvalLayout(ll_bv_guide,R.layout.view_banner_item, R.id.banner_item_v,
                R.drawable.banner_focused_bg, R.drawable.banner_normal_bg);
        // Until ads arrive the banner shows one local placeholder image, scaled to fit inside the
        // view.
        bannerAdp = new BannerViewOneAdapter(null);
        BannerViewOneAdapter.BannerItem default_banner = getBannerItem();
        bannerAdp.setDataList(Collections.singletonList(default_banner));
        // Each banner view carries its BannerItem as its tag; views without a tag do nothing when
        // clicked.
        bv_main.setMyOnClickListener(v -> {
            if(v.getTag()!=null){
                BannerViewOneAdapter.BannerItem item = (BannerViewOneAdapter.BannerItem) v.getTag();
                // Type 2 opens by identifier with the item's extra data. Every other type opens
                // the link as a web page, with a fixed title used when the ad has none.
                switch (item.type){
                    default:
                        if (!TextUtils.isEmpty(item.linkUrl)) {
                            if(TextUtils.isEmpty(item.title)){
                                item.title="广告";
                            }
                            WebHelper.intent(mActivity)
                                    .url(item.linkUrl)
                                    .from(From.WEB)
                                    .userAgent(UserAgentType.AppStore)
                                    .title(item.title)
                                    .start();
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(item.linkUrl)) {
                            WebHelper.intent(mContext)
                                    .identifier(item.linkUrl)
                                    .from(From.MAIN)
                                    .userAgent(UserAgentType.AppStore)
                                    .extra(item.extra)
                                    .start();
                        }
                        break;
                }
            }
        });
        bannerAdp.attach(bv_main);
        handleAppData();
        // Created after handleAppData starts, but that load posts its result to the main thread
        // later, and only clicks or events touch this list.
        delModules=new ArrayList<>();
        /*
        取消按钮
         */
        cancelBtn.setOnClickListener(v ->clickCancel());
        McEmptyLayout.bindTarget(mRecyclerView)
                .bindAdapter(mAppGridAdapter)
                .resize(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(getContext(),300))
                .setStateAppearance(0,R.string.p_app_no_app_tip, R.drawable.mc_ic_empty_layout_no_app);
        // Shows the last cached ad page straight away: the per-user encrypted string is read on an
        // IO thread, empty values are dropped, and the rest is parsed back into Result<AdPage>.
        // fetchData writes this same key.
        handlerBannerData(Observable.fromCallable(() -> MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).getString("user_app_ad",""))
                .subscribeOn(Schedulers.io())
                .filter(s -> !TextUtils.isEmpty(s))
                .map(s -> {
                    Type type = new TypeToken<Result<AdPage>>(){}.getType();
                    //缓存中读取MapResult
                    return new Gson().fromJson(s, type);
                }));
    }

    @McAspect
    private void setAppGridAdapter(RecyclerView recyclerView, MergeAdapter mergeAdapter, FooterAdapter.FooterViewAdapter footerAdapter, AppGridAdapter gridAdapter, ModuleBean bean){
        // In this mode the grid adapter is set without the merge adapter or footer, so the
        // arguments passed in are not used.
        mRecyclerView.setAdapter(mAppGridAdapter);

        mAppGridAdapter.setOnItemLongClickListener(holder -> {
            //完成编辑状态 管理组件时不能托动
            if (!(mAppGridAdapter.getIsEdit() || moduleBean.hasLongTimeTask())) {
                clickManage();
            }
        });
    }

    @NonNull
    private BannerViewOneAdapter.BannerItem getBannerItem() {
        BannerViewOneAdapter.BannerItem default_banner = new BannerViewOneAdapter.BannerItem();
        default_banner.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        default_banner.backResId = R.drawable.p_app_default_app_banner;
        return default_banner;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs a reload that was put off while the fragment was paused.
        if (mShouldDoRefreshData) {
            handleAppData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The tips dialog appears once per user id; its flag is written right after the dialog
            // is shown.
            showTips = !MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).getBoolean("user_first_login", false);
            showGuide = !MMKVExtension.Companion.defaultMMKV().getBoolean("show_first_app_guide", false);
            if (showTips) {
                ModuleUIHelper.showAppStoreTipsDialog(getActivity());
                showTips = false;
                MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).putBoolean("user_first_login", true);
            }
            // showGuideView returns early unless this device has never shown the guide.
            showGuideView();

            // 刷新idm-token
            if(BuildConfig.F_IDM_TOKEN){
                MucSdk.getInstance().updateIdmToken();
            }
        }
    }

    @Override
    public void fetchData() {
        if(moduleBean!=null){
            // Loads the home page with retry; each reply is cached as JSON under the same key that
            // doOnViewCreated reads, and then goes through the same banner handling as the cached
            // copy.
            handlerBannerData(MamSdk.restClient().getHomePage().subscribeOn(Schedulers.io()).compose(new Retry<>())
                    .map(apiResult -> {
                        //缓存广告数据
                        MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).putString("user_app_ad", new Gson().toJson(apiResult));
                        return apiResult;
                    }));
            // Waits until the message queue is idle before asking for widgets; returning false
            // removes the handler, so it runs once per fetch.
            Looper.myQueue().addIdleHandler(() -> {
                moduleGetWidgets(moduleBean);
                return false;
            });
        }
    }

    @NBSInstrumented
    private class GetTaskCount implements ObservableTransformer<ModuleInfo, ModuleInfo> {
        @Override
        public ObservableSource<ModuleInfo> apply(Observable<ModuleInfo> upstream) {
            return upstream.filter(moduleInfo -> moduleInfo != null && !TextUtils.isEmpty(moduleInfo.getTaskCountUrl()))
                    .flatMap(moduleInfo -> {
                        // Adds the token as a new query parameter. For example, "/count" becomes
                        // "/count?accessToken=…", and "/count?a=1" becomes
                        // "/count?a=1&accessToken=…".
                        String symbol = moduleInfo.getTaskCountUrl().contains("?") ? "&" : "?";
                        String url = getTaskCountUrl(moduleInfo.getTaskCountUrl(), symbol);
                        return MamSdk.restClient().getFromUrl(url)
                                .filter(result -> {
                                    MLog.i("GetTaskCount:" + result);
                                    return result != null && (result.isSuccess() || result.getCode() == 1 || result.getCode() == 0);
                                })
                                .map(result -> {
                                    // The reply is parsed again from its string form. The count is
                                    // read from data.count, or from data.data when there is no
                                    // count key, and optInt gives 0 for missing or non-numeric
                                    // values.
                                    JSONObject data = new JSONObject(result.toString()).getJSONObject("data");
                                    moduleInfo.setTaskCount(
                                            data.has("count") ? data.optInt("count") : data.optInt("data"));
                                    return moduleInfo;
                                });
                    });
        }
    }

    private void handlerBannerData(Observable<Result<AdPage>> observable) {
        observable.compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapObserver<Result<AdPage>>() {
                    @Override
                    public void onSuccess(Result<AdPage> mapResult) throws Exception {
                        // A null display flag changes nothing: the banner keeps its current state
                        // and items.
                        if (mapResult.getData().isAdDisplay() != null) {
                            if (mapResult.getData().isAdDisplay()) {
                                showBanner(true);
                                refreshBanners(mapResult.getData().getAdList());
                            } else {
                                showBanner(false);
                            }

                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public boolean showToast(Throwable e) {
                        // Errors are logged only and no toast is shown.
                        return false;
                    }
                });
    }

    /**
     * One switch for the banner: it expands or collapses the app bar and ties the list's nested
     * scrolling to it, so a hidden banner is not pulled open by scrolling the grid.
     */
    private void showBanner(boolean b) {
        appBarLayout.setExpanded(b, true);
        appBarLayout.setActivated(b);
        mRecyclerView.setNestedScrollingEnabled(b);
    }


    private void handleAppData() {
        // Cleared first, so an event that arrives during this load can ask for another reload.
        mShouldDoRefreshData = false;
        // Runs on an IO thread. It repairs module state if fixState asks for it, queries the
        // favourites, and in category mode sorts them and adds headers. It then delivers the list
        // to refreshView on the main thread and logs any error.
        Flowable.fromCallable(() -> {
            if (fixState) {
                moduleBean.fixState();
                fixState = false;
            }
            return moduleDao.queryForFavorite();
        })
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .map(moduleInfos -> {
                    if (AppBean.getInstance().getMode()==AppSortMode.CATEGORY_YES){
                        addHeader(moduleInfos);
                    }
                    return moduleInfos;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshView, MLog::e);


    }

    /**
     * Sorts the list in place and inserts a header wherever the category changes. If categories
     * cannot be read, the error is printed and every category counts as sequence 0.
     */
    private void addHeader(List<ModuleInfo> moduleInfos) {
        HashMap<String,Integer> map=new HashMap<>();
        try {
            for (CategoryInfo item:moduleBean.category()){
                map.put(item.getName(),item.getSeq());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Modules in the same category are ordered by their shopping sequence; other modules by
        // their category's sequence, where an unknown category counts as 0.
        Collections.sort(moduleInfos, (model1, model2) -> {
            if(TextUtils.equals(model1.getCategoryName(),model2.getCategoryName())){
                return model1.getSeqShopping()-model2.getSeqShopping();
            }
            Integer category1=map.get(model1.getCategoryName());
            if(category1==null){
                category1=0;
            }
            Integer category2=map.get(model2.getCategoryName());
            if(category2==null){
                category2=0;
            }
            return category1-category2;
        });
        String preCategoryName=null;
        // The loop reads size() each time, so inserted headers are counted. After an insert at i,
        // index i+1 is the module that was just matched, and it has the same name. Example: A, A,
        // B becomes hA, A, A, hB, B.
        for(int i=0;i<moduleInfos.size();i++){
            ModuleInfo moduleInfo=moduleInfos.get(i);
            if(!TextUtils.equals(moduleInfo.getCategoryName(),preCategoryName)){
                preCategoryName=moduleInfo.getCategoryName();
                moduleInfos.add(i,new ModuleHeader(preCategoryName));
            }
        }

    }

    /**
     * Discards the edit: restores the sort from before edit mode, forgets pending deletions and
     * turns off drag. It sets the same UI state that saving sets.
     */
    private void clickCancel() {
        mAppGridAdapter.restoreOldSort();
        if (delModules != null) {
            delModules.clear();
        }
        cancelBtn.setVisibility(View.GONE);
        canDrag = false;
        pullRefreshLayout.setEnableRefresh(true);
        mAppGridAdapter.setIsEdit(false);
        manageButton.setText(AppBean.getInstance().getMode()== AppSortMode.CATEGORY_NONE?R.string.label_app_edit:R.string.label_app_manage);
        if (footerViewAdapter != null) {
            footerViewAdapter.setVisible(true);
        }
        refreshTitle();
    }

    /**
     * 点击管理组件
     */
    public void clickManage() {
        // Saving: leaves edit mode and then stores the changes. Order is saved only in the
        // no-category mode and only if the grid is not empty; pending deletions are sent to
        // removeFavorite and cleared when the delete event comes back.
        if (mAppGridAdapter.getIsEdit()) {
            cancelBtn.setVisibility(View.GONE);
            canDrag = false;
            pullRefreshLayout.setEnableRefresh(true);
            mAppGridAdapter.setIsEdit(false);
            manageButton.setText(AppBean.getInstance().getMode()==AppSortMode.CATEGORY_NONE?R.string.label_app_edit:R.string.label_app_manage);
            if (footerViewAdapter != null) {
                footerViewAdapter.setVisible(true);
            }
            //保存数据库
            if (!(mAppGridAdapter.getModules().isEmpty()) && AppBean.getInstance().getMode() != AppSortMode.CATEGORY_YES) {

                moduleBean.updateSort(mAppGridAdapter.getSort());
            }
            if (delModules != null && !delModules.isEmpty()) {
                moduleBean.removeFavorite(delModules);
            }
        } else {
            // Entering edit mode turns off pull-to-refresh, so a reload cannot replace the grid
            // while it is being edited.
            cancelBtn.setVisibility(View.VISIBLE);
            canDrag = true;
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
        if(AppBean.getInstance().getMode()== AppSortMode.CATEGORY_YES){
            // In category mode, editing shows the plain title with cancel and save in place of the
            // category title.
            if(mAppGridAdapter.getIsEdit()){
                cateTitle.setVisibility(View.GONE);
                normalTitle.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
            }else{
                cateTitle.setVisibility(View.VISIBLE);
                normalTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches task counts for all modules now in the grid. Each count is saved to the database on
     * an IO thread and then pushed to its cell on the main thread. The counts are summed into the
     * tab badge; modules dropped by GetTaskCount add nothing to the sum.
     */
    private void getTaskCount(){
        if(mAppGridAdapter.getModules()==null){
            return;
        }
        Observable.fromIterable(mAppGridAdapter.getModules())
                .subscribeOn(Schedulers.io()).compose(new GetTaskCount())
                .doOnNext(moduleInfo -> {
                    moduleDao.updateBadgeCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(m -> mAppGridAdapter.notifyItemTaskCount(m.getIdentifier(), m.getTaskCount())).toList()
                .subscribe(listModuleInfo -> {
                    int taskCount = 0;
                    for (ModuleInfo moduleInfo : listModuleInfo) {
                        taskCount += moduleInfo.getTaskCount();
                    }
                    refreshBadge(taskCount);
                }, MLog::e);
    }

    @McAspect
    private String getTaskCountUrl(String taskCountUrl, String symbol) {
        return taskCountUrl + symbol + "accessToken=" + MucSdk.accessToken() ;
    }




    /**
     * If resumed, reloads now; otherwise the reload waits for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent refreshModuleEvent) {
        if (this.isResumed()) {
            //组件有变化刷新布局
            handleAppData();
        } else {
            mShouldDoRefreshData = true;
        }
    }

    /**
     * A failed module refresh re-enables the manage button and reloads from the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent refreshModuleFail) {
        isUpdating = false;
        manageButton.setVisibility(View.VISIBLE);
        handleAppData();
    }

    /**
     * 更新安装进度  不能拖托组件
     *
     * @param refreshModuleProgressEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent refreshModuleProgressEvent) {
        // The progress state 5 forces edit mode off without saving. Any long-running module task
        // hides the manage button in the no-category mode and disables pull-to-refresh until the
        // tasks end.
        if (refreshModuleProgressEvent.getState() == 5 && mAppGridAdapter.getIsEdit()) {
            mAppGridAdapter.setIsEdit(false);
        }
        if (moduleBean.hasLongTimeTask()) {
            if(AppBean.getInstance().getMode()== AppSortMode.CATEGORY_NONE){
                manageButton.setVisibility(View.INVISIBLE);
            }
            pullRefreshLayout.setEnableRefresh(false);
        } else {
            manageButton.setVisibility(View.VISIBLE);
            pullRefreshLayout.setEnableRefresh(true);
        }
        mAppGridAdapter.notifyItemProgress(refreshModuleProgressEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleTaskCountEvent refreshModuleTaskCountEvent) {
        // Refreshes one module's count. The module is found in the grid by identifier, its count
        // is fetched and saved, and the badge total is summed again over every module in the grid.
        Observable.just(refreshModuleTaskCountEvent.getIdentifier())
                .subscribeOn(Schedulers.io())
                .map(identifier -> {
                    List<ModuleInfo> moduleInfos = mAppGridAdapter.getModules();
                    for (ModuleInfo moduleInfo : moduleInfos) {
                        if (TextUtils.equals(moduleInfo.getIdentifier(), identifier)) {
                            return moduleInfo;
                        }
                    }
                    return null;
                })
                .compose(new GetTaskCount())
                .doOnNext(moduleInfo -> {
                    moduleDao.updateBadgeCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleInfo -> {
                    mAppGridAdapter.notifyItemTaskCount(refreshModuleTaskCountEvent.getIdentifier(), moduleInfo.getTaskCount());
                    int taskCount = 0;
                    for (ModuleInfo module : mAppGridAdapter.getModules()) {
                        taskCount += module.getTaskCount();
                    }
                    refreshBadge(taskCount);
                }, MLog::e);

    }

    /**
     * Does nothing when no tab badge is found for this fragment.
     */
    private void refreshBadge(int taskCount) {
        Badge tabByIndex = MainTabHelper.getBadge(this);
        if (tabByIndex != null) {
            tabByIndex.setBadgeNumber(taskCount);
        }
    }

    /**
     * 下载中断后修复状态并刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInterruption downloadInterruption) {
        // Marks state for repair before the next load, whether that load runs now or at onResume.
        fixState = true;
        if (this.isResumed()) {
            handleAppData();
        } else {
            mShouldDoRefreshData = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.ModuleDeleteEvent moduleDeleteEvent) {
        // On success the adapter keeps the new list as its baseline; on failure the page reloads
        // through a pull-to-refresh so the removed modules return.
        if (moduleDeleteEvent.isSuccess()) {
            mAppGridAdapter.resetOldModules();
        } else {
            pullRefreshLayout.autoRefresh();
        }
        delModules.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppSortMode mode) {
        // A change of sort mode rebuilds the whole view: detached and attached again, the page
        // makes a new view and sets it up once.
        getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionChangeEvent event) {
        // Refreshes only while this page is visible and the event type is 1.
        if (getUserVisibleHint()&&event.getType()==1) {
            pullRefreshLayout.autoRefresh();
        }
    }


    @McAspect
    private void moduleGetWidgets(ModuleBean moduleBean) {
        moduleBean.getWidgets();
    }

    /**
     * Ends the refresh spinner and shows the list, then waits three seconds. If countFlag is still
     * set at that point, it fetches task counts; later loads skip counts until the next pull.
     */
    private void refreshView(List<ModuleInfo> moduleInfos) {
        isUpdating = false;
        manageButton.setVisibility(View.VISIBLE);
        pullRefreshLayout.finishRefresh();
        mAppGridAdapter.setData(moduleInfos);
        /*
        延迟3秒更新taskCount
         */
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long timestatmp) throws Exception {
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

    /**
     * 展示首页tip
     */
    private void showGuideView() {
        // The flag is saved before the guide is shown, so it appears at most once even if it fails
        // to show.
        if (!showGuide) {
            return;
        }
        MMKVExtension.Companion.defaultMMKV().putBoolean("show_first_app_guide", true);
        // Waits for the next layout pass so btnMore has its size and position, then removes the
        // listener so the guide is shown only once.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                GuideUiHelper.showGuideView(btnMore, R.layout.layout_app_guide, getActivity(), -10, 10, Gravity.TOP, 4, new GuideBuilder.OnVisibilityChangedListener() {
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

    /**
     * 更新Banner
     *
     * @param ad_list
     */
    private void refreshBanners(List<AdPage.Advertisement> ad_list) {
        // An empty or missing ad list keeps the current banner items.
        if (ad_list == null || ad_list.isEmpty()) {
            return;
        }
        List<BannerViewOneAdapter.BannerItem> bannerItems = toBannerItem(ad_list);
        bannerAdp.setDataList(bannerItems);
        mAppGridAdapter.notifyDataSetChanged();
    }

    /**
     * 转bannerItems
     *
     * @param ad_list
     * @return
     */
    private List<BannerViewOneAdapter.BannerItem> toBannerItem(@NonNull List<AdPage.Advertisement> ad_list) {
        // Makes one banner item per media. Every media of an ad gets that ad's title; for example,
        // ads with 2 and 1 media give 3 items.
        List<BannerViewOneAdapter.BannerItem> bannerItems = new ArrayList<>();
        for (AdPage.Advertisement advertisement : ad_list) {
            for (AdPage.Media media : advertisement.getMedias()) {
                BannerViewOneAdapter.BannerItem bannerItem = new BannerViewOneAdapter.BannerItem();
                bannerItem.imageUrl = media.getUrl();
                bannerItem.linkUrl = media.getLink();
                bannerItem.type = media.getType();
                bannerItem.title = advertisement.getTitle();
                bannerItems.add(bannerItem);
            }
        }
        return bannerItems;
    }

    @Override
    public boolean onBackPressed() {
        // In edit mode, back discards the changes as cancel does and consumes the press.
        if( mAppGridAdapter.getIsEdit()){
           clickCancel();
           return true;
        }
        return super.onBackPressed();
    }
}

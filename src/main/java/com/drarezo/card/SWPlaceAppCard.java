/*
 * Shows one workplace category as a four-column grid of app modules and keeps their task counts
 * and the main tab badge current. renderView inflates and binds the layout once, wires the click
 * handlers and calls handleAppData. handleAppData loads modules from ModuleDao on an IO thread and
 * gives them to refreshView on the main thread. Three seconds after the first load, getTaskCount
 * fetches every module's count through GetTaskCount, saves it, updates the grid and sets the badge
 * to the sum. EventBus events reload the list, change a module's state or refresh one module's
 * count; renderView registers the card and onDestroy unregisters it.
 */
package com.drarezo.card;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.adapter.SWorkplaceAppAdapter;
import com.drarezo.app.activity.V5AppStoreActivity;
import com.drarezo.app.card.CardViewManager;
import com.drarezo.app.card.CardViewRenderCallBack;
import com.drarezo.app.card.WPlaceCardView;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.main.MainTabHelper;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.bean.ShortcutHelper;
import com.drarezo.widget.adapter.MergeAdapter;
import com.drarezo.widget.badge.Badge;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.fragment.McDialogFragment;
import com.branoro.connect.BuildConfig;
import com.branoro.events.RefreshModuleTaskCountEvent;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SWPlaceAppCard extends WPlaceCardView {


    /**
     * Span count of the GridLayoutManager, so each row holds four modules.
     */
    private static final int COLUMN_NUM = 4;
    @BindView(com.branoro.connect.R.id.title_frame_layout)
    FrameLayout title_frame_layout;
    @BindView(com.branoro.connect.R.id.category_name)
    TextView category_name;
    @BindView(com.branoro.wrap.R.id.empty_view)
    View empty_view;
    @BindView(com.branoro.wrap.R.id.empty_layout)
    View empty_layout;
    @BindView(com.branoro.wrap.R.id.recycle_view)
    RecyclerView mRecyclerView;
    private SWorkplaceAppAdapter mAppGridAdapter;
    /**
     * Wraps mAppGridAdapter. The RecyclerView shows this merged adapter, while data, listeners and
     * the data observer go to the inner one.
     */
    private MergeAdapter mAdapter;
    /**
     * Taken from the module info's name. It is the title text and also the ModuleDao query key
     * when the card is not the native-app card.
     */
    private String categoryName;
    private ModuleDao moduleDao;
    /**
     * Cleared by the first timer tick in refreshView, so the bulk count fetch runs once per card
     * even when events reload the list.
     */
    private boolean countFlag = true;
    /**
     * True when the identifier equals com.drarezo.native.app; handleAppData then queries favorites
     * instead of the category.
     */
    private boolean isNativeApp = false;

    public SWPlaceAppCard(CardViewManager manager, ModuleInfo info, CardViewRenderCallBack back) {
        super(manager, info, back);
        categoryName = info.getName();
        if (TextUtils.equals("com.drarezo.native.app", info.getIdentifier())){
            isNativeApp = true;
        }
    }

    @Override
    public void renderView() {
        // contentView is non-null after the first call, so inflation, binding, listener setup and
        // the first data load happen once. Later calls only report success and check EventBus
        // registration.
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(
                    com.branoro.connect.R.layout.s_workplace_card_app, null);
            // Must come before any use of the @BindView fields below, which stay null until
            // binding.
            ButterKnife.bind(SWPlaceAppCard.this, contentView);
            empty_view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(empty_view, View.GONE);
            moduleDao = ModuleDao.getInstance(getContext());
            category_name.setText(categoryName);
            mAppGridAdapter = new SWorkplaceAppAdapter(getContext());
            mRecyclerView.setBackgroundResource(com.branoro.news.R.color.white);
            RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
            // Turning off change animations avoids the cross-fade when a single item changes, as
            // it does on each task count update.
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), COLUMN_NUM);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mAdapter = new MergeAdapter(mAppGridAdapter);
            mRecyclerView.setAdapter(mAdapter);

            // A long press pins a shortcut when the F_SHORTCUT build flag is on. Otherwise it
            // shows a tips dialog whose positive button opens the app store through
            // SWPlaceAppCard$1.
            mAppGridAdapter.setOnItemLongClickListener((holder, info) -> {
                if (BuildConfig.F_SHORTCUT) {
                    ShortcutHelper.Companion.pinShortcutCompat(getContext(), info, holder.icon_iv);
                } else {
                    McDialogFragment.newInstance(new AlertDialog.Builder(getContext())
                            .setTitle(com.branoro.connect.R.string.p_app_warm_tips)
                            .setMessage(com.branoro.connect.R.string.p_app_workplace_to_edit_tips)
                            .setPositiveButton(com.branoro.connect.R.string.p_app_go, new SWPlaceAppCard$1(SWPlaceAppCard.this))
                            .setNegativeButton(com.branoro.wrap.R.string.cancel, null)
                            .create()).show(getContext().getSupportFragmentManager());
                }
            });

            mAppGridAdapter.setOnItemClick((view, position, info) -> ModuleUIHelper.handleModuleClick(getContext(), info));

            // throttleFirst keeps only the first click in each one-second window, so a double tap
            // opens the store once. Errors go to MLog.
            RxView.clicks(empty_view).throttleFirst(1,TimeUnit.SECONDS).subscribe(v -> clickAppStore(),MLog::e);

            // Only onChanged is overridden, so only a full data change hides empty_layout. Range
            // notifications leave it as it is, and this class never shows it again.
            mAppGridAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    empty_layout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(empty_layout, View.GONE);
                }
            });
            // Runs on the first render only; later reloads come from EventBus events.
            handleAppData();
        }
        cardViewCallBack.onRenderSuccess(this);
        // This runs on every renderView call, including those that skip inflation, so it registers
        // only when not yet registered. onDestroy unregisters once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in renderView, so refresh events stop reaching a destroyed card.
        EventBus.getDefault().unregister(this);

    }

    @McAspect
    final void clickAppStore() {
       V5AppStoreActivity.start(getContext(), true);
    }

    private void handleAppData() {
        // If the DAO returns null, fromCallable signals an error, which goes to MLog.e and never
        // reaches refreshView's null check.
        Flowable.fromCallable(() -> {
            if (isNativeApp) {
                return moduleDao.queryForFavorite();
            } else {
                return moduleDao.queryForCategoryName(categoryName);
            }
        })
                .subscribeOn(Schedulers.io())
                .compose(manager.getContext().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    refreshView(list);
                }, MLog::e);
    }

    private void refreshView(List<ModuleInfo> list) {
        // An empty result hides the whole title frame and returns before the adapter is touched,
        // so the grid keeps its old data. Nothing here shows the frame again.
        if (list == null || list.size() == 0) {
            title_frame_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(title_frame_layout, View.GONE);
            return;
        }
        mAppGridAdapter.setData(list);
        // Every refreshView starts a new timer, but only the first tick passes the countFlag
        // check. A reload by event therefore does not refetch counts.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                //3秒后查询,只查询一次
                .observeOn(AndroidSchedulers.mainThread())
                .compose(manager.getContext().bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long delay) throws Exception {
                        if (countFlag){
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

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent event) {
        // Reloads from ModuleDao and replaces the adapter data. A RefreshModuleFailEvent below
        // does the same.
        handleAppData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        handleAppData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        // Sets the event's state on each non-null adapter module whose identifier matches the
        // event's module id. When that state is 3, the adapter also gets the event's module info
        // through updateModule.
        for (ModuleInfo mo : mAppGridAdapter.getData()) {
            if (mo != null) {
                if (TextUtils.equals(event.getModuleId(), mo.getIdentifier())) {
                    mo.setState(event.getState());
                    if (event.getState() == 3) {
                        mAppGridAdapter.updateModule(event.getModuleInfo());
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RefreshModuleTaskCountEvent event) {
        // The identifier is matched against the adapter's modules on the IO thread. If nothing
        // matches, map returns null, which RxJava 2 turns into an error logged by MLog.e, so
        // nothing is updated.
        Observable.just(event.getIdentifier()).subscribeOn(Schedulers.io())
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
                }).compose(new GetTaskCount())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo info) throws Exception {
                        // This sits before observeOn, so the database write does not run on the
                        // main thread.
                        moduleDao.updateBadgeCount(info.getIdentifier(), info.getTaskCount());
                    }
                })
                .compose(manager.getContext().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo info) throws Exception {
                        mAppGridAdapter.notifyItemTaskCount(event.getIdentifier(), info.getTaskCount());
                        // The badge sums the counts of every module in the adapter, not only the
                        // refreshed one; counts 2, 0 and 5 give 7.
                        int taskSum = 0;
                        for (ModuleInfo info1 : mAppGridAdapter.getModules()) {
                            taskSum += info1.getTaskCount();
                        }
                        refreshBadge(taskSum);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }


    private void getTaskCount() {
        // A null module list leaves nothing to fetch, and the badge is not touched.
        if (mAppGridAdapter.getModules() == null) {
            return;
        }
        // GetTaskCount drops modules without a count URL, so the later sum covers only modules
        // whose request passed.
        Observable.fromIterable(mAppGridAdapter.getModules())
                .subscribeOn(Schedulers.io())
                .compose(new GetTaskCount())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo info) throws Exception {
                        moduleDao.updateBadgeCount(info.getIdentifier(), info.getTaskCount());
                    }
                })
                .compose(manager.getContext().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo info) throws Exception {
                        mAppGridAdapter.notifyItemTaskCount(info.getIdentifier(), info.getTaskCount());
                    }
                })
                .toList()
                .subscribe(new Consumer<List<ModuleInfo>>() {
                    @Override
                    public void accept(List<ModuleInfo> list) throws Exception {
                        // Counts 4 and 1 from two fetched modules set the badge to 5.
                        int taskSum = 0;
                        for (ModuleInfo info : list) {
                            taskSum += info.getTaskCount();
                        }
                        refreshBadge(taskSum);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }

    @NBSInstrumented
    private class GetTaskCount implements ObservableTransformer<ModuleInfo, ModuleInfo> {

        @Override
        public ObservableSource<ModuleInfo> apply(final Observable<ModuleInfo> upstream) {
            return upstream.filter(new Predicate<ModuleInfo>() {
                @Override
                public boolean test(ModuleInfo info) throws Exception {
                    return info != null && !TextUtils.isEmpty(info.getTaskCountUrl());
                }
            }).flatMap(new Function<ModuleInfo, ObservableSource<ModuleInfo>>() {
                @Override
                public ObservableSource<ModuleInfo> apply(final ModuleInfo info) throws Exception {
                    String andFlag;
                    // Chooses the separator so the token becomes a further query parameter. For
                    // example, a?b=1 becomes a?b=1&accessToken=…, while a becomes a?accessToken=….
                    if (info.getTaskCountUrl().contains("?")) {
                        andFlag = "&";
                    } else {
                        andFlag = "?";
                    }
                    String url = getTaskCountUrl(info.getTaskCountUrl(), andFlag);
                    return MamSdk.restClient().getFromUrl(url)
                            .filter(new Predicate<Result>() {
                                @Override
                                public boolean test(Result result) throws Exception {
                                    MLog.i("GetTaskCount:" + result);
                                    // Accepts a non-null result that reports success or has code 1
                                    // or 0. Anything else is dropped, and the module keeps its
                                    // previous count.
                                    return result != null && (result.isSuccess() || result.getCode() == 1 || result.getCode() == 0);
                                }
                            }).map(new Function<Result, ModuleInfo>() {
                                @Override
                                public ModuleInfo apply(Result result) throws Exception {
                                    // Parses the result's string form as JSON and reads its data
                                    // object. A count key wins, else a nested data key, and optInt
                                    // gives 0 when the key is missing. A missing data object
                                    // throws JSONException and ends the stream with an error.
                                    JSONObject data = NBSJSONObjectInstrumentation.init(result.toString()).getJSONObject("data");
                                    // Changes the ModuleInfo passed in and emits that same object,
                                    // so callers see the new count on their instance.
                                    info.setTaskCount(data.has("count") ? data.optInt("count") : data.optInt("data"));
                                    return info;
                                }
                            });
                }
            });
        }
    }

    @McAspect
    private String getTaskCountUrl(String taskCountUrl, String flag) {
        // The token is read on every call, not kept in this class.
        return taskCountUrl + flag + "accessToken=" + MucSdk.accessToken();
    }

    private void refreshBadge(int taskSum) {
        // When the hosting fragment has no badge, the sum is dropped without notice.
        Badge badge = MainTabHelper.getBadge(manager.getFragment());
        if (badge != null) {
            badge.setBadgeNumber(taskSum);
        }
    }

}

/*
 * Lets the user choose and reorder the favorite modules of a workplace in two four-column grids: a
 * drag-sortable favorites grid and a grid of all effective modules, grouped under category headers
 * when that sort mode is on. Both grids are filled from handleAppData, which only the
 * RefreshModuleEvent handler calls; it reads the modules from the database off the main thread and
 * splits out the favorites. Add and delete taps move modules between the grids and queue card
 * changes in addFavCards and delFavCards. Saving sends the new favorite order, then the queued
 * card deletions and additions, and finishes on success; leaving with a changed order asks first.
 */
package com.drarezo.app.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.app.adapter.V5AppGridAdapter;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.AppBean;
import com.branoro.fragment.McDialogFragment;
import com.branoro.connect.R;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.ModuleHeader;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.type.AppSortMode;
import com.branoro.widget.itemtouch.SimpleItemTouchHelperCallback;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用列表管理页面
 */
@NBSInstrumented
public class V5AppStoreActivity extends McBaseActivity {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.fav_list)
    RecyclerView favList;

    @BindView(R.id.all_list)
    RecyclerView allList;

    @BindView(R.id.ok)
    View ok;
    @BindView(com.branoro.wrap.R.id.cancel)
    View cancel;
    V5AppGridAdapter favAppAdapter;
    V5AppGridAdapter allAppAdapter;
    /**
     * Favorites as last loaded, sorted by seq descending; isDiff compares against it, and doUpdate
     * sends it alongside the new order.
     */
    private List<ModuleInfo> oldFavList = new ArrayList<>();
    private static final int COLUMN_NUM = 4;
    ModuleBean moduleBean;
    ModuleDao moduleDao;

    /**
     * Widget cards to add or remove on save; an add tap drops the module from delFavCards and a
     * delete tap drops it from addFavCards, so the latest choice wins.
     */
    List<ModuleInfo> addFavCards = new ArrayList<>();
    List<ModuleInfo> delFavCards = new ArrayList<>();

    /**
     * @param edit    是否可拖动
     */
    public static void start(Context context, boolean edit) {
        // The flag travels as the boolean extra "edit".
        Intent intent = new Intent(context, V5AppStoreActivity.class);
        intent.putExtra("edit", edit);
        context.startActivity(intent);
    }

    /**
     * Turns long-press dragging on the favorites grid on or off and is passed to both adapters.
     */
    boolean edit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before any setup, and its end marker is the last call of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_v5_store_activity);
        // Views must be bound before afterView, which uses them.
        ButterKnife.bind(this);
        moduleBean = ModuleBean.getInstance(this);
        moduleDao = ModuleDao.getInstance(this);
        afterView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back with a changed order opens the save-or-discard dialog and consumes the key, so
        // super does not close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isDiff()) {
            cancelTips();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Builds both grids, their click handlers and the drag helper, then wires the cancel and OK
     * buttons.
     */
    private void afterView() {
        favAppAdapter = new V5AppGridAdapter(this, 2, edit);
        favAppAdapter.setFillRow(true);
        GridLayoutManager favManager = new GridLayoutManager(this, COLUMN_NUM);
        favManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Spans outside 0..spanCount fall back to a full row; for example a span of 6 or
                // -1 becomes 4.
                int span = favAppAdapter.getItemSpanSize(position);
                if (span >= 0 && span <= favManager.getSpanCount()) {
                    return span;
                }
                return favManager.getSpanCount();
            }
        });
        favAppAdapter.setOnItemClick((view, position, t) -> {
            int viewID = view.getId();
            if (viewID == R.id.del_iv) {
                // Only non-card favorites are removed at once; a favorite card stays until the
                // user confirms in cardHandlerDel.
                if (!t.isFavCard() && favAppAdapter.getData().contains(t)) {
                    t.setDisplayType(3);
                    favAppAdapter.getData().remove(position);
                    favAppAdapter.notifyDataSetChanged();
                    // The all-apps grid redraws this module so its changed display type shows.
                    allAppAdapter.notifyItemChanged(t);
                }
                cardHandlerDel(t, position);
            }
        });
        favList.setLayoutManager(favManager);
        favList.setAdapter(favAppAdapter);
        favList.setNestedScrollingEnabled(false);
        // Dragging reorders the favorites adapter, and that order is what isDiff and doUpdate
        // read.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(favAppAdapter) {
            @Override
            public boolean isLongPressDragEnabled() {
                return edit;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Positions for which getItem returns null cannot be dragged or swiped.
                if (favAppAdapter.getItem(viewHolder.getAdapterPosition()) == null) {
                    return makeMovementFlags(0, 0);
                }
                return super.getMovementFlags(recyclerView, viewHolder);
            }
        };
        new ItemTouchHelper(callback).attachToRecyclerView(favList);

        allAppAdapter = new V5AppGridAdapter(this, 1, edit);

        GridLayoutManager allManager = new GridLayoutManager(this, COLUMN_NUM);
        allManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int span = allAppAdapter.getItemSpanSize(position);
                if (span >= 0 && span <= allManager.getSpanCount()) {
                    return span;
                }
                return allManager.getSpanCount();
            }
        });
        allAppAdapter.setOnItemClick((view, position, t) -> {
            int viewID = view.getId();
            if (viewID == R.id.add_iv) {
                // A module already in favorites is not added twice, but cardHandlerOnAdd still
                // runs for it.
                if (!favAppAdapter.getData().contains(t)) {
                    t.setDisplayType(2);
                    favAppAdapter.getData().add(t);
                    // The whole grid is refreshed, as on delete, since filled rows may also change.
                    favAppAdapter.notifyDataSetChanged();
                    allAppAdapter.notifyItemChanged(t);
                }
                cardHandlerOnAdd(t);
            }
        });
        allList.setLayoutManager(allManager);
        allList.setAdapter(allAppAdapter);
        allList.setNestedScrollingEnabled(false);
        // Cancel closes directly when the order is unchanged, otherwise asks through cancelTips.
        cancel.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (!isDiff()) {
                finish();
            } else {
                cancelTips();
            }
        });
        // throttleFirst keeps only the first tap in each one-second window, so a double tap does
        // not start two saves; errors are logged.
        RxView.clicks(ok).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            doUpdate();
        }, MLog::e);
        // No data is set here; the grids stay empty until onEvent calls handleAppData.
        showLoading();
        moduleBean.getWidgets();
    }

    /**
     * Handles a delete tap after the favorites grid has already dropped any non-card module.
     */
    private void cardHandlerDel(ModuleInfo moduleInfo, int position) {
        if (addFavCards.contains(moduleInfo)) {
            addFavCards.remove(moduleInfo);
        }
        // Removing a favorite card needs confirmation: cancel leaves everything as is, while OK
        // queues the card for deletion and removes the module from the favorites grid.
        if (moduleInfo.isFavCard()) {
            AlertDialog dialog = new AlertDialog.Builder(V5AppStoreActivity.this).setTitle(R.string.p_app_warm_tips).setMessage(R.string.p_app_card_del_binding_tips)
                    .setPositiveButton(com.branoro.wrap.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            delFavCards.add(moduleInfo);
                            if (favAppAdapter.getData().contains(moduleInfo)) {
                                moduleInfo.setDisplayType(3);
                                favAppAdapter.getData().remove(position);
                                favAppAdapter.notifyDataSetChanged();
                                allAppAdapter.notifyItemChanged(moduleInfo);
                            }
                        }
                    })
                    .setNegativeButton(com.branoro.wrap.R.string.cancel, null).create();
            McDialogFragment.newInstance(dialog).show(getSupportFragmentManager());
        }
    }

    /**
     * Handles an add tap; it first cancels any queued deletion of the same card.
     */
    private void cardHandlerOnAdd(ModuleInfo moduleInfo) {
        if (delFavCards.contains(moduleInfo)) {
            delFavCards.remove(moduleInfo);
        }
        // A module with a showable card that is not yet a favorite card offers to add the card;
        // "not now" keeps the module in favorites without queuing the card.
        if (!moduleInfo.isFavCard() && moduleInfo.isShowCard()) {
            AlertDialog dialog = new AlertDialog.Builder(V5AppStoreActivity.this).setTitle(R.string.p_app_warm_tips).setMessage(R.string.p_app_card_add_app_sharing_tips)
                    .setPositiveButton(com.branoro.wrap.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            addFavCards.add(moduleInfo);
                        }
                    })
                    .setNegativeButton(R.string.p_app_card_add_not_now, null).create();
            McDialogFragment.newInstance(dialog)
                    .show(getSupportFragmentManager());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent event) {
        // Runs on the main thread, so the dialog can be hidden and the grids refilled directly.
        hideTipsDialog();
        handleAppData();
    }

    private void cancelTips() {
        // Save runs doUpdate, which closes the screen only after the server accepts; cancel drops
        // the changes and finishes.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.p_app_warm_tips)
                .setMessage(R.string.p_app_workplace_delete_tips).setPositiveButton(R.string.save, (dialog1, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog1, which);
                    doUpdate();
                }).setNegativeButton(com.branoro.wrap.R.string.cancel, (dialog12, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog12, which);
                    finish();
                }).create();
        McDialogFragment.newInstance(dialog).show(getSupportFragmentManager());
    }

    private void doUpdate() {
        if (!isDiff()) {
            finish();
        }
        // On failure the error is logged, showToast returns true, and the screen stays open.
        MapObserver observer = new MapObserver<Result>() {
            @Override
            public void onSuccess(Result data) throws Exception {
                MLog.d("updateSort: " + data.toString());
                // Widgets are reloaded through the application context before this activity
                // finishes.
                ModuleBean.getInstance(MapSDK.getContext()).getWidgets();
                finish();
            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
            }

            @Override
            public boolean showToast(Throwable e) {
                return true;
            }
        };

        List<ModuleInfo> newFavList = favAppAdapter.getModules();
        // The order request runs on the io scheduler; loading shows on subscribe, the tips dialog
        // hides when the chain ends, and bindToLifecycle ties the chain to this activity.
        ModuleBean.getInstance(this).updateFavorite(newFavList, oldFavList)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(() -> hideTipsDialog())
                .compose(bindToLifecycle())
                .concatMap(result -> {
                    // Up to two card requests follow the order update, deletions first, each
                    // sending the widget ids as strings.
                    List<Observable<Result>> list1 = new ArrayList<>();
                    if (!delFavCards.isEmpty()) {
                        String[] delIds = new String[delFavCards.size()];
                        for (int i = 0; i < delFavCards.size(); i++) {
                            delIds[i] = "" + delFavCards.get(i).getWidgetId();
                        }
                        list1.add(MapSDK.provideMapRestClient(this).delFavCard(delIds));
                    }

                    if (!addFavCards.isEmpty()) {
                        String[] addIds = new String[addFavCards.size()];
                        for (int i = 0; i < addFavCards.size(); i++) {
                            addIds[i] = "" + addFavCards.get(i).getWidgetId();
                        }
                        list1.add(MapSDK.provideMapRestClient(this).addFavCard(addIds));
                    }
                    // Without queued card changes the order result passes straight to the
                    // observer.
                    if (list1.isEmpty()) {
                        return Observable.just(result);
                    }
                    // zip waits for every card request and emits the first one's result, so the
                    // order result is not forwarded; with deletions queued that is the deletion
                    // result.
                    return Observable.zip(list1, objects -> (Result) objects[0]);
                }).subscribe(observer);
    }

    //新顺序是否有变化
    private boolean isDiff() {
        // Items are compared by reference and by position; swapping two favorites keeps the size
        // but makes the first differing index return true.
        List<ModuleInfo> newFavList = favAppAdapter.getModules();
        if (newFavList.size() != oldFavList.size()) {
            return true;
        }
        for (int i = 0; i < newFavList.size(); i++) {
            if (newFavList.get(i) != oldFavList.get(i)) {
                return true;
            }
        }
        return false;
    }

    private void handleAppData() {
        // The query and any header insertion run on the io scheduler; only refreshView runs on the
        // main thread.
        Flowable.fromCallable(() -> moduleDao.queryForEffective()).subscribeOn(Schedulers.io()).compose(bindToLifecycle()).map(moduleInfos -> {
            if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_YES) {
                addHeader(moduleInfos);
            }
            return moduleInfos;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(moduleInfos -> {
            refreshView(moduleInfos);
        }, MLog::e);
    }

    /**
     * Headers are kept out of the favorites, and both favorite lists are sorted by seq descending:
     * for seq 5 and 2 the comparator gives 2 - 5 = -3, so seq 5 comes first.
     */
    private void refreshView(List<ModuleInfo> moduleInfos) {
        List<ModuleInfo> favList = new ArrayList<>();
        oldFavList.clear();
        for (ModuleInfo moduleInfo : moduleInfos) {
            if (moduleInfo.isFavorite() && !(moduleInfo instanceof ModuleHeader)) {
                favList.add(moduleInfo);
                oldFavList.add(moduleInfo);
            }
        }
        Collections.sort(favList, (o1, o2) -> o2.getSeq() - o1.getSeq());
        Collections.sort(oldFavList, (o1, o2) -> o2.getSeq() - o1.getSeq());
        // Only the favorites grid gets this title header at index 0; the all-apps grid gets the
        // full list, including any category headers.
        favList.add(0, new ModuleHeader(getString(R.string.p_app_workplace_fav_title), getString(R.string.p_app_workplace_drag_tips)));

        favAppAdapter.setData(favList);
        allAppAdapter.setData(moduleInfos);
    }

    /**
     * Sorts modules by category seq and by seqShopping within a category, then inserts a header
     * before each run of one category.
     */
    private void addHeader(List<ModuleInfo> moduleInfos) {
        Map<String, Integer> cateHeader = new HashMap<>();
        try {
            List<CategoryInfo> categoryInfos = moduleBean.category();
            for (CategoryInfo categoryInfo : categoryInfos) {
                cateHeader.put(categoryInfo.getName(), categoryInfo.getSeq());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Collections.sort(moduleInfos, (o1, o2) -> {
            if (TextUtils.equals(o1.getCategoryName(), o2.getCategoryName())) {
                return o1.getSeqShopping() - o2.getSeqShopping();
            }
            Integer value1 = cateHeader.get(o1.getCategoryName());
            // A category missing from the map ranks as 0, ahead of categories with a positive seq.
            if (value1 == null) {
                value1 = 0;
            }
            Integer value2 = cateHeader.get(o2.getCategoryName());
            if (value2 == null) {
                value2 = 0;
            }
            return value1 - value2;
        });
        String after = null;
        // Inserting at i shifts the module to i+1, where its name equals after, so no second
        // header appears; A, A, B becomes header A, A, A, header B, B.
        for (int i = 0; i < moduleInfos.size(); i++) {
            ModuleInfo info = moduleInfos.get(i);
            String before = info.getCategoryName();
            if (!TextUtils.equals(before, after)) {
                after = before;
                moduleInfos.add(i, new ModuleHeader(after));
            }
        }
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }
    
    
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The key press is reported to tracing before the default handling.
    NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName()) ;return super.onKeyDown(keyCode, event);

}

@Override
protected void onRestart() {
    // Restart and resume wrap the super call in begin and end tracing markers.
    NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
}

@Override
protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
    super.onResume();
    NBSAppInstrumentation.activityResumeEndIns();
}
@Override
protected void onStart() {
    // Start and stop are reported to the application state monitor around the super calls.
    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
}

@Override
protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
    super.onStop();
}
}

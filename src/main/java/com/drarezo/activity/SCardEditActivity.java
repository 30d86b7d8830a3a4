/*
 * Card management page of the workplace: it lists the user's cards and the remaining available
 * cards in one RecyclerView, lets the user add, remove and reorder them, and saves the result when
 * leaving. onCreate passes through UiHook's page-open advice into onCreateBody, which inflates the
 * layout, binds views and calls afterView. afterView builds the two adapters, the drag helper and
 * the click listener, then handlerData loads and sorts cards on an IO thread. myCards and
 * notMyCards are shared with CardEditClickListener and CardEditAddDialogListener, and
 * onBackPressed compares myCards with oldCardIds before calling the server.
 */
package com.drarezo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.app.adapter.WorkplaceCardEditAdapter;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.muc.rx.Retry;
import com.drarezo.widget.adapter.MergeAdapter;
import com.branoro.activity.McBaseActivity;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.news.R;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 工作台卡片管理页
 */
@NBSInstrumented
public class SCardEditActivity extends McBaseActivity {
    /**
     * Static description of the onCreate execution site, set once in the static initializer and
     * reused by every onCreate call.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.content)
    RecyclerView content;
    /**
     * Package-visible so the click and dialog listeners can refresh both sections directly.
     */
    WorkplaceCardEditAdapter myCardAdapter;
    WorkplaceCardEditAdapter notMyCardAdapter;
    private MergeAdapter mergeAdapter;

    private ModuleDao moduleDao;
    /**
     * Widget ids of myCards in their order right after loading; hasChange compares the current
     * myCards against this.
     */
    private List<Long> oldCardIds = new ArrayList<>();
    List<ModuleInfo> myCards = new ArrayList<>();
    List<ModuleInfo> notMyCards = new ArrayList<>();
    /**
     * Sorts by descending cardSeq, then by descending widgetId when cardSeq is equal. Example: a
     * card with seq 3 against one with seq 5 gives 5 - 3 = 2 > 0, so the seq-5 card comes first.
     * Any exception makes the pair compare as equal.
     */
    private Comparator<ModuleInfo> comparator = (moduleInfo, newModuleInfo) -> {
        try {
            int result = newModuleInfo.getCardSeq() - moduleInfo.getCardSeq();
            if (result == 0) {
                result = (int) (newModuleInfo.getWidgetId() - moduleInfo.getWidgetId());
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    };

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SCardEditActivity.java", SCardEditActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.activity.SCardEditActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 76);
    }

    @Override
    public int getActionBarTitle() {
        return com.branoro.connect.R.string.p_app_card_edit_title;
    }

    /**
     * ButterKnife.bind must follow setContentView so that R.id.content exists, and afterView uses
     * the bound content field, so the order here matters.
     */
    static final void onCreateBody(SCardEditActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(com.branoro.connect.R.layout.p_app_card_edit);
        ButterKnife.bind(activity);
        activity.afterView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Tracing starts before the advice so the trace covers the whole creation.
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            UiHook uiHook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            // 69648 are the closure flags passed to the around advice
            uiHook.aroundJoinPageOpenPoint(new OnCreateClosure(state).linkClosureAndJoinPoint(69648));
            // Marks the end of creation for the tracing agent once the advice has returned.
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Must run after view binding because content is used directly.
     */
    private void afterView() {
        moduleDao = ModuleDao.getInstance(this);
        content.setLayoutManager(new LinearLayoutManager(this));
        myCardAdapter = new WorkplaceCardEditAdapter(com.branoro.connect.R.string.p_app_card_my_card_title);
        notMyCardAdapter = new WorkplaceCardEditAdapter(com.branoro.connect.R.string.p_app_card_not_my_card_title, com.branoro.connect.R.layout.p_card_edit_empty);
        // Both adapters are combined so that one RecyclerView shows both sections.
        mergeAdapter = new MergeAdapter(myCardAdapter, notMyCardAdapter);
        content.setAdapter(mergeAdapter);

        // The callback is built on myCardAdapter, so drag reordering works on my-cards.
        SimpleItemTouchHelperCallback simpleItemTouchHelperCallback = new SimpleItemTouchHelperCallback(myCardAdapter) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return super.onMove(recyclerView, viewHolder, target);
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return super.canDropOver(recyclerView, current, target);
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The holder's position is looked up in myCardAdapter; a null item disables all
                // movement for that row.
                ModuleInfo moduleInfo = myCardAdapter.getItem(viewHolder.getAdapterPosition());
                if (moduleInfo == null) {
                    return makeMovementFlags(0, 0);
                } else {
                    // Status-0 cards are the ones taken out by onClickDelete and cannot be
                    // dragged; all other cards move only up or down, with no swipe.
                    if (moduleInfo.getCardStatus() == 0) {
                        return makeMovementFlags(0, 0);
                    } else {
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                    }
                }
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long-press drag is off; a drag starts only through
                // CardEditClickListener.onDragStart.
                return false;
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(content);

        CardEditClickListener cardEditClickListener = new CardEditClickListener(this, itemTouchHelper);
        myCardAdapter.setOnClickListener(cardEditClickListener);
        notMyCardAdapter.setOnClickListener(cardEditClickListener);

        handlerData();
        // Asks ModuleBean to refresh widgets; the same call follows a successful save.
        ModuleBean.getInstance(this).getWidgets();
    }

    private void handlerData() {
        // Cleared first so that a reload does not duplicate entries.
        myCards.clear();
        notMyCards.clear();

        // queryAll and the filtering run on the IO scheduler; the lists reach the adapters only in
        // refreshView, on the main thread.
        Flowable.fromCallable(() -> moduleDao.queryAll()).map(reduceRes -> {
            //用户在收藏里得应用才能够显示
            for (ModuleInfo moduleInfo : reduceRes) {
                // Only cards flagged to show are listed at all: favourite cards go to myCards, the
                // others to notMyCards.
                if (moduleInfo.isShowCard()) {
                    if (moduleInfo.isFavCard()) {
                        if (moduleInfo.getIdentifier().startsWith("com.drarezo.native.widgetcategory_")) {
                            //表示这个是动态的模块,动态的模块就要判断有没有应用，有的情况才显示
                            List<ModuleInfo> cardList = moduleDao.queryForCategoryName(moduleInfo.getName());
                            // When queryForCategoryName returns null or an empty list, the
                            // category card is left out of both lists.
                            if (cardList != null && cardList.size() > 0) {
                                myCards.add(moduleInfo);
                            }
                        } else {
                            myCards.add(moduleInfo);
                        }
                    } else {
                        notMyCards.add(moduleInfo);
                    }
                }
            }
            return reduceRes;
        }).map(reduceRes -> {
            Collections.sort(myCards, comparator);
            Collections.sort(notMyCards, comparator);
            // Recorded after sorting because hasChange compares by position; recording before the
            // sort could report a change when nothing moved.
            for (ModuleInfo module : myCards) {
                oldCardIds.add(module.getWidgetId());
            }
            return reduceRes;
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> refreshView(), MLog::e);
    }

    private void refreshView() {
        myCardAdapter.setData(myCards);
        notMyCardAdapter.setData(notMyCards);
    }

    @Override
    public void onBackPressed() {
        // With no change the screen closes without any server call.
        if (!hasChange()) {
            super.onBackPressed();
            return;
        }

        // The new order of my-cards, as decimal widget-id strings, is sent to updateCards.
        String[] cardIds = new String[myCards.size()];
        final List<String> favIds = new ArrayList<>();
        for (int i = 0; i < myCards.size(); i++) {
            ModuleInfo moduleInfo = myCards.get(i);
            cardIds[i] = "" + moduleInfo.getWidgetId();
            if (!moduleInfo.isFavorite() && !moduleInfo.isHidden()) {//添加到我的工作台的时候如果模块没有收藏就收藏起来
                favIds.add(moduleInfo.getIdentifier());
            }
        }

        List<Observable<?>> objectObservables = new ArrayList<>();

        //没有新收藏的模块不用调用接口
        if (!favIds.isEmpty()) {
            // Each request is wrapped in Retry, and addFavorite is placed before updateCards in
            // the list.
            objectObservables.add(MapSDK.provideMapRestClient(this).addFavorite(favIds.toArray(new String[0])).compose(new Retry<>()));
        }
        objectObservables.add(MapSDK.provideMapRestClient(this).updateCards(cardIds).compose(new Retry<>()));


        MapObserver<Result> consumer = new MapObserver<Result>() {

            @Override
            public void onSuccess(Result result) throws Exception {
                ModuleBean.getInstance(SCardEditActivity.this).getWidgets();
                // The page closes only on success; on failure the error is logged and the page
                // stays open with the edits kept.
                SCardEditActivity.this.finish();
            }

            @Override
            public void onFailed(Throwable error) {
                MLog.e(error);
            }

            @Override
            public boolean showToast(Throwable error) {
                return true;
            }

        };

        // zip waits until every request has emitted, then passes on the last value, which is the
        // updateCards Result. Example: with favIds present, result holds [addFavorite,
        // updateCards] and index 1 is used. Any failing request fails the whole zip.
        Observable.zip(objectObservables, result -> (Result) result[result.length - 1])
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(() -> hideTipsDialog())
                .subscribe(consumer);
    }

    private boolean hasChange() {
        // A different count always means a change; otherwise the order is compared position by
        // position. Example: old [7, 4] and current [4, 7] differ at index 0, so this returns
        // true.
        if (myCards.size() != oldCardIds.size()) {
            return true;
        }

        for (int i = 0, size = myCards.size(); i < size; i++) {
            if (myCards.get(i).getWidgetId() != oldCardIds.get(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle hook brackets its super call with begin and end notices to the tracing
        // agent, so the timing includes the base-class work.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Lets onCreate rethrow any Throwable from the advice unchanged, without declaring or wrapping
     * it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onCreateBody a way to run super.onCreate, which it cannot call directly.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}

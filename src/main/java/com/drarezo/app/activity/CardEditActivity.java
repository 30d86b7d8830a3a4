/*
 * Lets the user choose which workplace cards are theirs and in what order, and saves the result
 * when back is pressed. Creation goes through UiHook's page-open hook via CardEditOnCreateClosure;
 * the body sets the layout, binds the list and builds two adapters merged into one RecyclerView,
 * with my cards first. handlerData loads every module from the DAO off the main thread, splits the
 * shown ones into myCards and notMyCards, sorts both and snapshots the my-cards order in
 * oldCardIds. CardEditClickListener and AddConfirmListener then move cards between the lists
 * directly, and onBackPressed compares myCards with the snapshot to decide whether to upload.
 */
package com.drarezo.app.activity;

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
 * 工作台卡片编辑
 */
@NBSInstrumented
public class CardEditActivity extends McBaseActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.content)
    RecyclerView content;


    private MergeAdapter mergeAdapter;
    private ModuleDao moduleDao;

    /**
     * Package-visible so that CardEditClickListener and AddConfirmListener can reach the adapters
     * and card lists and change them in place.
     */
    WorkplaceCardEditAdapter myCardAdapter;
    WorkplaceCardEditAdapter notMyCardAdapter;
    /**
     * Widget ids of myCards, in sorted order as first loaded; hasChange compares the current list
     * against them by size and position.
     */
    private List<Long> oldCardIds = new ArrayList<>();

    List<ModuleInfo> myCards = new ArrayList<>();
    List<ModuleInfo> notMyCards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            JoinPoint tpoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            UiHook.aspectOf().aroundJoinPageOpenPoint(new CardEditOnCreateClosure(new Object[]{this, savedInstanceState, tpoint}).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The static onCreateBody has no super call of its own, so it calls super.onCreate through
     * this instance method.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("CardEditActivity.java", CardEditActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.drarezo.app.activity.CardEditActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 76);
    }
    /**
     * Runs only when the hook runs the closure. The layout is set before ButterKnife.bind so that
     * content can be found, and bind comes before afterView, which uses content.
     */
    static final void onCreateBody(CardEditActivity _this, Bundle savedInstanceState, JoinPoint tpoint) {
        _this.superOnCreate(savedInstanceState);
        _this.setContentView(com.branoro.connect.R.layout.p_app_card_edit);
        ButterKnife.bind(_this);
        _this.afterView();
    }


    /**
     * Wires the list with my cards first, then the other cards with an empty-state layout. Both
     * adapters share one click listener, and only the my-cards adapter backs drag reordering.
     */
    private void afterView() {
        moduleDao = ModuleDao.getInstance(this);
        content.setLayoutManager(new LinearLayoutManager(this));

        myCardAdapter = new WorkplaceCardEditAdapter(com.branoro.connect.R.string.p_app_card_my_card_title);
        int layout = com.branoro.connect.R.layout.p_card_edit_empty;
        notMyCardAdapter = new WorkplaceCardEditAdapter(com.branoro.connect.R.string.p_app_card_not_my_card_title, layout);
        mergeAdapter = new MergeAdapter(myCardAdapter, notMyCardAdapter);

        content.setAdapter(mergeAdapter);


        // Swipe and long-press drag are both turned off, so a drag starts only when
        // CardEditClickListener.onDragStart calls startDrag.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(myCardAdapter) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                return super.onMove(recyclerView, source, target);
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return super.canDropOver(recyclerView, current, target);
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Vertical drag is allowed only when the my-cards adapter has an item at this
                // position and its card status is not 0; onClickDelete sets status 0, so a removed
                // card cannot be dragged.
                ModuleInfo moduleInfo = myCardAdapter.getItem(viewHolder.getAdapterPosition());
                if (moduleInfo != null && moduleInfo.getCardStatus() != 0) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                } else {
                    return makeMovementFlags(0, 0);
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(content);

        CardEditClickListener clickListener = new CardEditClickListener(this,
                itemTouchHelper);

        myCardAdapter.setOnClickListener(clickListener);
        notMyCardAdapter.setOnClickListener(clickListener);
        // Loads data only after both adapters exist, because refreshView writes into them.
        handlerData();
        ModuleBean.getInstance(this).getWidgets();
    }



    /**
     * Orders cards by sequence, highest first, then by widget id, highest first. Example: for o1
     * with seq 3 and o2 with seq 5, 5 - 3 = 2 is positive, so o1 sorts after o2; with equal seq,
     * id 9 comes before id 4. Any exception is printed and the pair counts as equal.
     */
    private Comparator<ModuleInfo> comparator = (o1, o2) -> {
        try {
            int status = (o2.getCardSeq() - o1.getCardSeq());
            if (status == 0) {
                return (int) (o2.getWidgetId() - o1.getWidgetId());
            }
            return status;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    };

    private void handlerData() {
        // Both lists are emptied before the query, so a reload replaces their contents rather than
        // adding to them.
        myCards.clear();
        notMyCards.clear();
        // The query, split and sort run on an io thread; only refreshView runs on the main thread,
        // and any error is logged through MLog.e.
        Flowable.fromCallable(() -> moduleDao.queryAll())
                .map(moduleInfos -> {
                    for (ModuleInfo moduleInfo : moduleInfos) {
                        // Cards not marked to show go into neither list; shown cards go to myCards
                        // when isFavCard is true and to notMyCards otherwise.
                        if (moduleInfo.isShowCard()) {
                            if (moduleInfo.isFavCard()) {
                                myCards.add(moduleInfo);
                            } else {
                                notMyCards.add(moduleInfo);
                            }
                        }
                    }
                    return moduleInfos;
                })
                .map(moduleInfos -> {
                    Collections.sort(myCards, comparator);
                    Collections.sort(notMyCards, comparator);
                    // The snapshot is taken after sorting, so it records the order the user first
                    // sees.
                    for (ModuleInfo info : myCards) {
                        oldCardIds.add(info.getWidgetId());
                    }
                    return moduleInfos;
                })
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleInfos -> {
                    refreshView();
                }, MLog::e);
    }

    private void refreshView() {
        myCardAdapter.setData(myCards);
        notMyCardAdapter.setData(notMyCards);
    }

    @Override
    public void onBackPressed() {
        // With no change the screen closes as usual; otherwise it stays open until the upload
        // succeeds, and the default back handling is not called.
        if (!hasChange()) {
            super.onBackPressed();
            return;
        }
        List<Observable<Result>> sourceList = new ArrayList<>();
        List<String> cardFun = new ArrayList<>();
        // Ids are sent as strings in the current myCards order; for example, widget ids 12 then 5
        // give {"12", "5"}.
        String[] newCards = new String[myCards.size()];
        for (int i = 0; i < myCards.size(); i++) {
            ModuleInfo moduleInfo = myCards.get(i);
            newCards[i] = "" + moduleInfo.getWidgetId();
            // Cards that are neither favorite nor hidden are first added as favorites by
            // identifier; these are the same cards for which onClickAdd asks for confirmation.
            if (!moduleInfo.isFavorite() && !moduleInfo.isHidden()) {
                cardFun.add(moduleInfo.getIdentifier());
            }
        }

        // The favorite request is added only when at least one such card exists.
        if (!cardFun.isEmpty()) {
            sourceList.add(MapSDK.provideMapRestClient(this).addFavorite(cardFun.toArray(new String[0]))
                    .compose(new Retry<>()));
        }

        // The order update is always sent, and it is always the last entry in sourceList.
        sourceList.add(MapSDK.provideMapRestClient(this).updateCards(newCards)
                .compose(new Retry<>()));

        MapObserver<Result> observer = new MapObserver<Result>() {
            @Override
            public void onSuccess(Result result) throws Exception {
                ModuleBean.getInstance(CardEditActivity.this).getWidgets();
                finish();
            }

            @Override
            public void onFailed(Throwable throwable) {
                // On failure the error is logged and the screen stays open, so pressing back again
                // sends the requests again.
                MLog.e(throwable);
            }

            @Override
            public boolean showToast(Throwable throwable) {
                return true;
            }
        };

        // zip waits for one item from each request and passes on the last one, which is the
        // updateCards result; the loading dialog shows on subscribe and hides on completion or
        // error.
        Observable.zip(sourceList, objects -> (Result) objects[objects.length - 1])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(() -> hideTipsDialog())
                .subscribe(observer);
    }

    private boolean hasChange() {
        // A single added or removed card changes the size; with an equal size, any position whose
        // widget id differs means a reorder. Example: the snapshot [7, 3] and the current [3, 7]
        // differ at index 0, so the method returns true.
        if (myCards.size() != oldCardIds.size()) {
            return true;
        }
        for (int i = 0, size = myCards.size(); i <  size; i++) {
            if (myCards.get(i).getWidgetId() != oldCardIds.get(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getActionBarTitle() {
        // Returns the resource id of the title string.
        return com.branoro.connect.R.string.p_app_card_edit_title;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code to the NBS action instrumentation before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Like the other lifecycle overrides here, it reports begin and end events to the NBS
        // classes around the super call.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Lets onCreate pass on anything the hook throws, checked or not, without wrapping it.
        throw (T) thrown;
    }
}

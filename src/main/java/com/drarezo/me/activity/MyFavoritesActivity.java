/*
 * Shows the user's favorites and an edit mode for selecting and deleting them. onCreate sends page
 * setup through UiHook's page-open advice, whose closure runs onCreate_aroundBody0:
 * super.onCreate, layout, ButterKnife binding, then afterViews, which builds the Gson, list,
 * adapter and listeners and loads the first page. getData fetches a page off the main thread, and
 * refreshUI replaces or appends adapter data and toggles the empty view. Deleting goes from
 * onClickDelete to a confirmation dialog to delete. Both that callback and onActivityResult remove
 * ids from the adapter and recheck the empty view.
 */
package com.drarezo.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.http.result.Result;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMMessageJsonDeserializer;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.log.MLog;
import com.drarezo.me.adapter.MyFavoriteAdapter;
import com.drarezo.me.bean.MyFavoritesBean;
import com.drarezo.me.rest.result.MyFavoritesListResult;
import com.drarezo.muc.rx.Retry;
import com.drarezo.session.widget.McAudioView;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.fragment.McDialogFragment;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.widget.GroupDividerItemDecoration;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @ Description:我的收藏
 * @ Class: MyFavoritesActivity
 */
@NBSInstrumented
public class MyFavoritesActivity extends McBaseActivity implements MyFavoriteAdapter.OnVoiceClickListener,MyFavoriteAdapter.OnImageClickListener {

    /**
     * Join point descriptors for onCreate and the two onItemClick overloads. initJoinPoints builds
     * them at class load, and every call reuses them.
     */
    private static JoinPoint.StaticPart createPoint = null;
    private static JoinPoint.StaticPart voiceClickPoint = null;
    private static JoinPoint.StaticPart imageClickPoint = null;
    public NBSTraceUnit _nbs_trace;

    @BindView(com.branoro.connect.R.id.favorites_recycler)
    PullToRefreshRecyclerView mRefreshLayout;
    @BindView(com.branoro.connect.R.id.my_fav_transfer)
    TextView my_fav_transfer;
    @BindView(com.branoro.connect.R.id.my_fav_del)
    TextView my_fav_del;
    @BindView(com.branoro.connect.R.id.my_fav_bottom)
    RelativeLayout my_fav_bottom;
    @BindView(R.id.empty_layout)
    View emptyLayout;
    private  RecyclerView mRecyclerView;
    private MyFavoriteAdapter myFavoriteAdapter;
    /**
     * Created in afterViews. MyFavoritesActivity$2 reads it directly to decode each favorite's
     * content, so it must exist before any row tap.
     */
    Gson mGson;

    private boolean mHasNextPage=false;

    /**
     * Key under which a result intent carries a string list of favorite ids to drop from the list.
     */
    public static final String EXTRA_DELETE_KEY="delete_id";

    static {
        // Runs at class load, so the static parts exist before onCreate builds its first join
        // point.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MyFavoritesActivity.java", MyFavoritesActivity.class);
        createPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.me.activity.MyFavoritesActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 87);
        voiceClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.drarezo.me.activity.MyFavoritesActivity",
                "com.drarezo.session.widget.McAudioView:com.drarezo.im.model.IMElementFile", "view:elementAudio", "",
                "void"), 364);
        imageClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.drarezo.me.activity.MyFavoritesActivity",
                "com.drarezo.im.api.model.IMMessage", "message", "", "void"), 369);
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, MyFavoritesActivity.class));
    }

    /**
     * Static body that MyFavoritesActivity$AjcClosure1 reaches. Because it is static, it reaches
     * the superclass onCreate through superOnCreate.
     */
    static final void onCreate_aroundBody0(MyFavoritesActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(com.branoro.connect.R.layout.activity_my_favorites);
        // Binding must follow setContentView so the views exist. afterViews must follow binding
        // because it uses mRefreshLayout, my_fav_transfer and emptyLayout.
        ButterKnife.bind(activity);
        activity.afterViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Tracing starts before the advice, so all of the page setup falls inside it.
            // activityCreateEndIns runs only on a normal return.
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(createPoint, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            // This order is the order MyFavoritesActivity$AjcClosure1.run reads back: activity,
            // bundle, join point.
            Object[] state = {this, savedInstanceState, point};
            hook.aroundJoinPageOpenPoint(new MyFavoritesActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable e) {
            // Any throwable, checked or not, leaves unwrapped through rethrow.
            throw rethrow(e);
        }
    }

    private void afterViews() {
        setToolbarTitle(getString(com.branoro.connect.R.string.mc_my_favorites));
        // The custom deserializer turns stored favorite JSON into IMMessage objects for the
        // row-click handler.
        mGson =new GsonBuilder().registerTypeAdapter(IMMessage.class,new IMMessageJsonDeserializer()).create();
        mRecyclerView=mRefreshLayout.getRefreshableView();
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setClipChildren(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this){
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // Turning off change animations makes an updated row redraw in place instead of
        // cross-fading. The instanceof check leaves other animator types alone.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        myFavoriteAdapter=new MyFavoriteAdapter();
        mRecyclerView.setAdapter(myFavoriteAdapter);
        mRecyclerView.addItemDecoration(
                new GroupDividerItemDecoration(
                        ContextCompat.getDrawable(this, com.branoro.news.R.drawable.mc_recyclerview_divider),
                        ContextCompat.getDrawable(this, com.branoro.news.R.drawable.selector_list_item)
                )
        );

        // Row taps go to MyFavoritesActivity$2. Voice and image taps come back to this activity's
        // onItemClick overloads.
        myFavoriteAdapter.setOnItemClickListener(new MyFavoritesActivity$2(this));

        myFavoriteAdapter.setOnVoiceClickListener(this);
        myFavoriteAdapter.setOnImageClickListener(this);

        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull reloads from the first page and replaces the list.
                getData(false);
            }
        });


        my_fav_transfer.setOnClickListener(new MyFavoritesActivity$4(this));


        findViewById(com.branoro.connect.R.id.my_fav_del).setOnClickListener(new MyFavoritesActivity$5(this));


        // The initial load also starts from the first page.
        getData(false);

    }


    private void getData(boolean isLoadMore){

        // The cursor is the adapter's last id when loading more, or an empty string for the first
        // page. The same isLoadMore flag later tells refreshUI whether to append or replace.
        MyFavoritesBean.getFavouriteClient(this).myFavoritesList(isLoadMore?myFavoriteAdapter.getLastId():"",String.valueOf(0))
                .subscribeOn(Schedulers.io()) .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading indicator appears on subscription, and doOnTerminate hides
                        // it again.
                        showLoading(true);
                    }
                })
                .compose(new Retry<Result<MyFavoritesListResult>>())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // This runs on both success and error, so the refresh spinner stops in
                        // either case.
                        mRefreshLayout.onRefreshComplete();
                        hideTipsDialog();

                    }
                })
                .compose(this.<Result<MyFavoritesListResult>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapObserver<Result<MyFavoritesListResult>>() {
                    @Override
                    public void onSuccess(Result<MyFavoritesListResult> result) throws Exception {
                        // A null data object sets mHasNextPage to true and is shown as an empty
                        // page.
                        mHasNextPage=result.getData()==null? true:result.getData().isHasNextPage();
                        // A null data object becomes an empty list, so a first-page load with no
                        // data clears the list.
                        refreshUI(result.getData()==null? new ArrayList<MyFavoritesListResult.FavEntity>():result.getData().getList(),isLoadMore);

                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Failures are only logged, and the current list stays as it was.
                        MLog.e(e);
                    }
                });
    }

    void refreshUI(List<MyFavoritesListResult.FavEntity> list,boolean isLoadMore){
        if(isLoadMore){
            //下拉加载，在原有基础上新增
            myFavoriteAdapter.addData(list);
        }else{
            //页面刷新，重置数据
            myFavoriteAdapter.setData(list);
            // The replace path notifies the whole list itself after setData.
            myFavoriteAdapter.notifyDataSetChanged();
        }
        // The empty view follows the adapter count after the update. For example, a refresh with 0
        // entries shows it, and 1 or more hides it.
        int visibility = myFavoriteAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE;
        emptyLayout.setVisibility(visibility);
        // VdsAgent is told of each visibility change made here.
        VdsAgent.onSetViewVisibility(emptyLayout, visibility);
    }


    /*删除操作*/
    final void onClickDelete() {

        // With nothing selected, a toast explains and no dialog opens.
        if (myFavoriteAdapter.getSelectedCount() == 0) {
            ToastUtils.showShort(this, com.branoro.connect.R.string.mc_my_favorite_delete_tips);
            return;
        }

        // The message is formatted with the selected count, so 3 selected puts 3 into the text.
        // Cancel has no listener and just closes the dialog, while Delete runs
        // MyFavoritesActivity$9, which calls delete.
        McDialogFragment.newInstance(new AlertDialog.Builder(this)
            .setTitle(com.branoro.connect.R.string.dialog_alert_title)
            .setMessage(getString(com.branoro.connect.R.string.mc_my_favorite_delete_ensure_tips, myFavoriteAdapter.getSelectedCount()))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.delete, new MyFavoritesActivity$9(this))
            .create()).show(getSupportFragmentManager());

    }

    /*删除功能*/
    final void delete() {
        // The selected ids go to MyFavoritesBean.delete. The callback receives an iterator of ids
        // to drop from the adapter.
        MyFavoritesBean.delete(this, myFavoriteAdapter.getSelectedIds(), new MyFavoritesBean.DelCallback() {
            @Override
            public void onResult(Iterator<String> iterator) {
                // onClickEdit toggles the mode, so a delete made in edit mode returns the screen
                // to normal mode and hides the bottom bar before the rows are removed.
                onClickEdit();
                myFavoriteAdapter.notifyItemRemoved(iterator);
                int visibility = myFavoriteAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE;
                emptyLayout.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(emptyLayout, visibility);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.branoro.connect.R.menu.my_fav, menu);
        MenuItem item = menu.findItem(com.branoro.connect.R.id.action_edit);
        // The title is Cancel while editing and Edit otherwise, which includes the case where the
        // adapter is still null.
        item.setTitle(myFavoriteAdapter != null && myFavoriteAdapter.isEditMode() ? R.string.cancel : R.string.edit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The edit item toggles the mode but still goes on to the base handling, whose result is
        // returned and reported.
        if (item.getItemId() == com.branoro.connect.R.id.action_edit) {
            onClickEdit();
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    private void onClickEdit() {
        myFavoriteAdapter.setEditMode(!myFavoriteAdapter.isEditMode());
        // Rebuilding the menu makes onCreateOptionsMenu swap the edit item's title.
        supportInvalidateOptionsMenu();
        // The bottom bar is shown only in edit mode.
        if (myFavoriteAdapter.isEditMode()) {
            my_fav_bottom.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(my_fav_bottom, View.VISIBLE);
        } else {
            my_fav_bottom.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(my_fav_bottom, View.GONE);
        }
        // The adapter is told after the mode flips, so rows are redrawn for the new mode.
        myFavoriteAdapter.notifyDataChanged();
    }

    final void transfer() {
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE is handled. That is the code MyFavoritesActivity$2
        // uses to open MyFavoriteDetailActivity.
        if(resultCode==Activity.RESULT_OK &&requestCode==REQUEST_CODE){
           List<String> ids= data.getStringArrayListExtra(EXTRA_DELETE_KEY);
            // The returned ids are removed the same way delete removes them, and then the empty
            // view is rechecked.
            myFavoriteAdapter.notifyItemRemoved(ids.iterator());
            int visibility = myFavoriteAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE;
            emptyLayout.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(emptyLayout, visibility);
        }

    }

    /**
     * Reached through MyFavoritesActivity$AjcClosure3 when the click advice proceeds. It plays the
     * clip identified by the element's taskId.
     */
    static final void onItemClick_aroundBody2(MyFavoritesActivity activity, McAudioView view, IMElementFile elementAudio,
            JoinPoint point) {
        // 播放语音
        view.play(elementAudio.taskId);
    }

    @Override
    public void onItemClick(McAudioView view, IMElementFile elementAudio) {
        try {
            JoinPoint point = Factory.makeJP(voiceClickPoint, this, this, view, elementAudio);
            UiHook hook = UiHook.aspectOf();
            // This order is the order MyFavoritesActivity$AjcClosure3.run reads back.
            Object[] state = {this, view, elementAudio, point};
            hook.aroundJoinClickPoint(new MyFavoritesActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    static final void onItemClick_aroundBody4(MyFavoritesActivity activity, IMMessage message, JoinPoint point) {
        final ArrayList<IMMessage> imageList = new ArrayList<>();
        imageList.add(message);
    }

    @Override
    public void onItemClick(IMMessage message) {
        try {
            JoinPoint point = Factory.makeJP(imageClickPoint, this, this, message);
            UiHook hook = UiHook.aspectOf();
            // This order is the order MyFavoritesActivity$AjcClosure5.run reads back: activity,
            // message, join point.
            Object[] state = {this, message, point};
            hook.aroundJoinClickPoint(new MyFavoritesActivity$AjcClosure5(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
         // The key code is reported with the class name, then default key handling continues.
         NBSActionInstrumentation.onKeyDownAction(i,this.getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override brackets its super call with instrumentation reports keyed by
        // the class name.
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

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets a checked throwable leave unwrapped, and callers write throw
        // rethrow(e) so the path ends in a throw statement.
        throw (T) thrown;
    }

    private void superOnCreate(Bundle savedInstanceState) {
        // Lets the static onCreate_aroundBody0 call the superclass onCreate, which a static method
        // cannot reach through super.
        super.onCreate(savedInstanceState);
    }

    /**
     * Request code for the detail screen that MyFavoritesActivity$2 opens, matched in
     * onActivityResult.
     */
    public static final int REQUEST_CODE=1;

}

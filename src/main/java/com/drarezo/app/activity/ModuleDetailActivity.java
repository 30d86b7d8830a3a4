/*
 * Shows one module's detail page: icon, name, size, version, summary, average score, up to three
 * comments and screenshot previews, plus buttons that hand the module to ModuleUIHelper. onCreate
 * routes its setup through UiHook via a closure; the body inflates the layout, binds views, reads
 * the ModuleInfo extra and calls afterViews, which wires listeners and starts two requests. The
 * score request's final callback redraws the page and then requests snapshots, while the comment
 * request runs on its own. EventBus handlers update the shared module and isUpdating from progress
 * and refresh events, and results from the comment or mark screens reload the data.
 */
package com.drarezo.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.app.adapter.AppCommentAdapter;
import com.drarezo.app.adapter.AppSnapshotAdapter;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.mam.model.Comment;
import com.drarezo.mam.model.CommentAndScore;
import com.drarezo.muc.rx.Retry;
import com.drarezo.util.FileUtil;
import com.branoro.activity.McBaseActivity;
import com.branoro.activity.PicViewerActivity;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.brcode.DisplayUtil;
import com.branoro.commonui.widget.ProgressButton2;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.event.DownloadInterruption;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.map.sdk.rest.result.Snapshot;
import com.branoro.widget.SpacesItemDecoration;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class ModuleDetailActivity extends McBaseActivity {

    /**
     * Intent key under which start stores the module and onCreate_aroundBody0 reads it back; both
     * sides must use this same key.
     */
    public static final String MODULE_EXTRA = "module";
    public static final String COMMENT_COUNT = "count";
    /**
     * One request code serves both the comment list and the mark screen, so onActivityResult
     * reloads after either returns RESULT_OK.
     */
    public static final int REQUEST_CODE = 101;

    /**
     * Filled once by ajc$preClinit from the static block; onCreate passes it to Factory.makeJP, so
     * it must be set before any instance is created.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.app_name)
    TextView app_name;
    @BindView(R.id.app_icon)
    ImageView app_icon;
    @BindView(R.id.app_info)
    TextView app_info;
    @BindView(R.id.app_version)
    TextView app_version;
    @BindView(R.id.app_size)
    TextView app_size;
    @BindView(R.id.app_score)
    TextView appScore;
    @BindView(R.id.app_score_bar)
    RatingBar appScoreBar;
    @BindView(R.id.app_comment_count)
    TextView appCommentCount;
    @BindView(R.id.view_all)
    AppCompatTextView viewAllTV;

    @BindView(R.id.progress_button)
    ProgressButton2 progressButton;
    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(R.id.toolbar_progress_button)
    ProgressButton2 toolbarProgressButton;

    @BindView(R.id.comments)
    RecyclerView commentsList;

    /**
     * These three ids come from other R classes than the rest; ButterKnife.bind still looks them
     * up in the same inflated layout.
     */
    @BindView(com.saicmotor.imap.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.saicmotor.imap.R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(com.branoro.wrap.R.id.header_layout)
    View headLayout;

    /**
     * Set from the score response in updateData and read by refreshView; both stay 0 until a
     * response arrives, and a failed request leaves the last values in place.
     */
    private int commentNum, score;
    private AppCommentAdapter mCommentAdapter;
    private AppSnapshotAdapter mAdapter;

    /**
     * Read from the intent in onCreate; the progress and interruption handlers change this same
     * instance, so both buttons are drawn from the latest event.
     */
    private ModuleInfo module;
    private ModuleBean moduleBean;
    /**
     * Copied from module.isBusy() on each matching progress event; the DownloadInterruption
     * handler only resets the buttons while this is true.
     */
    private boolean isUpdating;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the method-execution static part that describes onCreate(Bundle); it runs once, when
     * the class is loaded.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ModuleDetailActivity.java", ModuleDetailActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.app.activity.ModuleDetailActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 126);
    }

    /**
     * Opens the detail page for one module by putting it in the intent under MODULE_EXTRA, where
     * onCreate_aroundBody0 reads it back.
     */
    public static void start(Context context, ModuleInfo module) {
        Intent intent = new Intent(context, ModuleDetailActivity.class);
        intent.putExtra(MODULE_EXTRA, module);
        context.startActivity(intent);
    }

    // onCreate body, run through the UiHook around advice
    static final void onCreate_aroundBody0(ModuleDetailActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // The body is static, so the base onCreate is reached through super$onCreate. Binding must
        // follow setContentView because the views are found in the inflated layout.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_module_detail);
        ButterKnife.bind(activity);
        // module must be set before afterViews, because every request started there uses its
        // identifier.
        activity.module = activity.getIntent().getParcelableExtra(MODULE_EXTRA);
        activity.disableToolbarElevation();
        activity.afterViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Instead of running setup inline, packs this, the bundle and a join point into a closure
        // for UiHook.aroundJoinPageOpenPoint. Setup happens only when the hook calls the closure's
        // run. Any Throwable is rethrown unchanged through rethrow$.
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            hook.aroundJoinPageOpenPoint(new ModuleDetailActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Configures both lists, the click handlers and the rating tint, then starts the score and
     * comment requests; it relies on bound views and a set module.
     */
    private void afterViews() {
        moduleBean = ModuleBean.getInstance(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Image loading through GlideUtil is paused while the screenshot strip is dragged or
        // settling, and it resumes only when the scroll state returns to idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GlideUtil.resume(recyclerView.getContext());
                } else {
                    GlideUtil.pause(recyclerView.getContext());
                }
            }
        });

        commentsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Puts 16 dp of spacing between comment rows, converted to pixels for the current display.
        commentsList.addItemDecoration(new SpacesItemDecoration(DisplayUtil.dip2px(this, 16)));

        tintRatingBar(appScoreBar);

        // 打开按钮
        progressButton.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            clickProgressButton();
        });
        // The body button and the toolbar button share one handler, so both act on the same
        // module.
        toolbarProgressButton.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            clickProgressButton();
        });

        // 打分、评价
        findViewById(R.id.to_mark).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            clickMark();
        });
        // The mark entry and the comment entry both open the same mark screen.
        findViewById(R.id.want_comment).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            clickMark();
        });

        // throttleFirst passes the first tap and drops the rest for one second after it: taps at 0
        // s, 0.4 s and 1.2 s open the list at 0 s and 1.2 s only.
        RxView.clicks(viewAllTV).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> viewAllComment());

        // The two requests run independently; only the end of the score request leads to
        // refreshView and getSnapshot.
        updateData();

        handleCommentData();
    }

    private void updateData() {
        // Fetches the comment count and score for this module, showing the loading dialog on
        // subscribe. The Retry and lifecycle transformers are applied before results are observed
        // on the main thread.
        MamSdk.restClient().getCommentAndScore(module.getIdentifier()).subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .compose(new Retry<>())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapObserver<Result<CommentAndScore>>() {
                    @Override
                    public void onSuccess(Result<CommentAndScore> result) {
                        // Stores the numbers for refreshView rather than drawing them here. The
                        // view-all link shows only when commentNum is above zero, so 0 hides it
                        // and 1 shows it.
                        commentNum = result.getData().getCommentNum();
                        score = result.getData().getScore();
                        if (commentNum > 0) {
                            viewAllTV.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(viewAllTV, View.VISIBLE);
                        } else {
                            viewAllTV.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(viewAllTV, View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public void onFinal() {
                        // Redraws from the current fields, then starts the snapshot request, so
                        // the snapshot call is only ever started from this callback.
                        hideTipsDialog();
                        refreshView();
                        getSnapshot();
                    }
                });
    }

    private void handleCommentData() {
        // Requests page 0 of comments and keeps at most the first three: five comments become
        // items 0 to 2, while two or zero pass through unchanged. Errors go to MLog.
        MamSdk.restClient().getCommentList(module.getIdentifier(), 0)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(new Retry<>())
                .compose(this.bindToLifecycle())
                .map(result -> result.getData().getList())
                .map(comments -> {
                    if (comments.size() > 3) {
                        return comments.subList(0, 3);
                    }
                    return comments;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshComments, MLog::e);
    }

    private void refreshComments(List<Comment> comments) {
        // The adapter is created once and reused, so a reload after onActivityResult only swaps
        // its list.
        if (mCommentAdapter == null) {
            mCommentAdapter = new AppCommentAdapter();
            commentsList.setAdapter(mCommentAdapter);
        }
        mCommentAdapter.setList(comments);
    }

    private void getSnapshot() {
        // Asks for the snapshots of this module's identifier and version; failures are logged and
        // leave the strip as it was.
        MamSdk.restClient().getSnapshots(module.getIdentifier(), module.getVersion())
                .subscribeOn(Schedulers.io())
                .compose(new Retry<>())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapObserver<Result<List<Snapshot>>>() {
                    @Override
                    public void onSuccess(Result<List<Snapshot>> result) {
                        refreshSnapshot(result.getData());
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }
                });
    }

    /**
     * What a click does is decided by ModuleUIHelper; this screen only passes itself and the
     * module.
     */
    void clickProgressButton() {
        ModuleUIHelper.handleModuleClick(this, module);
    }

    private void refreshSnapshot(List<Snapshot> data) {
        // A non-empty list gets a fresh adapter each time and shows the strip and its label; an
        // empty list hides both.
        if (data.size() > 0) {
            mAdapter = new AppSnapshotAdapter();
            // A tapped screenshot opens PicViewerActivity with the adapter's url list and the
            // tapped position under the "urls" and "url_pos" keys.
            mAdapter.setOnItemClickListener((urls, position) -> {
                Intent intent = new Intent(getContext(), PicViewerActivity.class);
                intent.putExtra("urls", urls);
                intent.putExtra("url_pos", position);

                startActivity(intent);
            });
            recyclerView.setAdapter(mAdapter);
            mAdapter.setData(data);
            recyclerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
            View view = findViewById(R.id.preview_label);
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
            View view = findViewById(R.id.preview_label);
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
        }
    }

    private void refreshView() {
        // Module fields are drawn only when module is set. Both buttons are enabled and put in
        // state 3 with the open text until a progress event redraws them through ModuleUIHelper.
        if (module != null) {
            progressButton.setEnabled(true);
            toolbarProgressButton.setEnabled(true);

            GlideUtil.loadModuleIcon(app_icon, module.getIcon());
            app_name.setText(module.getName());
            // The size is multiplied by 1024 before formatting, so a size of 2048 is passed on as
            // 2,097,152.
            app_size.setText(getString(R.string.app_size_format, FileUtil.convertFileSize(module.getSize() * 1024)));
            app_version.setText(getString(R.string.app_version_format, module.getVersion()));
            // Widget type 1 hides both version and size, and a size of 0 hides size alone.
            if (module.getWidgetType() == 1) {
                app_version.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(app_version, View.GONE);
                app_size.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(app_size, View.GONE);
            }
            if (module.getSize() == 0) {
                app_size.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(app_size, View.GONE);
            }
            // A null or empty summary falls back to the no-description string.
            if (TextUtils.isEmpty(module.getSummary())) {
                app_info.setText(getString(R.string.mc_no_des));
            } else {
                app_info.setText(module.getSummary());
            }

            progressButton.setState(3);
            toolbarProgressButton.setState(3);
            progressButton.setCurrentText(R.string.open_app);
            toolbarProgressButton.setCurrentText(R.string.open_app);
        }

        // Score and count come from the fields, so they read 0 until a score response has been
        // stored.
        appScore.setText(getString(R.string.p_app_detail_rate, score));
        appScoreBar.setRating(score);
        appCommentCount.setText(getString(R.string.p_app_detail_comment_count, commentNum));

        // header view
        toolbarTitle.setText(module.getName());
        // The title and toolbar button start fully transparent; they become visible only as the
        // app bar collapses.
        toolbarTitle.setAlpha(0f);
        toolbarTitle.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(toolbarTitle, View.VISIBLE);

        toolbarProgressButton.setAlpha(0f);
        toolbarProgressButton.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(toolbarProgressButton, View.VISIBLE);

        app_bar_layout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset runs from 0 down to minus the total scroll range, so offset goes from
            // 0 to 1. With a range of 300 and an offset of -150, the header fades to 0.5 while the
            // title and toolbar button rise to 0.5.
            float offset = Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange());
            headLayout.setAlpha(1f - offset);
            toolbarTitle.setAlpha(offset);
            toolbarProgressButton.setAlpha(offset);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleChangeEvent event) {
        // Only a change event for this same module reloads the score data; events with no module
        // or another identifier are ignored.
        if (event.getModule() != null && module != null &&
                event.getModule().getIdentifier().equals(module.getIdentifier())) {
            updateData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        // A failed refresh uses the same match rule: this page's module triggers updateData, and
        // others are ignored.
        if (event.getModule() != null && module != null &&
                event.getModule().getIdentifier().equals(module.getIdentifier())) {
            updateData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        // Progress for this module copies the state and progress tag onto the shared module, then
        // redraws both buttons. State 3 also records the current build number as the old one.
        if (TextUtils.equals(event.getModuleId(), module.getIdentifier())) {
            module.setState(event.getState());
            isUpdating = module.isBusy();
            module.setTag(event.getProgress());
            if (module.getState() == 3) {
                module.setOldBuildNo(module.getBuildNo());
            }
            // Caps the display type at 2: 4 becomes 2, while 1 stays 1.
            module.setDisplayType(Math.min(2, module.getDisplayType()));
            ModuleUIHelper.updateProgressButton(module, progressButton);
            ModuleUIHelper.updateProgressButton(module, toolbarProgressButton);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInterruption event) {
        // Resets both buttons to state 1 only while the last progress event reported the module
        // busy. Clearing the flag means later interruptions do nothing until the next busy event.
        if (isUpdating) {
            isUpdating = false;
            module.setState(1);
            ModuleUIHelper.updateProgressButton(module, progressButton);
            ModuleUIHelper.updateProgressButton(module, toolbarProgressButton);
        }
    }

    private void viewAllComment() {
        AppCommentActivity.startForResult(this, REQUEST_CODE, module.getIdentifier());
    }

    private void clickMark() {
        AppMarkActivity.startForResult(this, REQUEST_CODE, module.getIdentifier());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from either child screen reloads the score and the top comments; any other
        // result changes nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            updateData();
            handleCommentData();
        }
    }


    /**
     * Recolours the stars by wrapping layers 0 to 2 of the bar's progress drawable: layer 0 gets
     * the gray and layers 1 and 2 the star colour. SRC_IN keeps each layer's shape and replaces
     * its colour. The drawable must have at least three layers.
     */
    private void tintRatingBar(RatingBar ratingBar) {
        int pressed = ContextCompat.getColor(this, R.color.app_star_color);
        int notPressed = ContextCompat.getColor(this, com.branoro.news.R.color.darkgray);

        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();

        int numberOfLayers = stars.getNumberOfLayers();
        Drawable[] rating = new Drawable[numberOfLayers];
        rating[0] = DrawableCompat.wrap(stars.getDrawable(0));
        rating[1] = DrawableCompat.wrap(stars.getDrawable(1));
        rating[2] = DrawableCompat.wrap(stars.getDrawable(2));

// Set the tint color for each layer
        rating[0].setColorFilter(notPressed, PorterDuff.Mode.SRC_IN);
        rating[1].setColorFilter(pressed, PorterDuff.Mode.SRC_IN);
        rating[2].setColorFilter(pressed, PorterDuff.Mode.SRC_IN);

        ratingBar.setProgressDrawable(new LayerDrawable(rating));
        // The same wrapped layers also back the indeterminate drawable, so both modes show the
        // same colours.
        ratingBar.setIndeterminateDrawable(new LayerDrawable(rating));
    }

    @Override
    public int getToolbarId() {
        return com.branoro.wrap.R.id.toolbar;
    }

    @Override
    public boolean hasActionbar() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press with the instrumentation before the base class handles it and
        // returns its result.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // This and the lifecycle overrides below bracket the base call with tracing begin and end
        // calls, or report start and stop to the state monitor.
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
     * Throws the given Throwable as is: the generic cast lets checked exceptions pass without
     * wrapping. The RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onCreate body reach the base class onCreate, which static code cannot call
     * through super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Pull-down refresh header for SmartRefreshLayout that shows a paged grid of recently used
 * modules, or an empty message. The constructor inflates and wires the grid and registers for
 * EventBus, and attaching or a module event reloads the history on an IO thread and swaps grid and
 * message on the main thread. While pulling, the grid stays at -mMargin until the pull passes
 * mPullPercent, then slides toward +mMargin and one vibration fires. reset restores this state
 * when the layout returns to None. buildHeader pairs a header with its click listener.
 */
package com.drarezo.session.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.base.BaseActivity;
import com.drarezo.log.MLog;
import com.drarezo.session.adapter.SessionAppAdapter;
import com.drarezo.session.widget.pagerManager.PagerConfig;
import com.drarezo.session.widget.pagerManager.PagerGridLayoutManager;
import com.drarezo.session.widget.pagerManager.PagerGridSnapHelper;
import com.branoro.connect.R;
import com.branoro.events.ModuleClickEvent;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ViewConstructor")
public class SessionRefreshHeader extends LinearLayout implements RefreshHeader {

    private int mHeight;
    /**
     * The grid's translationY runs from -mMargin after reset up to +mMargin once fully pulled.
     */
    private int mMargin;
    /**
     * Pull fraction at which the vibration fires and the grid starts sliding.
     */
    private float mPullPercent = 0.7f;
    private Context mContext;
    private RefreshKernel mRefreshKernel;
    /**
     * Limits vibration to once per pull; only reset clears it.
     */
    private boolean mVibrated = false;
    /**
     * Set once the grid reaches +mMargin so later onPulling calls leave it alone; cleared by
     * reset.
     */
    private boolean mArrivedHeight = false;

    private RecyclerView mRecyclerView;
    private AppCompatImageView mLogoIV;
    private AppCompatTextView mNoAppTV;
    private SessionAppAdapter mAdapter;
    /**
     * Null until onInitialized; SessionAppClickListener checks for that before closing the
     * refresh.
     */
    private SessionRefreshLayout mSmartRefreshLayout;

    public SessionRefreshHeader(@NonNull FragmentActivity context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        mHeight = getResources().getDimensionPixelSize(R.dimen.session_app_layout_height);
        mMargin = getResources().getDimensionPixelSize(R.dimen.session_app_layout_margin);
        // Inflated without a parent, so the layout params given to addView below decide its size.
        View root = LayoutInflater.from(context).inflate(R.layout.view_session_app_layout, null);
        mRecyclerView = (RecyclerView) root.findViewById(com.branoro.wrap.R.id.recycle_view);
        mLogoIV = (AppCompatImageView) root.findViewById(R.id.session_app_logo);
        mNoAppTV = (AppCompatTextView) root.findViewById(R.id.session_app_no);
        mNoAppTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.p_session_no_recent_app, 0, 0);
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(root, layoutParams);
        // one row of four items per page
        mRecyclerView.setLayoutManager(new PagerGridLayoutManager(1, 4,
                1));
        PagerGridSnapHelper pagerGridSnapHelper = new PagerGridSnapHelper();
        pagerGridSnapHelper.attachToRecyclerView(mRecyclerView);
        // Static call, so the setting is not tied to this header instance.
        PagerConfig.setMillisecondsPreInch(100f);
        mAdapter = new SessionAppAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        // Registered while this view is in use and dropped on detach; the sticky subscriptions
        // below replay the last event right away.
        EventBus.getDefault().register(this);
        mLogoIV.setVisibility(GONE);
        // Puts the grid at -mMargin and clears the pull flags before the first pull.
        reset();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered, and EventBus throws on a second registration of
        // the same subscriber; this guard lets a view that was detached register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reloads on every attach, so history changed while detached shows up.
        refreshHistory();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void reset() {
        mVibrated = false;
        mArrivedHeight = false;
        mRecyclerView.setTranslationY(-mMargin);
        showLogo(mLogoIV);
    }

    /**
     * Despite its name, hides the logo; alpha goes back to 1 so the fade in onPulling works again
     * after onReleased set it to 0.
     */
    private void showLogo(final AppCompatImageView view) {
        view.setVisibility(GONE);
        view.setAlpha(1.0f);
    }

    /**
     * Runs on an IO thread via refreshHistory; deprecated modules are dropped in place from the
     * queried list.
     */
    private List<ModuleHistoryInfo> getHistoryList() {
        List<ModuleHistoryInfo> historyInfos = ModuleBean.getInstance(mContext).queryModuleHistory(7);
        for (Iterator<ModuleHistoryInfo> iterator = historyInfos.iterator(); iterator.hasNext(); ) {
            ModuleHistoryInfo module = iterator.next();
            if (module.getModule().isDeprecated()) {
                // Removing through the iterator avoids ConcurrentModificationException while
                // looping.
                iterator.remove();
            }
        }
        return historyInfos;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        // Assumes the host layout is a SessionRefreshLayout; any other layout fails here with
        // ClassCastException.
        mSmartRefreshLayout = (SessionRefreshLayout) kernel.getRefreshLayout();
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
        if (percent >= mPullPercent) {
            vibrator();
            if (!mArrivedHeight) {
                if (mRecyclerView.getTranslationY() < mMargin) {
                    // With mPullPercent 0.7 and mMargin 30: at percent 0.7 the grid jumps from -30
                    // to 0, at 0.85 it is 0.15 × 100 = 15, and at 1.2 it is 50, clamped to 30
                    // below.
                    float translate = Math.max((percent - mPullPercent) * (mMargin / (1 - mPullPercent)), 0);
                    if (translate > mMargin) {
                        translate = mMargin;
                    }
                    mRecyclerView.setTranslationY(translate);
                    // Reaching the clamped value marks arrival, which stops further sliding until
                    // reset.
                    if (mRecyclerView.getTranslationY() == mMargin || translate > mMargin) {
                        mArrivedHeight = true;
                    }
                }
            }
        }
        if (mLogoIV.getAlpha() > 0) {
            // The logo fades as the pull grows, e.g. percent 0.4 gives alpha 0.6; once alpha
            // reaches 0 or less the check above stops updates until showLogo sets it to 1.
            mLogoIV.setAlpha(1 - percent);
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    private void vibrator() {
        // The flag is set before the checks, so a missing vibrator or missing permission still
        // counts as the one vibration for this pull.
        if (!mVibrated) {
            mVibrated = true;
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && PermissionChecker.checkSelfPermission(mContext, Manifest.permission.VIBRATE) == PermissionChecker.PERMISSION_GRANTED) {
                // API 26 and up take a 50 ms one-shot VibrationEffect; older versions use
                // vibrate(long) with the same duration.
                if (Build.VERSION.SDK_INT >= 26) {
                    vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(50);
                }
            }
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mLogoIV.setAlpha(0f);
        mLogoIV.setVisibility(GONE);
        mArrivedHeight = true;
        // On release the grid snaps to full offset and arrival is marked, so any further onPulling
        // calls during the release do not move it.
        mRecyclerView.setTranslationY(mMargin);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // If the pull already vibrated, this call does nothing because mVibrated is still set.
            case Refreshing:
                vibrator();
                break;
            case None:
                // Falls through to default, which only breaks.
                reset();
            default:
                break;
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    public void setOnItemClickListener(SessionAppAdapter.OnItemClick itemClick) {
        if (mAdapter != null) {
            mAdapter.setOnItemClick(itemClick);
        }
    }

    public SessionRefreshLayout getSmartRefreshLayout() {
        return mSmartRefreshLayout;
    }

    /**
     * The listener gets both the activity, to open modules, and the header, to close its refresh
     * from the "more" action.
     */
    public static SessionRefreshHeader buildHeader(FragmentActivity context) {
        final SessionRefreshHeader header = new SessionRefreshHeader(context);
        SessionAppAdapter.OnItemClick itemClick = new SessionAppClickListener(context, header);
        header.setOnItemClickListener(itemClick);
        return header;
    }

    /**
     * Both subscriptions ignore the payload and only reload on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ModuleClickEvent event) {
        refreshHistory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MdEvent.RefreshModuleEvent event) {
        refreshHistory();
    }

    private void refreshHistory() {
        // Casting the context requires this view to sit in a BaseActivity; the list is built on
        // the IO scheduler and applied on the main thread, and errors go to MLog.e.
        Observable.fromCallable(this::getHistoryList)
                .compose(((BaseActivity) getView().getContext()).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(arrayList -> {
                    mAdapter.setData(arrayList);
                    // Needs two or more items to show the grid; with one item or none the empty
                    // message is shown instead.
                    if (mAdapter.getItemCount() > 1) {
                        mRecyclerView.setVisibility(VISIBLE);
                        // Each visibility change is also reported to VdsAgent with the same value.
                        VdsAgent.onSetViewVisibility((View) mRecyclerView, VISIBLE);
                        mNoAppTV.setVisibility(GONE);
                        VdsAgent.onSetViewVisibility((View) mNoAppTV, GONE);

                        // The cast requires the logo's parent in the inflated layout to be a
                        // RelativeLayout; the logo is anchored below the grid.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLogoIV.getLayoutParams();
                        params.addRule(RelativeLayout.BELOW, com.branoro.wrap.R.id.recycle_view);
                        mLogoIV.setLayoutParams(params);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mRecyclerView.setVisibility(GONE);
                        VdsAgent.onSetViewVisibility((View) mRecyclerView, GONE);
                        mNoAppTV.setVisibility(VISIBLE);
                        VdsAgent.onSetViewVisibility((View) mNoAppTV, VISIBLE);

                        // With no grid shown, the logo is anchored below the empty message
                        // instead.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLogoIV.getLayoutParams();
                        params.addRule(RelativeLayout.BELOW, R.id.session_app_no);
                        mLogoIV.setLayoutParams(params);
                    }
                }, MLog::e);
    }
}

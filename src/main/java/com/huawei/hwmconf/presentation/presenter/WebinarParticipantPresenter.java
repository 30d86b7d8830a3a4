/*
 * Presenter for the webinar participant screen that keeps audience and attendee counts, a share
 * menu and the hidden local video surface in step with the conference SDK and the EventBus. The
 * constructor registers a conference listener and subscribes to the default EventBus. onDestroy
 * removes both and clears the view reference, so most handlers test the view for null before using
 * it. SDK callbacks are moved to the Android main thread with RxJava before they reach the view.
 * Share clicks blank credential fields of a ConfInfo before it goes to the view's share popup, and
 * a broadcast start leaves the screen and then posts a BroadcastState.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.BroadcastState;
import com.huawei.hwmconf.presentation.eventbus.CallOrConfEndState;
import com.huawei.hwmconf.presentation.eventbus.LocalViewState;
import com.huawei.hwmconf.presentation.view.WebinarParticipantView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebinarParticipantPresenter implements Presenter {
    static final String TAG = WebinarParticipantPresenter.class.getSimpleName();

    /**
     * Set in the constructor and nulled in onDestroy; the null state marks a presenter whose
     * screen is gone.
     */
    private WebinarParticipantView mWebinarParticipantView;

    /**
     * Ensures BroadcastState is posted at most once per broadcast start. It is reset to false
     * before each polling run and set true by the tick that posts.
     */
    private boolean isBroadcastPost = false;

    /**
     * The listener and EventBus registration made here must be undone by onDestroy, otherwise the
     * SDK and EventBus keep calling into this presenter.
     */
    public WebinarParticipantPresenter(WebinarParticipantView webinarParticipantView) {
        mWebinarParticipantView = webinarParticipantView;
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(mSimpleConfListener);
        EventBus.getDefault().register(this);
    }

    /**
     * The intent is not read. The hidden local surface is attached only for video conferences and
     * only when the render API returns one. The title shows the sum of both counts, e.g. 40
     * audience and 5 online attendees give 45.
     */
    public void initDataWithIntent(Intent intent){
        if (mWebinarParticipantView == null) {
            return;
        }
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf()) {
            SurfaceView localHideView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalHideView();
            if (localHideView != null) {
                LayoutUtil.addViewToContain(localHideView, mWebinarParticipantView.getLocalVideoHideView());
            }
        }
        int audienceCount = HWMConf.getInstance().getConfSdkApi().getConfApi().getAudienceCount();
        int attendeeCount = HWMConf.getInstance().getConfSdkApi().getConfApi().getOnlineAttendeeCount();

        mWebinarParticipantView.updateAudienceCount(audienceCount);
        mWebinarParticipantView.updateAttendeeCount(attendeeCount);
        mWebinarParticipantView.setNavigationBarTitle(audienceCount + attendeeCount);
        mWebinarParticipantView.setShareBtnVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        HCLog.i(TAG, "start onResume");
        if (mWebinarParticipantView == null) {
            HCLog.e(TAG, "mWebinarParticipantView obj is null");
            return;
        }
        // Closes the screen on resume if the conference ended while it was in the background.
        boolean isConfExist = HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist();
        if (!isConfExist) {
            mWebinarParticipantView.finishParticipantActivity();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Callbacks already queued on the main thread can still run after this method, which is
        // why the handle methods check the view for null.
        HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
        mWebinarParticipantView = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Leaves with false, the same value used when the chairman broadcasts themselves.
     */
    public void onBackPressed() {
        if (mWebinarParticipantView != null) {
            mWebinarParticipantView.leaveParticipantActivity(false);
        }
    }

    /**
     * 参会者列表分享
     * @param view 分享点击按钮
     */
    public void onClickShareBtn(View view) {
        ConfInfo confInfo = ConfInfo.newInstance(HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo());
        // The chairman picks guest or audience details from a menu. Anyone else shares with the
        // guest URI and password blanked.
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan()) {
            if (mWebinarParticipantView != null) {
                // The lambda ignores position and captures the same confInfo object, which
                // onWebinarClickShareBtn then changes.
                mWebinarParticipantView.showMorePopupWindow(view, getWebinarShareItemList(), (shareTag, position) ->
                        onWebinarClickShareBtn(shareTag, confInfo));
            }
        } else {
            confInfo.setConfGuestUri("");
            confInfo.setConfPwd("");
            shareConf(confInfo);
        }
    }

    private void onWebinarClickShareBtn(String shareTag, ConfInfo confInfo) {
        HCLog.i(TAG, " userClick share btn ");
        // The tags match the strings set by getWebinarShareItemList. Guest sharing blanks the
        // audience join details, audience sharing blanks the guest details, and any other tag
        // shares every field unchanged.
        if (shareTag.equals("SHARE_GUEST_CONF")) {
            confInfo.setAudienceJoinUri("");
            confInfo.setAudienceJoinPwd("");
        } else if (shareTag.equals("SHARE_AUDIENCE_CONF")) {
            confInfo.setConfGuestUri("");
            confInfo.setConfPwd("");
        } else {
            HCLog.i(TAG, " userClick normal conf share btn ");
        }

        shareConf(confInfo);
    }

    /**
     * Builds the two share items in menu order and hides the divider of the last one so no
     * separator follows the final item.
     */
    public List<ViewGroup> getWebinarShareItemList() {
        List<ViewGroup> viewGroups = new ArrayList<>();
        viewGroups.add(getViewGroup(R.string.hwmconf_webinar_share_guest, "SHARE_GUEST_CONF"));
        viewGroups.add(getViewGroup(R.string.hwmconf_webinar_share_audience, "SHARE_AUDIENCE_CONF"));
        if (viewGroups.size() > 0) {
            View lineView = viewGroups.get(viewGroups.size() - 1).findViewById(com.huawei.hwmmobileconfui.R.id.line);
            lineView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lineView, View.GONE);
        }
        return viewGroups;
    }

    private ViewGroup getViewGroup(int itemNameResId, String itemShareType) {
        // Inflated with a null parent, so explicit WRAP_CONTENT params are set on the root
        // afterwards.
        Activity activity = HCActivityManager.getInstance().getCurrentActivity();
        ViewGroup viewGroup = (ViewGroup)LayoutInflater.from(activity)
                .inflate(com.huawei.hwmmobileconfui.R.layout.conf_more_popwindow_item_default, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewGroup.setLayoutParams(layoutParams);
        // The tag holds the share type string compared in onWebinarClickShareBtn.
        viewGroup.setTag(itemShareType);
        TextView textView = viewGroup.findViewById(com.huawei.hwmmobileconfui.R.id.text);
        textView.setText(HCActivityManager.getInstance().getCurActivity()
                .getApplicationContext().getString(itemNameResId));
        return viewGroup;
    }

    /**
     * Each callback wraps its value in Observable.just and observes on the main thread, so view
     * updates run on the UI thread; errors are only logged.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onConfEnded(int reason) {
            Observable.just(reason)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WebinarParticipantPresenter.this::handleConfEnded, e -> HCLog.e(TAG, e.toString()));
        }

        @Override
        public void onAttendeeCountChanged(int attendeeCount) {
            Observable.just(attendeeCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WebinarParticipantPresenter.this::handleUpdateAttendee, e -> HCLog.e(TAG, e.toString()));
        }

        @Override
        public void onAudienceCountChanged(int audienceCount) {
            Observable.just(audienceCount)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(WebinarParticipantPresenter.this::handleUpdateAudience, e -> HCLog.e(TAG, e.toString()));
        }

        @Override
        public void onBroadcastChangeNotify(boolean isBroadcast, int broadcastUserId, String broadcastName) {
            // The emitted true only carries the thread switch; the real arguments come from the
            // lambda's captured parameters.
            Observable.just(true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> handleBroadcastChangeNotify(isBroadcast, broadcastUserId, broadcastName),
                            e -> HCLog.e(TAG, e.toString()));
        }
    };

    final void handleConfEnded(int reason){
        if (mWebinarParticipantView != null) {
            mWebinarParticipantView.finishParticipantActivity();
        }
    }

    /**
     * Combines the pushed audience count with a fresh attendee count from the SDK. For example,
     * audience rising to 120 with 8 attendees online sets the title to 128.
     */
    final void handleUpdateAudience(int audienceCount) {
        int attendeeCount = HWMConf.getInstance().getConfSdkApi().getConfApi().getOnlineAttendeeCount();
        if (mWebinarParticipantView != null) {
            mWebinarParticipantView.updateAudienceCount(audienceCount);
            mWebinarParticipantView.setNavigationBarTitle(audienceCount + attendeeCount);
        }
    }

    /**
     * Mirrors handleUpdateAudience: the pushed attendee count plus a fresh audience count from the
     * SDK gives the title.
     */
    final void handleUpdateAttendee(int attendeeCount) {
        int audienceCount = HWMConf.getInstance().getConfSdkApi().getConfApi().getAudienceCount();
        if (mWebinarParticipantView != null) {
            mWebinarParticipantView.updateAttendeeCount(attendeeCount);
            mWebinarParticipantView.setNavigationBarTitle(audienceCount + attendeeCount);
        }
    }

    final void handleBroadcastChangeNotify(boolean isBroadcast,final int broadcastUserId, final String broadcastName) {
        HCLog.i(TAG, " handleBroadcastChangeNotify isBroadcast: " + isBroadcast
                + " broadcastUserId: " + broadcastUserId
                + " broadcastName: " + StringUtil.formatString(broadcastName));
        //计算底部消息条的位置
        Point phonePixel = DeviceUtil.getPhonePixel(Utils.getApp());
        int activityHeight = 0;

        if (phonePixel != null) {
            activityHeight = phonePixel.x;
        }
        int commonToolBarHeight = DensityUtil.dp2px(72);
        int bottomHeight = 0;

        if (isBroadcast) {//开始广播
            // Leaves with true when someone other than the local user is broadcast, and with false
            // when the local user is the broadcaster.
            if (HWMConf.getInstance().getConfSdkApi().getConfApi().getSelfUserId() != broadcastUserId) {//观众被广播
                mWebinarParticipantView.leaveParticipantActivity(true);
            } else {//主持人自己广播自己
                mWebinarParticipantView.leaveParticipantActivity(false);
            }
            isBroadcastPost = false;
            // intervalRange(0, 10, 100, 100 ms) emits ten ticks 100 ms apart, starting after 100
            // ms, so it waits about one second for InMeetingActivity to become current. The first
            // tick that finds it posts BroadcastState and sets the flag so later ticks skip it. If
            // the activity never becomes current within the ten ticks, nothing is posted.
            Observable.intervalRange(0, 10, 100, 100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (HCActivityManager.getInstance().getCurActivity()
                                    instanceof InMeetingActivity && !isBroadcastPost) {
                                EventBus.getDefault().post(new BroadcastState(broadcastName));
                                isBroadcastPost = true;
                            }
                        }

                    }, e -> HCLog.e(TAG, "BroadcastState error:" + e.toString()));

        } else {
            // When a broadcast is cancelled, the tip is shown with the value 6 and a bottom offset
            // of 133 dp converted to pixels.
            bottomHeight = DensityUtil.dp2px(133);
            mWebinarParticipantView.setBottomTipsParams(Utils.getApp().getString(R.string.hwmconf_broadcast_cancel_tips),
                    6, bottomHeight);
        }
        // Runs for both broadcast start and broadcast end.
        ConfUIConfig.getInstance().setScanAfterBroadcast(false);
    }

    private void goRouteQRCodeActivity() {
        if (mWebinarParticipantView != null) {
            mWebinarParticipantView.goRouteQRCodeActivity(HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo().getConfGuestUri());
        }
    }

    private void shareConf(ConfInfo confInfo) {
        if (mWebinarParticipantView != null && confInfo != null) {
            mWebinarParticipantView.showSharePopWindow(confInfo);
        }
    }

    /**
     * Only the add case changes the layout; false is just logged. Returns early if the view or the
     * SDK's hidden surface is null.
     */
    private void handleRefreshLocalView(boolean isAdd) {
        HCLog.i(TAG, " call handleRefreshLocalView isAdd: " + isAdd);
        if (mWebinarParticipantView == null) {
            HCLog.e(TAG, " mWebinarParticipantView is null ");
            return;
        }

        SurfaceView localViewVV = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalHideView();

        if (localViewVV == null) {
            HCLog.e(TAG, " localHideVV is null ");
            return;
        }

        if (isAdd) {
            LayoutUtil.addViewToContain(localViewVV,
                    mWebinarParticipantView.getLocalVideoHideView());
        }
    }

    /**
     * Being sticky, a LocalViewState posted before registration is still delivered when the
     * constructor registers. Removing it after handling stops it from being redelivered to later
     * sticky subscribers.
     */
    @Subscribe (sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeLocalVideoState(LocalViewState localViewState) {
        HCLog.i(TAG, " subscribeLocalVideoState isAdd: " + localViewState.isAdd());
        handleRefreshLocalView(localViewState.isAdd());
        EventBus.getDefault().removeStickyEvent(localViewState);
    }

    /**
     * Any call or conference end leaves the screen with false, as a back press does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberCallorConfEnd(CallOrConfEndState state) {
        HCLog.i(TAG, " callorconfend receive. ");
        mWebinarParticipantView.leaveParticipantActivity(false);
    }
}

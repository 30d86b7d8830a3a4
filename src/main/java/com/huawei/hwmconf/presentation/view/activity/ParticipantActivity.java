/*
 * Participant-list screen of an ongoing conference, reachable through the router URL on the class.
 * Setup is spread over overridden hooks. bindLayout gives the layout, setPresenter creates the
 * ParticipantPresenter, and initView finds the views and attaches the guest-list fragment.
 * initNavigation builds the menu, and initData hands the launch intent to the presenter, which
 * must already exist by then. From then on the presenter drives the screen through the
 * ParticipantView methods, many of which post to the UI thread, while lifecycle events are
 * forwarded to it until destroy releases it. Clicks and menu taps pass through the UiHook aspect
 * before their bodies run.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationBar;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationMenu;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.share.SharePopup;
import com.huawei.hwmcommonui.ui.popup.share.SharePopupBuilder;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.interactor.ParticipantInteractor;
import com.huawei.hwmconf.presentation.interactor.ParticipantInteractorImpl;
import com.huawei.hwmconf.presentation.presenter.ParticipantPresenter;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ConfShareTrackUtils;
import com.huawei.hwmconf.presentation.view.ParticipantView;
import com.huawei.hwmconf.presentation.view.component.BottomTips;
import com.huawei.hwmconf.presentation.view.fragment.GuestFragment;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
@CloudlinkRouter("cloudlink://hwmeeting/conf?action=confparticipant")
public class ParticipantActivity extends ConfBaseActivity implements ParticipantView {
    /**
     * Also used as the log tag by the menu listener in ParticipantActivity$1.
     */
    static final String TAG = ParticipantActivity.class.getSimpleName();

    /**
     * Static description of onClick(View), filled in by ajc$preClinit from the static initializer
     * before any instance can receive a click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    public NBSTraceUnit _nbs_trace;

    /**
     * Package-private so the menu listener can reach it. It is null before setPresenter and after
     * destroy, so every use in this class checks for null first.
     */
    ParticipantPresenter mParticipantPresenter;

    /**
     * Static, so it is shared by all instances: initData sets it and destroy clears it.
     */
    public static boolean isInParticipantActivity = false;
    
    private BottomTips mBottomTips;

    private GuestFragment mGuestFragment;
    
    private LinearLayout mSpeakerArea;

    private RelativeLayout mNoSpeakerArea;

    private LinearLayout mHasSpeakerArea;

    private LinearLayout mSpeakerOneArea;

    private TextView mSpeakerOneName;

    private LinearLayout mSpeakerTwoArea;

    private TextView mSpeakerTwoName;

    private RelativeLayout mParticipantPage;

    private FrameLayout localVideoHideView;

    private SharePopupBuilder mSharePopupBuilder;

    private FrameLayout mParticipantContainer;
	
    /**
     * The menu listener compares against this id to route share taps to the presenter, and
     * setShareBtnVisibility addresses the same menu item by it.
     */
    static final int MENU_SHARE_ID = R.id.conf_menu_participant_share;
	
    /**
     * Same role as MENU_SHARE_ID, for the add-attendee item and setAddAttendeesBtnVisibility.
     */
    static final int MENU_ADD_ID = R.id.conf_menu_contact;

    /**
     * Created with the instance, so it exists before initNavigation gives it to every menu item; a
     * single listener serves all items.
     */
    private NavigationMenu.MenuClickListener menuClickListener = new ParticipantActivity$1(this);

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Builds the signature of the public onClick(View) method, parameter named v, returning
        // void; onClick uses it for each join point.
        Factory factory = new Factory("ParticipantActivity.java", ParticipantActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.huawei.hwmconf.presentation.view.activity.ParticipantActivity", "android.view.View", "v", "",
                "void"), 199);
    }

    /**
     * All views are looked up here; the setters below that touch mSpeakerArea or mBottomTips guard
     * against them still being null.
     */
    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        // Keeps the screen on for the life of the activity; destroy releases it.
        LayoutUtil.setKeepScreenOn(this);
        mParticipantPage = findViewById(R.id.participant_page);
        localVideoHideView = findViewById(R.id.video_small_hide_participant_page);
        mSpeakerArea = findViewById(R.id.conf_participant_spokesman);
        mNoSpeakerArea = findViewById(R.id.conf_participant_no_spokesman);
        mHasSpeakerArea = findViewById(R.id.conf_participant_has_spokesman);
        mSpeakerOneArea = findViewById(R.id.spokesman_one);
        mSpeakerOneName = findViewById(R.id.spokesman_one_name);
        mSpeakerTwoArea = findViewById(R.id.spokesman_two);
        mSpeakerTwoName = findViewById(R.id.spokesman_two_name);
        // Starts in the no-speaker state until updateParticipantSpeaker reports speakers.
        mNoSpeakerArea.setVisibility(View.VISIBLE);
        // Each visibility change in this class is mirrored to VdsAgent right after it is applied,
        // so the tracking agent sees the same state as the view.
        VdsAgent.onSetViewVisibility(mNoSpeakerArea, View.VISIBLE);
        mHasSpeakerArea.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mHasSpeakerArea, View.GONE);
        mBottomTips = findViewById(R.id.bottom_tips);
        mParticipantContainer = findViewById(R.id.participant_container);
        mGuestFragment = GuestFragment.newInstance();
        // Adds the guest list to participant_container only when the fragment is not already
        // attached, so it is never added twice.
        if (!mGuestFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction addTransaction = transaction.add(R.id.participant_container, mGuestFragment);
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.participant_container, mGuestFragment, addTransaction);
            addTransaction.commit();
        }
        // Keeps the soft keyboard hidden whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void setPresenter() {
        // The presenter gets this view and a fresh interactor. It must exist before initData runs,
        // or the launch intent is never passed on.
        mParticipantPresenter = new ParticipantPresenter(this, new ParticipantInteractorImpl());
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_participant_layout;
    }

    @Override
    public void initNavigation() {
        // Title comes from a string resource; no second argument is given to the bar.
        NavigationBar navigationBar =
                initNavigationBar(getResources().getString(
                        com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_participant_str), null);
        ConfUI.getInstance().getiThmeHandle().setThemeFont(navigationBar.getBackTextView());
        // Menu items come from the current participant menu strategy, so the bar is empty when
        // getMenuList finds none.
        setMenuList(getMenuList());
    }

    @Override
    public void initData() {
        // Marks the screen as open before the presenter reads the intent.
        isInParticipantActivity = true;
        if (mParticipantPresenter != null) {
            mParticipantPresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    protected void onResume() {
        // Instrumentation begin and end calls bracket super.onResume and the presenter's onResume,
        // so both are included in the measured time.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        super.onResume();
        if (mParticipantPresenter != null) {
            mParticipantPresenter.onResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        // The presenter is paused after the base class.
        HCLog.i(TAG, " start onPause  task no: " + getTaskId());
        super.onPause();
        if (mParticipantPresenter != null) {
            mParticipantPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        // Stop is reported to the state monitor before super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        HCLog.i(TAG, " start onStop  task no: " + getTaskId());
        super.onStop();
        if (mParticipantPresenter != null) {
            mParticipantPresenter.onStop();
        }
        // Dismisses any open share popup so it does not stay shown over a stopped screen.
        if (mSharePopupBuilder != null) {
            mSharePopupBuilder.dismiss();
        }
    }

    /**
     * Clears the open flag and releases the screen-on lock from initView. The presenter is told to
     * tear down and then dropped, so later menu taps and lifecycle callbacks see null and do
     * nothing.
     */
    @Override
    public void destroy() {
        isInParticipantActivity = false;
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        LayoutUtil.releaseScreenOn(this);
        if (mParticipantPresenter != null) {
            mParticipantPresenter.onDestroy();
            mParticipantPresenter = null;
        }
    }
    
    /**
     * super is not called, so Back does only what the presenter decides; once destroy has run,
     * Back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (mParticipantPresenter != null) {
            mParticipantPresenter.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the whole creation is
        // measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //插入用户行为
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Start is reported to the state monitor before super.onStart, and the end mark follows
        // it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    /**
     * Reports the click to both tracking agents, then runs the body through UiHook's around
     * advice. The state array order (activity, view, join point) must match the indices
     * ParticipantActivity$AjcClosure1.run reads. onClickEventExit is reached only when nothing
     * throws.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // the click itself is routed through the UiHook aspect
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            UiHook uiHook = UiHook.aspectOf();
            Object[] state = {this, view, joinPoint};
            uiHook.aroundJoinClickPoint(new ParticipantActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // rethrow never returns; the original Throwable propagates unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * Body run by ParticipantActivity$AjcClosure1 when the UiHook advice proceeds.
     */
    static final void onClick_aroundBody0(ParticipantActivity activity, View view, JoinPoint joinPoint) {
    }

    /**
     * Public shortcut that sets the activity title.
     */
    public void setNavigationBarTitle(CharSequence title) {
        setTitle(title);
    }

    /**
     * Posts to the UI thread, so the presenter may call it from any thread. With null or no
     * speakers, the no-speaker area is shown. With one speaker, the first slot shows its name and
     * the second slot is hidden. With three, only the first two names appear, because the list is
     * read only at indices 0 and 1.
     */
    @Override
    public void updateParticipantSpeaker(List<HwmSpeakerInfo> spokesmen) {
        runOnUiThread(() -> {
            if (spokesmen == null || spokesmen.size() == 0) {
                mNoSpeakerArea.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mNoSpeakerArea, View.VISIBLE);
                mHasSpeakerArea.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mHasSpeakerArea, View.GONE);
            } else {
                mNoSpeakerArea.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mNoSpeakerArea, View.GONE);
                mHasSpeakerArea.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mHasSpeakerArea, View.VISIBLE);
                mSpeakerOneArea.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mSpeakerOneArea, View.VISIBLE);
                mSpeakerOneName.setText(spokesmen.get(0).getName());
                TextViewUtil.ellipsizeEmoji(mSpeakerOneName, spokesmen.get(0).getName());
                if (spokesmen.size() > 1) {
                    mSpeakerTwoArea.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mSpeakerTwoArea, View.VISIBLE);
                    mSpeakerTwoName.setText(spokesmen.get(1).getName());
                    TextViewUtil.ellipsizeEmoji(mSpeakerTwoName, spokesmen.get(1).getName());
                } else {
                    mSpeakerTwoArea.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mSpeakerTwoArea, View.GONE);
                    // Clears the name left over from a previous two-speaker update.
                    mSpeakerTwoName.setText("");
                }
            }
        });
    }

    /**
     * Shows a full-screen sheet with a header line and a dimmed outside, anchored to the bottom of
     * the participant page. It is not posted to the UI thread, so the caller must already be on
     * it.
     */
    @Override
    public void showParticipantBottomSheet(List<PopWindowItem> popWindowItems, String topStr, PopupWindowItemCallBack callBack) {
        new PopupWindowBuilder(this).setItemList(popWindowItems)
                .setPopupWindowItemCallBack(callBack)
                .setmWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setmHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHasHeadLayout(true)
                .setHeadStr(topStr)
                .setHasRootLayout(true)
                .setOutsideDark(true)
                .showAtLocation(mParticipantPage, Gravity.BOTTOM, 0, 0);
    }

    /**
     * visibility takes View.VISIBLE, INVISIBLE or GONE and is applied to the share menu item on
     * the UI thread.
     */
    @Override
    public void setShareBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            setMenuVisiable(MENU_SHARE_ID, visibility);
        });
    }

    @Override
    public void setAddAttendeesBtnVisibility(int visibility) {
        runOnUiThread(() -> {
        	setMenuVisiable(MENU_ADD_ID, visibility);
        });
    }

    /**
     * Skipped when initView has not yet found the speaker area.
     */
    @Override
    public void setSpeakerAreaVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mSpeakerArea != null) {
                mSpeakerArea.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(mSpeakerArea, visibility);
            }
        });
    }

    @Override
    public void leaveParticipantActivity(boolean isWatch,String groupUri) {
        // The screen closes first. InMeetingActivity is started only while a conference or a call
        // still exists; if neither does, the user simply leaves this screen.
        this.finish();
        ParticipantInteractor participantInteractor = new ParticipantInteractorImpl();
        if (participantInteractor.getConfApi().isConfExist() || participantInteractor.getCallApi().isCallExist()) {
            Intent returnIntent = new Intent(ParticipantActivity.this, InMeetingActivity.class);
            returnIntent.putExtra("isWatch", isWatch);
            returnIntent.putExtra("groupUri", groupUri);
            returnIntent.setAction(ConfRouter.ACTION_RETURN_TO_CONF);
            // NEW_TASK lets the return-to-conference intent start an activity even though this one
            // is already finishing.
            returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(returnIntent);
        }
    }

    @Override
    public void finishParticipantActivity() {
        this.finish();
    }

    @Override
    public void showCheckboxDialog(String title, String message, boolean showCheckBox,
                                   ButtonParams.OnDialogButtonClick btnClickListener) {
        runOnUiThread(() -> {
            ConfUI.getInstance().getiBaseDailogHandle().showCheckBoxDialog(title,
                    null, message, -1, showCheckBox, null, btnClickListener,
                    ParticipantActivity.this);
        });
    }

    @Override
    public void goRouteQRCodeActivity(String shareContentStr) {
        // The share content is URI-encoded, so characters such as & or = in it cannot break the
        // query of the router URL.
        Router.openUrl("cloudlink://hwmeeting/conf?action=confqr&guesturi=" + Uri.encode(shareContentStr));
        overridePendingTransition(R.anim.enter_anim,
                R.anim.exit_anim);
    }

    /**
     * Does nothing when the share handler returns no items, and an earlier popup is then left as
     * it is. Otherwise the earlier popup is dismissed before being replaced, so at most one is
     * referenced, and onStop dismisses that one.
     */
    @Override
    public void showSharePopWindow(ConfInfo confInfo) {
        List<IShareModel> shareContents = ConfUI.getInstance().getShareHandle().buildShareItems(this, confInfo);
        if (shareContents != null && shareContents.size() > 0) {
            if (mSharePopupBuilder != null) {
                mSharePopupBuilder.dismiss();
                mSharePopupBuilder = null;
            }
            mSharePopupBuilder = new SharePopupBuilder(this);
            // The hook tracks each share click with the conference, this screen's class name and
            // the current conference role.
            mSharePopupBuilder.setSharePopupItemClickHook(new SharePopup.SharePopupItemClickHook() {
                @Override
                public void beforeItemClick(IShareModel shareContent) {
                    ConfShareTrackUtils.confShareTrack(shareContent, confInfo,
                            ParticipantActivity.class.getName(),
                            ConfUIConfig.getInstance().getConfRole());
                }
            });
            mSharePopupBuilder.addShareItems(shareContents).show();
        }
    }

    /**
     * Returns null until initView has found the view.
     */
    @Override
    public FrameLayout getLocalVideoHideView() {
        if (localVideoHideView != null) {
            return localVideoHideView;
        }
        return null;
    }

    /**
     * Every result goes to the add-attendees handler. Contact-selection results that carry data
     * are also passed to dealContactSelect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ConfUI.getInstance().getAddAttendees().onActivityResult(requestCode, resultCode, data);
        if(requestCode == Constants.REQUEST_WELINK_CONTACT && data != null){
            ConfUI.getInstance().getAddAttendees().dealContactSelect(data);
        }
    }

    @Override
    public void setBottomTipsParams(String activeSpeakerName, int tipsLevel, int maxWidth) {
        // Posted to the UI thread; it does nothing until initView has found mBottomTips.
        runOnUiThread(()->{
            if (mBottomTips != null) {
                // Shows or hides only when BottomTips accepts the parameters; an empty speaker
                // name hides the tip and any other name shows it, at the given level.
                if (mBottomTips.checkBottomTipsParams(activeSpeakerName, tipsLevel, maxWidth)) {
                    if (TextUtils.isEmpty(activeSpeakerName)) {
                        if (mBottomTips != null) {
                            mBottomTips.hideAnimation(tipsLevel);
                        }
                    } else {
                        if (mBottomTips != null) {
                            mBottomTips.showAnimation(tipsLevel);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns an empty list when no menu handle is registered or the participant menu strategy
     * yields null or no items. Each item is tagged with its IConfMenu, so the shared listener can
     * pass custom items on with their definition.
     */
    public List<NavigationMenu> getMenuList() {
        List<NavigationMenu> navigationMenuList = new ArrayList<>();
        if (ConfUI.getConfMenuHandle() != null) {
            List<IConfMenu> participantMenuItem = ConfUI.getParticipantMenuStrategy().buildParticipantMoreMenuItems();
            if (participantMenuItem != null && participantMenuItem.size() > 0) {
                for (IConfMenu menuItem : participantMenuItem) {
                    NavigationMenu navigationMenu = new NavigationMenu(menuItem.getId(),
                            menuItem.getImage(),
                            menuClickListener);
                    navigationMenu.setTag(menuItem);
                    navigationMenuList.add(navigationMenu);
                }
            }
        }
        return navigationMenuList;
    }

    @Override
    public Activity getParticipantActivity() {
        // Exposes this activity to the presenter for calls that need an Activity.
        return this;
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave onClick without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

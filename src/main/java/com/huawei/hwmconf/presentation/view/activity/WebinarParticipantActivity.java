/*
 * Shows a webinar's participants as two swipeable pages, panelists and attendees, each backed by a
 * fragment and headed by a tab title that carries a live count. The activity acts as a passive
 * view. setPresenter creates the presenter, initData hands it the launch intent, and lifecycle
 * callbacks and back presses are forwarded to it. The presenter calls back through the view
 * interface to update titles, counts, menu visibility, bottom tips and popups. Navigation menu
 * clicks go to a separate listener that reads the package-private presenter field. initData does
 * nothing unless setPresenter has already run.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationBar;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationMenu;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowViewCallBack;
import com.huawei.hwmcommonui.ui.popup.share.SharePopup;
import com.huawei.hwmcommonui.ui.popup.share.SharePopupBuilder;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.adapter.FragmentAdapter;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.ParticipantShareMenu;
import com.huawei.hwmconf.presentation.interactor.ParticipantInteractor;
import com.huawei.hwmconf.presentation.interactor.ParticipantInteractorImpl;
import com.huawei.hwmconf.presentation.presenter.WebinarParticipantPresenter;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ConfShareTrackUtils;
import com.huawei.hwmconf.presentation.view.WebinarParticipantView;
import com.huawei.hwmconf.presentation.view.component.BottomTips;
import com.huawei.hwmconf.presentation.view.fragment.AudienceFragment;
import com.huawei.hwmconf.presentation.view.fragment.GuestFragment;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uiHook.UiHookDispatcher;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@CloudlinkRouter("cloudlink://hwmeeting/conf?action=webinarconfparticipant")
public class WebinarParticipantActivity extends ConfBaseActivity implements WebinarParticipantView, View.OnTouchListener {
    /**
     * Package-private so the menu click listener logs under the same tag.
     */
    static final String TAG = WebinarParticipantActivity.class.getSimpleName();
    /**
     * Used as the page identity when tab switches are reported to the UI hook dispatcher.
     */
    private static final String className = WebinarParticipantActivity.class.getName();
    /**
     * Shared with the menu click listener to tell share clicks from custom menu clicks, and used
     * here to toggle the share button's visibility.
     */
    static final int MENU_SHARE_ID = R.id.conf_menu_participant_share;
    /**
     * Package-private because the menu click listener calls it directly. destroy sets it to null,
     * so every later null check skips the call.
     */
    WebinarParticipantPresenter mWebinarParticipantPresenter;
    /**
     * Holds the open share popup, so a new share replaces it and onStop can dismiss it.
     */
    private SharePopupBuilder mSharePopupBuilder;
    private FrameLayout localVideoHideView;
    private RelativeLayout mWebinarParticipantPage;
    private TabLayout mWebinarParticipantTab;
    private ViewPager mViewPager;
    private FragmentAdapter mAdapter;
    /**
     * Kept parallel to mTableList: index 0 is the guest (panelist) page and index 1 is the
     * audience page.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTableList = new ArrayList<>();
    private BottomTips mBottomTips;

    /**
     * Updated both by page swipes and by taps handled in onTouch.
     */
    private int mCurrentPosition;
    private String mCurrentTab;
    private NavigationMenu.MenuClickListener menuClickListener = new WebinarParticipantMenuClickListener(this);

    private GuestFragment mGuestFragment;
    private AudienceFragment mAudienceFragment;

    @Override
    public void initView() {
        com.huawei.hwmlogger.HCLog.i(TAG, " enter initView ");
        // Keeps the screen awake while this screen exists; destroy releases it.
        LayoutUtil.setKeepScreenOn(this);
        mWebinarParticipantTab = findViewById(R.id.webinar_participant_tl);
        mWebinarParticipantPage = findViewById(R.id.webinar_participant_page);
        localVideoHideView = findViewById(R.id.video_small_hide_webinar_participant_page);

        mBottomTips = findViewById(R.id.bottom_tips);
        mViewPager = findViewById(R.id.webinar_participant_view_pager);

        initViewPager();
        // Keeps the soft keyboard from opening on its own when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initViewPager() {
        // Fragments are created only once and reused, so a repeated call does not create extra
        // instances.
        if (null == mGuestFragment) {
            mGuestFragment = GuestFragment.newInstance();
        }
        if (null == mAudienceFragment) {
            mAudienceFragment = AudienceFragment.newInstance();
        }

        // Both lists are cleared before refilling, so each call leaves exactly two pages and two
        // titles.
        mFragments.clear();
        mFragments.add(mGuestFragment);
        mFragments.add(mAudienceFragment);

        mTableList.clear();
        // Titles start with a count of 0; updateAttendeeCount and updateAudienceCount replace them
        // as counts arrive.
        mTableList.add(String.format(Locale.getDefault(), Utils.getApp().getString(R.string.hwmconf_webinar_panelist_num), 0));
        mTableList.add(String.format(Locale.getDefault(), Utils.getApp().getString(R.string.hwmconf_webinar_attendee_num), 0));
        mAdapter = new FragmentAdapter(getSupportFragmentManager());
        mAdapter.setData(mFragments, mTableList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // Position 0 is the guest page, and any other position is treated as the audience
                // page.
                if (position == 0) {
                    mCurrentTab = "guest_tab";
                } else {
                    mCurrentTab = "audience_tab";
                }
                // Reports the tab switch as a click under this activity's class name.
                UiHookDispatcher.dispatchViewClick(className, mCurrentTab);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Builds the tabs from the adapter's page titles, so the adapter must already be set on
        // the pager.
        mWebinarParticipantTab.setupWithViewPager(mViewPager);
    }

    @Override
    public void setPresenter() {
        mWebinarParticipantPresenter = new WebinarParticipantPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_webinar_participant_layout;
    }

    @Override
    public void initNavigation() {
        NavigationBar navigationBar = initNavigationBar(getResources().getString(R.string.hwmconf_toolbar_btn_participant_str), null);
        ConfUI.getInstance().getiThmeHandle().setThemeFont(navigationBar.getBackTextView());

        // The menu list is built once, here, when the navigation bar is set up.
        setMenuList(getMenuList());
    }

    @Override
    public void initData() {
        if (null != mWebinarParticipantPresenter) {
            mWebinarParticipantPresenter.initDataWithIntent(this.getIntent());
        }
    }

    @Override
    protected void onResume() {
        com.huawei.hwmlogger.HCLog.i(TAG, " start onResume  task no: " + this.getTaskId());
        super.onResume();
        if (null != mWebinarParticipantPresenter) {
            // The presenter is notified after the framework's own resume has run.
            mWebinarParticipantPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        com.huawei.hwmlogger.HCLog.i(TAG, " start onPause  task no: " + this.getTaskId());
        super.onPause();
        if (null != mWebinarParticipantPresenter) {
            mWebinarParticipantPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        com.huawei.hwmlogger.HCLog.i(TAG, " start onStop  task no: " + this.getTaskId());
        super.onStop();
        if (null != mWebinarParticipantPresenter) {
            mWebinarParticipantPresenter.onStop();
        }

        // Closes any open share popup when the activity stops; the next share builds a fresh one.
        if (mSharePopupBuilder != null) {
            mSharePopupBuilder.dismiss();
        }
    }

    @Override
    public void destroy() {
        com.huawei.hwmlogger.HCLog.i(TAG, " start onDestroy  task no: " + this.getTaskId());
        LayoutUtil.releaseScreenOn(this);
        if (null != mWebinarParticipantPresenter) {
            mWebinarParticipantPresenter.onDestroy();
            // Clearing the field makes the lifecycle methods and the menu listener skip the
            // presenter from now on.
            mWebinarParticipantPresenter = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the presenter alone decides whether the screen closes.
        if (null != mWebinarParticipantPresenter) {
            mWebinarParticipantPresenter.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setNavigationBarTitle(int count) {
        this.setTitle(String.format(getResources().getString(R.string.hwmconf_participant_num_only_online),
                count));
    }

    @Override
    public void showParticipantBottomSheet(List<PopWindowItem> bottomSheetItemList,
                                           String headTitle,
                                           PopupWindowItemCallBack popupWindowItemCallBack) {
        // Shows a full-screen bottom sheet with a header, anchored to the bottom of the root page
        // with the outside dimmed.
        new PopupWindowBuilder(this)
                .setItemList(bottomSheetItemList)
                .setPopupWindowItemCallBack(popupWindowItemCallBack)
                .setmWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                .setmHeight(LinearLayout.LayoutParams.MATCH_PARENT)
                .setHasHeadLayout(true)
                .setHeadStr(headTitle)
                .setHasRootLayout(true)
                .setOutsideDark(true)
                .showAtLocation(mWebinarParticipantPage, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void setShareBtnVisibility(int visibility) {
        // Posted to the UI thread so the presenter may call this from any thread.
        runOnUiThread(() -> setMenuVisiable(MENU_SHARE_ID, visibility));
    }

    @Override
    public void leaveParticipantActivity(boolean hasEverOnStage) {
        finish();

        // 返回会议
        ParticipantInteractor participantInteractor = new ParticipantInteractorImpl();
        // The in-meeting screen is reopened only while a conference or a call still exists;
        // otherwise the activity simply closes.
        if (participantInteractor.getConfApi().isConfExist() || participantInteractor.getCallApi().isCallExist()) {
            Intent intent = new Intent(this, InMeetingActivity.class);
            intent.setAction(ConfRouter.ACTION_RETURN_TO_CONF);
            // The activity has already called finish, so the in-meeting screen is started with the
            // new-task flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void finishParticipantActivity() {
        finish();
    }

    @Override
    public void goRouteQRCodeActivity(String guestUri) {
        // The guest URI is encoded so its own characters, such as "?", "&" or "=", cannot break
        // the route's query string.
        Router.openUrl("cloudlink://hwmeeting/conf?action=confqr&guesturi=" + Uri.encode(guestUri));
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    @Override
    public void showSharePopWindow(ConfInfo confInfo) {
        List<IShareModel> mShareItemList = ConfUI.getInstance().getShareHandle().buildShareItems(this, confInfo);
        // A null or empty item list returns here, without showing anything and without touching an
        // open popup.
        if (mShareItemList == null || mShareItemList.size() <= 0) {
            return;
        }
        // Dismisses the previous popup first, so only one share popup is open at a time.
        if (mSharePopupBuilder != null) {
            mSharePopupBuilder.dismiss();
            mSharePopupBuilder = null;
        }
        mSharePopupBuilder = new SharePopupBuilder(this);
        mSharePopupBuilder.addShareItems(mShareItemList);
        mSharePopupBuilder.setSharePopupItemClickHook(new SharePopup.SharePopupItemClickHook() {
            @Override
            public void beforeItemClick(IShareModel shareModel) {
                // Records the share choice, with the conference and the user's role, before the
                // item's own click handling runs.
                ConfShareTrackUtils.confShareTrack(shareModel, confInfo, WebinarParticipantActivity.class.getName(), ConfUIConfig.getInstance().getConfRole());
            }
        });
        mSharePopupBuilder.show();
    }

    @Override
    public FrameLayout getLocalVideoHideView() {
        // Returns null when the layout has no view with that id.
        if (localVideoHideView != null) {
            return localVideoHideView;
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the add-attendees handler. A contact-selection result that carries
        // data is also handled as a contact pick.
        ConfUI.getInstance().getAddAttendees()
                .onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_WELINK_CONTACT && null != data) {
            // 选择联系人场景
            ConfUI.getInstance().getAddAttendees().dealContactSelect(data);
        }
    }

    @Override
    public void setBottomTipsParams(String text, int tipsLevel, int maxWidth) {
        // This runs on the UI thread, so callers may come from any thread. An empty or null text
        // hides the tips and any other text shows them, each at the given level.
        runOnUiThread(() -> {
            // Nothing changes unless checkBottomTipsParams accepts this text, level and width.
            if (null != mBottomTips && mBottomTips.checkBottomTipsParams(text, tipsLevel, maxWidth)) {
                if (TextUtils.isEmpty(text)) {
                    if (null != mBottomTips) {
                        mBottomTips.hideAnimation(tipsLevel);
                    }
                } else {
                    if (null != mBottomTips) {
                        mBottomTips.showAnimation(tipsLevel);
                    }
                }
            }
        });
    }

    @Override
    public void showMorePopupWindow(View anchorView,
                                    List<ViewGroup> itemViews,
                                    PopupWindowViewCallBack popupWindowViewCallBack) {
        // The popup width is the widest item plus its padding, kept between minWidth and maxWidth.
        // For example, on a tablet with items 300 and 500 pixels wide, minWidth becomes max(450,
        // 300, 500) = 500 and widthToUse = min(714, 500) = 500. A single 800-pixel item would be
        // capped at 714.
        int maxWidth = LayoutUtil.isTablet(this) ? 714 : DensityUtil.dp2px(this, 238);
        int minWidth = LayoutUtil.isTablet(this) ? 450 : DensityUtil.dp2px(this, 150);

        for (ViewGroup childView : itemViews) {
            // measure(0, 0) passes unspecified measure specs, so each item reports its natural
            // width.
            childView.measure(0, 0);
            minWidth = Math.max(
                    childView.getMeasuredWidth() + childView.getPaddingStart() + childView.getPaddingEnd(),
                    minWidth
            );
        }

        int widthToUse = Math.min(maxWidth, minWidth);
        for (ViewGroup itemView : itemViews) {
            // Every item gets the same minimum width, so all rows fill the popup's width.
            itemView.setMinimumWidth(widthToUse);
        }

        // Only the popup is posted to the UI thread; the measuring above runs on the calling
        // thread.
        runOnUiThread(() -> {
            new PopupWindowBuilder(WebinarParticipantActivity.this)
                    .setViewList(itemViews)
                    .setmWidth(widthToUse)
                    .setOutsideCancel(true)
                    .setPopupWindowViewCallBack(popupWindowViewCallBack)
                    .showAsDropDown(anchorView);
        });
    }

    @Override
    public void updateAudienceCount(int count) {
        // Skips the update if the pager adapter has not been created yet.
        if (mAdapter != null) {
            // Rewrites only the audience tab's title, using the same format string as the initial
            // zero-count title.
            mAdapter.setPageTitle(Constants.PAGE_TYPE.AUDIENCE_PAGE.getIndex(), String.format(Locale.getDefault(), Utils.getApp().getString(R.string.hwmconf_webinar_attendee_num), count));
        }
    }


    @Override
    public void updateAttendeeCount(int count) {
        // Rewrites only the guest (panelist) tab's title, using the same format string as the
        // initial zero-count title.
        mAdapter.setPageTitle(Constants.PAGE_TYPE.GUEST_PAGE.getIndex(), String.format(Locale.getDefault(), Utils.getApp().getString(R.string.hwmconf_webinar_panelist_num), count));
    }

    /**
     * Menu entries are produced only when a conference menu handle is registered. Each IConfMenu
     * becomes a NavigationMenu that shares the one click listener and carries the IConfMenu as its
     * tag.
     */
    public List<NavigationMenu> getMenuList() {
        List<NavigationMenu> result = new ArrayList<>();

        if (ConfUI.getConfMenuHandle() != null) {
            List<IConfMenu> customMenus = buildWebinarParticipantMoreMenuItems();
            if (customMenus != null && customMenus.size() > 0) {
                for (IConfMenu menu : customMenus) {
                    NavigationMenu navigationMenu = new NavigationMenu(menu.getId(), menu.getImage(), menuClickListener);
                    navigationMenu.setTag(menu);
                    result.add(navigationMenu);
                }
            }
        }
        return result;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The touched view's tag must hold the page index as a decimal string, such as "1";
            // anything else makes parseInt throw.
            mCurrentPosition = Integer.parseInt((String) view.getTag());
            mViewPager.setCurrentItem(mCurrentPosition);
        }
        // Returns true, so the touch is consumed for every action, not only ACTION_UP.
        return true;
    }


    /**
     * 构建更多菜单按钮条目
     */
    private List<IConfMenu> buildWebinarParticipantMoreMenuItems() {
        // The list holds only the share entry, so the menu has that one item.
        List<IConfMenu> menuItems = new ArrayList<>();
        menuItems.add(new ParticipantShareMenu());
        return menuItems;
    }

}

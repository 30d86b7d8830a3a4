/*
 * A panel that shows the conference participant list, up to two current speakers and a bottom
 * toolbar whose buttons come from the participant menu strategy. init inflates the layout,
 * attaches a ParticipantAdapter to the RecyclerView and generates the toolbar, and later updates
 * arrive through updateParticipant and updateSpeaker. Toolbar taps, list item taps and "more" menu
 * entries (via ConfParticipant$1) reach the registered Listener. Toolbar ids it does not recognise
 * go to ConfUI's custom menu item handler with the current ConfInfo. While no Listener is set,
 * toolbar, list and more-menu taps are dropped.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationMenu;
import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.adapter.ParticipantAdapter;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ConfParticipant extends FrameLayout implements View.OnClickListener , ParticipantAdapter.Listener {
    /**
     * Also used by ConfParticipant$1 when it logs a menu id it does not handle.
     */
    static final String TAG = ConfParticipant.class.getSimpleName();

    /**
     * Shared with ConfParticipant$1 to tell the share entry apart from custom entries, and used to
     * toggle that entry's visibility through componentHelper.
     */
    static final int MENU_SHARE_ID = R.id.conf_menu_participant_share;

    static final int MENU_ADD_ID = R.id.conf_menu_contact;

    private ParticipantAdapter mParticipantAdapter;

    /**
     * Package-private so ConfParticipant$1 can read it; while null, every click handler returns
     * without doing anything.
     */
    Listener mListener;

    // ComponentHelper
    private ComponentHelper componentHelper = new ActualHelper(ConfParticipant.this);

    // 在线与会者数量
    private int onLineCount = 0;

    // 更多菜单的点击处理
    private NavigationMenu.MenuClickListener menuClickListener = new ConfParticipant$1(this);

    // components
    private RecyclerView mParticipantRecyclerView;
    private View mParticipantOperArea;
    private LinearLayout mSpeakerArea;
    private RelativeLayout mNoSpeakerArea;
    private LinearLayout mHasSpeakerArea;
    private LinearLayout mHasSpeakerList;
    private LinearLayout mSpeakerOneArea;
    private TextView mSpeakerOneName;
    private LinearLayout mSpeakerTwoArea;
    private TextView mSpeakerTwoName;
    private LinearLayout mBottomArea;

    public ConfParticipant(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfParticipant(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfParticipant(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfParticipant(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public ParticipantAdapter getListAdapter() {
        return mParticipantAdapter;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Runs from every constructor; views must be inflated before the findViewById lookups, and the
     * method returns early when the strategy supplies no toolbar items.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added explicitly, so the layout's root params
        // are used but the view is attached only once.
        View boardView = inflater.inflate(R.layout.conf_participant_layout, this, false);
        addView(boardView);

        mParticipantRecyclerView = findViewById(R.id.conf_participant_list);
        if (mParticipantRecyclerView != null) {
            // A tap on the list container reaches onClick, matches none of the toolbar ids and is
            // forwarded only if the view's tag holds an IConfMenu.
            mParticipantRecyclerView.setOnClickListener(ConfParticipant.this);
        }
        CustomLayoutManager mLayoutManager = new CustomLayoutManager(getContext());
        mLayoutManager.setSpeedRatio(0.5);
        //与会者列表
        if (mParticipantRecyclerView != null) {
            mParticipantRecyclerView.setLayoutManager(mLayoutManager);
            // Zero change and move durations, plus disabled change animations below, make
            // updateParticipant refreshes appear without item animation; the cast assumes the
            // default SimpleItemAnimator and would throw ClassCastException for another animator
            // type.
            mParticipantRecyclerView.setHasFixedSize(true);
            if (mParticipantRecyclerView.getItemAnimator() != null) {
                mParticipantRecyclerView.getItemAnimator().setChangeDuration(0);
                mParticipantRecyclerView.getItemAnimator().setMoveDuration(0);
            }
            if (mParticipantRecyclerView.getItemAnimator() != null) {
                ((SimpleItemAnimator)mParticipantRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }
        // The adapter is created before any early return, so getListAdapter and
        // getCurrentParticipantList never see null after construction; passing this routes item
        // taps back through onItemClicked.
        mParticipantAdapter = new ParticipantAdapter(this);
        if (mParticipantRecyclerView != null) {
            mParticipantRecyclerView.setAdapter(mParticipantAdapter);
        }

        //发言人
        mSpeakerArea = findViewById(R.id.conf_participant_spokesman);
        mNoSpeakerArea = findViewById(R.id.conf_participant_no_spokesman);
        mHasSpeakerArea = findViewById(R.id.conf_participant_has_spokesman);
        mHasSpeakerList = findViewById(R.id.conf_participant_spokesman_list);
        mSpeakerOneArea = findViewById(R.id.spokesman_one);
        mSpeakerOneName = findViewById(R.id.spokesman_one_name);
        mSpeakerTwoArea = findViewById(R.id.spokesman_two);
        mSpeakerTwoName = findViewById(R.id.spokesman_two_name);
        // The speaker views are used later without null checks, so the inflated layout must
        // contain all of these ids.
        mParticipantOperArea = findViewById(R.id.conf_participant_oper_area);

        // 初始化显示无发言人
        mNoSpeakerArea.setVisibility(View.VISIBLE);
        mHasSpeakerArea.setVisibility(View.GONE);
        //底部按钮区
        mBottomArea = findViewById(R.id.conf_participant_bottom_area);
        List<IConfMenu> menu = ConfUI.getParticipantMenuStrategy().buildParticipantToolbarMenuItems();
        // With no toolbar items the area is hidden and its padding dropped so it takes no space,
        // and no buttons are built.
        if (menu == null || menu.size() == 0) {
            mBottomArea.setVisibility(GONE);
            mBottomArea.setPadding(0, 0, 0, 0);
            return;
        }

        mBottomArea.setVisibility(VISIBLE);
        // Discards any children already in the area so repeated builds do not stack buttons.
        mBottomArea.removeAllViews();
        mBottomArea.setPadding(0, (int) LayoutUtil.convertDpToPixel(getContext(), 16), 0, (int) LayoutUtil.convertDpToPixel(getContext(), 16));
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            for (IConfMenu m : menu) {
                // Inflated with a null parent because the layout params are supplied explicitly
                // when the view is added below.
                TextView textView = (TextView) layoutInflater.inflate(R.layout.conf_participant_toolbar_menu, null);
                textView.setText(m.getTextRes());
                // The menu's id lets onClick recognise built-in buttons such as mute or hands-up;
                // the tag carries the IConfMenu for ids it does not recognise.
                textView.setId(m.getId());
                textView.setOnClickListener(ConfParticipant.this);
                textView.setTag(m);

                // Zero width with weight 1 splits the row evenly: with three items each button
                // gets one third of the width.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.weight = 1;
                mBottomArea.addView(textView, param);
            }
        }
    }

    public void setBottomAreaVisibility(int visibility) {
        if (mBottomArea != null) {
            mBottomArea.setVisibility(visibility);
        }
    }

    /**
     * Toggles the share entry of the more menu that ActualHelper.getMenuList builds, addressed by
     * its menu id.
     */
    public void setShareBtnVisibility(int visibility) {
        componentHelper.setMenuVisiable(MENU_SHARE_ID, visibility);
    }

    public void setAddAttendeesBtnVisibility(int visibility) {
        componentHelper.setMenuVisiable(MENU_ADD_ID, visibility);
    }

    public void setSpeakerAreaVisibility(int visibility) {
        if (mSpeakerArea != null) {
            mSpeakerArea.setVisibility(visibility);
        }
    }

    public void setHandUpBtnVisibility(int visibility) {
        // Toolbar buttons get their ids from the strategy's menu items, so this lookup finds a
        // view only when the strategy returned an item with this id; otherwise the call does
        // nothing. The same holds for the other button setters.
        TextView textView = findViewById(R.id.conf_participant_bottom_handup);
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }
    public void setHandsDownBtnVisibility(int visibility) {
        TextView textView = findViewById(R.id.conf_participant_bottom_put_hands_down);
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }

    public void setRequestChairmanBtnVisibility(int visibility) {
        TextView textView = findViewById(R.id.conf_participant_bottom_request_chairman);
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }

    public void setAllMuteBtnVisibility(int visibility) {
        TextView textView = findViewById(R.id.conf_participant_bottom_all_mute);
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }

    public void setParticipantOperAreaVisibility(int visibility) {
        if (mParticipantOperArea != null) {
            mParticipantOperArea.setVisibility(visibility);
        }
    }

    public void setCancelMuteBtnVisibility(int visibility) {
        TextView textView = findViewById(R.id.conf_participant_bottom_cancel_all_mute);
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }

    public void setMoreBtnVisibility(int visibility) {
        TextView textView = findViewById(R.id.conf_participant_bottom_more);
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }

    /**
     * Shows at most the first two speakers; later entries are ignored. For three speakers, names
     * one and two are shown with a divider between them; for one, the second slot is blanked; null
     * or empty shows the no-speaker view.
     */
    public void updateSpeaker(List<HwmSpeakerInfo> sppekerList) {
        if (sppekerList == null || sppekerList.size() == 0) {
            mNoSpeakerArea.setVisibility(View.VISIBLE);
            mHasSpeakerArea.setVisibility(View.GONE);
            return;
        }

        mNoSpeakerArea.setVisibility(View.GONE);
        mHasSpeakerArea.setVisibility(View.VISIBLE);
        mSpeakerOneArea.setVisibility(View.VISIBLE);
        mSpeakerOneName.setText(sppekerList.get(0).getName());
        TextViewUtil.ellipsizeEmoji(mSpeakerOneName, sppekerList.get(0).getName());
        if (sppekerList.size() > 1) {
            mSpeakerTwoArea.setVisibility(View.VISIBLE);
            mHasSpeakerList.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            mHasSpeakerList.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.conf_participant_oper_divider));
            mSpeakerTwoName.setText(sppekerList.get(1).getName());
            TextViewUtil.ellipsizeEmoji(mSpeakerTwoName, sppekerList.get(1).getName());
        } else {
            // INVISIBLE rather than GONE keeps the second slot's space, so the first speaker's
            // position does not shift.
            mSpeakerTwoArea.setVisibility(View.INVISIBLE);
            mHasSpeakerList.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            mSpeakerTwoName.setText("");
        }
    }

    /**
     * Handles taps on the generated toolbar buttons and on the list container; without a Listener
     * even custom menu items are not dispatched.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        int id = v.getId();
        if (mListener == null) {
            return;
        }

        if (id == R.id.conf_participant_bottom_all_mute) {
            mListener.onClickAllMute();
        } else if (id == R.id.conf_participant_bottom_cancel_all_mute) {
            mListener.onClickCancelAllMute();
        } else if (id == R.id.conf_participant_bottom_handup) {
            mListener.onClickHandsUp();
        } else if (id == R.id.conf_participant_bottom_more) {
            mListener.onClickBottomMore(v);
        } else if (id == R.id.conf_participant_bottom_request_chairman) {
            mListener.onClickRequestChairman();
        } else if (id == R.id.conf_participant_bottom_put_hands_down) {
            mListener.onClickHandsDown();
        } else {
            // Any other id is a strategy-supplied custom item, handed over together with the
            // conference info read at the time of the click.
            ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
            OnMenuItemClickListener itemClickListener = ConfUI.getOnMenuItemClickListener();
            if (itemClickListener != null && v.getTag() != null && v.getTag() instanceof IConfMenu) {
                itemClickListener.onCustomMenuItemClick((IConfMenu) v.getTag(), confInfo);
            }
        }
    }

    /**
     * Callback from ParticipantAdapter for a tapped row, forwarded unchanged to the host.
     */
    @Override
    public void onItemClicked(ParticipantModel model) {
        if (mListener != null) {
            mListener.onParticipantItemClick(model);
        }
    }

    /**
     * The list must not be null since it is iterated directly. The online count must be recomputed
     * before updateTitle because ActualHelper.getTitle reads it: states 0, 1, 0 give onLineCount
     * 2.
     */
    public void updateParticipant(List<ParticipantModel> list) {
        // 只计算在线人数
        onLineCount = 0;
        for (ParticipantModel model : list) {
            if (model.getConfState() == 0) {
                ++onLineCount;
            }
        }
        componentHelper.updateTitle();

        if (mParticipantAdapter != null) {
            mParticipantAdapter.updateParticipant(list);
        }
    }

    /**
     * Returns the adapter's current list, or null only if no adapter exists.
     */
    public List<ParticipantModel> getCurrentParticipantList() {
        if (mParticipantAdapter != null) {
            return mParticipantAdapter.getList();
        }
        return null;
    }

    /**
     * Contact selection results are handed to ConfUI's add-attendees component rather than handled
     * here.
     */
    public void returnContactsData(Intent data) {
        ConfUI.getInstance().getAddAttendees().dealContactSelect(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ConfUI.getInstance().getAddAttendees().onActivityResult(requestCode, resultCode, data);
    }

    public ComponentHelper getComponentHelper() {
        return this.componentHelper;
    }

    /**
     * Callbacks the host implements to act on taps in this panel; ConfParticipant$1 calls the
     * share and add-attendee methods.
     */
    public interface Listener {

        void onParticipantItemClick(ParticipantModel item);

        void onClickBottomMore(View anchor);

        void onClickAllMute();

        void onClickCancelAllMute();

        void onClickHandsUp();

        void onClickHandsDown();

        void onClickRequestChairman();

        void onClickShareBtn(View v);

        void onClickAddAttendeesBtn(View v);

    }

    /**
     * Supplies ComponentHelper with the title and the more-menu entries, reading the outer view's
     * onLineCount and menuClickListener.
     */
    class ActualHelper extends ComponentHelper {

        public ActualHelper(@NonNull View rootView) {
            super(rootView);
        }

        @Override
        public String getTitle() {
            // Fills the online-count string resource with onLineCount as it was at the last
            // updateParticipant, 0 before any update.
            return String.format(getResources()
                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_participant_num_only_online),
                    onLineCount);
        }

        @Override
        public List<NavigationMenu> getMenuList() {
            List<NavigationMenu> list = new ArrayList<>();

            // Without a ConfUI menu handle the more menu is empty; otherwise each strategy item
            // becomes an entry clicked through ConfParticipant$1 and tagged with its IConfMenu.
            if (ConfUI.getConfMenuHandle() != null) {
                List<IConfMenu> menuList = ConfUI.getParticipantMenuStrategy().buildParticipantMoreMenuItems();
                if (menuList != null && menuList.size() > 0) {
                    for (IConfMenu menu : menuList) {
                        NavigationMenu navigationMenu = new NavigationMenu(menu.getId(), menu.getImage(), menuClickListener);
                        navigationMenu.setTag(menu);
                        list.add(navigationMenu);
                    }
                }
            }

            return list;
        }

    }
}

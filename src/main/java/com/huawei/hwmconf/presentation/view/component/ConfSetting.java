/*
 * Builds the settings page from the setting menu of ConfUI's toolbar menu proxy and sends row
 * actions to one Listener. setListener and setSelfRoleChanged both call build, which clears every
 * child and recreates a title plus rows for each kept container. The page therefore reflects the
 * listener, the chairman role and the setting values as they stand at that moment. Switch rows
 * take their starting state from isChecked.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmmobileconfui.R;

/**
 * The in-meeting settings page: one titled section per container of the current toolbar
 * strategy's setting menu, with a switch row per SwitchMenu and a link row per RouterMenu.
 * The security and permission sections are the chairman's: they show only while this side
 * chairs the conference.
 */
public class ConfSetting extends LinearLayout {
    private Listener mListener;

    /**
     * Supplies the page title to ComponentHelper, read from resources on each call.
     */
    private final ComponentHelper componentHelper = new ComponentHelper(this) {
        @Override
        public String getTitle() {
            return getContext().getString(R.string.hwmconf_conf_setting);
        }
    };

    public interface Listener {
        void onSwitchCheckedChanged(ConfSettingSwitch confSettingSwitch, boolean isOpen);

        void goRouteOtherActivity(int menuId, String activityPath);
    }

    public ConfSetting(@NonNull Context context) {
        this(context, null);
    }

    public ConfSetting(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ComponentHelper getComponentHelper() {
        return componentHelper;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
        // The rebuild is needed because each ConfSettingSwitch keeps the listener passed at
        // construction; without it, switch rows made earlier would keep the old or null listener.
        build();
    }

    public void setSelfRoleChanged() {
        // The chairman check runs only inside build, so a role change needs a rebuild to show or
        // hide the chairman sections.
        build();
    }

    private void build() {
        // Clears the previous rows first, so repeated builds do not stack duplicates.
        removeAllViews();
        // Read once per build; later role changes are seen only through setSelfRoleChanged.
        boolean isChairMan = HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan();
        for (IConfMenu item : ConfUI.getToolBarMenuProxy().buildSettingMenuItems()) {
            // Only containers make sections; any other top-level item is dropped.
            if (!(item instanceof MenuContainer)) {
                continue;
            }
            int id = item.getId();
            if (!isChairMan && (id == R.id.conf_setting_menu_security
                    || id == R.id.conf_setting_menu_paticipant_permission)) {
                continue;
            }
            TextView title = new TextView(getContext());
            title.setText(item.getTextRes());
            addView(title);
            // Children that are neither SwitchMenu nor RouterMenu get no row.
            for (IConfMenu child : ((MenuContainer) item).getChildren()) {
                if (child instanceof SwitchMenu) {
                    addView(new ConfSettingSwitch(getContext(), child, isChecked((SwitchMenu) child), mListener));
                } else if (child instanceof RouterMenu) {
                    TextView row = new TextView(getContext());
                    row.setId(child.getId());
                    row.setText(child.getTextRes());
                    // Reads the field at click time, so a router row follows whatever listener is
                    // current; with a null listener the tap does nothing.
                    row.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.goRouteOtherActivity(child.getId(), ((RouterMenu) child).getRoute());
                        }
                    });
                    addView(row);
                }
            }
        }
    }

    /**
     * Known ids map to live settings from ConfUIConfig or the conference API; any other switch
     * falls back to the menu's own checked state.
     */
    private boolean isChecked(SwitchMenu menu) {
        ConfUIConfig config = ConfUIConfig.getInstance();
        int id = menu.getId();
        if (id == R.id.conf_setting_menu_open_or_close_howl_detect) {
            return config.isHowlingAutoMute();
        } else if (id == R.id.conf_setting_menu_open_or_close_beauty) {
            return config.isOpenBeauty();
        } else if (id == R.id.conf_setting_menu_open_or_close_pip) {
            return config.isOpenPip();
        } else if (id == R.id.conf_setting_menu_lock_or_unlock_conf) {
            return config.isConfLocked();
        } else if (id == R.id.conf_setting_menu_allow_release_mute) {
            return HWMConf.getInstance().getConfSdkApi().getConfApi().isAllowUnMute();
        } else if (id == R.id.conf_setting_menu_allow_share) {
            // Inverted: when share is locked the switch shows off, meaning sharing is not allowed.
            return !config.isShareLocked();
        }
        return menu.isChecked();
    }
}

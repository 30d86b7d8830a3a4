/*
 * A conference toolbar variant for webinars that inflates its own layout, adds an audience
 * password row and a guest password show/hide switch, and chooses menu items by the current
 * conference role. Audience members get a fixed chat, hands and share-link menu, while other roles
 * take items from the toolbar menu proxy, or an empty list when none is set. A tap on the switch
 * only reports the requested state to the listener, and setGuestPwdShow later applies it to the
 * switch and the password field. updateConfInfo uses the audience password views, so
 * initConfDetailLayout must have run first.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.HandsMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareConfLinkMenu;
import com.huawei.hwmconf.presentation.model.ConfInfoModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfRole;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WebinarToolbar extends ConfToolbar {
    private final static String TAG = WebinarToolbar.class.getSimpleName();

    private TextView mAudiencePwd;

    private LinearLayout mAudiencePwdArea;

    private View mGuestPwdShowSwitch;

    public WebinarToolbar(Context context) {
        super(context);
    }

    public WebinarToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WebinarToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void inflateLayout(Context context) {
        // Passing false makes inflate return the layout root rather than this toolbar, so
        // mContextView holds the layout itself and addView attaches it once.
        mContextView = LayoutInflater.from(context)
                .inflate(R.layout.conf_webinar_toolbar_layout, this, false);
        addView(mContextView);
    }

    @Override
    void initConfDetailLayout() {
        super.initConfDetailLayout();

        mGuestPwdShowSwitch = findViewById(R.id.conf_pwd_show);
        mGuestPwdShowSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped so one gesture does not toggle twice.
                if (isFastClick()) {
                    return;
                }
                // The switch's selected state is the current shown state, so the opposite is
                // requested; the switch is not changed here but by setGuestPwdShow.
                boolean selected = v.isSelected();
                if (mListener != null) {
                    mListener.onClickShowOrHideGuestPwd(!selected);
                }
            }
        });

        mAudiencePwd = (TextView) findViewById(R.id.conf_audience_pwd);
        mAudiencePwdArea = (LinearLayout) findViewById(R.id.conf_audience_pwd_layout);
    }

    @Override
    List<IConfMenu> getConfMenuList(boolean isPortrait) {
        HCLog.i(TAG, " getConfMenuList confRole: " + ConfUIConfig.getInstance().getConfRole());
        // The role is read on every call, so rebuilding the menu after a role change picks up the
        // other set.
        if (ConfUIConfig.getInstance().getConfRole() == ConfRole.AUDIENCE) {
            return buildAudienceMenuItems();
        } else {
            if (ConfUI.getToolBarMenuProxy() != null) {
                return ConfUI.getToolBarMenuProxy().buildMenuItems();
            } else {
                // This shared empty list is immutable, so callers cannot add items to it.
                return Collections.emptyList();
            }
        }
    }

    private List<IConfMenu> buildAudienceMenuItems() {
        // A new list is built on each call, in the order chat, hands, share link.
        List<IConfMenu> menus = new ArrayList<>();

        menus.add(new ChatMenu());
        menus.add(new HandsMenu());
        menus.add(new ShareConfLinkMenu());

        return menus;
    }

    @Override
    public void updateConfInfo(ConfInfoModel info) {
        super.updateConfInfo(info);

        // Runs after super, so it overrides whatever visibility the parent gave the guest password
        // area.
        if (ConfUIConfig.getInstance().getConfRole() == ConfRole.AUDIENCE) {
            mConfGuestPwdArea.setVisibility(GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so either hides the audience password row.
        if (!TextUtils.isEmpty(info.getAudiencePwd())) {
            mAudiencePwdArea.setVisibility(VISIBLE);
            mAudiencePwd.setText(info.getAudiencePwd());
        } else {
            mAudiencePwdArea.setVisibility(GONE);
        }
    }

    @Override
    public void setGuestPwdShow(boolean showPwd) {
        // Null checks let this be called before initConfDetailLayout has looked up the views.
        if (mGuestPwdShowSwitch != null) {
            mGuestPwdShowSwitch.setSelected(showPwd);
        }
        if (mConfGuestPwd != null) {
            // With showPwd false the type is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD and
            // the text is masked; with true it is plain TYPE_CLASS_TEXT and shown.
            mConfGuestPwd.setInputType(!showPwd ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    : InputType.TYPE_CLASS_TEXT);
            mConfGuestPwd.requestFocus();
        }
    }
}

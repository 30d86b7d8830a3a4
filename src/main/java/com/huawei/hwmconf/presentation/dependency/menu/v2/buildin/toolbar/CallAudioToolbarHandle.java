/*
 * Builds the menu lists for a one-to-one voice call. Each strategy method creates a new ArrayList
 * of new entries on every call, so callers may change a returned list without affecting later
 * calls. The toolbar holds mic, speaker, an optional share, invite and more. The more list holds
 * invite, audio-to-video and settings. The settings list nests entries inside two MenuContainer
 * sections.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.InviteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.SpeakerMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.call.CallAudioToVideoMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ConfSettingMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteMoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Menus of a 1:1 voice call: no camera; the "more" list offers turning the call into a video
 * call.
 */
public class CallAudioToolbarHandle implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new MicMenu());
        items.add(new SpeakerMenu());
        // The share button is added only when TupConfig.isNeedScreenShare() returns true.
        // Otherwise the toolbar has four entries instead of five, and invite moves up one place.
        if (TupConfig.isNeedScreenShare()) {
            items.add(new ShareMenu());
        }
        items.add(new InviteMenu());
        items.add(new MoreMenu());
        return items;
    }

    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new InviteMoreMenu());
        // Only the audio-to-video switch appears here. No list in this strategy contains a camera
        // entry or CallVideoToAudioMenu.
        items.add(new CallAudioToVideoMenu());
        items.add(new ConfSettingMenu());
        return items;
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        // Each section's child list is filled before its MenuContainer is created, so the returned
        // list has exactly two entries: the audio/video section first, then the common section.
        List<IConfMenu> items = new ArrayList<>();
        List<IConfMenu> audioVideo = new ArrayList<>();
        audioVideo.add(new SwitchMenu(R.id.conf_setting_menu_open_or_close_howl_detect,
                R.string.hwmconf_setting_howling_detect, true));
        items.add(new MenuContainer(R.id.conf_setting_menu_audio_video, R.string.hwmconf_setting_audio_video,
                audioVideo));
        List<IConfMenu> common = new ArrayList<>();
        common.add(new RouterMenu(R.id.conf_setting_menu_network_detect, R.string.hwmconf_network_check,
                "cloudlink://hwmeeting/networkdetection"));
        items.add(new MenuContainer(R.id.conf_setting_menu_common, R.string.hwmconf_setting_common, common));
        return items;
    }
}

/*
 * Builds the toolbar menus used during a video call: the main bar, its overflow list and a
 * two-group settings tree. Only the main bar depends on outside state, the TupConfig screen-share
 * flag read at build time; the other two lists are fixed. Every call creates new lists and menu
 * objects, so the result reflects the flag as it stands at the moment of the call.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.CameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.InviteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.SpeakerMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.call.CallAudioToVideoMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.call.CallVideoToAudioMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ConfSettingMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteMoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.SwitchCameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class CallVideoToolbarHandle implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new MicMenu());
        items.add(new SpeakerMenu());
        items.add(new CameraMenu());
        // When screen sharing is not needed the bar has five entries instead of six, and
        // InviteMenu takes the position ShareMenu would have had.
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
        items.add(new SwitchCameraMenu());
        // Both media-conversion entries are added unconditionally; this builder does no filtering
        // by the call's current media type.
        items.add(new CallVideoToAudioMenu());
        items.add(new CallAudioToVideoMenu());
        items.add(new ConfSettingMenu());
        return items;
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        // Settings come back as a two-level tree: the top list holds only MenuContainer groups,
        // each wrapping its own list of leaf entries that carry a view id and a string resource.
        List<IConfMenu> items = new ArrayList<>();
        List<IConfMenu> audioVideo = new ArrayList<>();
        IConfMenu beauty = new SwitchMenu(R.id.conf_setting_menu_open_or_close_beauty,
                R.string.hwmconf_setting_beauty, true);
        IConfMenu pip = new SwitchMenu(R.id.conf_setting_menu_open_or_close_pip,
                R.string.hwmconf_setting_pip, true);
        audioVideo.add(beauty);
        audioVideo.add(pip);
        IConfMenu audioVideoContainer = new MenuContainer(R.id.conf_setting_menu_audio_video,
                R.string.hwmconf_setting_audio_video, audioVideo);


        List<IConfMenu> common = new ArrayList<>();
        // The network check entry is a RouterMenu that carries a route string rather than its own
        // menu class; it is the only leaf in the common group.
        IConfMenu network = new RouterMenu(R.id.conf_setting_menu_network_detect,
                R.string.hwmconf_network_check, "cloudlink://hwmeeting/networkdetection");
        common.add(network);
        IConfMenu commonContainer = new MenuContainer(R.id.conf_setting_menu_common,
                R.string.hwmconf_setting_common, common);
        // Groups appear in insertion order, audio/video first and then common.
        items.add(audioVideoContainer);
        items.add(commonContainer);
        return items;
    }
}

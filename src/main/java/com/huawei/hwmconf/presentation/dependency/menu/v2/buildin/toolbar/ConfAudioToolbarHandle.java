/*
 * Builds the toolbar menus for an audio-only conference: the main bar, its overflow list and a
 * settings tree of four groups. Unlike the video builders there is no camera entry; the main bar
 * includes ParticipantMenu, and the settings hold a howling-detection switch, a lock switch and
 * two participant permission switches. Each build call creates fresh objects, and only the main
 * bar depends on outside state, the TupConfig screen-share flag.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.SpeakerMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ConfSettingMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteMoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class ConfAudioToolbarHandle implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new MicMenu());
        items.add(new SpeakerMenu());
        // Without screen share the bar is four entries long: mic, speaker, participants, more.
        if (TupConfig.isNeedScreenShare()) {
            items.add(new ShareMenu());
        }
        items.add(new ParticipantMenu());
        items.add(new MoreMenu());
        return items;
    }

    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        // A fixed list of five entries; it has no switch-camera entry, which is the one the video
        // conference list adds.
        List<IConfMenu> items = new ArrayList<>();
        items.add(new ChatMenu());
        items.add(new HandsUpOrDownMenu());
        items.add(new InviteMoreMenu());
        items.add(new OpenOrCloseRecordMenu());
        items.add(new ConfSettingMenu());
        return items;
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        // The result is a two-level tree whose top list holds only MenuContainer groups, each
        // wrapping a list of leaf entries.
        List<IConfMenu> items = new ArrayList<>();
        List<IConfMenu> audioVideo = new ArrayList<>();
        // The audio/video group holds a single switch here, built with true as its last
        // constructor argument, whereas the lock and permission switches below pass false.
        audioVideo.add(new SwitchMenu(R.id.conf_setting_menu_open_or_close_howl_detect, R.string.hwmconf_setting_howling_detect, true));
        IConfMenu audioVideoContainer = new MenuContainer(R.id.conf_setting_menu_audio_video,
                R.string.hwmconf_setting_audio_video, audioVideo);

        List<IConfMenu> security = new ArrayList<>();
        // The lock switch is the only leaf in the security group.
        IConfMenu lockConf = new SwitchMenu(R.id.conf_setting_menu_lock_or_unlock_conf, R.string.hwmconf_lock, false);
        security.add(lockConf);

        IConfMenu securityContainer = new MenuContainer(R.id.conf_setting_menu_security,
                R.string.hwmconf_setting_safe, security);

        // Both permission switches share one group, and their order here is their order inside the
        // container.
        List<IConfMenu> permission = new ArrayList<>();
        IConfMenu allowReleaseMute = new SwitchMenu(R.id.conf_setting_menu_allow_release_mute, R.string.hwmconf_allow_ummute_self, false);
        IConfMenu allowShare = new SwitchMenu(R.id.conf_setting_menu_allow_share, R.string.hwmconf_allow_sharing, false);
        permission.add(allowReleaseMute);
        permission.add(allowShare);
        IConfMenu permissionContainer = new MenuContainer(R.id.conf_setting_menu_paticipant_permission,
                R.string.hwmconf_setting_participant_permission, permission);


        // The common group holds one RouterMenu with a route string, the same as in the call
        // settings.
        List<IConfMenu> common = new ArrayList<>();
        IConfMenu network = new RouterMenu(R.id.conf_setting_menu_network_detect,
                R.string.hwmconf_network_check, "cloudlink://hwmeeting/networkdetection");
        common.add(network);
        IConfMenu commonContainer = new MenuContainer(R.id.conf_setting_menu_common,
                R.string.hwmconf_setting_common, common);
        // Top-level order is audio/video, security, permission, common.
        items.add(audioVideoContainer);
        items.add(securityContainer);
        items.add(permissionContainer);
        items.add(commonContainer);
        return items;
    }
}

/*
 * Builds the toolbar menus for a video conference: the main bar, its overflow list and a settings
 * tree. The main bar is mic, camera, optional share, participants and more, with share present
 * only when the TupConfig screen-share flag is set at build time. The overflow list matches the
 * audio conference one plus a switch-camera entry, and the settings tree has the same four groups,
 * with three switches in the audio/video group. Each call returns new lists and new menu objects.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.CameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ConfSettingMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteMoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.SwitchCameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class ConfVideoToolbarHandle implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new MicMenu());
        items.add(new CameraMenu());
        // Without screen share the bar is four entries: mic, camera, participants, more.
        if (TupConfig.isNeedScreenShare()) {
            items.add(new ShareMenu());
        }
        items.add(new ParticipantMenu());
        items.add(new MoreMenu());
        return items;
    }

    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        // Chat, hands, invite and record come first, then switch-camera, with the settings entry
        // kept last.
        items.add(new ChatMenu());
        items.add(new HandsUpOrDownMenu());
        items.add(new InviteMoreMenu());
        items.add(new OpenOrCloseRecordMenu());
        items.add(new SwitchCameraMenu());
        items.add(new ConfSettingMenu());
        return items;
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        // The returned list holds only MenuContainer groups; each leaf entry lives inside one of
        // them.
        List<IConfMenu> items = new ArrayList<>();
        List<IConfMenu> audioVideo = new ArrayList<>();
        // The three audio/video switches are all built with true as their last argument and are
        // added below in the order howling, beauty, picture-in-picture.
        IConfMenu howoing = new SwitchMenu(R.id.conf_setting_menu_open_or_close_howl_detect, R.string.hwmconf_setting_howling_detect, true);
        IConfMenu beauty = new SwitchMenu(R.id.conf_setting_menu_open_or_close_beauty, R.string.hwmconf_setting_beauty, true);
        IConfMenu pip = new SwitchMenu(R.id.conf_setting_menu_open_or_close_pip,
                R.string.hwmconf_setting_pip, true);
        audioVideo.add(howoing);
        audioVideo.add(beauty);
        audioVideo.add(pip);
        IConfMenu audioVideoContainer = new MenuContainer(R.id.conf_setting_menu_audio_video,
                R.string.hwmconf_setting_audio_video, audioVideo);

        List<IConfMenu> security = new ArrayList<>();
        // The lock switch and both permission switches pass false as their last argument, matching
        // the audio conference builder.
        IConfMenu lockConf = new SwitchMenu(R.id.conf_setting_menu_lock_or_unlock_conf, R.string.hwmconf_lock, false);
        security.add(lockConf);

        IConfMenu securityContainer = new MenuContainer(R.id.conf_setting_menu_security,
                R.string.hwmconf_setting_safe, security);


        // Unmute-self permission is added before sharing permission, and that is their order
        // inside the container.
        List<IConfMenu> permission = new ArrayList<>();
        IConfMenu allowReleaseMute = new SwitchMenu(R.id.conf_setting_menu_allow_release_mute, R.string.hwmconf_allow_ummute_self, false);
        IConfMenu allowShare = new SwitchMenu(R.id.conf_setting_menu_allow_share, R.string.hwmconf_allow_sharing, false);
        permission.add(allowReleaseMute);
        permission.add(allowShare);
        IConfMenu permissionContainer = new MenuContainer(R.id.conf_setting_menu_paticipant_permission,
                R.string.hwmconf_setting_participant_permission, permission);

        // The common group holds a single RouterMenu carrying a route string for network
        // detection.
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

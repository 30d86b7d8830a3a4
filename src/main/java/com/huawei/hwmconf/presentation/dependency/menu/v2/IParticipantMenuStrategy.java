package com.huawei.hwmconf.presentation.dependency.menu.v2;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

import java.util.List;

/**
 * The menus of the participants screen: its navigation bar, the actions on one participant, its
 * bottom bar and the bottom bar's "more".
 */
public interface IParticipantMenuStrategy {
    List<IConfMenu> buildParticipantMoreMenuItems();

    List<IConfMenu> buildParticipantItemMenuItems();

    List<IConfMenu> buildParticipantToolbarMenuItems();

    List<IConfMenu> buildParticipantToolbarMoreMenuItems();
}

/*
 * Supplies the fixed lists of participant-related menu entries for four places: the participant
 * more list, the per-participant item list, the participant toolbar and that toolbar's more list.
 * Each builder creates a new ArrayList filled with new menu instances on every call, so a caller
 * can change the result without affecting later calls. Only the item list depends on outside
 * state, a stored edition preference; the other three always hold the same entries in the same
 * order.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.participant;

import com.huawei.hwmbiz.login.LoginConstant;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.AllowUnmuteOrNotMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.LockOrUnlockConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ReleaseOrRequestChairManMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.BroastAndCacelMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.CallOtherNumberMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.HangupMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.MuteOrUnmuteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RecallMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RemoveMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RenameMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.SelectWatchOrCacnelMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.SetChairmanMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.ContantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.ParticipantShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar.CancelAllMuteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar.HandsDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar.HandsupMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar.MuteAllMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar.RequestChairmanMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IParticipantMenuStrategy;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so the four builders share no state and can be called in any order and any
 * number of times.
 */
public class ParticipantMenuHandle implements IParticipantMenuStrategy {
    @Override
    public List<IConfMenu> buildParticipantMoreMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new ParticipantShareMenu());
        items.add(new ContantMenu());
        return items;
    }

    @Override
    public List<IConfMenu> buildParticipantItemMenuItems() {
        // Entries are appended in a fixed sequence, and the list is returned in exactly that
        // order, with CallOtherNumberMenu either present or absent between RecallMenu and
        // SelectWatchOrCacnelMenu.
        List<IConfMenu> items = new ArrayList<>();
        items.add(new ReleaseOrRequestChairManMenu());
        items.add(new MuteOrUnmuteMenu());
        items.add(new BroastAndCacelMenu());
        items.add(new SetChairmanMenu());
        items.add(new RecallMenu());
        // The preference read passes the China edition as its default, so a device with no stored
        // app_edition value still gets CallOtherNumberMenu. Example: nothing stored, read returns
        // the China edition, equals is true, the item is added; only a stored value different from
        // that edition string drops it. Calling equals on the constant means a null read result
        // gives false instead of an exception.
        if (LoginConstant.AppEdition.China.getEdition().equals(
                PreferenceUtils.read("mjet_preferences",
                        "app_edition", LoginConstant.AppEdition.China.getEdition(), Utils.getApp()))) {
            items.add(new CallOtherNumberMenu());
        }
        items.add(new SelectWatchOrCacnelMenu());
        items.add(new RenameMenu());
        items.add(new HandsUpOrDownMenu());
        items.add(new HangupMenu());
        items.add(new RemoveMenu());
        return items;
    }

    @Override
    public List<IConfMenu> buildParticipantToolbarMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new MuteAllMenu());
        items.add(new CancelAllMuteMenu());
        items.add(new MoreMenu());
        items.add(new HandsupMenu());
        items.add(new HandsDownMenu());
        items.add(new RequestChairmanMenu());
        return items;
    }

    @Override
    public List<IConfMenu> buildParticipantToolbarMoreMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new AllowUnmuteOrNotMenu());
        // This is a separate ReleaseOrRequestChairManMenu instance from the one in the item list;
        // the two lists share no objects.
        items.add(new ReleaseOrRequestChairManMenu());
        items.add(new LockOrUnlockConfMenu());
        return items;
    }
}

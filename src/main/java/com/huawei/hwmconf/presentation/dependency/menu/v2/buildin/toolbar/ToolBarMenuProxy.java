/*
 * Dispatches every toolbar menu request to one of four strategy handles, chosen on each call from
 * the current call and conference state reported by the HWMConf SDK. Each handle is created lazily
 * by its getter, or supplied beforehand through its setter. When neither a call nor a conference
 * exists, every builder returns a new empty list.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.sdk.HWMConf;

import java.util.ArrayList;
import java.util.List;

public class ToolBarMenuProxy implements IToolbarMenuStrategy {

    /**
     * Each field stays null until its getter or setter is first used; the getters fill in a
     * default handle when it is still null.
     */
    private IToolbarMenuStrategy callAudioToolbarHandle;
    private IToolbarMenuStrategy callVideoToolbarHandle;
    private IToolbarMenuStrategy confAudioToolbarHandle;
    private IToolbarMenuStrategy confVideoToolbarHandle;

    /**
     * Reads all four SDK flags on every call, then gives a call priority over a conference and
     * uses that kind's video flag to pick the video or audio handle. Example: a call exists and
     * isVideoCall is false, so the call audio handle is returned even if a video conference also
     * exists. With neither a call nor a conference it returns null.
     */
    private IToolbarMenuStrategy getToolBarStrategy() {
        boolean callExit = HWMConf.getInstance().getConfSdkApi().getCallApi().isCallExist();
        boolean confExit = HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist();
        boolean isVideoCall = HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall();
        boolean isVideoConf = HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf();
        if (callExit) {
            return isVideoCall ? getCallVideoToolbarHandle() : getCallAudioToolbarHandle();
        }
        if (confExit) {
            return isVideoConf ? getConfVideoToolbarHandle() : getConfAudioToolbarHandle();
        }
        return null;
    }

    @Override
    public List<IConfMenu> buildMenuItems() {
        // Returns a new empty list instead of null when there is no call or conference, so callers
        // can iterate without a null check. The strategy is looked up twice here, once for the
        // test and once for the call itself.
        if (getToolBarStrategy() != null)
            return getToolBarStrategy().buildMenuItems();
        return new ArrayList<>();
    }

    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        if (getToolBarStrategy() != null)
            return getToolBarStrategy().buildMoreMenuItems();
        return new ArrayList<>();
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        if (getToolBarStrategy() != null)
            return getToolBarStrategy().buildSettingMenuItems();
        return new ArrayList<>();
    }


    /**
     * Creates the default handle on first use and returns that same instance afterwards; setting
     * null through the setter makes the next get create a new default.
     */
    public IToolbarMenuStrategy getCallAudioToolbarHandle() {
        if (callAudioToolbarHandle == null)
            callAudioToolbarHandle = new CallAudioToolbarHandle();
        return callAudioToolbarHandle;
    }

    /**
     * Returns this so several handle replacements can be chained in one expression.
     */
    public ToolBarMenuProxy setCallAudioToolbarHandle(IToolbarMenuStrategy callAudioToolbarHandle) {
        this.callAudioToolbarHandle = callAudioToolbarHandle;
        return this;
    }

    public IToolbarMenuStrategy getCallVideoToolbarHandle() {
        if (callVideoToolbarHandle == null)
            callVideoToolbarHandle = new CallVideoToolbarHandle();
        return callVideoToolbarHandle;
    }

    public ToolBarMenuProxy setCallVideoToolbarHandle(IToolbarMenuStrategy callVideoToolbarHandle) {
        this.callVideoToolbarHandle = callVideoToolbarHandle;
        return this;
    }

    public IToolbarMenuStrategy getConfAudioToolbarHandle() {
        if (confAudioToolbarHandle == null)
            confAudioToolbarHandle = new ConfAudioToolbarHandle();
        return confAudioToolbarHandle;
    }

    public ToolBarMenuProxy setConfAudioToolbarHandle(IToolbarMenuStrategy confAudioToolbarHandle) {
        this.confAudioToolbarHandle = confAudioToolbarHandle;
        return this;
    }

    public IToolbarMenuStrategy getConfVideoToolbarHandle() {
        if (confVideoToolbarHandle == null)
            confVideoToolbarHandle = new ConfVideoToolbarHandle();
        return confVideoToolbarHandle;
    }

    public ToolBarMenuProxy setConfVideoToolbarHandle(IToolbarMenuStrategy confVideoToolbarHandle) {
        this.confVideoToolbarHandle = confVideoToolbarHandle;
        return this;
    }
}

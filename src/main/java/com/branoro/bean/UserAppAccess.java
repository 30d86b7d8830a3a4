/*
 * Answers feature and limit questions by reading the IM client's current access record from
 * MIMClient.getAccess() on each call, so results follow the latest values that client holds. Four
 * features return a fixed false, and two methods read boolean resources instead. addObserver
 * attaches a lifecycle-bound Subscriber that, on each start of the owner, registers a listener for
 * access changes and refreshes once immediately.
 */
package com.branoro.bean;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.view.View;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.UserListener;
import com.drarezo.im.api.model.UserAccessInfo;
import com.branoro.commonui.CommonApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * desc： 用户权限
 */
public class UserAppAccess {
    /**
     * Only static members; no instances are made.
     */
    private UserAppAccess() {
    }

    /**
     * Fixed false regardless of the access record, like hasWalletAccess, hasRedPackageAccess and
     * hasTeamZoneAccess.
     */
    public static boolean hasEmployeeZoneAccess() {
        return false;
    }

    public static boolean hasWalletAccess() {
        return false;
    }

    public static boolean hasImageAccess() {
        return MIMClient.getAccess().HAS_IMAGE_ACCESS();
    }

    public static boolean hasImageSaveAccess() {
        return MIMClient.getAccess().HAS_IMAGE_SAVE_ACCESS();
    }

    public static boolean hasFileAccess() {
        return MIMClient.getAccess().HAS_FILE_ACCESS();
    }

    /**
     * Passes the record's file limit through unchanged, in whatever unit MIMClient reports.
     */
    public static int getFileLimit() {
        return MIMClient.getAccess().FILE_LIMIT();
    }

    public static boolean hasGroupWithDepartAccess() {
        return MIMClient.getAccess().HAS_GROUP_WITH_DEPART_ACCESS();
    }

    /**
     * Also gates the call actions that SystemBean.showCall removes when this is false.
     */
    public static boolean hasMeixinPhoneAccess() {
        return MIMClient.getAccess().HAS_MEIXIN_PHONE_ACCESS();
    }

    public static boolean hasEmailAccess() {
        return MIMClient.getAccess().HAS_EMAIL_ACCESS();
    }

    public static int getGroupLimit() {
        return MIMClient.getAccess().GROUP_LIMIT();
    }

    public static boolean hasImageWaterMark() {
        return MIMClient.getAccess().HAS_IMAGE_WATER_MARK();
    }

    public static boolean hasBGWaterMark() {
        return MIMClient.getAccess().HAS_IM_BG_WATER_MARK();
    }

    public static boolean hasDOCWaterMark() {
        return MIMClient.getAccess().HAS_DOC_WATER_MARK();
    }

    public static boolean hasOrgWaterMark() {
        return MIMClient.getAccess().HAS_ORG_BG_WATER_MARK();
    }

    public static boolean hasGroupAccess() {
        return MIMClient.getAccess().HAS_GROUP_ACCESS();
    }

    public static boolean hasSmallVideoAccess() {
        return MIMClient.getAccess().HAS_VIDEO_ACCESS();
    }

    public static boolean hasRedPackageAccess() {
        return false;
    }

    public static boolean showMyPc() {
        return MIMClient.getAccess().HAS_MY_PC();
    }


    public static boolean hasGpsC() {
        return MIMClient.getAccess().HAS_GPS_C();
    }

    public static boolean hasGROUP_ASSIST() {
        return MIMClient.getAccess().HAS_GROUP_ASSIST();
    }

    public static boolean hasMX_PHONE_VIDEO() {
        return MIMClient.getAccess().HAS_MX_PHONE_VIDEO();
    }

    public static boolean hasMX_PHONE_VOIP() {
        return MIMClient.getAccess().HAS_MX_PHONE_VOIP();
    }

    public static boolean hasMX_PHONE_DDN() {
        return MIMClient.getAccess().HAS_MX_PHONE_DDN();
    }

    public static boolean hasMX_PHONE_DIAL() {
        return MIMClient.getAccess().HAS_MX_PHONE_DIAL();
    }

    public static boolean hasMX_PHONE_VD_DDN() {
        return MIMClient.getAccess().HAS_MX_PHONE_VD_DDN();
    }

    public static boolean hasIM_TRANSLATE() {
        return MIMClient.getAccess().HAS_IM_TRANSLATE();
    }

    public static boolean hasWY_AVCHAT() {
        return MIMClient.getAccess().HAS_IM_WY_AVCHAT();
    }

    public static boolean hasTeamZoneAccess() {
        return false;
    }
    public static boolean hasSEND_LOCATION_IN_MAP() {
        return MIMClient.getAccess().HAS_SEND_LOCATION_IN_MAP();
    }

    /**
     * Returns a new one-element list holding the record's single key value, which may itself be
     * null.
     */
    public static List<String> getGroupCrossKeyList() {
        List<String> keyList = new ArrayList<>();
        keyList.add(MIMClient.getAccess().GROUP_CROSS_KEYLIST());
        return keyList;
    }

    /**
     * Reads a boolean resource by id from the application, not the access record; an id that is
     * not a boolean resource throws.
     */
    public static boolean getLocalAccessBool(int tangsdk_geanie) {
        return CommonApplication.getApp().getResources().getBoolean(tangsdk_geanie);
    }


    /**
     * Shows the view when the resource is true and removes it from layout (GONE) otherwise, then
     * returns the same value.
     */
    public static boolean setLocalAccessBool(int tangsdk_geanie, View view) {
        boolean bool = CommonApplication.getApp().getResources().getBoolean(tangsdk_geanie);
        if (bool) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return bool;
    }

    /**
     * 添加一个权限观察者
     *
     * @param lifecycle
     * @param observer
     */
    public static void addObserver(@NonNull Lifecycle lifecycle, @NonNull Observer observer) {
        // The Subscriber keeps a reference to observer; the lifecycle drives its start callback.
        lifecycle.addObserver(new Subscriber(observer));
    }

    /**
     * 权限观察者： 当前支持绑定在界面的生命周期上
     */
    public interface Observer {
        void refreshAccess();
    }

    /**
     * Adapts an Observer to the lifecycle so access refreshes begin when the screen starts.
     */
    private static class Subscriber implements LifecycleObserver {
        private Observer mObserver;

        private Subscriber(Observer observer) {
            this.mObserver = observer;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void registerEvent(LifecycleOwner owner) {
            // Each ON_START registers a fresh listener tied to the owner's lifecycle, forwarding
            // every access change to the observer.
            MIMClient.listener(new UserListener() {
                @Override
                public void refreshAccess(UserAccessInfo userAccessInfo) {
                    mObserver.refreshAccess();
                }
            }).lifecycle(owner.getLifecycle()).register();
            // Refreshes right away so the screen reflects current access without waiting for a
            // change event.
            mObserver.refreshAccess();
        }
    }
}

/*
 * Answers binder calls from another process, such as a web container, that needs app and account
 * state, by forwarding them to app-wide singletons (CommonApplication, MucSdk, MamSdk and the URL
 * constants) and returning their values as they are. Two methods act instead of returning data:
 * logout posts LogoutEvent once the logout stream ends, and postUpdateAppEvent posts
 * UpdateAppEvent on the default EventBus. The class keeps no state of its own, so calls may arrive
 * in any order. The avatar, user-extras and app-name lookups return an empty string when they fail
 * rather than throwing across the binder.
 */
package com.branoro.web.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.growingio.android.sdk.collection.GrowingIO;
import com.drarezo.client.GetCrcCode;
import com.drarezo.hybird.CookieExtBean;
import com.drarezo.im.api.MIMClient;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.StringUtils;
import com.branoro.ConnectApplication;
import com.branoro.IApplication;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.CommonApplication;
import com.branoro.core.impl.Organization;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.map.sdk.event.LogoutEvent;
import com.branoro.map.sdk.event.UpdateAppEvent;
import com.branoro.map.sdk.model.VersionInfo;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一些App信息
 */
public class IApplicationImpl extends IApplication.Stub {
    /**
     * Left as a no-op, so a call over the binder returns at once with no effect.
     */
    @Override
    public void doWebFinish() throws RemoteException {

    }

    @Override
    public String getLastUid() throws RemoteException {
        return CommonApplication.getApp().getLastUid();
    }
    
    @Override
    public String getAccessToken() throws RemoteException {
        return MucSdk.accessToken();
    }
    
    @Override
    public String getLanguage() throws RemoteException {
        return LocaleHelper.getLanguage(CommonApplication.getAppContext());
    }

    @Override
    public void logout() {
        // doFinally posts LogoutEvent whether the logout stream completes or errors, so listeners
        // hear of it either way. The bare subscribe() is what starts the logout; without it
        // nothing would run.
        CommonApplication.getApp().logout().doFinally(() -> {
            EventBus.getDefault().post(new LogoutEvent());
        }).subscribe();
    }

    @Override
    public String getAppkey() throws RemoteException {
        return CommonApplication.getApp().getBaseAppKey();
    }

    @Override
    public String getAvatar(String uid, String appKey) throws RemoteException {
        // Reads only the local user table, keyed by both uid and appKey. An unknown pair gives an
        // empty string instead of null.
        OrganizationUser u = OrgDaoFactory.getUserDao(CommonApplication.getApp()).searchUserByUid(uid, appKey);
        if (u != null){
            return u.getPhoto();
        }

        return "";
    }

    @Override
    public String getOrgUserExtras5(String uid) throws RemoteException {
        try {
            // blockingFirst holds the calling binder thread until the first user arrives. Any
            // failure, including an empty stream (which blockingFirst reports by throwing), is
            // caught and turned into an empty string.
            OrganizationUser user = Organization.getInstance(CommonApplication.getApp())
                    .getUser5(OrgRequestHeaderBuilder.max(), uid, MIMClient.getAppKey(), null)
                    .blockingFirst();
            if (user != null) {
                return user.getExtras();
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean isMapLogin() {
        // Logged in here means MucSdk currently holds user info; no network check is made.
        return MucSdk.curUserInfo() != null;
    }

    @Override
    public LoginInfo getCurrentUser5() {
        return MucSdk.getInstance().getLoginInfo();
    }

    @Override
    public VersionInfo getVersionInfo() {
        return MamSdk.appVersion();
    }

    @Override
    public String getMapUid() throws RemoteException {
        return MucSdk.uid();
    }

    @Override
    public String getUserPassword() {
        return MucSdk.getInstance().lastPassword();
    }

    @Override
    public String getAppName() throws RemoteException {
        String appName = "";
        try {
            Context context = CommonApplication.getApp();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm
                    .getPackageInfo( context.getPackageName(), 0 );
            // loadLabel resolves the app's display label from its ApplicationInfo. If the package
            // lookup throws, the empty default is returned.
            appName = packageInfo.applicationInfo.loadLabel( pm ).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    @Override
    public String getAppVersion() throws RemoteException {
        return URL.APP_VERSION;
    }

    @Override
    public int getAppBuild() throws RemoteException {
        return URL.APP_BUILD;
    }

    @Override
    public String getDownloadUrl(String versionName) throws RemoteException {
        return URL.getDownloadUrl(versionName);
    }

    @Override
    public void postUpdateAppEvent() throws RemoteException {
        EventBus.getDefault().post(new UpdateAppEvent());
    }

    @Override
    public void restartMainProgressWebService() throws RemoteException {
        MLog.d("IApplicationImpl restartMainProgressWebService");
    }

    @Override
    public String getExtraToken() throws RemoteException {
        return MucSdk.getInstance().idmToken();
    }

    @Override
    public Map getCookies() throws RemoteException {
        return CookieExtBean.getCookies();
    }

    @Override
    public void getAction() throws RemoteException {
        GetCrcCode.getCrcCOde();
    }

    @Override
    public void uploadGrowingIOCustomData(final String appName) throws RemoteException {
        // A null or empty name skips tracking, so no event is sent without an app name.
        if (TextUtils.isEmpty(appName)) {
            return;
        }

        // fromCallable defers building the JSON and calling track until subscribe, and
        // subscribeOn(mainThread) runs that work on the main thread. The returned value is
        // ignored.
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                GrowingIO gio = GrowingIO.getInstance();
                JSONObject jo = new JSONObject();
                try {
                    jo.put("app_name", appName);
                    jo.put("app_type", "移动APP");
                    // The environment tag is looked up from a string resource by its name rather
                    // than by a generated id.
                    jo.put("enviro", StringUtils.getStringByName(ConnectApplication.getInstance(), "growingio_upload_enviro"));
                    jo.put("product_manager", "");
                    jo.put("location_page", "APP打开");
                    jo.put("location_module", "APP打开");
                    jo.put("open_operation", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                gio.track("app_open", jo);
                return "null";
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

}

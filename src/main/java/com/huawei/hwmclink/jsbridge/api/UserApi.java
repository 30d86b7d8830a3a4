/*
 * Exposes user-related operations as static handlers that share one signature (controller, web
 * view, JSON arguments, bridge callback), and each answers the page through the callback's
 * success, fail or notify methods. State is pushed to the page by EventBus subscribers:
 * registerStateWatcher keeps a sticky subscriber per id in EventBusSubcriberManager and forwards
 * each state event as a named notification. handlerAccessToken registers a one-shot subscriber
 * before it asks the login API to refresh the token. Login data and the sensitive-word config come
 * from asynchronous sources and reach the callback when those sources emit. Password-change
 * results travel the other way, posted from the page onto the bus.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.huawei.cloudlink.db.eventbus.IsPrivateDbInitState;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.AppEditionState;
import com.huawei.hwmbiz.eventbus.CaCertPathState;
import com.huawei.hwmbiz.eventbus.ChangePasswordFinishState;
import com.huawei.hwmbiz.eventbus.CorpIdState;
import com.huawei.hwmbiz.eventbus.ImState;
import com.huawei.hwmbiz.eventbus.IsFreeUserState;
import com.huawei.hwmbiz.eventbus.IsMultiDeviceLoginedState;
import com.huawei.hwmbiz.eventbus.IsReceiveMobileMessageState;
import com.huawei.hwmbiz.eventbus.IsSupportASState;
import com.huawei.hwmbiz.eventbus.IsSupportCACertCheckState;
import com.huawei.hwmbiz.eventbus.OneboxAddressState;
import com.huawei.hwmbiz.eventbus.ServerAddresState;
import com.huawei.hwmbiz.eventbus.ServerPortState;
import com.huawei.hwmbiz.eventbus.ServerUportalAddresState;
import com.huawei.hwmbiz.eventbus.ServerUportalPortState;
import com.huawei.hwmbiz.eventbus.TokenState;
import com.huawei.hwmbiz.eventbus.UuidState;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.manager.EventBusSubcriberManager;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoading;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UserApi implements IBridgeImpl {
    public static String RegisterName = "user";

    private static final String TAG = "UserApi";

    private static boolean isLogin() {
        return false;
    }

    public static void config(GalaxyHybridViewController controller, WebView webView, JSONObject json,
            Callback callback) {
    }

    public static void login(GalaxyHybridViewController controller, WebView webView, JSONObject json, Callback callback) {
    }

    public static void getUserInfo(GalaxyHybridViewController controller, WebView webView, JSONObject json,
            Callback callback) {
    }

    public static void saveUserData(GalaxyHybridViewController controller, WebView webView, JSONObject json,
            Callback callback) {
    }

    public static void getUserData(GalaxyHybridViewController controller, WebView webView, JSONObject json,
            Callback callback) {
    }

    /**
     * Requires an "id" string in json; without it getString throws, the error is logged and the
     * callback is never answered. A repeated id reuses the stored subscriber, whose handlers still
     * hold the callback captured on the first call, so only applySuccess goes to the newly passed
     * callback.
     */
    public static void registerStateWatcher(GalaxyHybridViewController controller, WebView webView, JSONObject json,
            Callback callback) {
        try {
            String id = json.getString("id");
            Object subcriber = null;
            // The manager maps each id to one anonymous subscriber, so a repeated id does not
            // create a second handler object.
            if (!EventBusSubcriberManager.contains(id)) {
                subcriber = new Object() {
                    // Every handler is sticky and runs on the main thread: on registration each
                    // receives the last posted event of its type, if any, so the page gets the
                    // current state before later changes.
                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberImState(ImState imState) {
                        HCLog.i(TAG, imState.toString());
                        callback.notify("isImEnable", imState.isImEnable());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberTokenState(TokenState tokenState) {
                        callback.notify("portalToken", tokenState.getToken());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberOneboxAddressState(OneboxAddressState oneboxAddressState) {
                        callback.notify("oneboxAddress", oneboxAddressState.getOneboxAddress());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberCorpIdState(CorpIdState state) {
                        callback.notify("corpIdState", state.getCorpId());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberIsSupportAsState(IsSupportASState state) {
                        callback.notify("isSupportASState", state.isSupportAs());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberUuidState(UuidState state) {
                        callback.notify("uuidState", state.getUuid());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberServerAddressState(ServerAddresState state) {
                        callback.notify("serverAddressState", state.getServerAddress());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberServerPortState(ServerPortState state) {
                        callback.notify("serverPortState", state.getServerPort());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberServerUportalAddressState(ServerUportalAddresState state) {
                        callback.notify("serverUportalAddressState", state.getServerAddress());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberServerUportalPortState(ServerUportalPortState state) {
                        callback.notify("serverUportalPortState", state.getServerPort());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberIsSupportCACertCheckStateState(IsSupportCACertCheckState state) {
                        callback.notify("isSupportCACertCheckState", state.isSupportCACertCheck());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberCaCertPathState(CaCertPathState state) {
                        callback.notify("caCertPathState", state.getCaCertPath());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberIsPrivateDbInitStateState(IsPrivateDbInitState state) {
                        callback.notify("isPrivateDbInitState", state.isPrivateDbInit());
                    }

                    // Subscribes to a plain Locale event; the notification carries its toString
                    // form, for example en_US.
                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberLocale(Locale locale) {
                        callback.notify("locale", locale.toString());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberIsReceiveMobileMessageState(IsReceiveMobileMessageState state) {
                        callback.notify("isReceiveMobileMessageState", state.isReceiveMobileMessage());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberIsMultiDeviceLoginedState(IsMultiDeviceLoginedState state) {
                        callback.notify("isMultiDeviceLoginedState", state.isMultiDeviceLogined());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberIsFreeUserState(IsFreeUserState state) {
                        callback.notify("isFreeUserstate", state.isFreeUser());
                    }

                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberAppEditionState(AppEditionState state) {
                        HCLog.i(TAG, "app_edition: " + state.getAppEdition());
                        callback.notify("app_edition", state.getAppEdition());
                    }
                };
                EventBusSubcriberManager.addSubcriber(id, subcriber);
            } else {
                subcriber = EventBusSubcriberManager.get(id);
            }
            // Unregistering first lets the register below run on a subscriber that may still be
            // registered, since EventBus rejects registering the same object twice; a failure here
            // is only logged, so a first-time subscriber still gets registered.
            try {
                EventBus.getDefault().unregister(subcriber);
            } catch (Exception e) {
                HCLog.e(TAG, "EventBus unregister failed " + e.toString());
            }
            EventBus.getDefault().register(subcriber);
            callback.applySuccess();
        } catch (JSONException e) {
            HCLog.e(TAG, "[registerStateWatcher]: " + e.toString());
        }
    }

    public static void logout(GalaxyHybridViewController controller, WebView webView, JSONObject json, Callback callback) {
        // The dialog is shown on the current activity and dismissed as soon as logout(null)
        // returns, so it covers only the time that call takes.
        GlobalLoading globalLoading = new GlobalLoadingBuilder(controller.getCurActivity()).show();
        HWMBizSdk.getLoginApi().logout(null);
        globalLoading.dismiss();
        PreferenceUtils.asyncSave("mjet_preferences", "is_auto_login", false,
                controller.getCurActivity().getApplicationContext());
        // The router's page parameter selects the first-login screen; success is reported only
        // after this navigation is requested and auto-login has been switched off.
        Router.openUrl("cloudlink://hwmeeting/launcher?page=firstlogin");
        callback.applySuccess();
    }

    /**
     * Answers in two asynchronous steps: first the login flag, then, only when it is true, the
     * cached login model serialized to JSON. A false flag fails with "user not login"; an error in
     * either step is only logged and leaves the callback unanswered.
     */
    public static void information(GalaxyHybridViewController controller, WebView webView, JSONObject args,
            Callback callback) {
        LoginInfoCache.getInstance(controller.getCurActivity().getApplication())
                .isUserLogin()
                .subscribe(login -> {
                    if (login) {
                        // The cache is looked up again from the activity's application inside the
                        // lambda, so the controller must still return an activity when the login
                        // flag arrives.
                        LoginInfoCache.getInstance(controller.getCurActivity().getApplication())
                                .getCacheDataAsyncBlock()
                                .subscribe(loginModel -> {
                                    Gson gson = new Gson();
                                    // The instanceof check always holds for a new Gson, so the
                                    // NBSGsonInstrumentation path produces the JSON string.
                                    String json = gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, loginModel) : gson.toJson(loginModel);
                                    callback.applyJSONStrSuccess(json);
                                }, throwable -> {
                                    HCLog.e(TAG, throwable.toString());
                                });
                    } else {
                        callback.applyFail("user not login");
                    }
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                });

    }

    public static void getSensitiveWord(GalaxyHybridViewController controller, WebView webView, JSONObject json,
            Callback callback) {
        // The method reference passes the emitted config unchanged to applySuccess; on error the
        // throwable's toString text is logged and becomes the failure message.
        HWMBizSdk.getPrivateConfigApi().getSensitiveWordConfig().subscribe(callback::applySuccess, throwable -> {
            HCLog.e(TAG, "setSensitiveWordConfig error=" + throwable.toString());
            callback.applyFail(throwable.toString());
        });
    }

    /**
     * 处理AccessToken过期事件
     *
     */
    public static void handlerAccessToken(
        GalaxyHybridViewController controller, WebView webView, JSONObject json, Callback callback) {
        // Not sticky, so only a TokenState posted after registration triggers it; the handler
        // unregisters itself on its first event, so each registration answers at most once.
        Object objects = new Object() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void subscriberTokenState(TokenState tokenState) {
                HCLog.i(TAG, "refresh token: " + StringUtil.formatString(tokenState.getToken()));
                EventBus.getDefault()
                    .unregister(this);
                String refreshedToken = tokenState.getToken();
                // TextUtils.isEmpty treats both null and "" as empty, so either one reports
                // failure.
                if (TextUtils.isEmpty(refreshedToken)) {
                    callback.applyFail("refreshed token is empty");
                } else {
                    callback.applySuccess(refreshedToken);
                }
            }
        };
        // Registration comes before the refresh request so a TokenState posted during or right
        // after that request is not missed.
        EventBus.getDefault()
            .register(objects);
        // A false return means no refresh was started and the failure is reported here, but the
        // subscriber registered above stays registered until some TokenState arrives.
        if (!HWMBizSdk.getLoginApi()
            .handlerAccessToken()) {
            callback.applyFail("only allow to refresh once in 20s");
        }
    }

    /**
     * 修改密码完成后，H5通知native修改密码结果
     *
     */
    public static void onPasswordChangeFinished(GalaxyHybridViewController controller,
        WebView webView, JSONObject json, Callback callback) {
        // optString yields an empty string for a missing key, so a missing account skips the post,
        // while the password is passed on even when empty. The callback is answered on neither
        // path.
        String account = json.optString("account");
        String password = json.optString("password");
        if (!TextUtils.isEmpty(account)) {
            // Posted as a normal, non-sticky event, so only subscribers registered at this moment
            // receive it.
            EventBus.getDefault().post(new ChangePasswordFinishState(account, password));
        }
    }
}

/*
 * Gives the hybrid page contact actions through bridge methods registered under "contact". Most
 * methods forward the page's JSON payload over the default EventBus as a SnoRequestEvent that
 * carries an action name and a fresh sequence number. They then wait for a SnoResponseEvent with
 * the same number, hand its data to the page through the callback, and unregister. Each call owns
 * its own anonymous subscriber, and all pending calls share one bus, so only the sno tells replies
 * apart. createOuterContact works differently: it builds a cloudlink deep link, routes to it and
 * reports success at once.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.webkit.WebView;

import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hcmobileframework.eventbus.SnoRequestEvent;
import com.mapp.hcmobileframework.eventbus.SnoResponseEvent;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ContactApi implements IBridgeImpl {
    private static final String TAG = "ContactApi";

    // 注册到桥上的对象名称
    public static String RegisterName = "contact";

    public static void collectContact(GalaxyHybridViewController mWebController,
                                      WebView jsWebView, JSONObject data, Callback callbackContext) {
        // Sno.buildSno supplies the number that ties this request to its reply. The subscriber
        // below captures it and ignores every SnoResponseEvent whose sno differs, because every
        // pending contact call listens on the same default bus.
        int sno = Sno.buildSno();

        // A new anonymous subscriber is created per call so it can close over sno and
        // callbackContext. EventBus finds its handler through the @Subscribe annotation on the
        // public method.
        Object subscriber = new Object() {
            // ThreadMode.MAIN delivers the reply on the Android main thread, so the callback into
            // the WebView runs there whichever thread posted the response.
            @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
            public void subscriberSnoEvent(SnoResponseEvent event) {
                if (sno == event.getSno()) {
                    try {
                        // The response data is turned into text and reparsed, so its toString must
                        // yield a JSON object such as {"result":0}. Anything else lands in the
                        // catch, is only logged, and the page gets no callback.
                        callbackContext.applySuccess(new JSONObject(event.getData().toString()));
                    } catch (JSONException e) {
                        HCLog.e(TAG, "[collectContact]: " + e.toString());
                    }
                    // Unregistering inside the matching branch makes each subscriber handle one
                    // reply. Until a matching reply arrives, the subscriber stays on the bus.
                    EventBus.getDefault().unregister(this);
                }
            }
        };
        // Registration comes before posting, so a reply posted while the request is still being
        // dispatched is not missed.
        EventBus.getDefault().register(subscriber);
        // The first argument names the action for whatever handler consumes SnoRequestEvent. The
        // page's payload is passed through unchanged.
        EventBus.getDefault().post(new SnoRequestEvent("collectContact", sno, data));
    }

    public static void cancelCollectContact(GalaxyHybridViewController mWebController,
                                            WebView jsWebView, JSONObject data, Callback callbackContext) {
        int sno = Sno.buildSno();

        Object subscriber = new Object() {
            // Unlike the other handlers in this class, this one is sticky. At registration it also
            // receives the latest SnoResponseEvent posted with postSticky, if there is one, and
            // the sno comparison still discards it unless the numbers match.
            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
            public void subscriberSnoEvent(SnoResponseEvent event) {
                if (sno == event.getSno()) {
                    try {
                        callbackContext.applySuccess(new JSONObject(event.getData().toString()));
                    } catch (JSONException e) {
                        HCLog.e(TAG, "[cancelCollectContact]: " + e.toString());
                    }
                    EventBus.getDefault().unregister(this);
                }
            }
        };
        EventBus.getDefault().register(subscriber);
        EventBus.getDefault().post(new SnoRequestEvent("cancelCollectContact", sno, data));
    }

    public static void createOuterContact(GalaxyHybridViewController galaxyHybridViewController, WebView webView, JSONObject jsonObject, Callback callback) {
        // Only the nested contactInfo object is forwarded; other fields of the payload are
        // ignored.
        JSONObject contactInfo = jsonObject.optJSONObject("contactInfo");
        // The JSON text is URL-encoded so braces, quotes and spaces survive as one query
        // parameter. This single-argument encode uses the platform default charset.
        String contactStr = URLEncoder.encode(contactInfo.toString());

        String url = "cloudlink://hwmeeting/homePage?action=createOuterContact&contactInfo=" + contactStr;
        // Navigation is handed to Router, and the page receives nothing back from the screen that
        // opens.
        Router.openUrlClearTop(url);
        // Success is reported as soon as the link is dispatched, without waiting for the contact
        // to be created.
        callback.applySuccess();
    }

    public static void saveOuterContactDraft(GalaxyHybridViewController mWebController,
                                             WebView jsWebView, JSONObject data, Callback callbackContext) {
        int sno = Sno.buildSno();

        Object subscriber = new Object() {
            @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
            public void subscriberSnoEvent(SnoResponseEvent event) {
                if (sno == event.getSno()) {
                    try {
                        callbackContext.applySuccess(new JSONObject(event.getData().toString()));
                    } catch (JSONException e) {
                        HCLog.e(TAG, "[saveOuterContactDraft]: " + e.toString());
                    }
                    EventBus.getDefault().unregister(this);
                }
            }
        };
        EventBus.getDefault().register(subscriber);
        // Same request and reply pattern as collectContact, posted under the action name
        // saveOuterContactDraft.
        EventBus.getDefault().post(new SnoRequestEvent("saveOuterContactDraft", sno, data));
    }

    public static void createNewGroup(GalaxyHybridViewController mWebController,
                                      WebView jsWebView, JSONObject data, Callback callbackContext) {
        int sno = Sno.buildSno();

        Object subscriber = new Object() {
            @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
            public void subscriberSnoEvent(SnoResponseEvent event) {
                if (sno == event.getSno()) {
                    try {
                        callbackContext.applySuccess(new JSONObject(event.getData().toString()));
                    } catch (JSONException e) {
                        HCLog.e(TAG, "[createNewGroup]: " + e.toString());
                    }
                    EventBus.getDefault().unregister(this);
                }
            }
        };
        EventBus.getDefault().register(subscriber);
        // Same pattern again; the handler that consumes the event tells this request apart only by
        // the createNewGroup action name.
        EventBus.getDefault().post(new SnoRequestEvent("createNewGroup", sno, data));
    }

    public static void saveCustomContact(GalaxyHybridViewController mWebController,
                                         WebView jsWebView, JSONObject data, Callback callbackContext) {
        int sno = Sno.buildSno();

        Object subscriber = new Object() {
            @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
            public void subscriberSnoEvent(SnoResponseEvent event) {
                if (sno == event.getSno()) {
                    try {
                        callbackContext.applySuccess(new JSONObject(event.getData().toString()));
                    } catch (JSONException e) {
                        HCLog.e(TAG, "[saveCustomContact]: " + e.toString());
                    }
                    EventBus.getDefault().unregister(this);
                }
            }
        };
        EventBus.getDefault().register(subscriber);
        // Same pattern; the reply for saveCustomContact is matched by sno exactly as in
        // collectContact.
        EventBus.getDefault().post(new SnoRequestEvent("saveCustomContact", sno, data));
    }
}

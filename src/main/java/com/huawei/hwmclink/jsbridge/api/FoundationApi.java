/*
 * Serves web-page calls that arrive as static handlers taking the hybrid view controller, the
 * WebView, a JSON argument object and a Callback, and answers through that Callback with
 * applySuccess or applyFail. The cache handlers share the PageCutCacheUtil singleton and address
 * entries by the 'key' argument: cache writes a JSON object for a page number, cacheGet reads back
 * a JSON array wrapped under 'data', and cacheClear drops the key. getLocale reports a language
 * code taken from the user's choice or from the system locale. The clipboard handlers copy text
 * into, or read text from, the clipboard of the current activity.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.PageCutCacheUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FoundationApi implements IBridgeImpl {

    /**
     * Log tag, used when wrapping the cache read result fails.
     */
    private static final String TAG = "FoundationApi";

    private static final String CONNECTOR = "_";

    private static final String RPC_SERVICE_NAME = "serviceName";

    private static final String RPC_BIZ_CODE = "bizCode";

    /**
     * Field name under which cacheGet returns the array it read.
     */
    private static final String RPC_DATA = "data";

    private static final String RPC_CACHE_KEY = "cacheKey";

    private static final String RPC_NEED_CACHE = "needCache";

    private static final String EVENT_TYPE = "eventType";

    private static final String EVENT_VALUE = "eventValue";

    /**
     * Argument field naming the cache entry; cache, cacheGet and cacheClear all read it.
     */
    private static final String STORAGE_KEY = "key";

    /**
     * Argument field holding the JSON object that cache stores.
     */
    private static final String STORAGE_VALUE = "value";

    private static final String PROMPT_KEY = "key";

    private static final String PROMPT_PARAM = "params";

    /**
     * Argument field for the page that the stored object belongs to; optInt turns a missing value
     * into 0.
     */
    private static final String STORAGE_PAGE_NUMBER = "pageNumber";

    private static final String STORAGE_PAGE_SIZE = "pageSize";

    public static String RegisterName = "foundation";

    private static Map<String, String> cacheMap = new HashMap<>();

    public static void request(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            final Callback callback) {

    }

    public static void rpc(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            final Callback callback) {

    }

    public static void storage(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {

    }

    public static void storageGet(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {

    }

    public static void storageDel(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {

    }

    public static void addEventListener(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {

    }

    public static void sendEvent(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {

    }

    public static void commonStorage(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {

    }

    public static void commonStorageGet(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {

    }

    public static void commonStorageDel(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {

    }

    /**
     * Stores one JSON object under key for a page number. optJSONObject yields null when 'value'
     * is absent or is not a JSON object, which ends in applyFail('args error') and leaves the
     * cache untouched.
     */
    public static void cache(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            final Callback callback) {
        String key = data.optString(STORAGE_KEY);
        JSONObject value = data.optJSONObject(STORAGE_VALUE);
        int pageNumber = data.optInt(STORAGE_PAGE_NUMBER);
        if (key != null && value != null) {
            PageCutCacheUtil.getInstance().write(key, value, pageNumber);
            callback.applySuccess();
        } else {
            callback.applyFail("args error");
        }
    }

    /**
     * Reads whatever PageCutCacheUtil holds for key and sends it as a JSON string shaped {'data':
     * [...]}. If wrapping the array fails, the error is only logged and the object is still sent,
     * without the 'data' field.
     */
    public static void cacheGet(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            final Callback callback) {
        String key = data.optString(STORAGE_KEY);
        if (key != null) {
            JSONArray arr = PageCutCacheUtil.getInstance().read(key);
            JSONObject datas = new JSONObject();
            try {
                datas.put(RPC_DATA, arr);
            } catch (JSONException e) {
                HCLog.e(TAG, "[cacheGet]: " + e.toString());
            }
            callback.applyJSONStrSuccess(NBSJSONObjectInstrumentation.toString(datas));
        } else {
            callback.applyFail("args error");
        }
    }

    /**
     * Removes the entry for key from the shared page cache and reports success once clear returns.
     */
    public static void cacheClear(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            final Callback callback) {
        String key = data.optString(STORAGE_KEY);
        if (key != null) {
            PageCutCacheUtil.getInstance().clear(key);
            callback.applySuccess();
        } else {
            callback.applyFail("args error");
        }
    }

    public static void getConfigUrl(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {

    }

    /**
     * Answers with a locale string such as 'zh_CN' or 'en_US'. A language the user picked through
     * LanguageUtil wins, and the system locale is consulted only when that choice is empty.
     */
    public static void getLocale(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {
        Application mApplication = webViewController.getCurActivity().getApplication();
        String language = LanguageUtil.getSelectedLanguage(mApplication);
        if (StringUtil.isEmpty(language)) {
            Locale locale = LanguageUtil.getSystemLocale(mApplication);
            // Matching is by prefix of Locale.toString(): a system locale of zh_TW or zh_HK yields
            // zh_CN, and any other locale, including fr_FR or a bare 'zh' without a country, ends
            // as en_US.
            if (locale.toString().startsWith("zh_")) {
                language = Locale.SIMPLIFIED_CHINESE.toString();
            } else if (locale.toString().startsWith("en_")) {
                language = Locale.US.toString();
            } else {
                language = Locale.US.toString();
            }
        }
        callback.applySuccess(language);
    }

    public static void getPrompt(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {

    }

    public static void getPromptConfig(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {

    }

    /**
     * Puts the 'message' string onto the clipboard as plain text under the label 'Label'.
     * getString throws when 'message' is missing, and the exception text goes back through
     * applyFail.
     */
    public static void doCopy(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {
        try {
            String copyContent = data.getString("message");
            ClipboardManager clipboard = (ClipboardManager) webViewController.getCurActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clipData = ClipData.newPlainText("Label", copyContent);
                clipboard.setPrimaryClip(clipData);
                callback.applySuccess();
            }
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }

    /**
     * Answers with the text of the first item of the primary clip, converted with toString. An
     * empty string is sent when there is no clipboard service, no primary clip, no items, or a
     * first item without text, so the page never receives null.
     */
    public static void getClipboardContent(GalaxyHybridViewController webViewController, WebView webView,
            JSONObject data, Callback callback) {
        String paste = "";
        ClipboardManager clipboard = (ClipboardManager) webViewController.getCurActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null) {
                int itemCount = clipData.getItemCount();
                if (itemCount > 0) {
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item != null && item.getText() != null) {
                        paste = item.getText().toString();
                    }
                }
            }
        }
        callback.applySuccess(paste);
    }
}

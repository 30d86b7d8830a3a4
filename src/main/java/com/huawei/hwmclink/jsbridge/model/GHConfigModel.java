/*
 * Holds the settings for one web or smart-program page and also acts as a script bridge: methods
 * marked @JavascriptInterface can be called from page script once this object is registered with a
 * WebView. Most setters only store values, but those for the URL, program ID, title and colors
 * ignore empty input, so earlier values or defaults survive. The status bar height is converted
 * from px to dp when it is set. sendCmd parses a JSON command from script and forwards it, with
 * the stored smartProgramID, to TupManager, so setSmartProgramID should run before script sends
 * commands.
 */
package com.huawei.hwmclink.jsbridge.model;

import android.webkit.JavascriptInterface;

import com.huawei.cloudlink.tup.TupManager;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmfoundation.base.BaseModel;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * gh config param
 */
@NBSInstrumented
public class GHConfigModel extends BaseModel implements Serializable {
    public static final String REQUEST_URL = "requestUrl";
    public static final String REQUEST_ID = "requestId";
    public static final String SMART_PROGRAM_ID = "smartProgramID";
    public static final String SMART_PROGRAM_VERSION = "smartProgramVersion";
    public static final String SMART_PROGRAM_SIGH = "smartProgramSign";
    public static final String SMART_PROGRAM_PATH = "smartProgramPath";
    public static final String PAGE_TITLE = "pageTitle";
    public static final String TITLE_COLOR = "titleColor";
    public static final String NAVIGATOR_COLOR = "navigatorColor";
    public static final String SHOW_TITLE = "showTitle";
    public static final String NEED_LOGIN = "needLogin";
    public static final String SERVICE_TYPE = "serviceType";
    public static final String SMART_PROGRAM_TITLE = "smartProgramTitle";
    public static final String COMPANY = "company";
    public static final String LEVEL = "level";
    /**
     * Fixed so that serialized instances keep matching this class across builds.
     */
    private static final long serialVersionUID = -4653710992873120889L;
    private static final String TAG = GHConfigModel.class.getSimpleName();

    /**
     * Default page; because setRequestURL skips empty values, it stays in place until a non-empty
     * URL is given.
     */
    private String requestURL = "about:blank";

    private int requestId;

    private Map<String, String> params;

    private String smartProgramID;

    private String smartProgramVersion;

    private String smartProgramPath;

    private String smartProgramSign;

    private String pageTitle;

    private String serviceType;

    private String smartProgramTitle;

    private String company;

    private String level;

    // title字体颜色
    private String titleColor;

    // title背景颜色
    private String navigatorColor;

    // 是否展示标题栏【默认展示】
    private boolean isShowTitle = true;

    // webView是否需要滚到顶部
    private boolean isWebViewTop = false;

    // 是否展示状态栏【默认展示】
    private boolean isShowStatusBar = true;

    // 是否展示加载进度条【默认展示】
    private boolean isShowProgressBar = true;

    private String needLogin;

    // 是否截屏录屏时进行限制（true：限制录屏截屏，false：不进行限制，默认值）
    private boolean isPreventScreenShot = false;

    private boolean isLauncher = false;

    /**
     * Only stored and returned here; nothing in this class calls into it.
     */
    private Object javascriptInterface;

    /**
     * Held in dp, not px, because the setter converts before storing.
     */
    private int statusBarHeight;

    private Locale locale;

    public GHConfigModel() {
    }

    /**
     * Assigns directly with no empty check, so unlike setRequestURL this can replace the default
     * with null or an empty string.
     */
    public GHConfigModel(String requestURL) {
        this.requestURL = requestURL;
    }

    public String getRequestURL() {
        return requestURL;
    }

    public void setRequestURL(String requestURL) {
        // Empty input is ignored rather than clearing the field, so the previous URL or the
        // default stays.
        if (StringUtil.isEmpty(requestURL)) {
            return;
        }

        this.requestURL = requestURL;
    }

    /**
     * The annotation lets page script read this value once the object is exposed to a WebView.
     */
    @JavascriptInterface
    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    @JavascriptInterface
    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * set status bar height.
     *
     * @param statusBarHeight height in px, stored in dp
     */
    public void setStatusBarHeight(int statusBarHeight) {
        // Callers pass raw pixels; script reading getStatusBarHeight receives the converted dp
        // value.
        this.statusBarHeight = DensityUtil.px2dp(statusBarHeight);
    }

    public String getSmartProgramID() {
        return smartProgramID;
    }

    public void setSmartProgramID(String smartProgramID) {
        // Empty IDs are ignored, which keeps a previously set ID for the commands that sendCmd
        // forwards.
        if (StringUtil.isEmpty(smartProgramID)) {
            return;
        }

        this.smartProgramID = smartProgramID;
    }

    public String getSmartProgramVersion() {
        return smartProgramVersion;
    }

    public void setSmartProgramVersion(String smartProgramVersion) {
        this.smartProgramVersion = smartProgramVersion;
    }

    public String getSmartProgramPath() {
        return smartProgramPath;
    }

    public void setSmartProgramPath(String smartProgramPath) {
        this.smartProgramPath = smartProgramPath;
    }

    public String getSmartProgramSign() {
        return smartProgramSign;
    }

    public void setSmartProgramSign(String smartProgramSign) {
        this.smartProgramSign = smartProgramSign;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String title) {
        // Same rule as the other guarded setters: an empty title leaves the current one unchanged.
        if (StringUtil.isEmpty(title)) {
            return;
        }

        this.pageTitle = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        // Empty color strings are skipped, so a default or earlier color survives.
        if (StringUtil.isEmpty(titleColor)) {
            return;
        }
        this.titleColor = titleColor;
    }

    public String getNavigatorColor() {
        return navigatorColor;
    }

    public void setNavigatorColor(String navigatorColor) {
        // Empty background colors are skipped in the same way as the title color.
        if (StringUtil.isEmpty(navigatorColor)) {
            return;
        }
        this.navigatorColor = navigatorColor;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public boolean isShowStatusBar() {
        return isShowStatusBar;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        isShowStatusBar = showStatusBar;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSmartProgramTitle() {
        return smartProgramTitle;
    }

    public void setSmartProgramTitle(String smartProgramTitle) {
        this.smartProgramTitle = smartProgramTitle;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public boolean isLauncher() {
        return isLauncher;
    }

    public void setLauncher(boolean launcher) {
        isLauncher = launcher;
    }

    public boolean isShowProgressBar() {
        return isShowProgressBar;
    }

    /**
     * set enable show progress bar.
     *
     * @param showProgressBar is enable show progress bar
     */
    public void setShowProgressBar(boolean showProgressBar) {
        isShowProgressBar = showProgressBar;
    }

    public boolean isPreventScreenShot() {
        return isPreventScreenShot;
    }

    public void setPreventScreenShot(boolean preventScreenShot) {
        isPreventScreenShot = preventScreenShot;
    }

    @Override
    public String toString() {
        // Lists the string fields and three display flags, but not params, locale,
        // statusBarHeight, smartProgramTitle or the launcher, screenshot and scroll-top flags.
        return "GHConfigModel{" + "requestURL='" + requestURL + '\'' + ", requestId='" + requestId + '\''
                + ", smartProgramID='" + smartProgramID + '\'' + ", smartProgramVersion='" + smartProgramVersion
                + '\'' + ", smartProgramPath='" + smartProgramPath + '\'' + ", smartProgramSign='" + smartProgramSign
                + '\'' + ", pageTitle='" + pageTitle + '\'' + ", titleColor='" + titleColor + '\''
                + ", navigatorColor='" + navigatorColor + '\'' + ", isShowTitle=" + isShowTitle + ", isShowStatusBar="
                + isShowStatusBar + ", isShowProgressBar=" + isShowProgressBar + ", needLogin='" + needLogin + '\''
                + ", serviceType='" + serviceType + '\'' + ", company='" + company + '\'' + ", level='" + level + '\''
                + '}';
    }

    public void setJavascriptInterface(Object javascriptInterface) {
        this.javascriptInterface = javascriptInterface;
    }

    public Object getJavascriptInterface() {
        return this.javascriptInterface;
    }

    /**
     * send sdp cmd to sdk
     * @param cmdJson string type,java script send json
     */
    @JavascriptInterface
    public void sendCmd(String cmdJson) {
        // Expects an outer object such as {"cmdKey":5,"cmd":{"cmd":12,"sno":3}}, which leads to
        // sendCmdForJs(12, 3, smartProgramID, 5, the inner object as text).
        try {
            JSONObject cmdObj = NBSJSONObjectInstrumentation.init(cmdJson);
            // optInt yields 0 when cmdKey is missing or not numeric, so the command is still sent
            // with key 0.
            int cmdKey = cmdObj.optInt("cmdKey");
            // getJSONObject throws when "cmd" is absent or not an object; the catch below then
            // logs it and nothing is sent.
            JSONObject sdpCmdObj = cmdObj.getJSONObject("cmd");
            // Both cmd and sno default to 0 through optInt when they are missing.
            int cmd = sdpCmdObj.optInt("cmd");
            int sno = sdpCmdObj.optInt("sno");
            // Only the inner "cmd" object is passed on as text; the outer cmdKey travels as a
            // separate argument.
            TupManager.getInstance().sendCmdForJs(cmd, sno, smartProgramID, cmdKey, NBSJSONObjectInstrumentation.toString(sdpCmdObj));
        }catch(JSONException e) {
            HCLog.e(TAG, "[sendCmd] " + e.toString());
        }
    }

    @JavascriptInterface
    public int buildSno() {
        // Gives script a value from Sno.buildSno; sendCmd never generates a sno itself, it reads
        // one from the JSON that script sends.
        return Sno.buildSno();
    }

    /**
     * Only stores the flag; nothing in this class reads it except the getter below.
     */
    public void setIsWebViewTop(boolean webViewTop){
        isWebViewTop = webViewTop;
    }

    public boolean isWebViewTop(){
        return isWebViewTop;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    @JavascriptInterface
    public String getLocale() {
        // Requires setLocale to have been called, since the field starts unset and is dereferenced
        // here. Matching uses the locale's text form, so zh_TW gives zh_CN, en_GB gives en_US, and
        // fr_FR or a bare "zh" with no country falls through to en_US.
        if (locale.toString().startsWith("zh_")) {
            return Locale.SIMPLIFIED_CHINESE.toString();
        } else if (locale.toString().startsWith("en_")) {
            return Locale.US.toString();
        }
        return Locale.US.toString();
    }
}

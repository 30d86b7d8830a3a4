/*
 * Holds the server, proxy and certificate settings used for login. They are built from key/value
 * rows in the "_sysconfiglist" array of a TupResult param. The private constructor fills defaults
 * first: empty addresses, the configured default port, and the CA path and check flag from Login's
 * server CA handle. The JSON factory then overwrites only the keys it recognizes. Getters apply
 * more fallbacks at read time: an empty server address becomes a site chosen by app edition or
 * system locale, an old default address maps to the new one, and an empty port reads as 443. Every
 * value, flags included, is kept as a string.
 */
package com.huawei.hwmbiz.login.model;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.login.LoginConstant;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSetting {
    static final String TAG = "LoginSetting";

    // 服务器地址
    private String serverAddress;

    
    // 端口号
    private String serverPort;

    
    // 中间件地址
    private String middleEndAddress;

    
    // 临时的MediaX地址
    private String tempMediaxAddress;

    
    // 临时的MediaX端口
    private String tempMediaxPort;

    
    // 上次的部署模式
    private String lastDeployMode;

    
    // 是否支持代理
    private String isSupportProxy;

    
    // 使用系统代理
    private String isUseSysProxy;

    
    // 代理的地址
    private String proxyAddress;

    
    // 代理的端口
    private String proxyPort;

    
    // 代理的用户名
    private String proxyAccount;

    
    // 代理的密码
    private String proxyPassword;

    
    // 代理的随机串
    private String prxoyRandom;

    
    // 是否要检测证书
    private String isSupportCACertCheck;

    
    /**
     * No JSON row sets this; it starts as null and changes only through its setter.
     */
    private String isShowShareRecommendationCircle;

    
    /**
     * Taken from the server CA handle at construction, with null turned into an empty string; with
     * no setter, it stays fixed for the instance.
     */
    private String caCertPath;

    private String backupDomain;

    /**
     * Starts empty and is set by the row whose key is spelled "backupIp".
     */
    private String backupIP;

    
    /**
     * Kept so getServerAddress can read the system locale when no address is stored.
     */
    private Application application;

    /**
     * isSupportCACertCheck is first set to "1" and then replaced by the CA handle's verified
     * state, so a new instance holds "1" or "0" from that handle until a JSON row or the setter
     * changes it.
     */
    private LoginSetting(Application application) {
        serverAddress = "";
        serverPort = DBConfig.Default.getServerPort();
        proxyAddress = "";
        proxyPort = "";
        proxyAccount = "";
        proxyPassword = "";
        isSupportCACertCheck = "1";
        backupDomain = "";
        backupIP = "";
        this.application = application;
        caCertPath = (Login.getServerCaHandle().getCaPath() == null) ? "" : Login.getServerCaHandle().getCaPath();
        isSupportCACertCheck = Login.getServerCaHandle().isVerified() ? "1" : "0";
    }

    
    /**
     * Starts from constructor defaults and applies each row whose strkey and strvalue are both
     * present and non-null. Rows with unknown keys are ignored, and when a key repeats, the later
     * row wins. A null or empty array returns pure defaults. Example: rows
     * [{strkey:"serverPort",strvalue:"8443"},{strkey:"proxyPort"}] set serverPort to "8443" and
     * skip the second row.
     */
    public static LoginSetting newInstance(final JSONArray jsonArray, Application application) throws JSONException {
        final LoginSetting instance = new LoginSetting(application);
        // 如果数组为空 或者为0 则直接取默认值.
        if (null == jsonArray || jsonArray.length() <= 0) {
            return instance;
        }
        // 逐项读取配置的键值.
        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject throws JSONException for a non-object element, and that exception
            // propagates out of this method.
            final JSONObject json = jsonArray.getJSONObject(i);
            if (null == json || !json.has("strkey") || json.isNull("strkey") || !json.has("strvalue") ||
                json.isNull("strvalue")) {
                // 如果Json对象, key 或 value 为空, 则进行下一项内容的获取.
                continue;
            }
            final String key = json.getString("strkey");
            final String value = json.getString("strvalue");
            switch (key) {
                case "serverAddress":
                    instance.serverAddress = value;
                    break;
                case "serverPort":
                    instance.serverPort = value;
                    break;
                case "isSupportCACertCheck":
                    instance.isSupportCACertCheck = value;
                    break;
                case "isSupportProxy":
                    instance.isSupportProxy = value;
                    break;
                case "proxyAddress":
                    instance.proxyAddress = value;
                    break;
                case "proxyPort":
                    instance.proxyPort = value;
                    break;
                case "proxyAccount":
                    instance.proxyAccount = value;
                    break;
                case "proxyPassword":
                    instance.proxyPassword = value;
                    break;
                case "prxoyRandom":
                    instance.prxoyRandom = value;
                    break;
                case "backupDomain":
                    instance.backupDomain = value;
                    break;
                // The JSON key is "backupIp" in this casing; a row keyed "backupIP" falls to
                // default and is ignored.
                case "backupIp":
                    instance.backupIP = value;
                    break;
                default:
                    break;
            }
        }

        return instance;
    }

    
    /**
     * Falls back to a default instance when the result or its param is null, or when the list is
     * JSON null, absent or empty. It also falls back when getJSONArray throws because the value is
     * not an array, or when a row makes the array factory throw. Those errors are only logged, so
     * this never returns null.
     */
    public static LoginSetting newInstance(final TupResult tupResult, Application application) {
        try {
            if (tupResult != null && tupResult.getParam() != null && !tupResult.getParam().isNull("_sysconfiglist") &&
                tupResult.getParam().getJSONArray("_sysconfiglist") != null &&
                tupResult.getParam().getJSONArray("_sysconfiglist").length() > 0) {
                return newInstance(tupResult.getParam().getJSONArray("_sysconfiglist"), application);
            }
        }
        catch (final JSONException e) {
            HCLog.e(TAG, "LoginSetting newInstance " + e.toString());
        }

        return new LoginSetting(application);
    }

    public String getBackupDomain() {
        return backupDomain;
    }

    public void setBackupDomain(String backupDomain) {
        this.backupDomain = backupDomain;
    }

    public String getBackupIP() {
        return backupIP;
    }

    public void setBackupIP(String backupIP) {
        this.backupIP = backupIP;
    }

    
    /**
     * Maps the old default address to the current default; any other value passes through
     * unchanged.
     */
    private String checkServerAddress(final String serverAddress) {
        if (DBConfig.Default.getServerAddressOldVersion().equals(serverAddress)) {
            return DBConfig.Default.getServerAddress();
        }
        else {
            return serverAddress;
        }
    }

    /**
     * The fallback is worked out on every call and never stored, so serverAddress stays empty and
     * later edition or locale changes alter the result. Example: no stored address, no app_edition
     * and system locale zh_CN give the Chinese site; locale en_US gives the international one.
     */
    public String getServerAddress() {
        // 要优先取本地环境中的, 而不是默认
        if (TextUtils.isEmpty(serverAddress)) {
            // 未配置地址时, 根据应用版本或系统语言选择站点
            String tmpSerAdd = PreferenceUtils.read("mjet_preferences", "app_edition", "", Login.getApplication());

            // An empty edition falls back to the locale test; a non-empty edition other than
            // China's name selects the international site.
            if (StringUtil.isEmpty(tmpSerAdd)) {
                tmpSerAdd = LanguageUtil.getSystemLocale(application).toString()
                    .equals(Locale.SIMPLIFIED_CHINESE.toString()) ? getChineseSite() : getInternationalSite();
            }
            else {
                tmpSerAdd = tmpSerAdd.equals(LoginConstant.AppEdition.China.toString()) ? getChineseSite()
                    : getInternationalSite();
            }

            return tmpSerAdd;
        }
        else {
            // 判断是否是旧的默认地址字符串,是则需要变更为新的默认地址字符串
            return checkServerAddress(serverAddress);
        }
    }

    
    /**
     * Unlike getServerAddress(), an empty or unrecognized flavor returns the stored field with no
     * site fallback and no old-address mapping, so it can be empty. "envProduct" and "envTest"
     * ignore the stored address entirely.
     */
    public String getServerAddress(String flavor) {
        HCLog.i(TAG, "flavor:" + flavor);
        if (TextUtils.isEmpty(flavor)) {
            return this.serverAddress;
        }
        if ("envProduct".equals(flavor)) {
            return DBConfig.Default.getServerAddress();
        }
        else if ("envTest".equals(flavor)) {
            return DBConfig.Default.getServerAddressUAT();
        }
        else {
            return this.serverAddress;
        }
    }

    public void setServerAddress(final String serverAddress) {
        this.serverAddress = serverAddress;
    }

    /**
     * The middle-end, temporary MediaX, deploy-mode and system-proxy fields have no JSON key and
     * no constructor default; they are null until their setters run.
     */
    public String getMiddleEndAddress() {
        return middleEndAddress;
    }

    public void setMiddleEndAddress(final String middleEndAddress) {
        this.middleEndAddress = middleEndAddress;
    }

    /**
     * Applied at read time, so an empty value stored from a "serverPort" row still reads as "443".
     */
    public String getServerPort() {
        return TextUtils.isEmpty(serverPort) ? "443" : serverPort;
    }

    public void setServerPort(final String serverPort) {
        this.serverPort = serverPort;
    }

    public String getTempMediaxAddress() {
        return tempMediaxAddress;
    }

    public void setTempMediaxAddress(final String tempMediaxAddress) {
        this.tempMediaxAddress = tempMediaxAddress;
    }

    public String getTempMediaxPort() {
        return tempMediaxPort;
    }

    public void setTempMediaxPort(final String tempMediaxPort) {
        this.tempMediaxPort = tempMediaxPort;
    }

    public String getLastDeployMode() {
        return lastDeployMode;
    }

    public void setLastDeployMode(final String lastDeployMode) {
        this.lastDeployMode = lastDeployMode;
    }

    /**
     * Unlike the other proxy strings, this has no constructor default and is null until an
     * "isSupportProxy" row or the setter fills it.
     */
    public String getIsSupportProxy() {
        return isSupportProxy;
    }

    public void setIsSupportProxy(final String isSupportProxy) {
        this.isSupportProxy = isSupportProxy;
    }

    public String getIsUseSysProxy() {
        return isUseSysProxy;
    }

    public void setIsUseSysProxy(final String useSysProxy) {
        isUseSysProxy = useSysProxy;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public void setProxyAddress(final String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(final String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getProxyAccount() {
        return proxyAccount;
    }

    public void setProxyAccount(final String proxyAccount) {
        this.proxyAccount = proxyAccount;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public void setProxyPassword(final String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }

    /**
     * The row key must use this same spelling, "prxoyRandom", to reach the field.
     */
    public String getPrxoyRandom() {
        return prxoyRandom;
    }

    public void setPrxoyRandom(final String prxoyRandom) {
        this.prxoyRandom = prxoyRandom;
    }

    /**
     * Holds "1" or "0" from the constructor, or whatever string an "isSupportCACertCheck" row
     * supplies; no checking happens here.
     */
    public String getIsSupportCACertCheck() {
        return isSupportCACertCheck;
    }

    public void setIsSupportCACertCheck(final String isSupportCACertCheck) {
        this.isSupportCACertCheck = isSupportCACertCheck;
    }

    public String getIsShowShareRecommendationCircle() {
        return isShowShareRecommendationCircle;
    }

    public void setIsShowShareRecommendationCircle(final String isShowShareRecommendationCircle) {
        this.isShowShareRecommendationCircle = isShowShareRecommendationCircle;
    }

    public String getCaCertPath() {
        return caCertPath;
    }

    // 获取国内站点
    public static String getChineseSite() {
        return "bmeeting.huaweicloud.com";
    }

    // 获取国际站点
    public static String getInternationalSite() {
        return "intl.meeting.huaweicloud.com";
    }
}

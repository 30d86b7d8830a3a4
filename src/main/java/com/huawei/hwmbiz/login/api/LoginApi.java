package com.huawei.hwmbiz.login.api;

import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmfoundation.callback.HwmCallback;

import loginlogic.AuthorizeInfo;
import loginlogic.AuthorizeInfoEnhance;
import loginlogic.LOGINLOGIC_E_IM_STATUS;
import loginlogic.LOGINLOGIC_E_LOG_LEVEL;
import loginlogic.LoginCompletedResult;
import loginlogic.ProxyInfo;

/**
 * Login operations over the login logic layer. Most int returns are status codes from that layer.
 */
public interface LoginApi {

    void init();

    /**
     * 将错误码转换为界面错误信息
     */
    public com.huawei.hwmbiz.exception.Error convertErrorCodeToUI(int errorCode);

    /**
     * 设置日志路径
     */
    public int setLogPath(String logPath, LOGINLOGIC_E_LOG_LEVEL logLevel, int fileSize, int fileNumber);

    /**
     * 将登录模块切到后台
     */
    int enterBackground();

    /**
     * 将登录模块切回前台
     */
    int enterForeground();

    /**
     * 使用鉴权信息登录
     *
     * @param authorizeInfo 鉴权信息 {@link AuthorizeInfo}
     * @param callback callback
     */
    public void login(AuthorizeInfo authorizeInfo, HwmCallback<LoginResult> callback);

    /**
     * 使用token 登录
     *
     * @param authTokenParam HuaweiAuthTokenParam
     * @param callback       LoginResult
     */
    void login(HuaweiAuthTokenParam authTokenParam, HwmCallback<LoginResult> callback);

    /**
     * AppId 登录
     *
     * @param authParam AppIdAuthParam
     * @param displayName 设备名
     * @param deviceId 设备id
     * @param callback callback
     */
    void login(AppIdAuthParam authParam, String displayName, String deviceId,
        HwmCallback<LoginResult> callback);

    /**
     * 使用增强鉴权信息登录
     *
     * @param authorizeInfoEnhance AuthorizeInfoEnhance
     * @param proxyInfo ProxyInfo
     * @param callback HwmCallback<LoginCompletedResult>
     */
    public int login(AuthorizeInfoEnhance authorizeInfoEnhance, ProxyInfo proxyInfo,
        HwmCallback<LoginCompletedResult> callback);

    /**
     * 注销
     */
    int logout(HwmCallback<LoginCompletedResult> callback);

    /**
     * 重新登录
     */
    public int relogin();

    /**
     * 本地IP变化时调用
     */
    public int localIpChange(String localIp);

    /**
     * 更新终端状态
     */
    public int updateTerminalState(LOGINLOGIC_E_IM_STATUS imState, int officeType, int voiceCall, int twoDimentionScanState);

    /**
     * 处理accesstoken
     */
    boolean handlerAccessToken();
}

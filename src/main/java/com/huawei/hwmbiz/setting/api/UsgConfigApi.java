package com.huawei.hwmbiz.setting.api;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * Read access to the USG configuration. dealWithUsgConfig takes in a param_array object, and every
 * getter here emits its value asynchronously.
 */
public interface UsgConfigApi {
    /**
     * 获取是否锁定桌面共享配置信息
     *
     * @return 是否锁定桌面共享配置信息
     */
    Observable<Integer> isLockShareAllowed();

    /**
     * UsgConfig配置信息
     *
     * @param configinfo 配置的param_array
     * @return 是否处理成功
     */
    Observable<Boolean> dealWithUsgConfig(JSONObject configinfo);

    /**
     * 获取IM文本信息的长度最长限制
     *
     * @return im文本信息的长度最长
     */
    Observable<Integer> getImTextLimit();

    /**
     * 获取媒体打点日志上报配置
     *
     * @return 媒体打点日志上报配置
     */
    Observable<Integer> getMediaTraceLogUpload();

    /**
     * 获取运维分析中心地址
     *
     * @return 运维分析中心地址
     */
    Observable<String> getOpsAddress();

    /**
     * 获取客户端日志地址
     *
     * @return 客户端日志地址
     */
    Observable<String> getMiddleServer();

    /**
     * 获取公有云运营地址
     *
     * @return 运营服务器地址
     */
    Observable<String> getInternetServer();

    /**
     * 获取激活码申请
     *
     * @return 获取激活码申请
     */
    Observable<String> getActivationApplyAddr();

    /**
     * 获取中文默认帮助文档
     *
     * @return url
     */
    Observable<String> getChineseHelpUrl();

    /**
     * 获取其他默认帮助文档
     *
     * @return url
     */
    Observable<String> getOtherLanguageHelpUrl();

    /**
     * 获取分享帮助页地址
     *
     * @return url
     */
    Observable<String> getCastHelpDetailUrl();
}

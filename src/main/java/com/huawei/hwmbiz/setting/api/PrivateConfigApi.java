package com.huawei.hwmbiz.setting.api;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONArray;

/**
 * 功能描述: 私有数据管理api接口
 */

public interface PrivateConfigApi {
    /**
     * 接口变更监听
     *
     * @param configListener 监听器
     */
    void addListener(ConfigListener configListener);

    /**
     * 移除监听
     *
     * @param configListener 监听器
     */
    void removeListener(ConfigListener configListener);

    /**
     * 是否可以自动上报日志
     *
     * @return 是否可以自动上报日志
     */
    Observable<Boolean> canAutoCollectLog();

    /**
     * 批量设置配置
     *
     * @param configs 配置数组
     * @return 数据变更结果
     */
    Observable<Boolean> setConfigArray(JSONArray configs);

    /**
     * 是否上报日志
     *
     * @return 是否上报日志
     */
    Observable<Boolean> isAutoCollectLog();

    /**
     * 是否自动上报日志配置
     *
     * @return 用户是否配置自动上报日志
     */
    Observable<Boolean> isAutoCollectLogUser();

    /**
     * 设置自动上报日志配置
     *
     * @param isAutoCollectLog 是否自动上报日志
     * @return 更改是否成功
     */
    Observable<Boolean> setAutoCollectLogUser(boolean isAutoCollectLog);

    /**
     * 获取是否服务器收到日志
     *
     * @return 是否已经接收日志
     */
    Observable<Boolean> hasServerCollectedLog();

    /**
     * 设置服务器收到日志
     *
     * @param hasServerCollectedLog 服务器是否收到日志
     * @return 是否设置成功
     */
    Observable<Boolean> setHasServerCollectedLog(boolean hasServerCollectedLog);

    /**
     * 是否开启手机抖动功能
     *
     * @return 是否开启
     */
    Observable<Boolean> isOpenShock();

    /**
     * 设置是否开启手机抖动功能
     *
     * @param isOpenShock 是否开启
     * @return 是否设置成功
     */
    Observable<Boolean> setOpenShock(boolean isOpenShock);

    /**
     * 是否开启来电
     *
     * @return 是否开启来电
     */
    Observable<Boolean> isCallCommingRing();

    /**
     * 设置开启来电
     *
     * @param isRing 是不是开启来电
     * @return 是否设置成功
     */
    Observable<Boolean> setCallCommingRing(boolean isRing);

    /**
     * 设置跳转个数，修改自动拉起界面的条件。跳过2次后不显示
     *
     * @param skipTimes 跳过次数
     * @return 是否设置成功
     */
    Observable<Boolean> setAutoStartSkipTimes(int skipTimes);

    /**
     * 获取自动拉起界面跳过个数
     *
     * @return 跳过个数
     */
    Observable<Integer> getAutoStartSkipTimes();

    /**
     * 设置过自动拉起界面
     *
     * @param hasAutoStartSet 设置自动拉起界面
     * @return 是否设置成功
     */
    Observable<Boolean> setAutoStart(boolean hasAutoStartSet);

    /**
     * 是否有设置过自动拉起界面
     *
     * @return 是否设置
     */
    Observable<Boolean> ifHasSetAutoStart();

    /**
     * 是否接收新消息提醒
     *
     * @return 是否接收
     */
    Observable<Boolean> isReceiveNewMessageRemind();

    /**
     * 设置新消息提醒 允许/不允许
     *
     * @param isReceiveMessageRemind 是否为mobile配置消息提醒
     * @return 是否设置成功
     */
    Observable<Boolean> setReceiveNewMessageRemind(boolean isReceiveMessageRemind);

    /**
     * 是否展示自动拉起界面
     *
     * @return 是否应该展示自动拉起界面
     */
    Observable<Boolean> ifShowAutoStartTip();

    /**
     * 是否自动接受加入会议邀请
     *
     * @return 是否接受
     */
    Observable<Boolean> isAutoAccept();

    /**
     * 自动接受加入会议邀请
     *
     * @param isAutoAccept 是否接受
     * @return 是否设置成功
     */
    Observable<Boolean> setAutoAccept(boolean isAutoAccept);

    /**
     * 是否自动啸叫抑制
     *
     * @return 是否自动啸叫抑制
     */
    Observable<Boolean> isHowlAutoMute();

    /**
     * 是否自动啸叫抑制
     *
     * @param isHowlAutoMute 是否自动啸叫
     * @return 是否设置成功
     */
    Observable<Boolean> setHowlAutoMute(boolean isHowlAutoMute);

    /**
     * 获取回拨号码列表
     *
     * @return 回拨号码list
     */
    Observable<List<String>> getCallbackNumberList();

    /**
     * 设置回拨号码列表
     *
     * @param callbackNumberList 回拨号码list
     * @return 设置是否成功
     */
    Observable<Boolean> setCallbackNumberList(final List<String> callbackNumberList);

    /**
     * 获取敏感词汇配置
     *
     * @return 敏感词汇配置内容
     */
    Observable<String> getSensitiveWordConfig();

    /**
     * 设置敏感词汇
     *
     * @param sensitiveWordString 敏感词汇配置字符串
     * @return 设置是否成功
     */
    Observable<Boolean> setSensitiveWordConfig(String sensitiveWordString);

    /**
     * 获取用户的vmr密码
     *
     * @return 用户的VMR密码
     */
    Observable<String> getVmrPwd();

    /**
     * 设置vmr 密码
     *
     * @param vmrPwd 设置vmr密码
     * @return 设置是否成功
     */
    Observable<Boolean> setVmrPwd(String vmrPwd);

    /**
     * 查看是否具有录制权限
     *
     * @return true:权限启用, false: 未启用
     */
    Observable<Boolean> hasRecordPermission();

    /**
     * 设置是否具有录制权限
     *
     * @param hasRecordPermission 是否具有录制权限，true:权限启用, false: 未启用
     * @return 是否设置成功
     */
    Observable<Boolean> setRecordPermission(Boolean hasRecordPermission);

    /**
     * 是否打开视频
     *
     * @param isTurnOnCamera 是否打开视频[1:打开 0:不打开]
     * @return 设置是否成功
     */
    @Deprecated
    Observable<Boolean> setIsTurnOnCamera(int isTurnOnCamera);

    /**
     * 是否打开视频
     *
     * @return 是否打开视频[1:打开 0:不打开]
     */
    Observable<Integer> getIsTurnOnCamera();

    /**
     * 是否打开麦克风
     *
     * @param isTurnOnMic 是否打开麦克风[1:打开 0:不打开]
     * @return 操作是否成功
     */
    @Deprecated
    Observable<Boolean> setIsTurnOnMic(int isTurnOnMic);

    /**
     * 是否打开麦克风
     *
     * @return 是否打开麦克风
     */
    Observable<Integer> getIsTurnOnMic();

    /**
     * 是否开启麦克风
     *
     * @return 是否开启麦克风[1:打开 0:不打开]
     */
    @Deprecated
    Observable<Integer> getIsMicrophoneAllowed();

    /**
     * 是否开启摄像头
     *
     * @return 是否开启摄像头[1:打开 0:不打开]
     */
    @Deprecated
    Observable<Integer> getIsCameraAllowed();

    /**
     * 获取camera开关
     *
     * @return 获取是否开启camera
     */
    Observable<Boolean> getCameraSwitch();

    /**
     * 获取mic开关
     *
     * @return 获取是否开启麦克风
     */
    Observable<Boolean> getMicSwitch();

    /**
     * 获取美颜功能开关
     *
     * @return 是否打开美颜
     */
    Observable<Boolean> isOpenBeauty();

    /**
     * 设置美颜功能开关
     *
     * @param isOpenBeauty 是否打开美颜
     * @return 是否设置成功
     */
    Observable<Boolean> setOpenBeauty(boolean isOpenBeauty);

    /**
     * 是否开启邮件提醒
     *
     * @return 是否开启邮件提醒
     */
    Observable<Boolean> isMailNotify();

    /**
     * 是否开启邮件提醒
     *
     * @param isMailNotify 是否开启
     * @return 是否配置成功
     */
    Observable<Boolean> setMailNotify(boolean isMailNotify);

    /**
     * 是否开启邮件通知到日历
     *
     * @return 是否开启邮件通知到日历
     */
    Observable<Boolean> isEmailCalendar();

    /**
     * 是否开启邮件通知到日历
     *
     * @param isEmailCalendar 是否设置邮件通知到日历
     * @return 是否设置成功
     */
    Observable<Boolean> setEmailCalendar(boolean isEmailCalendar);

    /**
     * 获取短信提醒配置
     *
     * @return 是否开启短信提醒
     */
    Observable<Boolean> isSMSNotify();

    /**
     * 设置短信提醒
     *
     * @param isSMSNotify 是否开启短信提醒
     * @return 设置是否成功
     */
    Observable<Boolean> setSMSNotify(boolean isSMSNotify);

    /**
     * 是否有短消息权限
     *
     * @return 是否有短信权限
     */
    Observable<Boolean> hasSmsPermission();

    /**
     * 是否有短消息权限
     *
     * @return 是否有短信权限
     */
    Boolean hasSmsPermissionSync();

    /**
     * 设置是否有短消息权限
     *
     * @param isSmsPermission 是否有短信权限
     * @return 设置是否成功
     */
    Observable<Boolean> setSmsPermission(Boolean isSmsPermission);

    /**
     * Clears the user's private configuration. PrivateConfigImpl returns null here rather than an
     * Observable, so a caller of that implementation must check for null before subscribing.
     */
    Observable<Boolean> deletePrivateConfig();
}

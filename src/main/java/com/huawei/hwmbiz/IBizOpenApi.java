package com.huawei.hwmbiz;

import com.huawei.conflogic.HwmChangeVmrInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.BookConfParam;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfBaseInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfDetailModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.EditConfParam;
import com.huawei.hwmconf.sdk.model.conf.entity.VmrInfoModel;
import com.huawei.hwmfoundation.callback.HwmCallback;

import java.util.List;

/**
 * Conference operations exposed to the host app. The asynchronous ones report their result through
 * HwmCallback instead of a return value.
 */
public interface IBizOpenApi {
    /**
     * 获取当前会议列表
     *
     * @return List<ConfBaseInfo>
     */
    List<ConfBaseInfo> getConfList();

    /**
     * 获取当前是否主持人
     *
     * @return true/false
     */
    boolean isSelfChairMan();

    /**
     * 编辑会议
     *
     * @param editConfParam 更改信息
     * @param callback      结果
     */
    void editConf(final EditConfParam editConfParam, HwmCallback<Integer> callback);

    /**
     * 修改会议室信息
     *
     * @param hwmChangeVmrInfo 会议室信息
     * @param callback         结果
     */
    void changeVmrInfo(final HwmChangeVmrInfo hwmChangeVmrInfo, HwmCallback<Integer> callback);

    /**
     * 预约会议
     *
     * @param bookConfParam 预约信息
     * @param hwmCallback     结果
     */
    void bookConf(BookConfParam bookConfParam, HwmCallback<ConfInfo> hwmCallback);

    /**
     * 取消会议
     *
     * @param confId   会议ID
     * @param callback 取消结果
     */
    void cancelConf(String confId, HwmCallback<Integer> callback);

    /**
     * 查询会议详情
     *
     * @param confId   会议ID
     * @param callback 回调
     */
    void getConfDetail(String confId, HwmCallback<ConfDetailModel> callback);

    /**
     * 获取个人会议信息
     *
     * @param callback 回调
     */
    void getVmrList(HwmCallback<List<VmrInfoModel>> callback);

    /**
     * 是否可以发送短信
     */
    boolean hasBookConfSmsPermission();
}

/*
 * Implements the business open API as a thin facade over other APIs. Most calls go straight to the
 * conference API reached through HWMConf's SDK API, and the SMS permission check goes to the
 * private config API. Booking is handed to a BookConfAction, which first checks the login and adds
 * the current user as host. Synchronous queries return their values directly, while the other
 * operations report through the HwmCallback the caller supplies.
 */
package com.huawei.hwmbiz.impl;

import android.app.Application;

import com.huawei.conflogic.HwmChangeVmrInfo;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.IBizOpenApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.BookConfParam;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfBaseInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfDetailModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.EditConfParam;
import com.huawei.hwmconf.sdk.model.conf.entity.EditConfParamEx;
import com.huawei.hwmconf.sdk.model.conf.entity.VmrInfoModel;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import java.util.List;

public class BizOpenApiImpl implements IBizOpenApi {

    private static final String TAG = BizOpenApiImpl.class.getSimpleName();

    private Application mApplication;

    public BizOpenApiImpl(Application application) {
        mApplication = application;
    }

    /**
     * Synchronized, so concurrent callers reach ApiFactory one at a time; the returned object is
     * cast to IBizOpenApi.
     */
    public synchronized static IBizOpenApi getInstance(Application application) {
        Object api = ApiFactory.getInstance().getApiInstance(BizOpenApiImpl.class, application, true);
        return (IBizOpenApi) api;
    }

    @Override
    public List<ConfBaseInfo> getConfList() {
        return HWMConf.getInstance().getConfSdkApi().getConfApi().getConfList();
    }

    @Override
    public boolean isSelfChairMan() {
        return HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan();
    }

    @Override
    public boolean hasBookConfSmsPermission() {
        // A synchronous check, answered by the private config API without a callback.
        return HWMBizSdk.getPrivateConfigApi().hasSmsPermissionSync();
    }

    @Override
    public void bookConf(BookConfParam bookConfParam, HwmCallback<ConfInfo> callback) {
        // A new action is built for each call; it may add the current user to bookConfParam's
        // attendee list before booking, so the caller's parameter object can change.
        BookConfAction bookConfAction = new BookConfAction(bookConfParam, callback);
        bookConfAction.actionPerformed();
    }

    @Override
    public void cancelConf(String confId, HwmCallback<Integer> callback) {
        HWMConf.getInstance().getConfSdkApi().getConfApi().cancelConf(confId, callback);
    }

    @Override
    public void editConf(EditConfParam editConfParam, HwmCallback<Integer> callback) {
        // Wrapped in EditConfParamEx because the conference API's editConf takes the extended
        // type.
        EditConfParamEx editConfParamEx = new EditConfParamEx(editConfParam);
        HWMConf.getInstance().getConfSdkApi().getConfApi().editConf(editConfParamEx, callback);
    }

    @Override
    public void getVmrList(HwmCallback<List<VmrInfoModel>> callback) {
        HWMConf.getInstance().getConfSdkApi().getConfApi().getVmrList(callback);
    }

    @Override
    public void changeVmrInfo(HwmChangeVmrInfo vmrInfo, HwmCallback<Integer> callback) {
        HWMConf.getInstance().getConfSdkApi().getConfApi().changeVmrInfo(vmrInfo, callback);
    }

    @Override
    public void getConfDetail(String confId, HwmCallback<ConfDetailModel> callback) {
        HWMConf.getInstance().getConfSdkApi().getConfApi().getConfDetail(confId, callback);
    }
}

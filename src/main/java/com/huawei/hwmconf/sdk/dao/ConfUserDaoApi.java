package com.huawei.hwmconf.sdk.dao;

import com.huawei.hwmconf.sdk.dao.model.CallRecordDaoModel;
import com.huawei.hwmconf.sdk.dao.model.ConfListDaoModel;
import io.reactivex.Observable;

/**
 * Meeting data of the user in the private database: the meeting list and call records.
 */
public interface ConfUserDaoApi {
    Observable<Boolean> saveConfList(ConfListDaoModel confListDaoModel);

    Observable<Boolean> deleteConfList();

    Observable<ConfListDaoModel> queryConfList();

    Observable<Boolean> saveCallRecord(CallRecordDaoModel callRecordDaoModel);
}

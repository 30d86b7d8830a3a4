package com.huawei.hwmbiz.setting;

import com.huawei.hwmbiz.setting.cache.model.PrivateConfigModel;

import io.reactivex.Observable;

/**
 * The user's private config rows in the private database.
 */
public interface DBPrivateConfigApi {
    Observable<Boolean> savePrivateConfig(PrivateConfigModel privateConfigModel);

    Observable<PrivateConfigModel> queryPrivateConfig();

    Observable<Boolean> deleteAllPrivateConfig();
}

/*
 * Declares calls updating the stored camera and microphone settings, each returning an Observable
 * result.
 */
package com.huawei.hwmbiz.setting.api;

import io.reactivex.Observable;

import org.json.JSONException;

/**
 * 功能描述: 公共数据管理api接口
 */

public interface PublicConfigApi {

    Observable<Boolean> updateDbCamera() throws JSONException;

    Observable<Boolean> updateDbMic() throws JSONException;
}

package com.huawei.hwmbiz.contact.dependency;

import android.app.Application;

import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * Looks up the details of users by their ids (the host may give its own, ContactSearch).
 */
public interface ISearchUserInfo {
    Observable<List<CorporateContactInfoModel>> queryUserDetailById(Application context, List<String> userId);
}

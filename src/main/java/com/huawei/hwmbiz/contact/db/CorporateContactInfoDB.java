/*
 * Declares the local cache of company directory entries. It saves one entry or many, deletes by
 * uuid, by account or all, and looks entries up by uuid, phone, text, contact id or account,
 * singly or by a list. Every call returns an RxJava Observable: saves emit a Boolean, deletes an
 * Integer, and lookups the matching model or list.
 */
package com.huawei.hwmbiz.contact.db;

import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import io.reactivex.Observable;
import java.util.List;

/**
 * The company directory entries cached in the private database.
 */
public interface CorporateContactInfoDB {
    Observable<Boolean> saveCorporateContactInfo(CorporateContactInfoModel infoModel);

    Observable<Boolean> saveCorporateContactInfo(List<CorporateContactInfoModel> infoModelList);

    Observable<Integer> deleteCorporateContactInfoByUuid(String contactInfoUuid);

    Observable<Integer> deleteCorporateContactInfoByAccount(String account);

    Observable<Integer> deleteAllCorporateContactInfo();

    Observable<CorporateContactInfoModel> queryCorporateContactInfoByUuid(String uuid);

    Observable<CorporateContactInfoModel> queryCorporateContactInfoByPhone(String phone);

    /**
     * Kept beside the plain phone lookup above as a separate method of its own, which callers
     * choose between.
     */
    Observable<CorporateContactInfoModel> queryCorporateContactInfoByPhoneAccurate(String phone);

    Observable<CorporateContactInfoModel> queryCorporateContactInfoByText(String text);

    Observable<CorporateContactInfoModel> queryCorporateContactInfoByContactId(String contactId);

    Observable<CorporateContactInfoModel> queryCorporateContactInfoByAccount(String account);

    /**
     * Takes a list of accounts and emits a list of models, as the uuid-list lookup below does for
     * uuids.
     */
    Observable<List<CorporateContactInfoModel>> queryCorporateContactInfoByAccountList(List<String> accounts);

    Observable<List<CorporateContactInfoModel>> queryCorporateContactInfoAllbyUuidList(List<String> uuids);

    Observable<List<CorporateContactInfoModel>> queryAllCorporateContactInfo();
}

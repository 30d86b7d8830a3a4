/*
 * Declares the local cache of external contacts. It saves one contact or many, looks them up by
 * id, a list of ids, phone or all, modifies one, and deletes one or several by id. Each call
 * returns an RxJava Observable that emits the result or a Boolean.
 */
package com.huawei.hwmbiz.contact.db;

import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import io.reactivex.Observable;
import java.util.List;

/**
 * The external contacts cached in the private database.
 */
public interface ExternalContactInfoDB {
    Observable<Boolean> saveExternalContact(ExternalContactInfoModel externalContactInfoModel);

    Observable<Boolean> saveExternalContacts(List<ExternalContactInfoModel> externalContactInfoModelList);

    Observable<ExternalContactInfoModel> queryExternalContactById(String contactId);

    Observable<List<ExternalContactInfoModel>> queryExternalContactByIdList(List<String> contactIdList);

    /**
     * A phone lookup emits a list rather than one model, so several contacts may share a number.
     */
    Observable<List<ExternalContactInfoModel>> queryExternalContactByPhone(String phone);

    Observable<List<ExternalContactInfoModel>> queryAllExternalContact();

    Observable<Boolean> modifyExternalContact(ExternalContactInfoModel externalContactInfoModel);

    Observable<Boolean> deleteExternalContact(String contactId);

    Observable<Boolean> deleteExternalContact(List<String> contactIdList);
}

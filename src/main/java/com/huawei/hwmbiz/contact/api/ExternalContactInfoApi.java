/*
 * Declares the operations on the user's external contacts: add one, look them up by id or phone,
 * list all or one page matching a search key, modify one, and delete one or several by id. Each
 * returns an RxJava Observable that emits the result, or a Boolean for the changes.
 */
package com.huawei.hwmbiz.contact.api;

import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import io.reactivex.Observable;
import java.util.List;

/**
 * The user's external contacts, kept on the directory server and cached locally.
 */
public interface ExternalContactInfoApi {
    Observable<Boolean> addExternalContact(ExternalContactInfoModel externalContactInfoModel);

    Observable<ExternalContactInfoModel> queryExternalContactById(String id);

    Observable<List<ExternalContactInfoModel>> queryExternalContactByPhone(String phone);

    Observable<List<ExternalContactInfoModel>> queryExternalContact(String phone);

    Observable<List<ExternalContactInfoModel>> queryAllExternalContact();

    Observable<List<ExternalContactInfoModel>> queryExternalContact(int offset, int pageLimit, String searchKey);

    Observable<Boolean> modifyExternalContact(ExternalContactInfoModel externalContactInfoModel);

    Observable<Boolean> deleteExternalContact(String id);

    /**
     * Takes a list of ids, so several contacts are removed in one call rather than one call per
     * id.
     */
    Observable<Boolean> deleteExternalContact(List<String> idList);
}

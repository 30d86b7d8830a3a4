/*
 * Stores corporate contact records in a per-user private database and reads them back as models.
 * Each public operation first resolves the logged-in user's uuid through LoginInfoCache. It then
 * opens PrivateDB for that uuid, sends a JSON request built here, and turns the reply into a
 * Boolean, an Integer or models pushed through an RxJava emitter. Saving flattens a model into a
 * fixed contact schema, and queries map stored rows back with the reverse converter, so the two
 * converters must agree on key names. Deletes and queries each go through one private helper,
 * keyed by a numeric operation code.
 */
package com.huawei.hwmbiz.contact.db.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.db.CorporateContactInfoDB;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method returns a cold Observable, so no database work starts until subscription.
 * The emitters in this class deliver one value or an error and never call onComplete.
 */
public class CorporateContactInfoDBImpl implements CorporateContactInfoDB {
    private static final String TAG = CorporateContactInfoDBImpl.class.getSimpleName();

    /**
     * Static, so the Application recorded by the most recent constructor is shared by every
     * instance and read lazily inside each chain.
     */
    private static Application mApplication;

    /**
     * Package-private; each construction overwrites the static mApplication that all Rx chains
     * read when they run.
     */
    CorporateContactInfoDBImpl(Application application) {
        mApplication = application;
    }


    /**
     * Creation is delegated to ApiFactory with the Application as argument; synchronized so
     * concurrent first calls are serialised on the class.
     */
    public static synchronized CorporateContactInfoDB getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(CorporateContactInfoDBImpl.class,
                application, false);
    }

    /**
     * Builds one contact row in the database schema. Only fields the model carries are copied;
     * every other column is written as an empty string or 0, so the row always has the full key
     * set. Keys read back by convertDB2Model must keep the same spelling here, e.g. the model's
     * English name is stored under "foreignname" and restored from that key.
     */
    private JSONObject convertModel2DB(CorporateContactInfoModel infoModel) throws JSONException {
        return new JSONObject()
                .put("account", infoModel.getAccount())
                .put("address", "")
                .put("bindno", infoModel.getBind_no())
                .put("contactid", "")
                .put("corpname", "")
                .put("deptid", "")
                .put("deptname", infoModel.getDept_name())
                .put("deptnamecn", infoModel.getDept_name_cn())
                .put("deptnameen", infoModel.getDept_name_en())
                .put("desc", infoModel.getDescription())
                .put("email", infoModel.getEmail())
                .put("espacenumber", "")
                .put("etag", "")
                .put("exparam", "")
                .put("externalType", 0)
                .put("fax", "")
                .put("foreignname", infoModel.getEnglishName())
                .put("gender", 0)
                .put("homephone", "")
                .put("imageid", "")
                .put("imagesynctime", "")
                .put("imno", "")
                .put("ipphone", "")
                .put("isExternalContact", 0)
                .put("isHardTerminal", infoModel.getHardTerminal())
                .put("isRestrictedUser", infoModel.getIsRestrictedUser())
                .put("issecurity", 0)
                .put("mobileCountry", 0)
                .put("mobilephone", infoModel.getMobile())
                .put("modifytime", "")
                .put("name", infoModel.getName())
                .put("nativename", "")
                .put("nickname", "")
                .put("officephone", "")
                .put("officephone2", infoModel.getOffice_phone2())
                .put("officePhoneCountry", 0)
                .put("oldaccount", "")
                .put("otherphone", "")
                .put("otherphone2", "")
                .put("qpinyin", infoModel.getQ_pin_yin())
                .put("shortphone", infoModel.getShort_phone())
                .put("showaccount", infoModel.getShow_account())
                .put("signature", infoModel.getSignature())
                .put("staffid", 0)
                .put("staffno", "")
                .put("timestamp", infoModel.getTime_stamp())
                .put("title", infoModel.getTitle())
                .put("vmrid", infoModel.getVmrId())
                .put("voip", "")
                .put("website", "")
                .put("zip", "");
    }

    /**
     * Reverses convertModel2DB for the twenty columns the model uses. Placeholder columns are
     * ignored. getString and getInt throw JSONException when a key is absent, so a row lacking,
     * say, "vmrid" fails the whole conversion rather than leaving that one field unset.
     */
    private CorporateContactInfoModel convertDB2Model(JSONObject jsonObject) throws JSONException {
        CorporateContactInfoModel infoModel = new CorporateContactInfoModel();
        infoModel.setAccount(jsonObject.getString("account"));
        infoModel.setBind_no(jsonObject.getString("bindno"));
        infoModel.setDept_name(jsonObject.getString("deptname"));
        infoModel.setDept_name_cn(jsonObject.getString("deptnamecn"));
        infoModel.setDept_name_en(jsonObject.getString("deptnameen"));
        infoModel.setDescription(jsonObject.getString("desc"));
        infoModel.setEmail(jsonObject.getString("email"));
        infoModel.setEnglishName(jsonObject.getString("foreignname"));
        infoModel.setHardTerminal(jsonObject.getInt("isHardTerminal"));
        infoModel.setIsRestrictedUser(jsonObject.getInt("isRestrictedUser"));
        infoModel.setMobile(jsonObject.getString("mobilephone"));
        infoModel.setName(jsonObject.getString("name"));
        infoModel.setOffice_phone2(jsonObject.getString("officephone2"));
        infoModel.setQ_pin_yin(jsonObject.getString("qpinyin"));
        infoModel.setShort_phone(jsonObject.getString("shortphone"));
        infoModel.setShow_account(jsonObject.getString("showaccount"));
        infoModel.setSignature(jsonObject.getString("signature"));
        infoModel.setTime_stamp(jsonObject.getString("timestamp"));
        infoModel.setTitle(jsonObject.getString("title"));
        infoModel.setVmrId(jsonObject.getString("vmrid"));
        return infoModel;
    }

    /**
     * Saves one contact. A null model yields an Observable that emits nothing. A reply carrying a
     * "reason" key becomes an error whose message is that reason. A failure in the uuid lookup or
     * the database call is reported as false instead of an error, so subscribers must handle both
     * forms of failure.
     */
    @Override
    public Observable<Boolean> saveCorporateContactInfo(CorporateContactInfoModel infoModel) {
        if (infoModel == null) {
            return Observable.empty();
        }
        HCLog.i(TAG, "[saveCorporateContactInfo]: " + StringUtil.formatString(infoModel.getAccount()));
        return Observable.create(e -> LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                .flatMap(userUuid -> {
                    // The single-record request wraps the row under "_contactinfo"; the list
                    // variant uses "_contactinfolist" plus "_arraylen" instead.
                    JSONObject request = new JSONObject()
                            .put("_contactinfo", convertModel2DB(infoModel));
                    return PrivateDB.getInstance(mApplication, userUuid).addContact(request);
                }).subscribe(result -> {
                    // A reply without a "reason" key counts as success, the same rule
                    // queryCorporateContactInfo applies.
                    if (!result.has("reason")) {
                        HCLog.i(TAG, "[saveCorporateContactInfo] result: succeed.");
                        e.onNext(true);
                    } else {
                        HCLog.w(TAG, "[saveCorporateContactInfo] result: " + result.getString("reason"));
                        e.onError(new Throwable(result.getString("reason")));
                    }
                }, error -> {
                    // Chain errors become false rather than onError, unlike the rejected-reply
                    // branch above.
                    HCLog.e(TAG, "[saveCorporateContactInfo] failed: " + error.toString());
                    e.onNext(false);
                }));
    }

    /**
     * Saves many contacts in one addContactList request. A null list gives a single false, while
     * an empty list is still sent with "_arraylen" 0. Unlike the single-record save, any reply
     * counts as success and no "reason" key is checked; only an error in the chain yields false.
     */
    @Override
    public Observable<Boolean> saveCorporateContactInfo(List<CorporateContactInfoModel> infoModelList) {
        if (infoModelList == null) {
            return Observable.just(false);
        }
        HCLog.i(TAG, "[saveCorporateContactInfo] list: " + infoModelList.size());
        // Conversion runs inside create, so a JSONException from any model happens at subscription
        // time and reaches the subscriber as an error instead of being thrown to the caller of
        // this method.
        return Observable.create(e -> {
            JSONArray contactInfoList = new JSONArray();
            for (CorporateContactInfoModel infoModel : infoModelList) {
                contactInfoList.put(convertModel2DB(infoModel));
            }
            // "_arraylen" mirrors the array size, e.g. three models give three rows and an
            // "_arraylen" of 3.
            JSONObject parms = new JSONObject()
                    .put("_contactinfolist", contactInfoList)
                    .put("_arraylen", contactInfoList.length());
            // The user uuid is resolved at subscription time on each call, and it decides which
            // PrivateDB instance receives the rows.
            LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).addContactList(parms))
                    .subscribe(result -> {
                        HCLog.i(TAG, "[saveCorporateContactInfo] list: succeed.");
                        e.onNext(true);
                    }, error -> {
                        HCLog.e(TAG, "[saveCorporateContactInfo] list: failed: " + error.toString());
                        e.onNext(false);
                    });
        });
    }

    /**
     * 删除一条或全部加密通讯录数据
     *
     * @param type   0：通过uuid删除，40：删除加密通讯录中的所有人整体，47：通过account删除
     * @param param 删除条件
     */
    private Observable<Integer> deleteCorporateContactInfo(int type, String param) {
        // The type code picks the delete mode listed above. Any failure in the uuid lookup or the
        // delete call is forwarded as an error, unlike the save methods, which emit false.
        HCLog.i(TAG, "[deleteCorporateContactInfo] start.");
        return Observable.create(e -> LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).delContact(type, param))
                .subscribe(result -> {
                    HCLog.i(TAG, "[deleteCorporateContactInfo] succeed.");
                    // The emitted Integer is whatever getResult returns from the delete reply;
                    // this helper does not inspect it.
                    e.onNext(result.getResult());
                }, error -> {
                    HCLog.e(TAG, "[deleteCorporateContactInfo] failed: " + error.toString());
                    e.onError(error);
                }));
    }

    @Override
    public Observable<Integer> deleteCorporateContactInfoByUuid(String contactInfoUuid) {
        // 0：通过uuid删除
        return deleteCorporateContactInfo(0, contactInfoUuid);
    }

    @Override
    public Observable<Integer> deleteCorporateContactInfoByAccount(String account) {
        // 47：通过account删除
        return deleteCorporateContactInfo(47, account);
    }

    @Override
    public Observable<Integer> deleteAllCorporateContactInfo() {
        // For deletes, code 40 removes everything, so the condition string is empty. The same
        // number 40 means lookup by uuid for queries, so codes are not interchangeable between the
        // two helpers.
        return deleteCorporateContactInfo(40, "");
    }

    /**
     * 获取加密通讯录数据
     *
     * @param type 1：根据contactId查询，3：根据account查询私有通讯录中的人，39：根据电话号码查询私有通讯录中的人，40：根据uuid查询，41：模糊查询，46：全字匹配查询手机号，49：查询全部
     * @param param 查询字串，多个时用逗号分隔
     */
    private Observable<List<CorporateContactInfoModel>> queryCorporateContactInfo(int type, String param){
        // A reply carrying "reason" becomes an error with that text. Otherwise the reply is parsed
        // into a new list on each call, and the list is emitted even when it is empty.
        HCLog.i(TAG, "[queryCorporateContactInfo] type: " + type);
        return Observable.create(e ->  LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).queryContact(type, param))
                .subscribe(result -> {
                    if (!result.has("reason")) { // 没有reason字段表示查询成功
                        List<CorporateContactInfoModel> contactInfoList = new ArrayList<>();
                        // 获取查询结果param
                        JSONObject resultParam = result.getParam();
                        // When "_retlen" is 0 or negative, "_contactinfolist" is never read and an
                        // empty list is emitted, so "no match" is not an error.
                        if (resultParam.getInt("_retlen") > 0) {
                            JSONArray contactInfoArray = resultParam.getJSONArray("_contactinfolist");
                            for (int i = 0; i < contactInfoArray.length(); i++) {
                                // Each element is cast to JSONObject and converted. The loop runs
                                // over the array's actual length, not over "_retlen".
                                JSONObject contactInfoObject = (JSONObject) contactInfoArray.get(i);
                                CorporateContactInfoModel infoModel = convertDB2Model(contactInfoObject);
                                contactInfoList.add(infoModel);
                            }
                        }
                        HCLog.i(TAG, "[queryCorporateContactInfo] succeed: " + contactInfoList.size());
                        e.onNext(contactInfoList);
                    } else {
                        HCLog.e(TAG, "[queryCorporateContactInfo] result: " + result.getString("reason"));
                        e.onError(new Throwable(result.getString("reason")));
                    }
                }, error -> {
                    HCLog.e(TAG, "[queryCorporateContactInfo] " + error.toString());
                    e.onError(error);
                }));
    }

    /**
     * Wraps the uuid query (code 40) and keeps at most one match. It emits the first element when
     * the list is non-empty, otherwise a freshly constructed model, so "not found" arrives as an
     * empty model rather than null or an error. The five single-result lookups below follow the
     * same pattern and differ only in the code passed.
     */
    @Override
    public Observable<CorporateContactInfoModel> queryCorporateContactInfoByUuid(String uuid) {
        HCLog.i(TAG, "[queryCorporateContactInfoByUuid] start. uuid:" + StringUtil.formatString(uuid));
        return Observable.create(e -> queryCorporateContactInfo(40, uuid)
                .subscribe(infoModels -> {
                    HCLog.i(TAG, "[queryCorporateContactInfoByUuid] succeed: " + infoModels.size());
                    if (infoModels.size() > 0) {
                        e.onNext(infoModels.get(0));
                    } else {
                        e.onNext(new CorporateContactInfoModel());
                    }
                }, error -> {
                    HCLog.e(TAG, "[queryCorporateContactInfoByUuid] " + error.toString());
                    e.onError(error);
                }));
    }

    /**
     * Code 39 looks up by phone number. With two matching rows, only the first one in the reply's
     * list is emitted.
     */
    @Override
    public Observable<CorporateContactInfoModel> queryCorporateContactInfoByPhone(String phone) {
        HCLog.i(TAG, "[queryCorporateContactInfoByPhone] start.");
        return Observable.create(e -> queryCorporateContactInfo(39, phone)
                .subscribe(infoModels -> {
                    HCLog.i(TAG, "[queryCorporateContactInfoByPhone] succeed: " + infoModels.size());
                    if (infoModels.size() > 0) {
                        e.onNext(infoModels.get(0));
                    } else {
                        e.onNext(new CorporateContactInfoModel());
                    }
                }, error -> {
                    HCLog.e(TAG, "[queryCorporateContactInfoByPhone] " + error.toString());
                    e.onError(error);
                }));
    }

    /**
     * Code 46 asks for a whole-string match on the mobile number, whereas the phone lookup above
     * uses code 39.
     */
    @Override
    public Observable<CorporateContactInfoModel> queryCorporateContactInfoByPhoneAccurate(String phone) {
        HCLog.i(TAG, "[queryCorporateContactInfoByPhoneAccurate] start.");
        return Observable.create(e -> queryCorporateContactInfo(46, phone)
                .subscribe(infoModels -> {
                    HCLog.i(TAG, "[queryCorporateContactInfoByPhoneAccurate] succeed: " + infoModels.size());
                    if (infoModels.size() > 0) {
                        e.onNext(infoModels.get(0));
                    } else {
                        e.onNext(new CorporateContactInfoModel());
                    }
                }, error -> {
                    HCLog.e(TAG, "[queryCorporateContactInfoByPhoneAccurate] " + error.toString());
                    e.onError(error);
                }));
    }

    /**
     * Code 41 is the fuzzy query. It may match several rows, yet only the first is emitted here.
     */
    @Override
    public Observable<CorporateContactInfoModel> queryCorporateContactInfoByText(String text) {
        HCLog.i(TAG, "[queryCorporateContactInfoByText] start.");
        return Observable.create(e -> queryCorporateContactInfo(41, text)
                .subscribe(infoModels -> {
                    HCLog.i(TAG, "[queryCorporateContactInfoByText] succeed: " + infoModels.size());
                    if (infoModels.size() > 0) {
                        e.onNext(infoModels.get(0));
                    } else {
                        e.onNext(new CorporateContactInfoModel());
                    }
                }, error -> {
                    HCLog.e(TAG, "[queryCorporateContactInfoByText] " + error.toString());
                    e.onError(error);
                }));
    }

    /**
     * Code 1 queries by contactId.
     */
    @Override
    public Observable<CorporateContactInfoModel> queryCorporateContactInfoByContactId(String contactId) {
        HCLog.i(TAG, "[queryCorporateContactInfoByContactId] start.");
        return Observable.create(e -> queryCorporateContactInfo(1, contactId)
                .subscribe(infoModels -> {
                    HCLog.i(TAG, "[queryCorporateContactInfoByContactId] succeed: " + infoModels.size());
                    if (infoModels.size() > 0) {
                        e.onNext(infoModels.get(0));
                    } else {
                        e.onNext(new CorporateContactInfoModel());
                    }
                }, error -> {
                    HCLog.e(TAG, "[queryCorporateContactInfoByContactId] " + error.toString());
                    e.onError(error);
                }));
    }

    /**
     * Code 3 queries by account; queryCorporateContactInfoByAccountList uses the same code with
     * several accounts at once.
     */
    @Override
    public Observable<CorporateContactInfoModel> queryCorporateContactInfoByAccount(String account) {
        HCLog.i(TAG, "[queryCorporateContactInfoByAccount] start.");
        return Observable.create(e -> queryCorporateContactInfo(3, account)
                .subscribe(infoModels -> {
                    HCLog.i(TAG, "[queryCorporateContactInfoByAccount] succeed: " + infoModels.size());
                    if (infoModels.size() > 0) {
                        e.onNext(infoModels.get(0));
                    } else {
                        e.onNext(new CorporateContactInfoModel());
                    }
                }, error -> {
                    HCLog.e(TAG, "[queryCorporateContactInfoByAccount] " + error.toString());
                    e.onError(error);
                }));
    }

    /**
     * Accounts are joined into one comma-separated parameter, e.g. ["a", "b"] becomes "a,b". The
     * full list of matches is returned without trimming to the first.
     */
    @Override
    public Observable<List<CorporateContactInfoModel>> queryCorporateContactInfoByAccountList(List<String> accounts) {
        return queryCorporateContactInfo(3, TextUtils.join(",", accounts));
    }

    /**
     * Uuids are joined the same way under code 40, so one request fetches every listed contact.
     */
    @Override
    public Observable<List<CorporateContactInfoModel>> queryCorporateContactInfoAllbyUuidList(List<String> uuids) {
        return queryCorporateContactInfo(40, TextUtils.join(",", uuids));
    }

    /**
     * Code 49 fetches every stored contact, with "0" passed as the condition string.
     */
    @Override
    public Observable<List<CorporateContactInfoModel>> queryAllCorporateContactInfo() {
        return queryCorporateContactInfo(49, "0");
    }

}

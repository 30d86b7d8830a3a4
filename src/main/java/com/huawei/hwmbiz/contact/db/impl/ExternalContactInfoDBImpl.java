/*
 * Stores, reads and deletes external contacts in the per-user private database, and exposes each
 * operation as an RxJava Observable. Each operation first gets the current user's uuid from
 * LoginInfoCache and uses it to pick the PrivateDB instance. It then maps that database's JSON
 * reply to a Boolean, an Integer or contact models. convertModel2DB and convertDB2Model translate
 * between ExternalContactInfoModel and the database's flat contact record. Every query goes
 * through queryExternalContact, and every delete ends in the private deleteExternalContact.
 */
package com.huawei.hwmbiz.contact.db.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.db.ExternalContactInfoDB;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalContactInfoDBImpl implements ExternalContactInfoDB {
    private static final String TAG = ExternalContactInfoDBImpl.class.getSimpleName();

    /**
     * Shared by all instances, and each constructor call replaces it. Operations read it only when
     * their Observable is subscribed to, not when the Observable is created.
     */
    private static Application mApplication = null;

    ExternalContactInfoDBImpl(Application application) {
        mApplication = application;
    }

    /**
     * Gets the instance from ApiFactory instead of calling the package-private constructor
     * directly. The method is synchronized on the class.
     */
    public static synchronized ExternalContactInfoDB getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(ExternalContactInfoDBImpl.class, application, false);
    }

    /**
     * Builds the complete flat record the contact table takes. Only the id, corporation,
     * department name, email, phone, name and updateTime come from the model. Every other column
     * gets an empty string or 0, and isExternalContact is fixed at 1. The name fills both name and
     * showaccount, and the department name fills both deptname and deptnamecn. updateTime is
     * written as a decimal string, so 1500 becomes "1500". otherphone is always written empty, so
     * reading the record back gives an empty other number.
     */
    private JSONObject convertModel2DB(ExternalContactInfoModel externalContactInfoModel) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", 0)
            .put("account", "")
            .put("address", "") // 联系人地址
            .put("bindno", "") // 外部联系人绑定号码
            .put("contactid", externalContactInfoModel.getId())
            .put("corpname", externalContactInfoModel.getCorpName())
            .put("deptid", "")
            .put("deptname", externalContactInfoModel.getDeptName()) // 部门名称
            .put("deptnamecn", externalContactInfoModel.getDeptName()) // 部门名称
            .put("deptnameen", "") // 部门名称
            .put("desc", "") // 联系人备注
            .put("email", externalContactInfoModel.getEmail())
            .put("espacenumber", "")
            .put("etag", "")
            .put("exparam", "")
            .put("externalType", 0)
            .put("fax", "") // 传真
            .put("foreignname", "")
            .put("gender", 0)
            .put("homephone", "")
            .put("imageid", "")
            .put("imagesynctime", "") // 头像同步时间
            .put("imno", "") // 即时通信号码
            .put("ipphone", "")
            .put("isExternalContact", 1)
            .put("isHardTerminal", 0)
            .put("isRestrictedUser", 0)
            .put("issecurity", 0)
            .put("mobileCountry", 0)
            .put("mobilephone", externalContactInfoModel.getPhone())
            .put("modifytime", "")
            .put("name", externalContactInfoModel.getName()) // 联系人显示名称
            .put("nativename", "")
            .put("nickname", "") // 联系人昵称
            .put("officephone", "")
            .put("officephone2", "")
            .put("officePhoneCountry", 0)
            .put("oldaccount", "")
            .put("otherphone", "") // 其他手机号码
            .put("otherphone2", "") // 其他手机号码2
            .put("qpinyin", "")
            .put("shortphone", "")
            .put("showaccount", externalContactInfoModel.getName())
            .put("signature", "") // 个性签名
            .put("staffid", 0)
            .put("staffno", "")
            .put("timestamp", Long.toString(externalContactInfoModel.getUpdateTime()))
            .put("title", "") // 联系人职位
            .put("vmrid", "")
            .put("voip", "")
            .put("website", "") // 个人网站地址
            .put("zip", ""); // 邮编
        return jsonObject;
    }

    /**
     * Reads back only the fields the model uses. A missing key yields the literal text "null", not
     * a Java null, so callers comparing against null will not see a match.
     */
    private ExternalContactInfoModel convertDB2Model(JSONObject jsonObject) {
        ExternalContactInfoModel externalContactInfoModel = new ExternalContactInfoModel();
        externalContactInfoModel.setOtherNumber(jsonObject.optString("otherphone", "null"));
        externalContactInfoModel.setPhone(jsonObject.optString("mobilephone", "null"));
        externalContactInfoModel.setEmail(jsonObject.optString("email", "null"));
        externalContactInfoModel.setCorpName(jsonObject.optString("corpname", "null"));
        externalContactInfoModel.setDeptName(jsonObject.optString("deptname", "null"));
        externalContactInfoModel.setId(jsonObject.optString("contactid", "null"));
        externalContactInfoModel.setName(jsonObject.optString("name", "null"));

        // The timestamp is stored as a string. A missing key parses as "0" and gives 0. Text such
        // as "abc" throws NumberFormatException, which is only logged, so updateTime keeps
        // whatever value the new model started with.
        try {
            externalContactInfoModel.setUpdateTime(Long.valueOf(jsonObject.optString("timestamp", "0")));
        } catch (NumberFormatException e) {
            HCLog.e(TAG, " NumberFormatException : " + e.toString());
        }
        // Every row read through here is marked external, whatever its isExternalContact column
        // holds.
        externalContactInfoModel.setExternalContact(true);
        return externalContactInfoModel;
    }

    @Override
    public Observable<Boolean> saveExternalContact(ExternalContactInfoModel externalContactInfoModel) {
        // A null model gives an Observable that completes without an item, so subscribers see
        // neither true nor false.
        if (null == externalContactInfoModel) {
            return Observable.empty();
        }

        HCLog.i(TAG, "[saveExternalContact]: " + externalContactInfoModel.getName());

        // Nothing runs until subscription. A reply without "reason" emits true, and a reply with
        // one emits an error carrying that reason. A failure thrown by the uuid lookup or the
        // database emits false rather than an error.
        return Observable.create(e -> {
            LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap(userAppId -> {
                    // The row is wrapped under "_contactinfo" here, as modifyExternalContact
                    // also does for the same addContact call.
                    return PrivateDB.getInstance(mApplication, userAppId).addContact(new JSONObject()
                        .put("_contactinfo", convertModel2DB(externalContactInfoModel)));
                })
                .subscribe(result -> {
                    if (!result.has("reason")) {
                        HCLog.i(TAG, "[saveExternalContact]" + " result: " + "succeed.");
                        e.onNext(true);
                    } else {
                        HCLog.e(TAG, "[saveExternalContact]" + " result: " + result.getString("reason"));
                        e.onError(new Throwable(result.getString("reason")));
                    }
                }, throwable -> {
                    HCLog.e(TAG, "[saveExternalContact]" + " failed: " + throwable.toString());
                    e.onNext(false);
                });
        });
    }

    @Override
    public Observable<Boolean> saveExternalContacts(List<ExternalContactInfoModel> externalContactInfoModelList) {
        HCLog.i(TAG, "[saveExternalContacts]: " + externalContactInfoModelList.size());
        return Observable.create(e -> {
            // Conversion happens at subscription time. A JSONException from convertModel2DB
            // escapes the create lambda, and Observable.create delivers it to onError.
            JSONArray contactInfoArray = new JSONArray();
            for (ExternalContactInfoModel externalContactInfoModel : externalContactInfoModelList) {
                JSONObject contactInfo = convertModel2DB(externalContactInfoModel);
                contactInfoArray.put(contactInfo);
            }

            // Sends the array together with its length. Three models give a _contactinfolist of
            // three records and an _arraylen of 3; an empty list sends an empty array and 0.
            JSONObject _contactinfolist = new JSONObject().put("_contactinfolist", contactInfoArray)
                .put("_arraylen", contactInfoArray.length());
            LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap(userAppId -> {
                    return PrivateDB.getInstance(mApplication, userAppId).addContactList(_contactinfolist);
                })
                .subscribe(result -> {
                    // Unlike saveExternalContact, a "reason" reply emits false instead of an
                    // error, so on the database path subscribers only receive booleans.
                    if (result.has("reason")) {
                        HCLog.e(TAG, "[saveExternalContacts]" + " result: " + result.getString("reason"));
                        e.onNext(false);
                        return;
                    }
                    HCLog.i(TAG, "[saveExternalContacts]" + " success.");
                    e.onNext(true);
                }, throwable -> {
                    HCLog.e(TAG, "[saveExternalContacts]" + " failed: " + throwable.toString());
                    e.onNext(false);
                });
        });
    }

    @Override
    public Observable<ExternalContactInfoModel> queryExternalContactById(String contactId) {
        HCLog.i(TAG, "[queryExternalContactById] start. id:" + contactId);

        return Observable.create(e -> {
            // Uses query type 40 with the id and takes the first element of the list, which
            // queryExternalContact has already sorted.
            queryExternalContact(40, contactId).subscribe(contactInfoModels -> {
                HCLog.i(TAG, "[queryExternalContactById]" + " succeed: " + contactInfoModels.size());
                if (contactInfoModels.size() > 0) {
                    e.onNext(contactInfoModels.get(0));
                } else {
                    // When there is no match, a freshly constructed model is emitted rather than
                    // an error or nothing, so callers must inspect its fields to tell that nothing
                    // was found.
                    e.onNext(new ExternalContactInfoModel());
                }
            }, throwable -> {
                HCLog.e(TAG, "[queryExternalContactById]" + " " + throwable.toString());
                e.onError(throwable);
            });
        });
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> queryExternalContactByIdList(List<String> contactIdList) {
        HCLog.i(TAG, "[queryExternalContactByIdList] start. idList:" + contactIdList.toString());
        final String splitString = ",";
        // The ids are joined into one parameter for query type 1. For example, ["a","b","c"] is
        // sent as "a,b,c", and an empty list is sent as "".
        return queryExternalContact(1, TextUtils.join(splitString, contactIdList));
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> queryExternalContactByPhone(String phone) {
        HCLog.i(TAG, "[queryExternalContactByPhone] start. phone:" + phone);

        return Observable.create(e -> {
            queryExternalContact(39, phone).subscribe(contactInfoModelList -> {
                HCLog.i(TAG, "[queryExternalContactByPhone]" + " succeed: " + contactInfoModelList.size());
                // Both branches emit a list: a non-empty result is passed through, and an empty
                // result is replaced by a new empty ArrayList.
                if (contactInfoModelList.size() > 0) {
                    e.onNext(contactInfoModelList);
                } else {
                    e.onNext(new ArrayList<>());
                }
            }, throwable -> {
                HCLog.e(TAG, "[queryExternalContactByPhone]" + " " + throwable.toString());
                e.onError(throwable);
            });
        });
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> queryAllExternalContact() {
        return queryExternalContact(49, "1");
    }

    /**
     * Shared by every contact query. type selects the kind of lookup in PrivateDB.queryContact,
     * and param is its single string argument.
     */
    private Observable<List<ExternalContactInfoModel>> queryExternalContact(int type, String param) {
        HCLog.i(TAG, "[queryExternalContact] start. type:" + type + " param:" + param);

        return Observable.create(e -> {
            LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap(userAppId -> {
                    return PrivateDB.getInstance(mApplication, userAppId).queryContact(type, param);
                })
                .subscribe(result -> {
                    // A reply carrying "reason" becomes an error with that text, while any other
                    // reply produces a list, which may be empty.
                    if (!result.has("reason")) {
                        List<ExternalContactInfoModel> objects = new ArrayList<>();
                        JSONObject jsonObject = result.getParam();
                        // _retlen only decides whether the array is read, and the loop runs over
                        // the array's own length. If _retlen or the array is missing, a
                        // JSONException is thrown inside this consumer. RxJava passes it to the
                        // error handler below, so it reaches the caller as onError.
                        if (jsonObject.getInt("_retlen") > 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("_contactinfolist");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                ExternalContactInfoModel externalContactInfoModel =
                                    convertDB2Model((JSONObject) jsonArray.get(i));
                                objects.add(externalContactInfoModel);
                            }
                        }
                        // Uses ExternalContactInfoModel's natural ordering, so the order comes
                        // from the model's compareTo and not from the database.
                        // queryExternalContactById's "first element" depends on this order.
                        Collections.sort(objects);
                        HCLog.i(TAG, "[queryExternalContact]" + " succeed: " + objects.size());
                        e.onNext(objects);
                    } else {
                        HCLog.e(TAG, "[queryExternalContact]" + " result: " + result.getString("reason"));
                        e.onError(new Throwable(result.getString("reason")));
                    }
                }, throwable -> {
                    HCLog.e(TAG, "[queryExternalContact]" + " " + throwable.toString());
                    e.onError(throwable);
                });
        });
    }

    @Override
    public Observable<Boolean> modifyExternalContact(ExternalContactInfoModel externalContactInfoModel) {
        // The name is read at call time, so the model must be non-null here, unlike in
        // saveExternalContact, which checks first.
        HCLog.i(TAG, "[modifyExternalContact] start. name:" + externalContactInfoModel.getName());

        // Sends the same addContact request as saveExternalContact. The difference is that a
        // thrown failure emits an error here instead of false.
        return Observable.create(e -> {
            LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap(userAppId -> {
                    return PrivateDB.getInstance(mApplication, userAppId).addContact(
                        new JSONObject().put("_contactinfo", convertModel2DB(externalContactInfoModel)));
                })
                .subscribe(result -> {
                    if (!result.has("reason")) {
                        HCLog.i(TAG, "[modifyExternalContact]" + " result: " + "succeed.");
                        e.onNext(true);
                    } else {
                        HCLog.e(TAG, "[modifyExternalContact]" + " result: " + result.getString("reason"));
                        e.onError(new Throwable(result.getString("reason")));
                    }
                }, throwable -> {
                    HCLog.e(TAG, "[modifyExternalContact]" + " " + throwable.toString());
                    e.onError(throwable);
                });
        });
    }

    @Override
    public Observable<Boolean> deleteExternalContact(String contactId) {
        return Observable.create(e -> {
            // Deletes with type 1 and the id, and emits true as soon as the private delete emits,
            // whatever integer it returns.
            deleteExternalContact(1, contactId).subscribe(tupResult -> {
                e.onNext(true);
            }, throwable -> {
                e.onError(throwable);
            });
        });
    }

    @Override
    public Observable<Boolean> deleteExternalContact(List<String> contactIdList) {
        return Observable.create(e -> {
            // fromArray emits the whole list as one item, and fromIterable splits it into ids.
            // flatMap then runs one delete per id, and the results arrive in whatever order the
            // deletes finish.
            Observable.fromArray(contactIdList)
                .flatMap(Observable::fromIterable)
                .flatMap(contactId -> {
                    return deleteExternalContact(contactId);
                })
                .buffer(contactIdList.size())
                .subscribe(tupResults -> {
                    // buffer(size) holds results until one has arrived per id, so 3 ids give one
                    // list of three booleans. The AND is true only when every entry is true. An
                    // error from any single delete ends the whole Observable with that error.
                    boolean isDeleteAll = true;
                    for (Boolean isDeleted : tupResults) {
                        isDeleteAll = isDeleteAll && isDeleted;
                    }
                    e.onNext(isDeleteAll);
                }, throwable -> {
                    e.onError(throwable);
                });
        });
    }

    /**
     * Emits the reply's getResult() integer without checking its value. Failures are forwarded as
     * errors.
     */
    private Observable<Integer> deleteExternalContact(int type, String param) {
        HCLog.i(TAG, "[deleteExternalContact] start. type:" + type + " param:" + param);
        return Observable.create(e -> {
            LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap(userAppId -> {
                    return PrivateDB.getInstance(mApplication, userAppId).delContact(type, param);
                })
                .subscribe(tupResult -> {
                    HCLog.i(TAG, "[deleteExternalContact]" + " succeed.");
                    e.onNext(tupResult.getResult());
                }, throwable -> {
                    HCLog.e(TAG, "[deleteExternalContact]" + " failed: " + throwable.toString());
                    e.onError(throwable);
                });
        });
    }
}

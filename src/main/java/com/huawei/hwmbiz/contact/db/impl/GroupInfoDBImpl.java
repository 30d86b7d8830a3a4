/*
 * Keeps group records and group member records in the per-user private database, and exposes each
 * operation as an RxJava Observable. Each operation gets the current user's uuid from
 * LoginInfoCache and opens the matching PrivateDB. Models go into the database as JSON through
 * Gson and come back out through Gson. Member deletes and member queries express their filter as a
 * JSONArray of KeyValueModel pairs. The public query and delete methods choose the operation type
 * and filter, then hand off to one private helper per database call.
 */
package com.huawei.hwmbiz.contact.db.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.hwmbiz.contact.cache.model.GroupInfoDaoModel;
import com.huawei.hwmbiz.contact.cache.model.GroupMemberDaoModel;
import com.huawei.hwmbiz.contact.cache.model.KeyValueModel;
import com.huawei.hwmbiz.contact.db.GroupInfoDB;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GroupInfoDBImpl implements GroupInfoDB {

    private static final String TAG = GroupInfoDBImpl.class.getSimpleName();

    /**
     * Shared by all instances, and each constructor call replaces it. It is read only when an
     * operation's Observable is subscribed to.
     */
    private static Application mApplication = null;

    GroupInfoDBImpl(Application application) {
        mApplication = application;
    }

    /**
     * Returns the implementation type itself, obtained from ApiFactory instead of through the
     * package-private constructor.
     */
    public static synchronized GroupInfoDBImpl getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(GroupInfoDBImpl.class, application, false);
    }

    @Override
    public Observable<Boolean> addGroupInfo(GroupInfoDaoModel groupInfoDaoModel) {
        HCLog.i(TAG, " addGroupInfo: " + groupInfoDaoModel.getGroupid());
        return Observable.create(e -> {
            LoginInfoCache.getInstance(mApplication)
                    .getUserUuidBlock()
                    .flatMap(userAppId -> {
                        // Gson's JSON text for the model is parsed into a JSONObject and wrapped
                        // under "_groupinfo".
                        return PrivateDB.getInstance(mApplication, userAppId).addGroup(
                                new JSONObject().put("_groupinfo",
                                        NBSJSONObjectInstrumentation.init(GsonUtil.toJson(groupInfoDaoModel))));
                    })
                    .subscribe(result -> {
                        // A reply without "reason" emits true, and a reply with one emits an error
                        // carrying that reason. A thrown failure emits false instead of an error.
                        if (!result.has("reason")) {
                            HCLog.i(TAG, " addGroupInfo result: succeed.");
                            e.onNext(true);
                        } else {
                            HCLog.w(TAG, " addGroupInfo result: " + result.getString("reason"));
                            e.onError(new Throwable(result.getString("reason")));
                        }
                    }, throwable -> {
                        HCLog.e(TAG, " addGroupInfo failed." + throwable.toString());
                        e.onNext(false);
                    });
        });
    }

    @Override
    public Observable<List<GroupInfoDaoModel>> queryAllGroupInfo() {
        // Type 16 with an empty parameter selects every group. The single-group query and the
        // delete below both use type 1 with the group id.
        return queryGroupInfo(16, "");
    }

    @Override
    public Observable<List<GroupInfoDaoModel>> queryGroupInfo(String groupId) {
        return queryGroupInfo(1, groupId);
    }

    @Override
    public Observable<Boolean> deleteGroupInfo(String groupId) {
        return deleteGroupInfo(1, groupId);
    }

    @Override
    public Observable<Boolean> addGroupMemberList(List<GroupMemberDaoModel> groupMemberDaoModelList) {
        // A null list returns false immediately without touching the database. An empty list still
        // goes through and sends an empty array.
        if (groupMemberDaoModelList == null) {
            HCLog.e(TAG, " addGroupMemberList groupMemberDaoModelList is null ");
            return Observable.just(false);
        }
        HCLog.i(TAG, " addGroupMemberList list: " + groupMemberDaoModelList.size());
        return Observable.create(e -> {
            // Despite its name, this is a JSONArray of member objects. It is sent as it is, with
            // no wrapper key or length field, unlike the contact list.
            JSONArray jsonObject = new JSONArray();
            for (GroupMemberDaoModel groupMemberModelsDaoModel : groupMemberDaoModelList) {
                HCLog.i(TAG, " addGroupMemberList list account: " + StringUtil.formatString(groupMemberModelsDaoModel.getAccount())
                        + " showAccount: " + StringUtil.formatString(groupMemberModelsDaoModel.getShowaccount()));
                jsonObject.put(NBSJSONObjectInstrumentation.init(GsonUtil.toJson(groupMemberModelsDaoModel)));
            }
            LoginInfoCache.getInstance(mApplication)
                    .getUserUuidBlock()
                    .flatMap(userAppId -> {
                        return PrivateDB.getInstance(mApplication, userAppId).addGroupMemberList(jsonObject);
                    })
                    .subscribe(result -> {
                        if (!result.has("reason")) {
                            HCLog.i(TAG, " addGroupMemberList result: succeed.");
                            e.onNext(true);
                        } else {
                            HCLog.w(TAG, " addGroupMemberList result: " + result.getString("reason"));
                            e.onError(new Throwable(result.getString("reason")));
                        }
                    }, throwable -> {
                        HCLog.e(TAG, " addGroupMemberList list: failed: " + throwable.toString());
                        e.onNext(false);
                    });
        });
    }

    @Override
    public Observable<Boolean> deleteGroupMember(String groupId, String account) {
        HCLog.i(TAG, " deleteGroupMember groupId: " + StringUtil.formatString(groupId) + " uuid: " + StringUtil.formatString(account));
        // Each filter pair is built from Gson's JSON for a KeyValueModel, with key 1 holding the
        // group id. If parsing throws, the error is only logged and the delete still goes ahead
        // with whatever pairs were added.
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(NBSJSONObjectInstrumentation.init(GsonUtil.toJson(new KeyValueModel(1, groupId))));
            jsonArray.put(NBSJSONObjectInstrumentation.init(GsonUtil.toJson(new KeyValueModel(3, account)))); // 3:uuid
        } catch (JSONException e) {
            HCLog.e(TAG, " deleteGroupMember error: " + e.toString());
        }
        return deleteGroupMember(3, jsonArray); // 根据群id和uuid删除群成员
    }

    @Override
    public Observable<Boolean> deleteAllGroupMember(String groupId) {
        HCLog.i(TAG, " deleteAllGroupMember groupId: " + StringUtil.formatString(groupId));
        JSONArray jsonArray = new JSONArray();
        try {
            // Only the group id pair is added. It goes to the same operation type 3 as
            // deleteGroupMember, so the only difference is the missing account condition.
            jsonArray.put(NBSJSONObjectInstrumentation.init(GsonUtil.toJson(new KeyValueModel(1, groupId))));
        } catch (JSONException e) {
            HCLog.e(TAG, " deleteAllGroupMember error: " + e.toString());
        }
        return deleteGroupMember(3, jsonArray);
    }

    @Override
    public Observable<List<GroupMemberDaoModel>> queryGroupMember(String groupId) {
        JSONArray jsonArray = new JSONArray();
        try {
            // The page and page count are fixed strings, so every call sends the same paging pairs
            // and only the group id changes.
            jsonArray.put(NBSJSONObjectInstrumentation.init(GsonUtil.toJson(new KeyValueModel(14, "1024")))); // pagecount
            jsonArray.put(NBSJSONObjectInstrumentation.init(GsonUtil.toJson(new KeyValueModel(13, "0")))); // page
            jsonArray.put(NBSJSONObjectInstrumentation.init(GsonUtil.toJson(new KeyValueModel(1, groupId)))); // groupid
        } catch (JSONException e) {
            HCLog.e(TAG, " queryGroupMember error: " + e.toString());
        }
        return queryGroupMemberInfo(1, jsonArray);
    }

    private Observable<Boolean> deleteGroupInfo(int type, String json) {
        HCLog.i(TAG, " deleteGroupInfo start.");
        // Emits true for any reply, since the reply itself is never inspected. Failures are
        // forwarded as errors.
        return Observable.create(e -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap(userAppId -> {
                    return PrivateDB.getInstance(mApplication, userAppId).delGroup(type, json);
                })
                .subscribe(tupResult -> {
                    HCLog.i(TAG, " deleteGroupInfo succeed.");
                    e.onNext(true);
                }, throwable -> {
                    HCLog.e(TAG, " deleteGroupInfo failed.");
                    e.onError(throwable);
                }));
    }

    private Observable<List<GroupMemberDaoModel>> queryGroupMemberInfo(int type, JSONArray jsonArray) {
        HCLog.i(TAG, " queryGroupMemberInfo type: " + type);
        return Observable.create(e -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap(userAppId -> {
                    return PrivateDB.getInstance(mApplication, userAppId).queryGroupMember(type, jsonArray);
                })
                .subscribe(result -> {
                    // No "reason" check is made here. _retlen only decides whether
                    // "_memberinfolist" is read. If either key is missing, a JSONException is
                    // thrown in this consumer, and RxJava routes it to the error handler as
                    // onError.
                    List<GroupMemberDaoModel> objects = new ArrayList<>();
                    JSONObject jsonObject = result.getParam();
                    if (jsonObject.getInt("_retlen") > 0) {
                        JSONArray jsonArray2 = jsonObject.getJSONArray("_memberinfolist");
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            // String.valueOf on a JSONObject gives its JSON text, and Gson maps
                            // that text back onto GroupMemberDaoModel. The stored keys must
                            // therefore match the model's field names, which is also how they were
                            // written in addGroupMemberList.
                            GroupMemberDaoModel groupMemberDaoModel = GsonUtil.fromJson(
                                    String.valueOf((JSONObject) jsonArray2.get(i)), GroupMemberDaoModel.class);
                            objects.add(groupMemberDaoModel);
                        }
                    }
                    HCLog.i(TAG, " queryGroupMemberInfo succeed: " + objects.size());
                    e.onNext(objects);
                }, throwable -> {
                    HCLog.e(TAG, " queryGroupMemberInfo " + throwable.toString());
                    e.onError(throwable);
                }));
    }

    private Observable<List<GroupInfoDaoModel>> queryGroupInfo(int type, String param) {
        HCLog.i(TAG, " queryGroupInfo type: " + type);
        return Observable.create(e -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap(userAppId -> {
                    return PrivateDB.getInstance(mApplication, userAppId).queryGroup(type, param);
                })
                .subscribe(result -> {
                    // Works like queryGroupMemberInfo but reads "_groupinfolist", which holds
                    // records written by addGroupInfo through Gson.
                    List<GroupInfoDaoModel> objects = new ArrayList<>();
                    JSONObject jsonObject = result.getParam();
                    if (jsonObject.getInt("_retlen") > 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("_groupinfolist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GroupInfoDaoModel groupInfoDaoModel = GsonUtil.fromJson(
                                    String.valueOf((JSONObject) jsonArray.get(i)), GroupInfoDaoModel.class);
                            objects.add(groupInfoDaoModel);
                        }
                    }
                    HCLog.i(TAG, " queryGroupInfo succeed: " + objects.size());
                    e.onNext(objects);
                }, throwable -> {
                    HCLog.e(TAG, " queryGroupInfo " + throwable.toString());
                    e.onError(throwable);
                }));
    }

    /**
     * Emits true for any reply without reading it, so a delete that matched no members still
     * reports success. Failures are forwarded as errors.
     */
    private Observable<Boolean> deleteGroupMember(int type, JSONArray jsonArray) {
        HCLog.i(TAG, " deleteGroupMember start. operationtype: " + type);
        return Observable.create(e -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap(userAppId -> {
                    return PrivateDB.getInstance(mApplication, userAppId).deleteGroupMember(type, jsonArray);
                })
                .subscribe(tupResult -> {
                    HCLog.i(TAG, " deleteGroupMember succeed.");
                    e.onNext(true);
                }, throwable -> {
                    HCLog.e(TAG, " deleteGroupMember failed.");
                    e.onError(throwable);
                }));
    }
}

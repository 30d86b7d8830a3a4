/*
 * Manages a user's personal external contacts on the USG address-book service over HTTPS. Each
 * public method returns an RxJava Observable that, once subscribed, waits for
 * ContactRequestDepency to supply host, port and a Base64-encoded token, then sends one RxHttp
 * request. After a successful reply, add, modify and delete reload ExternalContactsCache from the
 * server and post an ExternalContactUpdateState on the EventBus once that reload delivers; delete
 * also removes the rows from the local database. Queries turn the JSON reply into
 * ExternalContactInfoModel objects. Every request maps an HttpStatusCodeException to a
 * ServerException carrying the status code and x-request-id header, and passes other failures
 * through unchanged.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.api.ExternalContactInfoApi;
import com.huawei.hwmbiz.contact.cache.ExternalContactsCache;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.ExternalContactInfoDBImpl;
import com.huawei.hwmbiz.eventbus.ExternalContactUpdateState;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.exception.HttpStatusCodeException;

import static com.huawei.hwmbiz.eventbus.ExternalContactUpdateState.ACTION_ADD;
import static com.huawei.hwmbiz.eventbus.ExternalContactUpdateState.ACTION_DEFAULT;
import static com.huawei.hwmbiz.eventbus.ExternalContactUpdateState.ACTION_DELETE;
import static com.huawei.hwmbiz.eventbus.ExternalContactUpdateState.ACTION_MODIFY;

@NBSInstrumented
public class ExternalContactInfoImpl implements ExternalContactInfoApi {

    /**
     * Each log message also names its method in brackets, so entries written from nested callbacks
     * can be traced back to their request.
     */
    private static final String TAG = ExternalContactInfoImpl.class.getSimpleName();

    /**
     * Kept for the object's lifetime and handed to ContactRequestDepency, ExternalContactsCache
     * and ExternalContactInfoDBImpl on every call.
     */
    private Application mApplication;

    /**
     * Private, so callers obtain the object through getInstance instead of constructing it.
     */
    private ExternalContactInfoImpl(Application application) {
        this.mApplication = application;
    }

    /**
     * Synchronized on the class, so concurrent callers reach ApiFactory one at a time; the
     * application given here goes to the factory along with this class.
     */
    synchronized public static ExternalContactInfoApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(ExternalContactInfoImpl.class, application, true);
    }

    @CheckToken
    @Override
    public Observable<Boolean> addExternalContact(ExternalContactInfoModel externalContactInfoModel) {
        return Observable.create(emitter -> ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(depency -> {
            HCLog.i(TAG, "[saveExternalContact] start.");
            RxHttp.postJson(String.format("https://%s:%d/v1/usg/abs/personal-external-contacts",
                    depency.getHost(), depency.getPort()))
                    .addHeader("X-Auth-Token", new String(Base64.decode(depency.getToken(), Base64.DEFAULT), "UTF-8"))
                    .setJsonParams(externalContactInfoModel.getJsonToAdd().toString())
                    .asString()
                    .subscribe(response -> {
                        JSONObject jsonObject = new JSONObject(response);
                        HCLog.i(TAG, "[saveExternalContact] get response.");
                        // The new contact's id in the reply is the only part of the body that is
                        // checked; a reply without it is reported as
                        // Contact_EXTERNAL_CONTACT_ADD_FAILED.
                        if (!jsonObject.has("id")) {
                            HCLog.e(TAG, "[saveExternalContact] missing id.");
                            emitter.onError(new BizException(Error.Contact_EXTERNAL_CONTACT_ADD_FAILED));
                        }
                        // Reloads the in-memory cache from the server so it contains the new
                        // contact. ACTION_ADD is posted only after the reload emits, and a reload
                        // failure is only logged, so it does not change what this Observable
                        // reports.
                        ExternalContactsCache.getInstance(mApplication).loadFromUSG().subscribe(
                                conns -> EventBus.getDefault().post(new ExternalContactUpdateState(ACTION_ADD)),
                                e -> HCLog.e(TAG, "[saveExternalContact] load usg failed:" + e.toString()));
                        HCLog.i(TAG, "[saveExternalContact] succeed.");
                        // Success is a single true value, emitted without waiting for the cache
                        // reload started above.
                        emitter.onNext(true);
                    }, failure -> {
                        HCLog.e(TAG, "[saveExternalContact] failed: " + failure.toString());
                        // HTTP errors become ServerException with the status code and the
                        // x-request-id response header, so callers can report the server's request
                        // id. Transport and parsing errors are passed on as they are.
                        if (failure instanceof HttpStatusCodeException) {
                            HttpStatusCodeException hscError = (HttpStatusCodeException) failure;
                            emitter.onError(new ServerException(hscError.getStatusCode(),
                                    hscError.getResponseHeaders().get("x-request-id")));
                        } else {
                            emitter.onError(failure);
                        }
                    });
        }, e -> {
            // If the request dependencies cannot be obtained, no HTTP call is made and that error
            // goes straight to the subscriber.
            HCLog.e(TAG, "[saveExternalContact] waitContactRequestDepency failed:" + e.toString());
            emitter.onError(e);
        }));
    }

    @CheckToken
    @Override
    public Observable<ExternalContactInfoModel> queryExternalContactById(String id) {
        return Observable.create(emitter -> {
            // A null or empty id fails fast with Contact_EXTERNAL_CONTACT_NO_ID, before waiting
            // for dependencies or touching the network.
            if (TextUtils.isEmpty(id)) {
                emitter.onError(new BizException(Error.Contact_EXTERNAL_CONTACT_NO_ID));
                return;
            }
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(depency -> {
                HCLog.i(TAG, "[queryExternalContactById] start.");
                RxHttp.get(String.format("https://%s:%d/v1/usg/abs/personal-external-contacts/" + id,
                        depency.getHost(), depency.getPort()))
                        .addHeader("X-Auth-Token", new String(Base64.decode(depency.getToken(), Base64.DEFAULT), "UTF-8"))
                        .asString()
                        .subscribe(response -> {
                            HCLog.i(TAG, "[queryExternalContactById] get response.");
                            // The whole reply body is one contact object and becomes one model.
                            // Unlike the list query, this posts no event and leaves the cache
                            // untouched.
                            JSONObject info = new JSONObject(response);
                            emitter.onNext(new ExternalContactInfoModel(info));
                        }, failure -> {
                            HCLog.e(TAG, "[queryExternalContactById] from server, Failure: " + failure.toString());
                            if (failure instanceof HttpStatusCodeException) {
                                HttpStatusCodeException hscError = (HttpStatusCodeException) failure;
                                emitter.onError(new ServerException(hscError.getStatusCode(),
                                        hscError.getResponseHeaders().get("x-request-id")));
                            } else {
                                emitter.onError(failure);
                            }
                        });
            }, e -> {
                HCLog.e(TAG, "[queryExternalContactById] waitContactRequestDepency failed:" + e.toString());
                emitter.onError(e);
            });
        });
    }

    /**
     * Requests only the first page: offset 0 and at most 20 entries, with the phone sent as the
     * search key.
     */
    @Override
    public Observable<List<ExternalContactInfoModel>> queryExternalContactByPhone(String phone) {
        return queryExternalContact(0, 20, phone);
    }

    /**
     * Sends the same request as queryExternalContactByPhone: the argument becomes the search key
     * for the first 20 results.
     */
    @Override
    public Observable<List<ExternalContactInfoModel>> queryExternalContact(String phone) {
        return queryExternalContact(0, 20, phone);
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> queryAllExternalContact() {
        // Sends an empty search key with offset 0 and limit 20, so it requests at most the first
        // 20 contacts. Later pages need the paged overload with a larger offset.
        return queryExternalContact(0, 20, "");
    }

    @CheckToken
    @Override
    public Observable<List<ExternalContactInfoModel>> queryExternalContact(int offset, int pageLimit, String searchKey) {
        // offset, limit and searchKey are sent as query parameters. The reply's count field is
        // read only for logging; the contacts come from its data array.
        return Observable.create(emitter -> ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(depency -> {
                HCLog.i(TAG, "[queryExternalContact] start. offset:" + offset + " pageSize:" + pageLimit + " searchKey:" + searchKey);
                RxHttp.get(String.format("https://%s:%d/v1/usg/abs/personal-external-contacts",
                        depency.getHost(), depency.getPort()))
                        .addHeader("X-Auth-Token", new String(Base64.decode(depency.getToken(), Base64.DEFAULT), "UTF-8"))
                        .add("offset", offset)
                        .add("limit", pageLimit)
                        .add("searchKey", searchKey)
                        .asString()
                        .subscribe(response -> {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("data")) {
                                HCLog.i(TAG, "[queryExternalContact] from server, count:" + jsonObject.getString("count"));
                                List<ExternalContactInfoModel> eInfoList = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Each element of data becomes one model, in server order, before
                                // sorting.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    ExternalContactInfoModel model = new ExternalContactInfoModel(json);
                                    eInfoList.add(model);
                                }
                                // Uses the natural ordering of ExternalContactInfoModel, which it
                                // must provide by implementing Comparable.
                                Collections.sort(eInfoList);
                                // ACTION_DEFAULT is posted on every successful query, before the
                                // list reaches the subscriber.
                                EventBus.getDefault().post(new ExternalContactUpdateState(ACTION_DEFAULT));
                                emitter.onNext(eInfoList);
                            } else {
                                HCLog.i(TAG, "[queryExternalContact] from server, has no data.");
                                // A reply without data is an error, not an empty list. A data
                                // array with zero entries, by contrast, emits an empty list.
                                emitter.onError(new BizException(Error.Contact_EXTERNAL_CONTACT_QUERY_NO_DATA));
                            }
                        }, error -> {
                            HCLog.e(TAG, "[queryExternalContact] from server, Failure: " + error.toString());
                            if (error instanceof HttpStatusCodeException) {
                                HttpStatusCodeException hscError = (HttpStatusCodeException) error;
                                emitter.onError(new ServerException(hscError.getStatusCode(),
                                        hscError.getResponseHeaders().get("x-request-id")));
                            } else {
                                emitter.onError(error);
                            }
                        });
        }, e -> {
            HCLog.e(TAG, "[queryExternalContact] waitContactRequestDepency failed:" + e.toString());
            emitter.onError(e);
        }));
    }

    @CheckToken
    @Override
    public Observable<Boolean> modifyExternalContact(ExternalContactInfoModel externalContactInfoModel) {
        return Observable.create(emitter -> {
            // The id names the server record in the URL path, so a model without one is rejected
            // with Contact_EXTERNAL_CONTACT_NO_ID before any network work.
            if (TextUtils.isEmpty(externalContactInfoModel.getId())) {
                emitter.onError(new BizException(Error.Contact_EXTERNAL_CONTACT_NO_ID));
                return;
            }
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(depency -> {
                HCLog.i(TAG, "[modifyExternalContact] start.");
                // PUT to the contact's own path, with the same JSON body that add builds through
                // getJsonToAdd.
                RxHttp.putJson(String.format("https://%s:%d/v1/usg/abs/personal-external-contacts/" + externalContactInfoModel.getId(),
                        depency.getHost(), depency.getPort()))
                        .addHeader("X-Auth-Token", new String(Base64.decode(depency.getToken(), Base64.DEFAULT), "UTF-8"))
                        .setJsonParams(externalContactInfoModel.getJsonToAdd().toString())
                        .asString()
                        .subscribe(response -> {
                            HCLog.i(TAG, "[modifyExternalContact] get response.");
                            // As with add, the cache reload and its ACTION_MODIFY event run apart
                            // from the true emitted below; a reload failure is only logged.
                            ExternalContactsCache.getInstance(mApplication).loadFromUSG().subscribe(
                                conns -> EventBus.getDefault().post(new ExternalContactUpdateState(ACTION_MODIFY)),
                                e -> HCLog.e(TAG, "[modifyExternalContact] load usg failed:" + e.toString()));
                            emitter.onNext(true);
                        }, failure -> {
                            HCLog.e(TAG, "[modifyExternalContact] Failure: " + failure.toString());
                            if (failure instanceof HttpStatusCodeException) {
                                HttpStatusCodeException hscError = (HttpStatusCodeException) failure;
                                emitter.onError(new ServerException(hscError.getStatusCode(),
                                        hscError.getResponseHeaders().get("x-request-id")));
                            } else {
                                emitter.onError(failure);
                            }
                        });
            }, e -> {
                HCLog.e(TAG, "[modifyExternalContact] waitContactRequestDepency failed:" + e.toString());
                emitter.onError(e);
            });
        });
    }

    @Override
    public Observable<Boolean> deleteExternalContact(String id) {
        // Wraps the single id in a one-element list so both overloads share one request path. The
        // id itself is not checked here and goes into the list as given.
        List<String> idList = new ArrayList<>();
        idList.add(id);
        return deleteExternalContact(idList);
    }

    @CheckToken
    @Override
    public Observable<Boolean> deleteExternalContact(List<String> idList) {
        return Observable.create(emitter -> {
            // A null or empty list fails with Contact_EXTERNAL_CONTACT_NO_ID and nothing is sent.
            if (idList == null || idList.size() == 0) {
                emitter.onError(new BizException(Error.Contact_EXTERNAL_CONTACT_NO_ID));
                return;
            }
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(depency -> {
                HCLog.i(TAG, "[deleteExternalContact] start.");
                // Ids are sent as a bare JSON array in list order, posted to the /delete path. For
                // example, ids a and b give the body ["a","b"].
                JSONArray jsonArray = new JSONArray();
                for (String id : idList) {
                    jsonArray.put(id);
                }
                RxHttp.postJson(String.format("https://%s:%d/v1/usg/abs/personal-external-contacts/delete",
                        depency.getHost(), depency.getPort()))
                        .addHeader("X-Auth-Token", new String(Base64.decode(depency.getToken(), Base64.DEFAULT), "UTF-8"))
                        .setJsonParams(jsonArray.toString())
                        .asString()
                        .subscribe(response -> {
                            // Once the server confirms, the same ids are removed locally and the
                            // cache is reloaded. The ACTION_DELETE event carries the id list so
                            // listeners know which contacts went away. Both follow-ups only log
                            // their failures, and true is emitted once they have been started.
                            HCLog.i(TAG, "[deleteExternalContact] get response.");
                            // 删除本地数据库
                            ExternalContactInfoDBImpl.getInstance(mApplication).deleteExternalContact(idList).subscribe(
                                    result -> HCLog.i(TAG, "[deleteExternalContact] delete db result:" + result),
                                    e -> HCLog.e(TAG, "[deleteExternalContact] delete db failed:" + e.toString()));
                            // 更新内存缓存
                            ExternalContactsCache.getInstance(mApplication).loadFromUSG().subscribe(
                                    result -> EventBus.getDefault().post(new ExternalContactUpdateState(ACTION_DELETE, idList)),
                                    e -> HCLog.e(TAG, "[deleteExternalContact] load usg failed:" + e.toString()));
                            emitter.onNext(true);
                        }, failure -> {
                            HCLog.e(TAG, "[deleteExternalContact] Failure: " + failure.toString());
                            if (failure instanceof HttpStatusCodeException) {
                                HttpStatusCodeException hscError = (HttpStatusCodeException) failure;
                                emitter.onError(new ServerException(hscError.getStatusCode(),
                                        hscError.getResponseHeaders().get("x-request-id")));
                            } else {
                                emitter.onError(failure);
                            }
                        });
            }, e -> {
                HCLog.e(TAG, "[deleteExternalContact] waitContactRequestDepency failed:" + e.toString());
                emitter.onError(e);
            });
        });
    }
}

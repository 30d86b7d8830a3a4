/*
 * Wraps contact-service HTTP calls in RxJava Observables: uploading one profile field, and looking
 * up user details by uuid, uuid list, bound number, search key or third-party account. Most
 * network methods first wait on ContactRequestDepency for host, port, uuid and token, build an
 * https URL from them and post JSON through RxHttp. They then parse a JSON envelope whose
 * returnCode must equal "000000000" before its data becomes CorporateContactInfoModel objects. An
 * HttpStatusCodeException becomes a ServerException carrying the status code and the x-request-id
 * response header, while other errors pass through unchanged. The search overloads narrow down to
 * the six-argument queryUserDetail, and both number lookups build on its one-argument form.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.ContactSearch;
import com.huawei.hwmbiz.contact.CorporateContactSearchConstant;
import com.huawei.hwmbiz.contact.api.CorporateContactInfoApi;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoSearchResultModel;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoV1Model;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.Base64Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.exception.HttpStatusCodeException;

/**
 * Component: contact
 */
@NBSInstrumented
public class CorporateContactInfoImpl implements CorporateContactInfoApi {
    private static final String TAG = CorporateContactInfoImpl.class.getSimpleName();

    /**
     * Kept from construction and passed to ContactRequestDepency, ContactSearch and MyInfoCache;
     * it is the only state the methods share.
     */
    private Application mApplication;

    /**
     * Private, so instances are obtained through getInstance, which hands this class and the
     * Application to ApiFactory.
     */
    private CorporateContactInfoImpl(Application app) {
        mApplication = app;
    }

    /**
     * Synchronized on the class, so concurrent first calls are serialized before reaching
     * ApiFactory.
     */
    public static synchronized CorporateContactInfoApi getInstance(Application app) {
        return ApiFactory.getInstance().getApiInstance(CorporateContactInfoImpl.class, app, true);
    }

    @Override
    @CheckToken
    public Observable<Boolean> uploadSignature(String signature) {
        HCLog.i(TAG, "[uploadSignature] start.");
        // Sends the server field named signature through the shared PUT path in uploadContactInfo.
        return uploadContactInfo("signature", signature);
    }

    @Override
    @CheckToken
    public Observable<Boolean> uploadName(String name) {
        HCLog.i(TAG, "[uploadname] start.");
        // Sends the server field named name through the shared PUT path.
        return uploadContactInfo("name", name);
    }

    @Override
    public Observable<Boolean> uploadMobile(String mobile) {
        HCLog.i(TAG, "[uploadMobile] start.");
        // The mobile value goes out under the server field name phone, not mobile.
        return uploadContactInfo("phone", mobile);
    }

    /**
     * 使用Uuid查询一个用户的详细信息
     *
     * @param userId 用户UUID
     * @return 返回一个对应的用户信息对象
     */
    @Override
    public Observable<CorporateContactInfoModel> downloadUserDetail(final String userId) {
        HCLog.i(TAG, "[downloadUserDetail] start: " + StringUtil.formatString(userId));
        // An empty or null id short-circuits with a blank model instead of an error, and no
        // request is made.
        if (StringUtil.isEmpty(userId)) {
            return Observable.just(new CorporateContactInfoModel());
        }

        // Delegates to ContactSearch with a one-element id list; the result counts as success only
        // when exactly one model comes back, so zero or several models both end in
        // Contact_BASIC_UnknownError.
        return Observable.create(emitter -> ContactSearch.getInstance().getSearchUserInfo()
                .queryUserDetailById(mApplication, Collections.singletonList(userId))
                .subscribe(models -> {
                    if (models.size() != 1) {
                        HCLog.i(TAG, "[downloadUserDetail] Failed: nothing returned.");
                        emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                    } else {
                        HCLog.i(TAG, "[downloadUserDetail] Succeed: " + StringUtil.formatString(userId));
                        emitter.onNext(models.get(0));
                    }
                }, error -> {
                    HCLog.e(TAG, "[downloadUserDetail] Failed: " + error.toString());
                    // HTTP status failures are rewrapped so callers get the status code and the
                    // x-request-id header; any other throwable is forwarded as it is.
                    if (error instanceof HttpStatusCodeException) {
                        HttpStatusCodeException exp = (HttpStatusCodeException) error;
                        emitter.onError(new ServerException(exp.getStatusCode(),
                                exp.getResponseHeaders().get("x-request-id")));
                    } else {
                        emitter.onError(error);
                    }
                })
        );
    }

    @Override
    public Observable<CorporateContactInfoModel> downloadMyInfo() {
        HCLog.i(TAG, "[downloadMyInfo] start.");
        // Nothing is sent until the request dependency emits; each emission from it starts one
        // detail request for the current user's uuid.
        return Observable.create(emitter -> ContactRequestDepency.waitContactRequestDepency(mApplication)
                .subscribe(dependency -> {
                    HCLog.i(TAG, "[downloadMyInfo] token: " + StringUtil.formatString(dependency.getToken()));

                    String uri = "/rest/usg/abs/v1/user/_detail";
                    String host = dependency.getHost();
                    int port = dependency.getPort();
                    HCLog.d(TAG, "[downloadMyInfo] host:" + host + "  port:" + port);
                    String url = String.format("https://%s:%d%s", host, port, uri);
                    HCLog.d(TAG, "[downloadMyInfo] url:" + url);

                    String uuid = dependency.getUuid();
                    HCLog.i(TAG, "[downloadMyInfo] uuid:" + StringUtil.formatString(uuid));
                    // The endpoint takes an array of id objects, so the single uuid is sent as
                    // [{"id": uuid}], the same shape downloadUserDetailList uses for many ids.
                    JSONArray jsonParam = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", uuid);
                    jsonParam.put(jsonObject);

                    // The token from the dependency is placed after "Basic " as it is, and the
                    // call is subscribed on the foundation's sub-thread scheduler.
                    RxHttp.postJson(url)
                            .addHeader("Authorization", "Basic " + dependency.getToken())
                            .setJsonParams(jsonParam.toString())
                            .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                            .asString().subscribe(result -> {
                                // A body that is not a JSON object throws JSONException here;
                                // RxJava routes a throw from this consumer to the error consumer
                                // below, which forwards it unchanged.
                                JSONObject jsonResponse = new JSONObject(result);
                                //请求服务器失败
                                if (!jsonResponse.has("returnCode")) {
                                    HCLog.w(TAG, "[downloadMyInfo] missing returnCode.");
                                    emitter.onError(new BizException(Error.Contact_BASIC_MissingReturnCode));
                                } else if (!jsonResponse.getString("returnCode").equals("000000000")) {
                                    // Any returnCode other than the exact string "000000000" is
                                    // reported as a ServerException carrying that code.
                                    HCLog.w(TAG, "[downloadMyInfo] failed, returnCode: " + jsonResponse.getString("returnCode"));
                                    emitter.onError(new ServerException(jsonResponse.getString("returnCode")));
                                } else {
                                    if (!jsonResponse.has("data") || jsonResponse.getJSONArray("data") == null
                                            || jsonResponse.getJSONArray("data").length() == 0) {
                                        // An empty data array is treated as a failure, not as an
                                        // empty result.
                                        HCLog.w(TAG, "[downloadMyInfo] missing data.");
                                        emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                                    } else {
                                        HCLog.i(TAG, "[downloadMyInfo] get valid response.");
                                        // Only the first element of data is used; any further
                                        // entries are ignored.
                                        JSONObject object = (JSONObject) jsonResponse.getJSONArray("data").get(0);
                                        CorporateContactInfoModel info = new CorporateContactInfoModel(object);
                                        // A record with an empty name is rejected as a whole, so
                                        // callers never receive a nameless model from this method.
                                        if (StringUtil.isEmpty(info.getName())) {
                                            HCLog.i(TAG, "[downloadMyInfo] Invalid for uuid: " + info.getAccount());
                                            emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                                        } else {
                                            emitter.onNext(info);
                                        }
                                    }
                                }
                            }, error -> {
                                HCLog.w(TAG, "[downloadMyInfo] Failure:" + error.getMessage());
                                if (error instanceof HttpStatusCodeException) {
                                    HttpStatusCodeException exp = (HttpStatusCodeException) error;
                                    emitter.onError(new ServerException(exp.getStatusCode(), exp.getResponseHeaders().get("x-request-id")));
                                } else {
                                    emitter.onError(error);
                                }
                            });
                }, error -> {
                    // A failure while waiting for the dependency is forwarded without the HTTP
                    // status mapping used for request errors.
                    HCLog.e(TAG, "[downloadMyInfo] origin Failure:" + error.getMessage());
                    emitter.onError(error);
                }));
    }

    /**
     * 使用Uuid列表查询多个用户的详细信息
     *
     * @param uuidList 用户UUID列表
     * @return 返回一个对应的用户信息列表
     */
    @Override
    @CheckToken
    public Observable<List<CorporateContactInfoModel>> downloadUserDetailList(final List<String> uuidList) {
        HCLog.i(TAG, "[downloadUserDetailList] start.");
        // A null or empty list returns an empty list immediately, without waiting for the
        // dependency or contacting the server.
        if (uuidList == null || uuidList.size() == 0) {
            HCLog.i(TAG, "[downloadUserDetailList] invalid uuidList.");
            return Observable.just(new ArrayList<>());
        }

        HCLog.i(TAG, "[downloadUserDetailList] uuid count: " + uuidList.size());
        return Observable.create(emitter -> {
            // 获取用户详情信息
            JSONArray jsonParam = new JSONArray();
            List<String> strings = new ArrayList<>();
            // Builds the request array in input order; strings only holds formatted ids for the
            // log line and is not sent.
            for (String uuid : uuidList) {
                JSONObject object = new JSONObject();
                object.put("id", uuid);
                jsonParam.put(object);
                strings.add(StringUtil.formatString(uuid));
            }
            HCLog.i(TAG, "[downloadUserDetailList] uuidList: " + strings);

            // The request body is built once above, before the dependency is awaited, and is
            // reused for the request.
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(dependency -> {
                HCLog.i(TAG, "[downloadUserDetailList] token: " + StringUtil.formatString(dependency.getToken()));

                String uri = "/rest/usg/abs/v1/user/_detail";
                String host = dependency.getHost();
                int port = dependency.getPort();
                HCLog.d(TAG, "[downloadUserDetailList] host ." + host + "  port:" + port);
                String url = String.format("https://%s:%d%s", host, port, uri);
                HCLog.d(TAG, "[downloadUserDetailList] url " + url);

                // Same endpoint, header and scheduler as downloadMyInfo, but the body carries
                // every requested uuid.
                RxHttp.postJson(url)
                        .addHeader("Authorization", "Basic " + dependency.getToken())
                        .setJsonParams(jsonParam.toString())
                        .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .asString().subscribe(result -> {
                            JSONObject jsonResponse = new JSONObject(result);
                            //请求服务器失败
                            if (!jsonResponse.has("returnCode")) {
                                HCLog.w(TAG, "[downloadUserDetailList] missing returnCode.");
                                emitter.onError(new BizException(Error.Contact_BASIC_MissingReturnCode));
                            } else if (!jsonResponse.getString("returnCode").equals("000000000")) {
                                HCLog.w(TAG, "[downloadUserDetailList] failed, returnCode: " + jsonResponse.getString("returnCode"));
                                emitter.onError(new ServerException(jsonResponse.getString("returnCode")));
                            } else {
                                // As in downloadMyInfo, an empty data array fails the whole call
                                // instead of emitting an empty list.
                                if (!jsonResponse.has("data") || jsonResponse.getJSONArray("data") == null
                                        || jsonResponse.getJSONArray("data").length() == 0) {
                                    HCLog.w(TAG, "[downloadUserDetailList] missing data.");
                                    emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                                } else {
                                    HCLog.i(TAG, "[downloadUserDetailList] get valid response.");
                                    List<CorporateContactInfoModel> infoList = new ArrayList<>();
                                    JSONArray responses = jsonResponse.getJSONArray("data");
                                    // Unlike downloadMyInfo, a nameless entry is skipped on its
                                    // own rather than failing the call; for example, three records
                                    // with one nameless yield a list of two, and the list may even
                                    // end up empty.
                                    for (int i = 0; i < responses.length(); i++) {
                                        JSONObject object = (JSONObject) responses.get(i);
                                        CorporateContactInfoModel info = new CorporateContactInfoModel(object);
                                        if (StringUtil.isEmpty(info.getName())) {
                                            HCLog.i(TAG, "[downloadUserDetailList] Invalid for uuid: " + info.getAccount());
                                        } else {
                                            infoList.add(info);
                                        }
                                    }
                                    HCLog.i(TAG, "[downloadUserDetailList] count: " + infoList.size());
                                    emitter.onNext(infoList);
                                }
                            }
                        }, error -> {
                            HCLog.w(TAG, "[downloadUserDetailList] Failure:" + error.toString());
                            if (error instanceof HttpStatusCodeException) {
                                HttpStatusCodeException exp = (HttpStatusCodeException) error;
                                emitter.onError(new ServerException(exp.getStatusCode(), exp.getResponseHeaders().get("x-request-id")));
                            } else {
                                emitter.onError(error);
                            }
                        });
            }, error -> {
                HCLog.e(TAG, "[downloadUserDetailList] origin Failure:" + error.toString());
                emitter.onError(error);
            });
        });
    }

    @Override
    public Observable<CorporateContactInfoModel> queryUserDetailByNumber(final String bindNumber) {
        HCLog.d(TAG, "[queryUserDetailByNumber] start.");

        //查找绑定的手机号或座机
        return Observable.create(emitter -> {
            // The null check runs inside create, so the error is delivered when subscribed rather
            // than thrown to the caller; an empty string still goes on to the search.
            if (bindNumber == null) {
                emitter.onError(new BizException(Error.Common_Api_ArgsError));
                return;
            }

            // Searches only the first page of 20 results through the one-argument queryUserDetail.
            queryUserDetail(bindNumber).subscribe(response -> {
                HCLog.i(TAG, "[queryUserDetailByNumber] response: " + response.getTotalCount());
                // The blank model is the default; if nothing matches, it is emitted instead of an
                // error.
                CorporateContactInfoModel model = new CorporateContactInfoModel();
                if (response.getTotalCount() > 0) {
                    List<CorporateContactInfoModel> modelList = response.getCorporateContactInfoModelList();
                    // When the server's totalCount exceeds 20 the scan covers 20 entries, the
                    // first-page size; otherwise it covers the list size, so totalCount 35 scans
                    // 20 and totalCount 7 with seven entries scans 7.
                    int loopTimes = response.getTotalCount() > 20 ? 20 : modelList.size();
                    for (int i = 0; i < loopTimes; i++) {
                        // Each entry is checked against bind_no, mobile, short_phone and
                        // office_phone2 in that order, and the first entry matching any of them
                        // ends the scan.
                        CorporateContactInfoModel node = modelList.get(i);

                        //匹配bind_no
                        if (node.getBind_no().equals(bindNumber)) {
                            HCLog.i(TAG, "[queryUserDetailByNumber] succeed, bind_no matched.");
                            model = node;
                            break;
                        }

                        //匹配mobile
                        if (node.getMobile().equals(bindNumber)) {
                            HCLog.i(TAG, "[queryUserDetailByNumber] succeed, mobile matched.");
                            model = node;
                            break;
                        }

                        //匹配short_phone
                        if (node.getShort_phone().equals(bindNumber)) {
                            HCLog.i(TAG, "[queryUserDetailByNumber] succeed, short_phone matched.");
                            model = node;
                            break;
                        }

                        //匹配office_phone2
                        if (node.getOffice_phone2().equals(bindNumber)) {
                            HCLog.i(TAG, "[queryUserDetailByNumber] succeed, office_phone2 matched.");
                            model = node;
                            break;
                        }
                    }
                }
                // Emits exactly one model per search response, matched or blank.
                emitter.onNext(model);
            }, error -> {
                HCLog.e(TAG, "[queryUserDetailByNumber] failed: " + error.toString());
                emitter.onError(error);
            });
        });
    }

    @Override
    public Observable<List<CorporateContactInfoModel>> queryUserDetailsByNumber(final String bindNumber) {
        HCLog.d(TAG, "[queryUserDetailsByNumber] start: " + bindNumber);

        //查找绑定的手机号或座机
        final MyInfoModel[] my = new MyInfoModel[1];
        // The cached own-info read must emit before the search starts, because flatMap begins
        // queryUserDetail only from inside its callback.
        return Observable.create(emitter -> MyInfoCache.getInstance(mApplication).getCacheDataAsyncBlock().
                flatMap(data -> {
                    my[0] = data;
                    return queryUserDetail(bindNumber);
                }).subscribe(response -> {
                    HCLog.i(TAG, "[queryUserDetailsByNumber] response: " + response.getTotalCount());
                    // With a zero totalCount the list stays empty, so the filter and sort below
                    // run on nothing and an empty list is emitted.
                    List<CorporateContactInfoModel> models = new ArrayList<>();
                    if (response.getTotalCount() > 0) {
                        models = response.getCorporateContactInfoModelList();
                    }
                    // 只拿视频成员
                    Iterator<CorporateContactInfoModel> models_iterator = models.iterator();
                    // Removes, in place and through the iterator, every entry whose type is not
                    // HW_VISION_MEMBER from the list taken from the response.
                    while (models_iterator.hasNext()) {
                        CorporateContactInfoModel model = models_iterator.next();
                        if (model.getType() != CorporateContactInfoModel.Type.HW_VISION_MEMBER) {
                            models_iterator.remove();
                        }
                    }
                    // Orders the remaining members by the model's own natural ordering before
                    // emitting.
                    Collections.sort(models);
                    emitter.onNext(models);
                }, error -> {
                    HCLog.e(TAG, "[queryUserDetailsByNumber] failed: " + error.toString());
                    emitter.onError(error);
                }));
    }

    /**
     * 查询用户信息（默认查找第一页）
     *
     * @param searchKey 搜索关键字
     * @return 分页查询结果
     */
    @Override
    public Observable<CorporateContactInfoSearchResultModel> queryUserDetail(String searchKey) {
        HCLog.i(TAG, "[queryUserDetail] first page, by searchKey: " + (searchKey == null ? 0 : searchKey.length()));
        // Fixes the page to index 1 with 20 entries per page, which is the page size the number
        // lookups rely on.
        return Observable.create(emitter -> queryUserDetail(1, 20, searchKey).subscribe(result -> {
                emitter.onNext(result);
        }, error -> {
                emitter.onError(error);
        }));
    }

    /**
     * 查询用户信息
     *
     * @param pageIndex 搜索页码，从1开始
     * @param pageSize 每页搜索记录个数
     * @param searchKey 搜索关键字
     * @return 分页查询结果
     */
    @Override
    public Observable<CorporateContactInfoSearchResultModel> queryUserDetail(int pageIndex, int pageSize, String searchKey) {
        HCLog.i(TAG, "[queryUserDetail] pageIndex: " + pageIndex);
        return Observable.create(emitter -> {
            // Default scope: no department code, sub-departments included and the ALL search
            // scope, so the search covers the whole directory.
            String departmentCode = "";
            boolean querySubDeptUsers = true;
            CorporateContactSearchConstant.CorporateContactSearchScope searchScope = CorporateContactSearchConstant.CorporateContactSearchScope.ALL;
            //query from server
            queryUserDetail(pageIndex, pageSize, searchKey, departmentCode, querySubDeptUsers, searchScope).
                    subscribe(emitter::onNext, emitter::onError);
        });
    }

    @Override
    @CheckToken
    public Observable<CorporateContactInfoSearchResultModel> queryUserDetail(final int pageIndex, final int pageSize, final String searchKey,
                                                                             final String deptCode, final boolean querySubDept, CorporateContactSearchConstant.CorporateContactSearchScope searchScope) {
        HCLog.i(TAG, "[queryUserDetail] from server, searchKey: " + (searchKey == null ? 0 : searchKey.length()));
        return Observable.create(emitter -> {

            // Null is the only key rejected; an empty string is sent to the server as it is.
            if (searchKey == null) {
                emitter.onError(new BizException(Error.Common_Api_ArgsError));
                return;
            }

            // The search starts only after the request dependency emits; a failure of the
            // dependency is logged and forwarded as it is.
            ContactRequestDepency.waitContactRequestDepency(mApplication)
                    .subscribe(dependency -> {
                        String host = dependency.getHost();
                        int port = dependency.getPort();
                        String uri = "/rest/usg/abs/v1/user/_search";
                        // Uses the _search endpoint, unlike the _detail endpoint of the uuid
                        // lookups.
                        String url = String.format("https://%s:%d%s", host, port, uri);

                        HCLog.d(TAG, "[queryUserDetail] url " + url);

                        // The body is a single JSON object holding paging, key, department and the
                        // scope's code, not the id array used by the detail calls.
                        RxHttp.postJson(url)
                                .addHeader("Authorization", "Basic " + dependency.getToken())
                                .setJsonParams(new JSONObject().put("pageIndex", pageIndex)
                                        .put("pageSize", pageSize).put("searchKey", searchKey)
                                        .put("deptCode", deptCode).put("querySubDept", querySubDept)
                                        .put("searchScope", searchScope.getCode()).toString())
                                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                                .asString().subscribe(result -> {
                                    JSONObject jsonResponse = new JSONObject(result);
                                    //请求服务器失败
                                    if (!jsonResponse.has("returnCode")) {
                                        HCLog.w(TAG, "[queryUserDetail] from server, missing returnCode.");
                                        emitter.onError(new BizException(Error.Contact_BASIC_MissingReturnCode));
                                    } else if (!jsonResponse.getString("returnCode").equals("000000000")) {
                                        HCLog.w(TAG, "[queryUserDetail] from server, failed, returnCode: "
                                                + jsonResponse.getString("returnCode"));
                                        emitter.onError(new ServerException(jsonResponse.getString("returnCode")));
                                    } else {
                                        // Here data must be an object holding pageIndex, pageSize,
                                        // totalCount and a nested data array; a missing field or a
                                        // wrong type throws JSONException, which reaches the error
                                        // consumer and is forwarded unchanged.
                                        if (!jsonResponse.has("data") || jsonResponse.getJSONObject("data") == null) {
                                            HCLog.w(TAG, "[queryUserDetail] from server, missing data.");
                                            emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                                        } else {
                                            HCLog.i(TAG, "[queryUserDetail] get valid response.");
                                            JSONObject dataJson = jsonResponse.getJSONObject("data");
                                            // Paging values are copied from the response, not from
                                            // the request, so totalCount can exceed the number of
                                            // entries in this page.
                                            int receivePageIndex = dataJson.getInt("pageIndex");
                                            int receivePageSize = dataJson.getInt("pageSize");
                                            int receiveTotalCount = dataJson.getInt("totalCount");

                                            List<CorporateContactInfoModel> corporateContactInfoModelList = new ArrayList<>();
                                            JSONArray jsonArray = dataJson.getJSONArray("data");
                                            // Unlike the detail calls, entries are kept even when
                                            // their name is empty.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject object = (JSONObject) jsonArray.get(i);
                                                corporateContactInfoModelList.add(new CorporateContactInfoModel(object));
                                            }

                                            CorporateContactInfoSearchResultModel result1 = new CorporateContactInfoSearchResultModel();
                                            result1.setPageIndex(receivePageIndex);
                                            result1.setPageSize(receivePageSize);
                                            result1.setTotalCount(receiveTotalCount);
                                            result1.setCorporateContactInfoModelList(corporateContactInfoModelList);

                                            emitter.onNext(result1);
                                        }
                                    }
                                }, error -> {
                                    HCLog.e(TAG, "[queryUserDetail] from server, Failure: " + error.toString());
                                    if (error instanceof HttpStatusCodeException) {
                                        HttpStatusCodeException exp = (HttpStatusCodeException) error;
                                        emitter.onError(new ServerException(exp.getStatusCode(), exp.getResponseHeaders().get("x-request-id")));
                                    } else {
                                        emitter.onError(error);
                                    }
                                });
                    }, error -> { HCLog.e(TAG, "[queryUserDetail] from server, error message: " + error.toString()); emitter.onError(error); });
        });
    }

    /**
     * 查询用户信息
     */
    @Override
    public Observable<CorporateContactInfoModel> queryUserDetailByThirdAccount(String thirdAccount) {
        // Looks up one user by third-party account through a separate endpoint whose reply is a
        // bare JSON array rather than the returnCode envelope.
        HCLog.i(TAG, "[queryUserListByThirdAccount] from server, searchKey: " + (thirdAccount == null ? 0 : thirdAccount.length()));
        return Observable.create(emitter -> {

            // Null is rejected when subscribed; an empty account string is still sent.
            if (thirdAccount == null) {
                emitter.onError(new BizException(Error.Common_Api_ArgsError));
                return;
            }

            ContactRequestDepency.waitContactRequestDepency(mApplication)
                    .subscribe(dependency -> {
                        String host = dependency.getHost();
                        int port = dependency.getPort();
                        String uri = "/v1/usg/abs/users/list?idType=THIRD_ACCOUNT";
                        String url = String.format("https://%s:%d%s", host, port, uri);

                        HCLog.d(TAG, "[queryUserDetail] url " + url);

                        // This endpoint authenticates with X-Access-Token set to the
                        // Base64-decoded token, not with the Basic Authorization header the other
                        // calls use.
                        RxHttp.postJson(url)
                                .addHeader("X-Access-Token", Base64Utils.decodeString(dependency.getToken()))
                                .setJsonParams(new JSONArray().put(new JSONObject().put("id", thirdAccount)).toString())
                                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                                .asString().subscribe(result -> {
                                    // An empty reply array means the account was not found and
                                    // yields Contact_CONTACT_NotExisted.
                                    JSONArray jsonResponse = new JSONArray(result);
                                    //请求服务器失败
                                    if (jsonResponse.length() == 0) {
                                        HCLog.w(TAG, "[queryUserDetail] from server, missing returnCode.");
                                        emitter.onError(new BizException(Error.Contact_CONTACT_NotExisted));
                                    } else {
                                        HCLog.i(TAG, "[queryUserDetail] get valid response.");
                                        // Only the first entry is read; a non-zero statusCode in
                                        // it is reported as not existing.
                                        JSONObject dataJson = jsonResponse.getJSONObject(0);
                                        try {
                                            CorporateContactInfoV1Model info = new CorporateContactInfoV1Model(dataJson);
                                            if (info.getStatusCode() != 0) {
                                                emitter.onError(new BizException(Error.Contact_CONTACT_NotExisted));
                                            } else {
                                                // On success the entry is parsed again into a fresh
                                                // V1 model and converted to the common
                                                // CorporateContactInfoModel shape.
                                                emitter.onNext(new CorporateContactInfoV1Model(dataJson).toCorporateContactInfoModel());
                                            }
                                        } catch (JSONException e) {
                                            // A parse failure in the V1 model is forwarded as the
                                            // raw JSONException.
                                            emitter.onError(e);
                                        }
                                    }
                                }, error -> {
                                    HCLog.e(TAG, "[queryUserDetail] from server, Failure: " + error.toString());
                                    if (error instanceof HttpStatusCodeException) {
                                        HttpStatusCodeException exp = (HttpStatusCodeException) error;
                                        emitter.onError(new ServerException(exp.getStatusCode(), exp.getResponseHeaders().get("x-request-id")));
                                    } else {
                                        emitter.onError(error);
                                    }
                                });
                    }, error -> { HCLog.e(TAG, "[queryUserDetail] from server, error message: " + error.toString()); emitter.onError(error); });
        });
    }

    /**
     * Shared by the three upload methods: one PUT to the member endpoint with a body holding a
     * single key and value, for example {"phone": value} from uploadMobile.
     */
    private Observable<Boolean> uploadContactInfo(String key, String value) {
        HCLog.i(TAG, "[uploadContactInfo] start. key:" + key + "value:" + StringUtil.formatName(value));
        return Observable.create(emitter -> {
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(dependency -> {
                String uri = "/rest/usg/datacenter/v1/member";
                String host = dependency.getHost();
                int port = dependency.getPort();
                String url = String.format("https://%s:%d%s", host, port, uri);
                // The body carries only the given field, so each call updates one attribute at a
                // time.
                RxHttp.putJson(url)
                        .addHeader("Authorization", "Basic " + dependency.getToken())
                        .setJsonParams(new JSONObject().put(key, value).toString())
                        .asString().subscribe(result -> {
                            // The reply uses the same returnCode envelope, with "000000000" as the
                            // only code that passes.
                            JSONObject jsonResponse = new JSONObject(result);
                            if (!jsonResponse.has("returnCode")) {
                                HCLog.e(TAG, "[uploadContactInfo] missing returnCode.");
                                emitter.onError(new BizException(Error.Contact_BASIC_MissingReturnCode));
                            } else if (!jsonResponse.getString("returnCode").equals("000000000")) {
                                HCLog.e(TAG, "[uploadContactInfo] failed, returnCode: " + jsonResponse.getString("returnCode"));
                                emitter.onError(new ServerException(jsonResponse.getString("returnCode")));
                            }
                            // Starts a refresh of the cached own info from the server without
                            // waiting for it; its result is only logged, so the emission below
                            // does not depend on it.
                            MyInfoCache.getInstance(mApplication).loadMyInfoFromUSG().subscribe(model -> HCLog.i(TAG, "loadMyInfoFromUSG"), error -> HCLog.e(TAG, error.toString()));
                            HCLog.i(TAG, "[uploadContactInfo] succeed.");
                            emitter.onNext(true);
                        }, error -> {
                            HCLog.e(TAG, "[uploadContactInfo] failed: " + error.toString());
                            if (error instanceof HttpStatusCodeException) {
                                HttpStatusCodeException exp = (HttpStatusCodeException) error;
                                emitter.onError(new ServerException(exp.getStatusCode(), exp.getResponseHeaders().get("x-request-id")));
                            } else {
                                emitter.onError(error);
                            }
                        });
                }, error -> { HCLog.e(TAG, error.toString()); emitter.onError(error); });
            });
    }

}

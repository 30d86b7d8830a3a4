/*
 * Downloads a department tree and paged department contact lists from a REST service and returns
 * them as RxJava Observables. Every download first waits on ContactRequestDepency for host, port
 * and token. It then builds an HTTPS URL and sends the request with a Basic Authorization header
 * on the sub-thread scheduler. The returnCode and data fields are checked before anything is
 * parsed. Department JSON is flattened recursively into a list of DepartmentInfoModel entries. A
 * contact search response becomes one DepartmentContactInfoModel whose count and list slots are
 * chosen by querySubDept and searchScope. The page size is a static field read when each search
 * body is built, and the shorter contact overloads all delegate to the four-argument one.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.CorporateContactSearchConstant.CorporateContactSearchScope;
import com.huawei.hwmbiz.contact.api.DepartmentInfoApi;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentInfoModel;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.RxHttp_JsonParam;
import rxhttp.wrapper.exception.HttpStatusCodeException;

@NBSInstrumented
public class DepartmentInfoImpl implements DepartmentInfoApi {
    private static final String TAG = DepartmentInfoImpl.class.getSimpleName();

    /**
     * Kept only to pass to ContactRequestDepency, which supplies host, port and token for each
     * request.
     */
    private Application mApplication;

    /**
     * Static, so a change made through setPageSize on any instance affects every later contact
     * search. It starts at 200, and any int is accepted without a range check.
     */
    private static int pageSize = 200;

    /**
     * Private, so instances are obtained through getInstance and ApiFactory rather than created
     * directly.
     */
    private DepartmentInfoImpl(Application application) {
        this.mApplication = application;
    }

    /**
     * Synchronized on the class, so concurrent first calls go through ApiFactory one at a time;
     * the flag passed to ApiFactory is forwarded as is.
     */
    public static synchronized DepartmentInfoApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(DepartmentInfoImpl.class, application,
                true);
    }

    /**
     * Flattens a department node and all its descendants in pre-order, parent before children. For
     * example, {deptCode:"A", childDepts:[{deptCode:"B"}, {deptName:"x"}]} yields [A with child
     * codes [B], B with parent A]. The code-less child is left out of A's child codes, and its own
     * subtree is dropped too.
     */
    private List<DepartmentInfoModel> parseDepartmentInfo(String parentDeptCode, JSONObject jData) {
        List<DepartmentInfoModel> departmentInfoList = new ArrayList<>();

        DepartmentInfoModel departmentInfoModel = new DepartmentInfoModel();

        String code = jData.optString("deptCode", "");
        // A node without a usable deptCode returns an empty list, so neither the node nor anything
        // below it reaches the result.
        if (code.equals("")) {
            return departmentInfoList;
        }

        departmentInfoModel.setDeptCode(code);
        departmentInfoModel.setDeptName(jData.optString("deptName", ""));
        // The root is parsed with an empty parent code, so root entries carry "" rather than null
        // as parent.
        departmentInfoModel.setParentCode(StringUtil.isEmpty(parentDeptCode) ? "" : parentDeptCode);
        // Missing isLeafNode or isSelfNode flags default to true.
        departmentInfoModel.setLeafNode(jData.optBoolean("isLeafNode", true));
        departmentInfoModel.setSelfNode(jData.optBoolean("isSelfNode", true));

        // optJSONArray gives null when childDepts is absent or not an array. In that case the node
        // is added without setChildDeptsCode being called.
        JSONArray childDepts = jData.optJSONArray("childDepts");
        if (childDepts == null) {
            departmentInfoList.add(departmentInfoModel);
            return departmentInfoList;
        }

        List<String> childDeptsCode = new ArrayList<>();
        // Entries that are not JSON objects are logged and skipped, so the child code list can be
        // shorter than the array.
        for (int i = 0; i < childDepts.length(); i++) {
            try {
                JSONObject childDept = childDepts.getJSONObject(i);
                if (!childDept.optString("deptCode", "").equals("")) {
                    childDeptsCode.add(childDept.optString("deptCode", ""));
                }
            } catch (JSONException e) {
                HCLog.e(TAG, "[parseDepartmentInfo]: " + e.toString());
            }
        }
        departmentInfoModel.setChildDeptsCode(childDeptsCode);
        departmentInfoList.add(departmentInfoModel);

        // 递归解析子部门
        for (int i = 0; i < childDepts.length(); i++) {
            // Each child is parsed with this node's code as its parent. Results are appended after
            // the node itself, so recursion depth follows tree depth.
            JSONObject childDept = null;
            try {
                childDept = childDepts.getJSONObject(i);
                departmentInfoList.addAll(parseDepartmentInfo(code, childDept));
            } catch (JSONException e) {
                HCLog.e(TAG, "[parseDepartmentInfo]: " + e.toString());
            }
        }

        return departmentInfoList;
    }

    /**
     * 下载部门信息
     *
     * @param departmentCode 部门code
     * @return 部门信息
     */
    @CheckToken
    @Override
    public Observable<List<DepartmentInfoModel>> downloadDepartmentInfo(String departmentCode) {
        HCLog.i(TAG, "[downloadDepartmentInfo] start.");

        // Nothing is sent until the Observable is subscribed. A success emits one list through
        // onNext, and this code does not call onComplete.
        return Observable.create(e -> {
            // If ContactRequestDepency fails, its error goes to the handler at the end and is
            // passed straight on to the subscriber.
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(result -> {
                            HCLog.i(TAG, "[downloadDepartmentInfo] token: " + StringUtil.formatString(result.getToken()));
                            String strIPAddr = result.getHost();
                            int nPort = result.getPort();
                            HCLog.d(TAG, "[downloadDepartmentInfo] host ." + strIPAddr + "  port:" + nPort);
                            String url = String.format("https://%s:%d/rest/usg/abs/v1/department/%s", strIPAddr,
                                    nPort, (StringUtil.isEmpty(departmentCode) ? "" : departmentCode));
                            HCLog.i(TAG, "[downloadDepartmentInfo] url " + url);

                            // The token is sent as is after "Basic ". The request runs on the
                            // sub-thread scheduler, so the response callbacks run off the caller's
                            // thread.
                            RxHttp.get(url).addHeader("Authorization", "Basic " + result.getToken())
                                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule()).asString()
                                    .subscribe(response -> {
                                        HCLog.i(TAG, "[downloadDepartmentInfo] from server, response.");
                                        // A body that is not JSON makes this constructor throw.
                                        // RxJava's lambda observer routes that throw to the error
                                        // handler below, which forwards it to the subscriber.
                                        JSONObject jResponse = new JSONObject(response);
                                        // Checks run in this order: a missing returnCode gives
                                        // MissingReturnCode, any code other than "000000000" gives
                                        // a ServerException carrying that code, and a missing data
                                        // field gives UnknownError. If data exists but is not an
                                        // object, getJSONObject throws, and that also reaches the
                                        // error handler.
                                        if (!jResponse.has("returnCode")) {
                                            HCLog.w(TAG, "[downloadDepartmentInfo] from server, missing returnCode.");
                                            e.onError(new BizException(Error.Contact_BASIC_MissingReturnCode));
                                        } else if (!"000000000".equals(
                                                jResponse.getString("returnCode"))) {
                                            HCLog.w(TAG, "[downloadDepartmentInfo] from server, failed, returnCode: "
                                                    + jResponse.getString("returnCode"));
                                            e.onError(new ServerException(jResponse.getString("returnCode")));
                                        } else if (!jResponse.has("data") || jResponse.getJSONObject("data") == null) {
                                            HCLog.w(TAG, "[downloadDepartmentInfo] from server, missing data.");
                                            e.onError(new BizException(Error.Contact_BASIC_UnknownError));
                                        } else {
                                            HCLog.i(TAG, "[downloadDepartmentInfo] from server, get valid response.");
                                            // The whole tree under data is parsed in one pass and
                                            // emitted as a single flat list.
                                            e.onNext(parseDepartmentInfo("", jResponse.getJSONObject("data")));
                                        }
                                    }, throwable -> {
                                        HCLog.e(TAG, "[downloadDepartmentInfo]: " + throwable.toString());
                                        // HTTP status failures become a ServerException with the
                                        // status code and the x-request-id response header. Any
                                        // other throwable is forwarded unchanged.
                                        if (throwable instanceof HttpStatusCodeException) {
                                            HttpStatusCodeException hscException =
                                                    (HttpStatusCodeException) throwable;
                                            e.onError(new ServerException(hscException.getStatusCode(),
                                                    hscException.getResponseHeaders().get("x-request-id")));
                                        } else {
                                            e.onError(throwable);
                                        }
                                    });
                    }
                    , throwable -> {
                        HCLog.e(TAG, "[downloadDepartmentInfo]: " + throwable.toString());
                        e.onError(throwable);
                    });
        });
    }

    @Override
    public Observable<Boolean> setPageSize(int size) {
        // The new size is stored when the Observable is subscribed, not when setPageSize is
        // called, and true is emitted afterwards.
        return Observable.create(e -> {
            pageSize = size;
            e.onNext(true);
        });
    }

    @Override
    public Observable<Integer> getPageSize() {
        // Emits the static value as it stands at subscription time.
        return Observable.create(e -> e.onNext(pageSize));
    }

    /**
     * 下载部门联系人信息，返回所有人员信息
     */
    @Override
    public Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String departmentCode, int pageNo) {
        // Uses the ALL scope and, through the overload below, always includes sub-departments.
        // Failures are logged here and passed on to the subscriber.
        return Observable.create(e -> downloadDepartmentContactInfo(departmentCode, pageNo, CorporateContactSearchScope.ALL)
                .subscribe(e::onNext, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                    e.onError(throwable);
                }));
    }

    /**
     * 下载部门联系人信息（含子部门）
     */
    @Override
    public Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String departmentCode, int pageNo, CorporateContactSearchScope searchScope) {
        // Delegates with querySubDept fixed to true, so the counts and lists land in the all-level
        // slots for the given scope.
        HCLog.i(TAG, "[downloadDepartmentContactInfo] start, departmentCode: " + departmentCode + ", pageNo: " + pageNo);
        return Observable.create(e -> downloadDepartmentContactInfo(departmentCode, true, pageNo, searchScope)
                .subscribe(e::onNext, throwable -> {
                    HCLog.e(TAG, "[downloadDepartmentContactInfo] Failed: " + throwable.toString());
                    e.onError(throwable);
                }));
    }

    /**
     * 下载部门联系人信息
     *
     * @param departmentCode 部门code
     * @param pageNo         分页起始页
     * @return 联系人信息
     */
    @Override
    public Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String departmentCode, Boolean querySubDept, int pageNo) {
        // Uses the ALL scope with the caller's querySubDept choice. Failures are logged and passed
        // on, as in the two-argument overload.
        return Observable.create(e -> downloadDepartmentContactInfo(departmentCode, querySubDept, pageNo, CorporateContactSearchScope.ALL)
                .subscribe(e::onNext, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                    e.onError(throwable);
                }));
    }

    /**
     * Only one count slot, and at most one list slot, is filled per response; the others keep the
     * model's defaults. For example, querySubDept true with scope TERMINAL and totalCount 5 sets
     * the all-level terminal count to 5 and fills the all-level terminal list. Any scope other
     * than ORDINARY or TERMINAL falls to the total slots.
     */
    private DepartmentContactInfoModel parseDownloadDepartmentContactInfoResponse(JSONObject jData, String strDeptCode, Boolean querySubDept, CorporateContactSearchScope searchScope) {
        DepartmentContactInfoModel departmentContactInfoModel = new DepartmentContactInfoModel();
        departmentContactInfoModel.setDeptCode(strDeptCode);

        // A missing or non-numeric totalCount is read as 0.
        int nCount = jData.optInt("totalCount", 0);
        HCLog.i(TAG, "[downloadDepartmentContactInfo] from server, get valid response, count: " + nCount);

        if (querySubDept) {
            switch (searchScope) {
                case ORDINARY:
                    departmentContactInfoModel.setAllLevelOrdinaryCount(nCount);
                    break;
                case TERMINAL:
                    departmentContactInfoModel.setAllLevelTerminalCount(nCount);
                    break;
                default:
                    departmentContactInfoModel.setAllLevelTotalCount(nCount);
                    break;
            }
        } else {
            switch (searchScope) {
                case ORDINARY:
                    departmentContactInfoModel.setCurrentLevelOrdinaryCount(nCount);
                    break;
                case TERMINAL:
                    departmentContactInfoModel.setCurrentLevelTerminalCount(nCount);
                    break;
                default:
                    departmentContactInfoModel.setCurrentLevelTotalCount(nCount);
                    break;
            }
        }

        // With a zero count no list setter is called, even if the data array holds entries.
        if (nCount == 0) {
            return departmentContactInfoModel;
        }

        // If data is missing or not an array, the count is still set but no list is stored.
        JSONArray jDataArr = null;
        try {
            jDataArr = jData.getJSONArray("data");
        } catch (JSONException e) {
            HCLog.e(TAG, " JSONException error " + e.toString());
            jDataArr = null;
        }
        if (jDataArr != null) {
            List<CorporateContactInfoModel> corporateContactInfoModelList = new ArrayList<>();
            // Entries that are not objects, or whose CorporateContactInfoModel constructor throws
            // JSONException, are skipped. The stored list can therefore be shorter than the array
            // and differ from the count.
            for (int i = 0; i < jDataArr.length(); i++) {
                CorporateContactInfoModel contactInfoModel = null;
                try {
                    contactInfoModel = new CorporateContactInfoModel(jDataArr.getJSONObject(i));
                } catch (JSONException e) {
                    HCLog.e(TAG, " JSONException error " + e.toString());
                    contactInfoModel = null;
                }
                if (contactInfoModel != null) {
                    corporateContactInfoModelList.add(contactInfoModel);
                }
            }

            HCLog.i(TAG, "[downloadDepartmentContactInfo] from server, get valid response, contact count: " + corporateContactInfoModelList.size());
            if (querySubDept) {
                switch (searchScope) {
                    case ORDINARY:
                        departmentContactInfoModel.setAllLevelOrdinaryList(corporateContactInfoModelList);
                        break;
                    case TERMINAL:
                        departmentContactInfoModel.setAllLevelTerminalList(corporateContactInfoModelList);
                        break;
                    default:
                        departmentContactInfoModel.setAllLevelTotalList(corporateContactInfoModelList);
                        break;
                }
            } else {
                switch (searchScope) {
                    case ORDINARY:
                        departmentContactInfoModel.setCurrentLevelOrdinaryList(corporateContactInfoModelList);
                        break;
                    case TERMINAL:
                        departmentContactInfoModel.setCurrentLevelTerminalList(corporateContactInfoModelList);
                        break;
                    default:
                        departmentContactInfoModel.setCurrentLevelTotalList(corporateContactInfoModelList);
                        break;
                }
            }
        }

        return departmentContactInfoModel;
    }

    /**
     * 下载所选部门联系人信息
     *
     * @param departmentCode 部门code
     * @param pageNo         分页起始页
     * @return 联系人信息
     */
    @CheckToken
    @Override
    public Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String departmentCode, Boolean querySubDept, int pageNo, CorporateContactSearchScope searchScope) {
        // pageSize is logged here, but the body reads it later, once the dependency resolves. A
        // setPageSize that lands in between changes the value actually sent.
        HCLog.i(TAG, "[downloadDepartmentContactInfo] start, departmentCode: " + departmentCode + ", pageNo: " + pageNo +
                ", pageSize: " + pageSize);

        return Observable.create(e -> {
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(result -> {
                            HCLog.i(TAG, "[downloadDepartmentContactInfo] token: " + StringUtil.formatString(result.getToken()));
                            String strIPAddr = result.getHost();
                            int nPort = result.getPort();
                            HCLog.d(TAG, "[downloadDepartmentContactInfo] host ." + strIPAddr + "  port:" + nPort);
                            // The search path is fixed; department, paging and scope all go in the
                            // JSON body instead of the URL.
                            String url = String.format("https://%s:%d/rest/usg/abs/v1/user/_search", strIPAddr, nPort);
                            HCLog.i(TAG, "[downloadDepartmentContactInfo] url " + url);
                            RxHttp_JsonParam rxHttpJsonParam = RxHttp.postJson(url).addHeader("Authorization",
                                    "Basic " + result.getToken());
                            // For pageNo 1, size 200 and code "D1", the body holds pageIndex 1,
                            // pageSize 200, deptCode "D1", an empty searchKey, querySubDept and
                            // the scope's code. With org.json, a null departmentCode removes
                            // deptCode from the body. A null searchScope throws at getCode and
                            // reaches the dependency error handler.
                            JSONObject json = new JSONObject().put("pageIndex", pageNo).put("pageSize", pageSize)
                                    .put("deptCode", departmentCode).put("searchKey", "")
                                    .put("querySubDept", querySubDept).put("searchScope", searchScope.getCode());
                            rxHttpJsonParam.setJsonParams(json.toString())
                                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule()).asString()
                                    .subscribe(response -> {
                                        HCLog.i(TAG, "[downloadDepartmentContactInfo] from server, response.");
                                        JSONObject jResponse = new JSONObject(response);
                                        // Same checks, in the same order and with the same errors,
                                        // as the department tree download.
                                        if (!jResponse.has("returnCode")) {
                                            HCLog.w(TAG, "[downloadDepartmentContactInfo] from server, missing returnCode.");
                                            e.onError(new BizException(Error.Contact_BASIC_MissingReturnCode));
                                        } else if (!"000000000".equals(jResponse.getString("returnCode"))) {
                                            HCLog.w(TAG, "[downloadDepartmentContactInfo] from server, failed, returnCode: " + jResponse.getString("returnCode"));
                                            e.onError(new ServerException(jResponse.getString("returnCode")));
                                        } else if (!jResponse.has("data") || jResponse.getJSONObject("data") == null) {
                                            HCLog.w(TAG, "[downloadDepartmentContactInfo] from server, missing data.");
                                            e.onError(new BizException(Error.Contact_BASIC_UnknownError));
                                        } else {
                                            HCLog.i(TAG, "[downloadDepartmentContactInfo] from server, get valid response.");
                                            // The request's own department code, querySubDept and
                                            // scope are passed on, so the response lands in the
                                            // slots matching what was asked for.
                                            e.onNext(parseDownloadDepartmentContactInfoResponse(jResponse.getJSONObject("data"), departmentCode, querySubDept, searchScope));
                                        }
                                    }, throwable -> {
                                        HCLog.e(TAG, "[downloadDepartmentContactInfo] Failed: " + throwable.toString());
                                        // As in the tree download, HTTP status failures become a
                                        // ServerException with status and x-request-id, and other
                                        // errors pass through unchanged.
                                        if (throwable instanceof HttpStatusCodeException) {
                                            HttpStatusCodeException HttpStatusCodeException = (HttpStatusCodeException) throwable;
                                            e.onError(new ServerException(HttpStatusCodeException.getStatusCode(),
                                                    HttpStatusCodeException.getResponseHeaders().get("x-request-id")));
                                        } else {
                                            e.onError(throwable);
                                        }
                                    });
                    }
                    , throwable -> {
                        // Failures from waiting on the dependency, or from building the request
                        // inside its callback, are logged and forwarded to the subscriber.
                        HCLog.e(TAG, "[downloadDepartmentContactInfo]: " + throwable.toString());
                        e.onError(throwable);
                    });
        });
    }

}

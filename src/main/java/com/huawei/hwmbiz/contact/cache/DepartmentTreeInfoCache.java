/*
 * Holds the department tree and per-department contact pages in memory, built from
 * DepartmentInfoImpl downloads. forceLoad downloads the whole department list, indexes it by
 * department code, and finds the root department and the user's own department. The department
 * getters then read that cached model. The contact methods fill a per-department contact map in
 * two steps: getDepartmentContact stores page 1, and getMoreDepartmentContact appends later pages.
 * Each contact download posts a DepartmentContactUpdateState event and then requests head
 * portraits for the contacts it received.
 */
package com.huawei.hwmbiz.contact.cache;

import android.app.Application;

import com.huawei.hwmbiz.contact.CorporateContactSearchConstant.CorporateContactSearchScope;
import com.huawei.hwmbiz.contact.api.impl.DepartmentInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.HeadPortraitInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentTreeInfoModel;
import com.huawei.hwmbiz.eventbus.DepartmentContactUpdateState;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class DepartmentTreeInfoCache extends AbsCache<DepartmentTreeInfoModel> {

    private String TAG = DepartmentTreeInfoCache.class.getSimpleName();

    /**
     * Number of contacts per page. forceLoad pushes this value to DepartmentInfoImpl, and
     * downloadMoreDepartmentContact reads the page size back from DepartmentInfoImpl rather than
     * from this field.
     */
    private int pageSize = 32;

    private Application application;

    /**
     * Private, so instances are obtained only through getInstance; the name passed to AbsCache is
     * "MyInfoCache".
     */
    private DepartmentTreeInfoCache(Application application) {
        super("MyInfoCache");
        this.application = application;
    }

    /**
     * Delegates to ApiFactory's getCacheInstane with this class and the application; the method is
     * synchronized on the class object.
     */
    public static synchronized DepartmentTreeInfoCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(DepartmentTreeInfoCache.class, application);
    }

    @Override
    protected void beforeSetNewCacheData(DepartmentTreeInfoModel departmentTreeInfoModel) {

    }

    @Override
    protected Observable<DepartmentTreeInfoModel> forceLoad() {
        // The page size is pushed to DepartmentInfoImpl before the full download, so later page
        // indexes are computed against the same size. If the download fails, the error is logged
        // and passed on to the emitter.
        return Observable.create(emitter -> DepartmentInfoImpl.getInstance(application)
                .setPageSize(pageSize)
                .flatMap(aBoolean -> DepartmentInfoImpl.getInstance(application).downloadDepartmentInfo(null))
                .subscribe(departmentInfoModels -> {
                    HCLog.i(TAG, "start to init department tree info.");

                    // A fresh model is built for every full download, so no department or contact
                    // data from an earlier model carries over.
                    DepartmentTreeInfoModel model = new DepartmentTreeInfoModel();
                    String rootCode = "";
                    String myCode;
                    HashMap<String, DepartmentInfoModel> map = new HashMap<>();
                    // A department with an empty parent code is taken as the root; if several have
                    // one, the last in the list wins. Every department is indexed by its code, so
                    // a later duplicate code replaces the earlier entry.
                    for (DepartmentInfoModel each : departmentInfoModels) {
                        if (each.getParentCode().equals("")) {
                            rootCode = each.getDeptCode();
                            model.setRootDepartmentCode(rootCode);
                        }
                        map.put(each.getDeptCode(), each);
                    }

                    model.setDepartmentInfoModelHashMap(map);

                    // The search for the user's department starts at the root. If the root is not
                    // marked as a self node, the root code itself is stored as the user's
                    // department.
                    myCode = rootCode;

                    // With no root found, both the root code and my-department code stay the empty
                    // string.
                    if (rootCode.equals("")) {
                        HCLog.e(TAG, "Failed to get Root Department Code.");
                    } else {
                        if (map.get(myCode).getSelfNode()) {
                            // Walk down from the root along the child marked as the user's own department
                            List<String> nextDepartment = map.get(myCode).getChildDeptsCode();
                            // Each pass looks among the current node's children for one marked as
                            // self. A match moves one level down and continues with that child's
                            // children, or stops after it when it is a leaf. Example: root R
                            // (self) with child A (self, not leaf) with child B (self, leaf) moves
                            // myCode from R to A to B, and the loop ends with B.
                            while (nextDepartment.size() > 0) {
                                String next = myCode;
                                for (String each : nextDepartment) {
                                    DepartmentInfoModel live = map.get(each);
                                    if (live.getSelfNode()) {
                                        next = live.getDeptCode();
                                        nextDepartment = live.getLeafNode() ? new ArrayList<>() : live.getChildDeptsCode();
                                        break;
                                    }
                                }
                                // No child was marked as self, so next still equals myCode and the
                                // walk stops at the current department.
                                if (next.equals(myCode)) {
                                    break;
                                }
                                myCode = next;
                            }
                        } else {
                            HCLog.e(TAG, "Failed to get My Department Code.");
                        }
                    }

                    model.setMyDepartmentCode(myCode);

                    HCLog.i(TAG, "Succeed to init Department Tree.");

                    // Only onNext is called; the emitter is not completed after the tree is
                    // delivered.
                    emitter.onNext(model);
                }, throwable -> {
                    HCLog.e(TAG, "Failed to init Department Tree: " + throwable.toString());
                    emitter.onError(throwable);
                })
        );
    }

    /**
     * Looks up the stored my-department code in the cached map; a code missing from the map gives
     * an error. A failure reading the cache is only logged, so the returned observable then emits
     * nothing.
     */
    public Observable<DepartmentInfoModel> getMyDepartment() {
        return Observable.create(emitter -> getCacheDataAsyncBlock().subscribe(departmentTreeInfoModel -> {
            String myDepartCode = departmentTreeInfoModel.getMyDepartmentCode();
            HashMap<String, DepartmentInfoModel> map = departmentTreeInfoModel.getDepartmentInfoModelHashMap();
            if (map.containsKey(myDepartCode)) {
                emitter.onNext(map.get(myDepartCode));
            } else {
                emitter.onError(new Throwable("failed to get my Department."));
            }
        }, throwable -> HCLog.e(TAG, throwable.toString())));
    }

    /**
     * Emits the stored code without checking the map, so the result can be the empty string when
     * forceLoad found no root.
     */
    public Observable<String> getMyDepartmentCode() {
        return Observable.create(emitter -> getCacheDataAsyncBlock().subscribe(departmentTreeInfoModel -> {
            emitter.onNext(departmentTreeInfoModel.getMyDepartmentCode());
        }, throwable -> HCLog.e(TAG, throwable.toString())));
    }

    /**
     * Same lookup as getMyDepartment, but for the root code; a missing code gives an error, and a
     * cache failure is only logged.
     */
    public Observable<DepartmentInfoModel> getRootDepartment() {
        return Observable.create(emitter -> getCacheDataAsyncBlock().subscribe(departmentTreeInfoModel -> {
            String rootDepartCode = departmentTreeInfoModel.getRootDepartmentCode();
            HashMap<String, DepartmentInfoModel> map = departmentTreeInfoModel.getDepartmentInfoModelHashMap();
            if (map.containsKey(rootDepartCode)) {
                emitter.onNext(map.get(rootDepartCode));
            } else {
                emitter.onError(new Throwable("failed to get root Department."));
            }
        }, throwable -> HCLog.e(TAG, throwable.toString())));
    }

    /**
     * Like getMyDepartmentCode, this emits the raw root code, which is empty when no department
     * had an empty parent code.
     */
    public Observable<String> getRootDepartmentCode() {
        return Observable.create(emitter -> getCacheDataAsyncBlock().subscribe(departmentTreeInfoModel -> {
            emitter.onNext(departmentTreeInfoModel.getRootDepartmentCode());
        }, throwable -> HCLog.e(TAG, throwable.toString())));
    }

    /**
     * A cached entry marked as a leaf is returned immediately. A missing or non-leaf entry
     * triggers a download for that code, and the results are merged into the cached map before the
     * department is emitted.
     */
    public Observable<DepartmentInfoModel> getDepartmentInfo(String departCode) {
        return Observable.create(emitter -> getCacheDataAsyncBlock().subscribe(departmentTreeInfoModel -> {
            HashMap<String, DepartmentInfoModel> map = departmentTreeInfoModel.getDepartmentInfoModelHashMap();
            DepartmentInfoModel departmentInfoModel;
            departmentInfoModel = map.get(departCode);
            if (departmentInfoModel != null && departmentInfoModel.getLeafNode()) {
                emitter.onNext(departmentInfoModel);
            } else {
                DepartmentInfoImpl.getInstance(application)
                        .downloadDepartmentInfo(departCode).subscribe(departmentInfoModels -> {

                    HashMap<String, DepartmentInfoModel> tempMap = departmentTreeInfoModel.getDepartmentInfoModelHashMap();
                    for (DepartmentInfoModel each : departmentInfoModels) {
                        // A department already in the map keeps its stored parent code, so
                        // downloading a subtree does not move a known node in the tree. New
                        // departments keep their downloaded parent code, and every downloaded
                        // entry replaces the one stored under its code.
                        if (tempMap.containsKey(each.getDeptCode())) {
                            each.setParentCode(tempMap.get(each.getDeptCode()).getParentCode());
                        }
                        tempMap.put(each.getDeptCode(), each);
                    }
                    // This emits the department as stored in the map after the merge.
                    emitter.onNext(tempMap.get(departCode));
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                    emitter.onError(throwable);
                });
            }
        }, throwable -> HCLog.e(TAG, throwable.toString())));
    }

    /**
     * Shorthand for the ALL scope. Errors from the scoped call are only logged and are not passed
     * to this observable's subscriber.
     */
    public Observable<DepartmentContactInfoModel> getDepartmentContact(String deptCode) {
        return Observable.create(emitter -> getDepartmentContact(deptCode, CorporateContactSearchScope.ALL).subscribe(
                emitter::onNext, throwable -> HCLog.e(TAG, throwable.toString())));
    }

    public Observable<DepartmentContactInfoModel> getDepartmentContact(String deptCode, CorporateContactSearchScope scope) {
        // A one-element holder that lets the lambdas below reach the cached model they were given.
        DepartmentTreeInfoModel[] modelPointer = new DepartmentTreeInfoModel[1];
        return Observable.create(emitter -> getCacheDataAsyncBlock().subscribe(departmentTreeInfoModel -> {

            modelPointer[0] = departmentTreeInfoModel;
            // A count of -1 means there is no usable cached count. It stays -1 when the department
            // has no entry, when the entry is null, or when the stored count for the scope is -1,
            // and each of these cases downloads page 1. Example: scope ALL with a stored total of
            // 40 gives a count of 40, and the cached entry is emitted as it is.
            int count = -1;
            if (departmentTreeInfoModel.getContactMap().containsKey(deptCode)) {
                DepartmentContactInfoModel infomodel = departmentTreeInfoModel.getContactMap().get(deptCode);
                if (infomodel != null) {
                    // ORDINARY and TERMINAL each use their own count; any other scope, including
                    // ALL, uses the total count.
                    count = scope == CorporateContactSearchScope.ORDINARY ?
                            infomodel.getAllLevelOrdinaryCount() : scope == CorporateContactSearchScope.TERMINAL ?
                            infomodel.getAllLevelTerminalCount() : infomodel.getAllLevelTotalCount();
                }
            }
            if (count != -1) {
                emitter.onNext(departmentTreeInfoModel.getContactMap().get(deptCode));
            } else {
                // Page 1 is fetched for the requested scope. A download error is passed to the
                // subscriber, while failures in the head-portrait steps below are only logged.
                DepartmentInfoImpl.getInstance(application)
                        .downloadDepartmentContactInfo(deptCode, 1, scope)
                        .doOnError(emitter::onError)
                        .map(departmentContactInfoModel -> {

                            // The new model replaces any entry stored under its department code.
                            // The map is written back to the cached model before subscribers are
                            // told through the emitter and the DepartmentContactUpdateState event.
                            HashMap<String, DepartmentContactInfoModel> temp = departmentTreeInfoModel.getContactMap();
                            temp.put(departmentContactInfoModel.getDeptCode(), departmentContactInfoModel);
                            modelPointer[0].setContactMap(temp);
                            emitter.onNext(departmentContactInfoModel);
                            EventBus.getDefault().post(new DepartmentContactUpdateState(deptCode));

                            // Returns the contact list for the scope so that each contact's
                            // account is passed to downloadHeadPortrait. The result has already
                            // been emitted, so the portrait results are only logged.
                            return scope == CorporateContactSearchScope.ORDINARY ?
                                    departmentContactInfoModel.getAllLevelOrdinaryList() : scope == CorporateContactSearchScope.TERMINAL ?
                                    departmentContactInfoModel.getAllLevelTerminalList() : departmentContactInfoModel.getAllLevelTotalList();
                        }).flatMap(Observable::fromIterable)
                        .flatMap(corporateContactInfoModel -> HeadPortraitInfoImpl.getInstance(application)
                                .downloadHeadPortrait(corporateContactInfoModel.getAccount()))
                        .subscribe(headPortraitInfoModel -> {
                            HCLog.i(TAG, "downloadHeadPortrait");
                        }, throwable -> {
                            HCLog.e(TAG, throwable.toString());
                        });
            }
        }, throwable -> HCLog.e(TAG, throwable.toString())));
    }

    /**
     * Shorthand for the ALL scope; errors are only logged, as in the single-argument
     * getDepartmentContact.
     */
    public Observable<DepartmentContactInfoModel> getMoreDepartmentContact(String deptCode) {
        return Observable.create(emitter -> getMoreDepartmentContact(deptCode, CorporateContactSearchScope.ALL).subscribe(
                emitter::onNext, throwable -> HCLog.e(TAG, throwable.toString())));
    }

    /**
     * Emits true when the department has no entry or a null entry, when the scope's count is -1,
     * or when the count exceeds the number of contacts already held. Example: a count of 70 with
     * 64 held gives true; a count of 64 with 64 held gives false.
     */
    private Observable<Boolean> needDownloadDepartmentContact(String deptCode, CorporateContactSearchScope scope) {
        return Observable.create(emitter -> getCacheDataAsyncBlock().subscribe(departmentTreeInfoModel -> {
            boolean b = false;
            if (departmentTreeInfoModel.getContactMap().containsKey(deptCode)) {
                DepartmentContactInfoModel departmentContactInfo = departmentTreeInfoModel.getContactMap().get(deptCode);
                if (departmentContactInfo != null) {
                    if (scope == CorporateContactSearchScope.ORDINARY) {
                        b = departmentContactInfo.getAllLevelOrdinaryCount() == -1 ||
                                departmentContactInfo.getAllLevelOrdinaryCount() > departmentContactInfo.getAllLevelOrdinaryList().size();
                    } else if (scope == CorporateContactSearchScope.TERMINAL) {
                        b = departmentContactInfo.getAllLevelTerminalCount() == -1 ||
                                departmentContactInfo.getAllLevelTerminalCount() > departmentContactInfo.getAllLevelTerminalList().size();
                    } else {
                        b = departmentContactInfo.getAllLevelTotalCount() == -1 ||
                                departmentContactInfo.getAllLevelTotalCount() > departmentContactInfo.getAllLevelTotalList().size();
                    }
                } else {
                    b = true;
                }
            } else {
                b = true;
            }
            emitter.onNext(b);
        }, throwable -> HCLog.e(TAG, throwable.toString())));
    }

    /**
     * Fetches the next page for the scope, appends it to the cached entry for the department, and
     * emits that merged entry.
     */
    private Observable<DepartmentContactInfoModel> downloadMoreDepartmentContact(String deptCode, CorporateContactSearchScope scope) {
        DepartmentTreeInfoModel[] modelPointer = new DepartmentTreeInfoModel[1];
        return Observable.create(emitter -> getCacheDataAsyncBlock()
                .flatMap(departmentTreeInfoModel -> {
                    modelPointer[0] = departmentTreeInfoModel;
                    return DepartmentInfoImpl.getInstance(application).getPageSize();
                }).map(integer -> {
            // Next page = contacts already held / page size + 1, using integer division. Example:
            // 64 held with a page size of 32 gives page 3. With no cached entry the request starts
            // at page 1.
            int pageIndex;
            DepartmentContactInfoModel departmentContactInfoModel = modelPointer[0].getContactMap().get(deptCode);
            if (departmentContactInfoModel != null) {
                if (scope == CorporateContactSearchScope.ORDINARY) {
                    pageIndex = departmentContactInfoModel.getAllLevelOrdinaryList().size() / integer + 1;
                } else if (scope == CorporateContactSearchScope.TERMINAL) {
                    pageIndex = departmentContactInfoModel.getAllLevelTerminalList().size() / integer + 1;
                } else {
                    pageIndex = departmentContactInfoModel.getAllLevelTotalList().size() / integer + 1;
                }
            } else {
                pageIndex = 1;
            }
            return pageIndex;
        }).flatMap(new Function<Integer, ObservableSource<DepartmentContactInfoModel>>() {
            @Override
            public ObservableSource<DepartmentContactInfoModel> apply(Integer integer) throws Exception {
                return DepartmentInfoImpl.getInstance(application)
                        .downloadDepartmentContactInfo(deptCode, integer, scope);
            }
        }).map(departmentContactInfoModel -> {
            // The cached entry is updated rather than replaced: the scope's count is overwritten
            // with the downloaded count, and the new page is appended to the existing list, so the
            // list grows by one page per call. A missing entry is only logged, and nothing is
            // merged.
            DepartmentContactInfoModel target = modelPointer[0].getContactMap().get(deptCode);

            if (target != null) {
                if (scope == CorporateContactSearchScope.ORDINARY) {
                    target.setAllLevelOrdinaryCount(departmentContactInfoModel.getAllLevelOrdinaryCount());
                    List<CorporateContactInfoModel> temp = target.getAllLevelOrdinaryList();
                    temp.addAll(departmentContactInfoModel.getAllLevelOrdinaryList());
                    target.setAllLevelOrdinaryList(temp);
                } else if (scope == CorporateContactSearchScope.TERMINAL) {
                    target.setAllLevelTerminalCount(departmentContactInfoModel.getAllLevelTerminalCount());
                    List<CorporateContactInfoModel> temp = target.getAllLevelTerminalList();
                    temp.addAll(departmentContactInfoModel.getAllLevelTerminalList());
                    target.setAllLevelTerminalList(temp);
                } else {
                    target.setAllLevelTotalCount(departmentContactInfoModel.getAllLevelTotalCount());
                    List<CorporateContactInfoModel> temp = target.getAllLevelTotalList();
                    temp.addAll(departmentContactInfoModel.getAllLevelTotalList());
                    target.setAllLevelTotalList(temp);
                }
            } else {
                HCLog.i(TAG, "failed to get contactInfoModel.");
            }

            // Subscribers receive the merged cached entry, not just the page that was downloaded.
            emitter.onNext(target);

            EventBus.getDefault().post(new DepartmentContactUpdateState(deptCode));

            // Only the contacts on the newly downloaded page go on to head-portrait download, so
            // contacts from earlier pages are not requested again.
            return scope == CorporateContactSearchScope.ORDINARY ?
                    departmentContactInfoModel.getAllLevelOrdinaryList() : scope == CorporateContactSearchScope.TERMINAL ?
                    departmentContactInfoModel.getAllLevelTerminalList() : departmentContactInfoModel.getAllLevelTotalList();

        }).flatMap(Observable::fromIterable)
                .flatMap(corporateContactInfoModel -> HeadPortraitInfoImpl.getInstance(application)
                        .downloadHeadPortrait(corporateContactInfoModel.getAccount()))
                .subscribe(headPortraitInfoModel -> {
                    HCLog.i(TAG, "");
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                }));

    }

    /**
     * The synchronized keyword covers only building the Observable; the work runs later, on
     * subscription. A department with no entry goes through getDepartmentContact to load page 1. A
     * department with an entry gets another page only when needDownloadDepartmentContact reports
     * more contacts; otherwise its cached entry is emitted again.
     */
    public synchronized Observable<DepartmentContactInfoModel> getMoreDepartmentContact(String deptCode, CorporateContactSearchScope scope) {
        return Observable.create(emitter -> {
            getCacheDataAsyncBlock().flatMap(departmentTreeInfoModel -> {
                if (departmentTreeInfoModel.getContactMap().containsKey(deptCode)) {
                    return needDownloadDepartmentContact(deptCode, scope).flatMap(aBoolean -> {
                        if (aBoolean) {
                            return downloadMoreDepartmentContact(deptCode, scope);
                        } else {
                            return Observable.just(Objects.requireNonNull(departmentTreeInfoModel.getContactMap().get(deptCode)));
                        }
                    });
                } else {
                    return getDepartmentContact(deptCode, scope);
                }
            }).subscribe(emitter::onNext, throwable -> HCLog.e(TAG, throwable.toString()));
        });
    }
}

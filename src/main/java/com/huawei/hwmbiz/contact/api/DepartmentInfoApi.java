/*
 * Declares reactive calls for the company directory: the departments under a code, and the members
 * of a department one page at a time. Each call returns an RxJava Observable that emits its
 * result. The page size has its own setter and getter.
 */
package com.huawei.hwmbiz.contact.api;

import com.huawei.hwmbiz.contact.CorporateContactSearchConstant.CorporateContactSearchScope;
import com.huawei.hwmbiz.contact.cache.model.DepartmentContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentInfoModel;
import io.reactivex.Observable;
import java.util.List;

/**
 * Departments of the company directory and their members, downloaded from the directory server.
 */
public interface DepartmentInfoApi {
    Observable<List<DepartmentInfoModel>> downloadDepartmentInfo(String departmentCode);

    Observable<Boolean> setPageSize(int size);

    Observable<Integer> getPageSize();

    Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String departmentCode, int pageNo);

    /**
     * The search scope chooses all users, only ordinary users or only hard terminals, sent as the
     * code held by CorporateContactSearchScope.
     */
    Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String departmentCode, int pageNo, CorporateContactSearchScope searchScope);

    /**
     * The querySubDept flag is a boxed Boolean, so a caller can pass null as well as true or
     * false.
     */
    Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String departmentCode, Boolean querySubDept, int pageNo);

    Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String departmentCode, Boolean querySubDept, int pageNo, CorporateContactSearchScope searchScope);
}

/*
 * A plain mutable bean holding one page of a directory search: its index and size, the total count
 * of matches, and the contacts on this page. No setter validates its input.
 */
package com.huawei.hwmbiz.contact.cache.model;

import java.util.List;

/**
 * One page of directory search results.
 */
public class CorporateContactInfoSearchResultModel {
    /**
     * The ints start at 0 until set, so a zero here may mean unset rather than a real value.
     */
    private int pageIndex;

    private int pageSize;

    private int totalCount;

    /**
     * Stays null until the setter is called, and the setter keeps the caller's list itself, so
     * later changes to that list show through here.
     */
    private List<CorporateContactInfoModel> corporateContactInfoModelList;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<CorporateContactInfoModel> getCorporateContactInfoModelList() {
        return corporateContactInfoModelList;
    }

    public void setCorporateContactInfoModelList(List<CorporateContactInfoModel> corporateContactInfoModelList) {
        this.corporateContactInfoModelList = corporateContactInfoModelList;
    }
}

package com.huawei.hwmbiz.contact.cache.model;

/**
 * The directory entry of the logged-in user.
 */
public class MyInfoModel extends CorporateContactInfoModel {
    public MyInfoModel() {
    }

    public MyInfoModel(CorporateContactInfoModel copy) {
        super(copy);
    }
}

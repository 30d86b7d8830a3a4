package com.huawei.hwmconf.sdk.dao.model;

/**
 * A meeting of the recent meeting list: its subject and id (stored as JSON).
 */
public class ConfInfoDaoModel {
    private String confName;

    private String confId;

    public ConfInfoDaoModel(String confName, String confId) {
        this.confName = confName;
        this.confId = confId;
    }

    public String getConfName() {
        return confName;
    }

    public String getConfId() {
        return confId;
    }
}

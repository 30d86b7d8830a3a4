package com.branoro.serviceno.info;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A service account's menu kept on the device, as JSON, by the account's id ("sid"). */
@DatabaseTable(tableName = "ServiceMenuLocalInfo")
public class ServiceMenuLocalInfo {
    @DatabaseField(id = true, columnName = "sid")
    private String serviceId;
    @DatabaseField
    private String content;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

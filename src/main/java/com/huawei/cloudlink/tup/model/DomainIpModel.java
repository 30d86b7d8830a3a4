package com.huawei.cloudlink.tup.model;

/**
 * One domain and the address it resolves to (stored as JSON in the "domainippair" preference).
 */
public class DomainIpModel {
    private String domain;

    private String ip;

    public String getDomain() {
        return domain;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return "DomainIpModel{domain=" + domain + ", ip=" + ip + "}";
    }
}

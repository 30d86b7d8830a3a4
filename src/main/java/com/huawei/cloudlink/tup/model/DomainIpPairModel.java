package com.huawei.cloudlink.tup.model;

import java.util.List;

/**
 * The domain to address pairs handed to the conference SDK at start (read by Gson).
 */
public class DomainIpPairModel {
    private List<DomainIpModel> domainIpModels;

    public List<DomainIpModel> getDomainIpModels() {
        return domainIpModels;
    }

    @Override
    public String toString() {
        return "DomainIpPairModel{domainIpModels=" + domainIpModels + "}";
    }
}

/*
 * Converts domain/IP models into HwmDomainIpPair objects. The list overload walks the model's
 * entries and passes each one to the single-item overload, and it skips null entries. When the
 * model or its entry list is null, it returns an empty, mutable list rather than null.
 */
package com.huawei.cloudlink.tup.model;

import com.huawei.conflogic.HwmDomainIpPair;

import java.util.ArrayList;
import java.util.List;

public class DomainIpPairModelMapper {

    public List<HwmDomainIpPair> transform(DomainIpPairModel model) {
        List<HwmDomainIpPair> list = new ArrayList<>();
        if (model == null || model.getDomainIpModels() == null) {
            return list;
        }
        for(DomainIpModel domainIpModel : model.getDomainIpModels()) {
            HwmDomainIpPair hwmDomainIpPair = transform(domainIpModel);
            if (hwmDomainIpPair != null) {
                list.add(hwmDomainIpPair);
            }
        }
        return list;
    }

    public HwmDomainIpPair transform(DomainIpModel model) {
        if (model == null) {
            return null;
        }
        HwmDomainIpPair result = new HwmDomainIpPair();
        // The ip and domain values are copied across unchanged, with no check on their format or
        // emptiness.
        result.setIpAddr(model.getIp());
        result.setDomain(model.getDomain());
        return result;
    }

}

/*
 * The body of one page of getServiceAll, whose hasNextPage tells whether another page exists.
 */
package com.branoro.serviceno.rest;

import com.branoro.serviceno.info.ServiceInfo;

import java.util.List;

/** One page of all service accounts. */
public class ServicePage {
    private List<ServiceInfo> list;
    private boolean hasNextPage;

    public List<ServiceInfo> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}

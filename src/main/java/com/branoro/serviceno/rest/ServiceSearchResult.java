package com.branoro.serviceno.rest;

import com.branoro.serviceno.info.ServiceInfo;

import java.util.List;

/** The service accounts whose names hold the searched text. */
public class ServiceSearchResult {
    private List<ServiceInfo> list;
    private int total;

    public List<ServiceInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}

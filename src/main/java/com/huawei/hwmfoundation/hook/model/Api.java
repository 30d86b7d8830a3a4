package com.huawei.hwmfoundation.hook.model;

/**
 * One SDK API call as reported to the API hook listeners; the name reads "Class_method".
 */
public class Api {
    private final String apiName;

    public Api(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }
}

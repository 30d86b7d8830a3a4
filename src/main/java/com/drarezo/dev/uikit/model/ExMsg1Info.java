package com.drarezo.dev.uikit.model;

import java.util.List;

/**
 * Payload of the developer demo's custom ("ex") message: a list field sent as JSON.
 */
public class ExMsg1Info {
    private List<String> exField3;

    public void setExField3(List<String> exField3) {
        this.exField3 = exField3;
    }
}

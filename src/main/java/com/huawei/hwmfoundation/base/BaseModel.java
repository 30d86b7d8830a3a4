package com.huawei.hwmfoundation.base;

import com.google.gson.Gson;

/**
 * Base of the data models; toString prints the model as JSON.
 */
public class BaseModel {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

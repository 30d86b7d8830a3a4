package com.branoro.model;

/** More about a person that the contacts server keeps: the personal signature. */
public class EmpExtInfo {
    private String sign;

    public String getSign() {
        return sign;
    }
}

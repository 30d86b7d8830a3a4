/*
 * Mutable contact record in the shape the H5 pages exchange, with a getter and a setter for each
 * of its four string fields.
 */
package com.huawei.hwmconf.presentation.model.jsmodel;

/**
 * A contact as the H5 contact pages exchange it: name, number, bound number, account.
 */
public class RawData {
    private String name;
    private String number;
    /**
     * The underscore spelling is kept in the field and in its accessors getBind_no and setBind_no.
     */
    private String bind_no;
    private String account;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBind_no() {
        return bind_no;
    }

    public void setBind_no(String bind_no) {
        this.bind_no = bind_no;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}

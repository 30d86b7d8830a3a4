/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmBasicMemberInfo {
    private String name;
    private String number;
    public void setName(String arg0) {
        this.name = arg0;
    }
    public void setNumber(String arg0) {
        this.number = arg0;
    }
}

/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmConfCloudRecord {
    private int isOpen;
    private int messageId;
    public void setIsOpen(int arg0) {
        this.isOpen = arg0;
    }
    public void setMessageId(int arg0) {
        this.messageId = arg0;
    }
}

/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;


public interface IConferenceUI {
    void confMsgNotify(ConfMsg arg0, ConfExtendMsg arg1);
    void d(String arg0, String arg1);
    void e(String arg0, String arg1);
    void i(String arg0, String arg1);
    void w(String arg0, String arg1);
}

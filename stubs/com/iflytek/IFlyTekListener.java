/* Stand-in for the app's wrapper over the iFlyTek speech SDK (native, outside service; not served): the members the app calls, handed on to the system speech recognizer. */
package com.iflytek;

public interface IFlyTekListener {
    /** The recognised text. */
    void getIFlyTekResult(String code);

    void errorResult(String msg);

    void complete();
}

// Stands in for the listener of the network diagnosis library (outside code): told each line of
// the diagnosis log, and the whole log at the end, on the main thread.
package com.drarezo.netdetect;

public interface NetDiagnoListener {
    void onNetDiagnoFinished(String log);

    void onNetDiagnoUpdated(String log);
}

/*
 * Turns page and click hooks into UtReporter user-track records. Page start stores a start time
 * per page name, and page close reports the elapsed milliseconds and forgets the entry.
 */
package com.huawei.cloudlink.handler;

import com.huawei.cloudlink.sdkinit.UtReporter;
import com.huawei.hwmfoundation.hook.uiHook.UiHookListener;
import com.huawei.hwmlogger.HCLog;

import java.util.HashMap;
import java.util.Map;

public class UiHookAdapter implements UiHookListener {

    private UtReporter callback;
    private Map<String, Long> pageStartTimes;

    public UiHookAdapter(UtReporter callback) {
        pageStartTimes = new HashMap<>();
        this.callback = callback;
    }

    @Override
    public void onPageClose(String pageName) {
        if (pageStartTimes == null) {
            return;
        }
        // A page closed without a matching start, or closed twice, reports nothing.
        if (pageStartTimes.get(pageName) == null) {
            return;
        }
        // Example: a page started at 1000 ms and closed at 4500 ms reports "3500".
        callback.addUiUserTrack("ut_event_common_page_close", pageName,
                Long.toString(System.currentTimeMillis() - pageStartTimes.get(pageName)));
        pageStartTimes.remove(pageName);
        HCLog.i("UT_ui", "onPageClose: " + pageName);
    }

    @Override
    public void onPageStart(String pageName) {
        // Starting a page again before closing it replaces its start time, so the duration counts
        // from the latest start.
        pageStartTimes.put(pageName, System.currentTimeMillis());
        callback.addUiUserTrack("ut_event_common_page_start", pageName, null);
        HCLog.i("UT_ui", "onPageStart: " + pageName);
    }

    @Override
    public void onViewClick(String pageName, String viewName) {
        callback.addUiUserTrack("ut_event_common_user_click", pageName, viewName);
        HCLog.i("UT_ui", "userClick: " + pageName + "-" + viewName);
    }
}

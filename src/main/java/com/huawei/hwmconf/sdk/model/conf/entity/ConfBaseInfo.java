/*
 * Turns the SDK's meeting-list entries into read-only summaries. There are no setters, so
 * transform is the only way the fields get values.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.conflogic.HwmConfListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A meeting of the user's meeting list.
 */
public class ConfBaseInfo {
    private String confId;

    private String confSubject;

    /**
     * Start and end times are kept as the strings the SDK gives; nothing here parses them.
     */
    private String startTime;

    private String endTime;

    private String scheduserName;

    private String accessNumber;

    /**
     * Builds one new summary per entry, keeping the order. A null or empty list gives an empty
     * list.
     */
    public static List<ConfBaseInfo> transform(List<HwmConfListInfo> confListInfos) {
        List<ConfBaseInfo> list = new ArrayList<>();
        for (int i = 0; confListInfos != null && i < confListInfos.size(); i++) {
            HwmConfListInfo info = confListInfos.get(i);
            ConfBaseInfo confBaseInfo = new ConfBaseInfo();
            confBaseInfo.confId = info.getConfId();
            confBaseInfo.confSubject = info.getConfSubject();
            confBaseInfo.startTime = info.getStartTime();
            confBaseInfo.endTime = info.getEndTime();
            confBaseInfo.scheduserName = info.getScheduserName();
            confBaseInfo.accessNumber = info.getAccessNumber();
            list.add(confBaseInfo);
        }
        return list;
    }

    public String getConfId() {
        return confId;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getScheduserName() {
        return scheduserName;
    }

    public String getAccessNumber() {
        return accessNumber;
    }
}

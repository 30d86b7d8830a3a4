package com.huawei.hwmbiz.feedback.model;

/**
 * The log files of the log directory that a quick feedback sends.
 */
public enum ImportantLogEnum {
    ECS("ecs.log"),
    KMC("kmc.log");

    private final String logName;

    ImportantLogEnum(String logName) {
        this.logName = logName;
    }

    public String getLogName() {
        return logName;
    }
}

/*
 * One row per opening of a module, linking a ModuleInfo row to a time. The table keeps every
 * opening, even repeated ones for the same module.
 */
package com.branoro.map.sdk.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One opening of a module, newest first in the history.
 */
@DatabaseTable(tableName = "ModuleHistoryTable")
public class ModuleHistoryInfo {
    /**
     * The database assigns this id on insert, so each opening adds a new row instead of replacing
     * an older one for the same module.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Only the module's identifier is stored here. foreignAutoRefresh loads the full ModuleInfo
     * row whenever a history entry is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ModuleInfo module;
    @DatabaseField
    private long time;

    public ModuleHistoryInfo() {
    }

    public ModuleHistoryInfo(ModuleInfo module, long time) {
        this.module = module;
        this.time = time;
    }

    public ModuleInfo getModule() {
        return module;
    }

    public long getTime() {
        return time;
    }
}

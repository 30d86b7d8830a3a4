/*
 * Pairs sid with a mode code from the MODE_ constants, and renders itself as JSON via Gson. It is
 * a plain data holder and does not check that mode is one of those constants.
 */
package com.drarezo.im.api.model;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DiffCacheInfo {

    /**
     * Zero is also the value mode holds after the no-argument constructor, so a mode that was
     * never set reads as MODE_NOT.
     */
    public static final int MODE_NOT = 0;
    public static final int MODE_ADD_SN_AID = 1;
    public static final int MODE_ADD_GROUP_AID = 2;
    public static final int MODE_REMOVE_SN_AID = 3;
    public static final int MODE_REMOVE_GROUP_AID = 4;
    // 修改设置
    public static final int MODE_SYNC_SETTING = 5;
    // 修改多次设置
    public static final int MODE_SYNC_MULTIPLE = 6;

    private String sid;
    private int mode;

    /**
     * sid stays null and mode stays at MODE_NOT until the setters are called.
     */
    public DiffCacheInfo() {
    }

    public DiffCacheInfo(String sid, int mode) {
        this.sid = sid;
        this.mode = mode;
    }

    public String getSid() {
        return sid;
    }


    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return  gson instanceof Gson ? NBSGsonInstrumentation.toJson((Gson) gson, this):gson.toJson(this);
    }
}

/* Stand-in for the networkbench APM SDK (not served): the instrumentation calls woven into the app report nothing here; calls that replaced a real one hand it on. */
package com.networkbench.agent.impl.instrumentation;

public class NBSAppInstrumentation {
    public static void activityCreateEndIns() {}
    public static void activityRestartBeginIns(String name) {}
    public static void activityRestartEndIns() {}
    public static void activityResumeBeginIns(String name) {}
    public static void activityResumeEndIns() {}
    public static void activityStartEndIns() {}
    public static void applicationCreateBeginIns() {}
    public static void applicationCreateEndIns() {}
    public static void attachBaseContextBeginIns(Object context) {}
    public static void attachBaseContextEndIns() {}
}

/* Stand-in for the networkbench APM SDK (not served): the instrumentation calls woven into the app report nothing here; calls that replaced a real one hand it on. */
package com.networkbench.agent.impl.instrumentation;

public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() { return INSTANCE; }
    public static void fragmentOnCreateEnd(Object... args) {}
    public static void fragmentOnCreateViewBegin(Object... args) {}
    public static void fragmentOnCreateViewEnd(Object... args) {}
    public static void fragmentSessionResumeBegin(Object... args) {}
    public static void fragmentSessionResumeEnd(Object... args) {}
    public static void fragmentStartEnd(Object... args) {}
    public void fragmentSessionPause(Object... args) {}
    public void fragmentSessionStarted(Object... args) {}
}

/* Stand-in for the networkbench APM SDK (not served): the instrumentation calls woven into the app report nothing here; calls that replaced a real one hand it on. */
package com.networkbench.agent.impl.instrumentation;

public class NBSActionInstrumentation {
    public static void onClickEventEnter(Object... args) {}
    public static void onClickEventExit() {}
    public static void onItemClickEnter(Object... args) {}
    public static void onItemClickExit() {}
    public static void onLongClickEventEnter(Object... args) {}
    public static void onLongClickEventExit() {}
    public static void onOptionsItemSelectedEnter(Object... args) {}
    public static void onOptionsItemSelectedExit() {}
    public static void onPageSelectedEnter(Object... args) {}
    public static void onPageSelectedExit() {}
    public static void onKeyDownAction(Object... args) {}
}

package com.branoro;

/** The organisation module's entry: the app hands itself over at start. */
public final class OrgSDK {

    private static IOrgContext context;

    private OrgSDK() {
    }

    public static void init(IOrgContext orgContext) {
        context = orgContext;
    }

    public static IOrgContext getContext() {
        return context;
    }
}

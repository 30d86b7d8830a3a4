/*
 * Keeps the application context, not the caller's context, so the Activity is not held in a static
 * field. initialize must run before getQuery, which otherwise throws, and each getQuery returns a
 * fresh Query.
 */
package com.huawei.hwmfoundation.utils.contact;

import android.content.Context;

/**
 * Entry to the address-book queries; initialize once with a context.
 */
public class Contacts {
    private static Context context;

    private Contacts() {
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Query getQuery() {
        if (context == null) {
            throw new IllegalStateException("Contacts.initialize has not been called");
        }
        return new Query(context);
    }
}

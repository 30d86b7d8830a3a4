/* Stand-in for the GrowingIO analytics SDK (not served): the tracking calls woven into the app report nothing here. */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}

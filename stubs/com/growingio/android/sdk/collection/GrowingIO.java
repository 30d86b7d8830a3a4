/* Stand-in for the GrowingIO analytics SDK (not served): the tracking calls woven into the app report nothing here. */
package com.growingio.android.sdk.collection;

import android.app.Application;
import org.json.JSONObject;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) { return INSTANCE; }
    public static GrowingIO getInstance() { return INSTANCE; }
    public void setUserId(String userId) {}
    public void setPeopleVariable(String key, Object value) {}
    public void track(String event, JSONObject variables) {}
}

/* Stand-in for the GrowingIO analytics SDK (not served): the tracking calls woven into the app report nothing here. */
package com.growingio.android.sdk.collection;

public class Configuration {
    public Configuration setUploadExceptionEnable(boolean enable) { return this; }
    public Configuration setDebugMode(boolean debug) { return this; }
    public Configuration setTestMode(boolean test) { return this; }
    public Configuration supportMultiProcessCircle(boolean support) { return this; }
    public Configuration setMutiprocess(boolean multi) { return this; }
    public Configuration trackAllFragments() { return this; }
    public Configuration setChannel(String channel) { return this; }
}

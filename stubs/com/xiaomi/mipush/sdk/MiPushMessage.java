/* Stand-in for the Xiaomi push SDK (an outside push service, not served): the members the app calls. No device registers with it, so no message arrives. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** A pushed message. */
public class MiPushMessage implements Serializable {
    private String content;
    private String topic;
    private String alias;

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }
}

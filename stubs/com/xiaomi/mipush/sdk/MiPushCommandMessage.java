/* Stand-in for the Xiaomi push SDK (an outside push service, not served): the members the app calls. No device registers with it, so no message arrives. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/** The answer of the push service to a command (register, set-alias...). */
public class MiPushCommandMessage implements Serializable {
    private String command;
    private List<String> commandArguments;
    private long resultCode;
    private String reason;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }
}

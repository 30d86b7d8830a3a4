// Stand-in for the speech-to-text client (com.drarezo.voiceConvert), which no registry serves: its answer.
package com.drarezo.voiceConvert;

public class ConvertResult {
    private boolean success;
    private String ret_msg;
    private String[] result;

    public boolean isSuccess() {
        return success;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public String[] getResult() {
        return result;
    }
}

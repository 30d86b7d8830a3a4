// Stand-in for the speech-to-text client (com.drarezo.voiceConvert), which no registry serves.
// There is no speech recognition service here: every voice file is answered "not available"
// (as the JSON the service answers with).
package com.drarezo.voiceConvert;

import java.io.File;

public class ConvertHelper {
    private static final ConvertHelper INSTANCE = new ConvertHelper();

    public static ConvertHelper getInstance() {
        return INSTANCE;
    }

    /** Sends a voice file for conversion (blocking); gives the answer JSON. */
    public String post(File file) {
        return "{\"success\":false,\"ret_msg\":\"Speech to text is not available\",\"result\":[]}";
    }
}

package com.branoro.commonui.event;

import android.content.Intent;

/** Results of the face-liveness check (an outside activity). */
public final class FinanceEvent {

    /** Extra of the check's result: JSON with isSuccess, errCode and imgUrl. */
    public static final String EXTRA_RESULT = "result";

    private FinanceEvent() {
    }

    /** The JSON result the check returned; "{}" when it returned none. */
    public static String handleResult(Intent data) {
        String result = data == null ? null : data.getStringExtra(EXTRA_RESULT);
        return result == null ? "{}" : result;
    }
}

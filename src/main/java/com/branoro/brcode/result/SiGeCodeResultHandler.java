/*
 * Adds nothing to ResultHandler and passes the activity and result up unchanged.
 */
package com.branoro.brcode.result;

import android.app.Activity;

/**
 * Acts on business (SiGe) codes.
 */
public class SiGeCodeResultHandler extends ResultHandler {
    public SiGeCodeResultHandler(Activity activity, ParsedResult result) {
        super(activity, result);
    }
}

package com.branoro.brcode.result;

import android.app.Activity;

/**
 * Acts on the app's own codes (app, wallet, service-account and JSON codes).
 */
public class MideaDefaultResultHandler extends ResultHandler {
    public MideaDefaultResultHandler(Activity activity, ParsedResult result) {
        super(activity, result);
    }
}

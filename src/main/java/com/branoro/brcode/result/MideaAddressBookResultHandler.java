package com.branoro.brcode.result;

import android.app.Activity;

/**
 * Acts on the app's contact cards.
 */
public class MideaAddressBookResultHandler extends ResultHandler {
    public MideaAddressBookResultHandler(Activity activity, ParsedResult result) {
        super(activity, result);
    }
}

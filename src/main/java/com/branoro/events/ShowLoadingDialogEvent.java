/*
 * Either factory builds the event, while the public constructor allows any pair of flags; both
 * flags are fixed at construction.
 */
package com.branoro.events;

/** Asks the visible screen to show or hide its loading dialog. */
public class ShowLoadingDialogEvent {
    private final boolean show;
    private final boolean cancelable;

    public ShowLoadingDialogEvent(boolean show, boolean cancelable) {
        this.show = show;
        this.cancelable = cancelable;
    }

    public static ShowLoadingDialogEvent showLoading(boolean cancelable) {
        return new ShowLoadingDialogEvent(true, cancelable);
    }

    public static ShowLoadingDialogEvent hideLoading() {
        // Hiding fixes cancelable to true, so a hide event's flag carries nothing from the caller.
        return new ShowLoadingDialogEvent(false, true);
    }

    public boolean isShow() {
        return show;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}

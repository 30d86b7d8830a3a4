// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.download;

import android.content.DialogInterface;

/** Lets the receiver show its retry dialog again once this one is gone. */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final DownloadReceiver receiver;

    DialogDismissListener(DownloadReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        receiver.dialogShown = false;
    }
}

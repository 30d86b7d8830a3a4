// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the retry dialog closes it. */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    private final DownloadReceiver receiver;
    private final AlertDialog dialog;

    DialogKeyListener(DownloadReceiver receiver, AlertDialog dialog) {
        this.receiver = receiver;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            receiver.dialogShown = false;
            dialog.dismiss();
            return true;
        }
        return false;
    }
}

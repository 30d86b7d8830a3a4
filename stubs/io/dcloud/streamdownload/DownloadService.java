// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.streamdownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The runtime's download service; it is not started in the app. */
public class DownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Forwards media content changes whose URI mentions images or video to one optional listener,
 * called on the thread of the handler given to the constructor.
 */
package com.huawei.hwmcommonui.media.model;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.huawei.hwmlogger.HCLog;

public class MediaAlbumContentObserver extends ContentObserver {

    private MediaContentChangedListener onChangedListener;
    public static final String TAG = MediaAlbumContentObserver.class.getSimpleName();

    public interface MediaContentChangedListener {
        void onChanged();
    }


    public MediaAlbumContentObserver(Handler handler) {
        super(handler);
    }


    public void setOnChangedListener(MediaContentChangedListener listener) {
        this.onChangedListener = listener;
    }

    @Override
    public boolean deliverSelfNotifications() {

        return super.deliverSelfNotifications();

    }


    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        HCLog.i(TAG, "on media content changed");
        String uriPath = uri.toString();
        // A plain substring match on the whole URI string. Other changes are only logged, and
        // nothing is sent when no listener is set.
        if (uriPath.contains("images") || uriPath.contains("video")) {
            if (null != onChangedListener) {
                onChangedListener.onChanged();
            }
        }

    }
}

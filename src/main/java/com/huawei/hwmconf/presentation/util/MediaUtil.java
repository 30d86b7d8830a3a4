/*
 * Plays one sound from the app's assets at a time, optionally with a repeating vibration, through
 * the single shared instance. Both play methods call stopPlayer first, so a new ring always
 * replaces the old sound and vibration, and stopPlayer is also how callers end a ring. The public
 * methods are synchronized on the instance, which guards player and vibrating.
 */
package com.huawei.hwmconf.presentation.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;

import java.io.IOException;

/**
 * Ring tones of calls and meetings (sound files of the app's assets) and the ringing vibration.
 */
public class MediaUtil {
    private static final String TAG = MediaUtil.class.getSimpleName();
    /**
     * Vibrator pattern in ms: start at once, vibrate 800, pause 1200; with repeat index 0 it loops
     * until cancelled.
     */
    private static final long[] VIBRATE_PATTERN = {0, 800, 1200};
    private static final MediaUtil INSTANCE = new MediaUtil();
    private MediaPlayer player;
    /**
     * Set only when this class started a vibration, so stopPlayer cancels the vibrator only then.
     */
    private boolean vibrating;

    public static MediaUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Incoming ring: the tone when ring is on, the vibration when vibrate is on; inCall plays it
     * as call audio instead of ringtone audio.
     */
    public synchronized void playCallRing(boolean ring, boolean vibrate, boolean inCall, String assetName,
            boolean loop) {
        stopPlayer();
        if (ring) {
            play(assetName, loop, inCall ? AudioAttributes.USAGE_VOICE_COMMUNICATION
                    : AudioAttributes.USAGE_NOTIFICATION_RINGTONE);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_PATTERN, 0);
                vibrating = true;
            }
        }
    }

    /**
     * The caller's ring-back tone, repeated until the call is answered (loopCount 0) or played
     * loopCount times.
     */
    public synchronized void playResponseRing(int loopCount, String assetName) {
        stopPlayer();
        // Only the zero test matters: 0 loops until stopPlayer, and any other loopCount plays the
        // tone once.
        play(assetName, loopCount == 0, AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING);
    }

    public synchronized void stopPlayer() {
        if (player != null) {
            try {
                // A player in a state that does not allow stop throws IllegalStateException here;
                // it is logged and release still runs.
                player.stop();
            } catch (IllegalStateException e) {
                HCLog.w(TAG, " stop: " + e);
            }
            player.release();
            player = null;
        }
        if (vibrating) {
            Vibrator vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.cancel();
            }
            vibrating = false;
        }
    }

    private void play(String assetName, boolean loop, int usage) {
        // The asset descriptor is closed when the block ends, on success or on failure.
        try (AssetFileDescriptor afd = Utils.getApp().getAssets().openFd(assetName)) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(usage).build());
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Stored only after start succeeds, so after a failure player stays null.
            player = mediaPlayer;
        } catch (IOException | IllegalStateException e) {
            HCLog.w(TAG, " cannot play " + assetName + ": " + e);
        }
    }
}

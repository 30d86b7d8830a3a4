/*
 * A singleton that holds one MediaRecorder and one MediaPlayer for voice messages. Recording takes
 * ready (new file and limit), then start (AMR-NB recorder on the microphone), then stop, which
 * releases the recorder. play closes any current player, prepares and starts a new one, tells the
 * bound bubble listener and every mode listener, and setState keeps progressTask reporting
 * position every 200 ms on the main looper while playing. Only one OnAudioPlayListener is bound at
 * a time, while any number of OnAudioListeners follow playing and the output mode, which is pushed
 * to the system audio service.
 */
package com.drarezo.im.api.manager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.drarezo.im.api.MIMClient;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Voice messages: one recorder (hold to talk) and one player shared by every voice bubble.
 * Play modes: 0 loudspeaker, 3 earpiece (receiver), 1 headset.
 */
public class AudioManager {
    public static final int MODE_SPEAKER = 0;
    public static final int MODE_HEADSET = 1;
    /**
     * changeMode stores one of these three values in playMode.
     */
    public static final int MODE_RECEIVER = 3;
    /** Player states given to onBind: 0 stopped, 1 playing, 2 paused. */
    private static final int STATE_STOPPED = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    private static final AudioManager INSTANCE = new AudioManager();

    /**
     * Bound to the main looper, so progressTask and its onProgress calls run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets listeners be added or removed while a notification loop is iterating.
     */
    private final List<OnAudioListener> modeListeners = new CopyOnWriteArrayList<>();
    private MediaRecorder recorder;
    private File audioFile;
    /**
     * Set by ready; start multiplies it by 1000, so 60 gives a limit of 60000 ms.
     */
    private int maxSeconds;
    private MediaPlayer player;
    /**
     * Kept after close so play() without arguments can start the last file again from the
     * beginning; getPlayingFile reports it only while a player exists.
     */
    private String playingFile;
    private int playerState = STATE_STOPPED;
    private int playMode = MODE_SPEAKER;
    private OnAudioPlayListener playListener;

    /**
     * Reposts itself every 200 ms while playing and stops posting once the state leaves PLAYING or
     * the player is gone.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && playerState == STATE_PLAYING) {
                if (playListener != null) {
                    playListener.onProgress(player.getCurrentPosition());
                }
                handler.postDelayed(this, 200);
            }
        }
    };

    public static AudioManager get() {
        return INSTANCE;
    }

    // ---- recording ----

    /** Prepares a recording of at most maxSeconds into a new file. */
    public void ready(int maxSeconds) {
        this.maxSeconds = maxSeconds;
        File dir = new File(MIMClient.getContext().getCacheDir(), "im_audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp gives each ready call a new file name; after this,
        // deleteOldFile and getAudioFilePath refer to the new file.
        audioFile = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
    }

    public void start() throws IOException {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setMaxDuration(maxSeconds * 1000);
        recorder.setOutputFile(audioFile.getAbsolutePath());
        recorder.prepare();
        recorder.start();
    }

    public void stop() {
        if (recorder != null) {
            // The finally releases the recorder and clears it even when MediaRecorder.stop throws.
            try {
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    /** Deletes the file of the last recording. */
    public void deleteOldFile() {
        if (audioFile != null && audioFile.exists()) {
            audioFile.delete();
        }
    }

    public String getAudioFilePath() {
        return audioFile != null ? audioFile.getAbsolutePath() : null;
    }

    // ---- playing ----

    /** Plays the current file again from where it was paused. */
    public void play() {
        // Resumes only from PAUSED; from STOPPED with a remembered file it plays that file from 0,
        // otherwise it does nothing.
        if (player != null && playerState == STATE_PAUSED) {
            player.start();
            setState(STATE_PLAYING);
            if (playListener != null) {
                playListener.onStart();
            }
        } else if (playingFile != null) {
            play(playingFile, 0);
        }
    }

    public void play(String path) {
        play(path, 0);
    }

    public void play(String path, int seekToMs) {
        // Closing first means an earlier playback ends and its listeners get onFinish before the
        // new file begins.
        close();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            // When the file plays to its end the player is closed, so listeners get onFinish and
            // the state returns to STOPPED.
            player.setOnCompletionListener(mp -> {
                close();
            });
            player.prepare();
            if (seekToMs > 0) {
                player.seekTo(seekToMs);
            }
            // The chosen output mode is applied before start, so playback begins on that route.
            applyMode();
            player.start();
            playingFile = path;
            if (playListener != null) {
                playListener.onStartPlay();
                playListener.onPlay();
            }
            for (OnAudioListener listener : modeListeners) {
                listener.onPlay();
            }
            // PLAYING is set last, which starts progressTask; if any step above throws, the catch
            // closes the partly built player instead.
            setState(STATE_PLAYING);
        } catch (IOException | RuntimeException e) {
            LogManager.get().e(e);
            close();
        }
    }

    public void pause() {
        if (player != null && playerState == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSED);
            if (playListener != null) {
                playListener.onPause();
            }
        }
    }

    public void seekTo(int ms) {
        if (player != null) {
            player.seekTo(ms);
        }
    }

    /** Stops playing and forgets the player. */
    public void close() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            // stop throws IllegalStateException in states that don't allow it; the exception is
            // ignored so that release still runs.
            try {
                player.stop();
            } catch (IllegalStateException ignore) {
            }
            player.release();
            player = null;
            // Player and state are cleared before the callbacks, so a listener that queries the
            // manager already sees it stopped.
            OnAudioPlayListener listener = playListener;
            playerState = STATE_STOPPED;
            if (listener != null) {
                listener.onFinish();
            }
            for (OnAudioListener modeListener : modeListeners) {
                modeListener.onFinish();
            }
        }
        // Also resets the state when there was no player.
        playerState = STATE_STOPPED;
    }

    public boolean isPlaying() {
        return player != null && playerState == STATE_PLAYING;
    }

    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public String getPlayingFile() {
        return player != null ? playingFile : null;
    }

    /**
     * Each state change cancels any pending progressTask and only PLAYING posts it again, so at
     * most one copy is queued.
     */
    private void setState(int state) {
        playerState = state;
        handler.removeCallbacks(progressTask);
        if (state == STATE_PLAYING) {
            handler.post(progressTask);
        }
    }

    /** One bubble at a time follows the player; the previous one is let go. */
    public void setOnAudioPlayListener(OnAudioPlayListener listener) {
        // The previous bubble gets unBind only when a different listener, or null, replaces it.
        if (playListener != null && playListener != listener) {
            playListener.unBind();
        }
        playListener = listener;
        if (listener != null) {
            // The new bubble learns the current state and position, e.g. a paused player gives
            // onBind(2, position in ms); with no player the position is 0.
            listener.onBind(playerState, getCurrentPosition());
        }
    }

    // ---- output ----

    public int getPlayMode() {
        return playMode;
    }

    public void changeToSpeaker() {
        changeMode(MODE_SPEAKER);
    }

    public void changeToReceiver() {
        changeMode(MODE_RECEIVER);
    }

    public void changeToHeadset() {
        changeMode(MODE_HEADSET);
    }

    private void changeMode(int mode) {
        playMode = mode;
        applyMode();
        if (playListener != null) {
            playListener.onChangeMode();
        }
        for (OnAudioListener listener : modeListeners) {
            listener.onChangeMode();
        }
    }

    private void applyMode() {
        android.media.AudioManager system = (android.media.AudioManager) MIMClient.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (system != null) {
            // Speakerphone is on only for MODE_SPEAKER; the receiver mode puts the system in
            // MODE_IN_COMMUNICATION, while speaker and headset both use MODE_NORMAL and differ
            // only in the speakerphone.
            system.setSpeakerphoneOn(playMode == MODE_SPEAKER);
            system.setMode(playMode == MODE_RECEIVER ? android.media.AudioManager.MODE_IN_COMMUNICATION : android.media.AudioManager.MODE_NORMAL);
        }
    }

    /**
     * The list allows duplicates, so a listener added twice is told twice; remove takes out one
     * occurrence.
     */
    public void addOnAudioModeChangeListener(OnAudioListener listener) {
        modeListeners.add(listener);
    }

    public void removeOnAudioModeChangeListener(OnAudioListener listener) {
        modeListeners.remove(listener);
    }

    /** Follows the player for one voice bubble. */
    public interface OnAudioPlayListener {
        /** Now following; state 0 stopped, 1 playing, 2 paused, at progress ms. */
        void onBind(int state, int progress);

        void unBind();

        void onPlay();

        void onStart();

        void onProgress(int progress);

        void onPause();

        void onFinish();

        void onChangeMode();

        void onStartPlay();
    }

    /** Follows playing and the output mode for a screen; let go when the screen is destroyed. */
    public interface OnAudioListener extends LifecycleObserver {
        void onPlay();

        void onFinish();

        void onChangeMode();

        /**
         * Runs only when the implementer has also been added as an observer of a lifecycle that is
         * destroyed.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy();
    }
}

/*
 * Drives a chat voice-message row: a play/pause icon, a duration label and, for longer clips, a
 * seek bar, all backed by the shared AudioManager from AudioManager.get(). bindByMessage records
 * the message and restores its saved position, play(IMMessage) fetches the file through Glide and
 * then calls togglePlay, and togglePlay starts, pauses, resumes or closes playback. AudioManager
 * then calls the listener methods below to move the seek bar and swap icon states. On pause the
 * position is saved in preferences keyed by message id, so a later tap resumes there. Callbacks
 * are bound only while this view's filePath is the manager's current file.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ImageViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.im.api.manager.FileManager;
import com.drarezo.im.api.model.FileStateInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.FileState;
import com.drarezo.log.MLog;
import com.drarezo.util.McPreferences;
import com.drarezo.util.SizeUtils;
import com.branoro.connect.BuildConfig;
import com.branoro.connect.R;
import com.branoro.glide.FileTarget;
import com.branoro.glide.GlideApp;
import com.branoro.glide.IMUriLoader;
import com.branoro.glide.ImUriRequestListener;
import com.branoro.glide.McUri;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class McAudioView extends LinearLayout implements SensorEventListener, AudioManager.OnAudioPlayListener {

    /**
     * Drawable state applied to the icon while playing; passing null instead returns it to the
     * default state.
     */
    private static final int[] STATE_PLAYING = new int[]{R.attr.audio_state_playing};
    /**
     * Drawable state shown on the icon for bucket and expiry errors.
     */
    private static final int[] STATE_ERROR = new int[]{R.attr.mc_file_state_error};
    private TextView duration;
    private ImageView progressStateIcon;
    private SeekBar audioProgress;
    /**
     * Absolute path of the local audio file; compared with AudioManager.getPlayingFile() to decide
     * whether current playback belongs to this view.
     */
    private String filePath;
    /**
     * Whole seconds from setDuration, truncated, so 1999 ms gives 1; it drives the seek bar
     * maximum, its width and the isWithSeekBar threshold.
     */
    private int second;
    private TextView description;
    private AudioManager audioManager;
    private ImageView modeIcon;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private SensorManager sensorManager;
    private FileManager fileManager;
    /**
     * Set by play(IMMessage) and cleared in the file target, so one tap starts playback at most
     * once even if the file is delivered again.
     */
    private boolean onClick = false;
    /**
     * When true, a state-0 onBind and unBind zero the seek bar; cleared when playback resumes
     * mid-clip so the restored position stays visible.
     */
    private boolean needResetProgress = true;
    /**
     * Message set by bindByMessage; its id keys the saved playback position.
     */
    private IMMessage curMessage;
    /**
     * Last value passed to setTint(int); the ColorStateList overload leaves it unchanged.
     */
    private int tint;
    private long length;

    public McAudioView(Context context) {
        this(context, null);
    }

    public McAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with attachToRoot true, so its children become direct children of
     * this horizontal LinearLayout. The icon click calls togglePlay(true), which resumes from any
     * saved position.
     */
    public McAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        int padding = SizeUtils.dp2px(context, 15);
        setPadding(padding, 0, padding, 0);

        LayoutInflater.from(context).inflate(R.layout.p_session_audio_layout, this, true);

        progressStateIcon = findViewById(R.id.audio_state_icon);
        audioProgress = findViewById(R.id.audio_progress);
        duration = findViewById(R.id.audio_length);
        description = findViewById(com.saicmotor.imap.R.id.description);
        audioManager = AudioManager.get();
        fileManager = FileManager.get();
        progressStateIcon.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            togglePlay(true);
        });

        // The seek bar starts with an invisible thumb and no input until a playback callback
        // activates it.
        setAudioProgressActive(false);

        audioProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing during a drag keeps playback from moving the thumb under the user's
                // finger.
                if (isAudioPlaying(filePath)) {
                    audioManager.pause();
                }
            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                // Bar units are seconds because its max is second, so they are scaled to ms: a
                // drag to 12 seeks or plays from 12000 ms. If another file is current, playback
                // starts here with reset disabled so the chosen position is not zeroed.
                int progress = seekBar.getProgress();
                if (isAudioPlaying(filePath)) {
                    audioManager.seekTo(progress * 1000);
                } else {
                    bindAudioListener(false);
                    audioManager.play(filePath, progress * 1000);
                }
            }
        });
    }

    /**
     * A 16-second clip gets the bar and a 15-second clip does not; the build flag must also be on.
     */
    private boolean isWithSeekBar() {
        return second > 15 && BuildConfig.F_ENABLE_AUDIO_PROGRESS;
    }

    /**
     * With this file current, a playing clip is paused with its position saved when the seek bar
     * is shown, and closed otherwise; a loaded but paused clip resumes. Otherwise any other clip
     * is closed and this file starts, from the saved position only when seek is true.
     */
    public void togglePlay(boolean seek) {
        if (isAudioPlaying(filePath)) {
            /**
             * (1)当前正在播放
             * (2)切换暂停/播放
             */
            if (audioManager.isPlaying()) {
                if (isWithSeekBar()) {
                    audioManager.pause();
                    savePlayedProgressToMessage(curMessage, audioManager.getCurrentPosition());
                } else {
                    audioManager.close();
                }
            } else {
                audioManager.play();
            }
        } else {
            if (audioManager.isPlaying()) {
                audioManager.close();
            }
            int seekToMs = 0;
            if (seek) {
                seekToMs = getPlayProgress(curMessage);
            }
            // A nonzero start keeps the next state-0 onBind from zeroing the restored progress.
            if (seekToMs > 0) {
                needResetProgress = false;
            }
            bindAudioListener();
            audioManager.play(filePath, seekToMs);
        }
    }

    /**
     * Stores the position in ms under a key built from the message id, written on the io
     * scheduler; the empty error consumer swallows any failure.
     */
    private void savePlayedProgressToMessage(IMMessage msg, int pos) {

        if (msg == null) {
            MLog.i("[语音暂停]暂停播放,保存播放进度失败,msg 为 null!");
            return;
        }
        Observable.just(msg)
                .map(message -> {
                    McPreferences.Companion.getDefault().putInt("EXTRA_AUDIO_PLAYED_PROGRESS_" + msg.getId(), pos);
                    MLog.i("[语音暂停]暂停播放,保存播放进度:msg:" + msg.getId() + ",pos:" + pos);
                    return message;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(message -> {
                }, e -> {
                });
    }

    /**
     * Reads the key written by savePlayedProgressToMessage on the caller's thread; returns 0 for a
     * null message, a missing entry or any exception.
     */
    private int getPlayProgress(IMMessage msg) {
        try {
            if (msg == null) {
                MLog.i("[语音暂停]获取保存播放进度,msg 为 null!");
                return 0;
            }
            int pos = McPreferences.Companion.getDefault().getInt("EXTRA_AUDIO_PLAYED_PROGRESS_" + msg.getId(), 0);
            MLog.i("[语音暂停]获取保存播放进度:msg:" + msg.getId() + ",pos:" + pos);
            return pos;
        } catch (Exception ignored) {
            return 0;
        }
    }

    /** The clip's length as set with setDuration (milliseconds). */
    public long getDuration() {
        return length;
    }

    /**
     * length is in milliseconds; the bar width grows linearly up to 30 seconds.
     */
    public void setDuration(long length) {
        this.length = length;
        second = (int) (length / 1000);
        duration.setText(second + "\"");
        ViewGroup.LayoutParams layoutParams = audioProgress.getLayoutParams();
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // Example: 15 s on a 1080 px screen gives 15/30 × 1080 × 0.45 = 243 px.
        layoutParams.width = (int) (second * 1.0f / 30 * widthPixels * 0.45f);

        if (isWithSeekBar()) {
            audioProgress.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility((View) audioProgress, VISIBLE);
            progressStateIcon.setEnabled(true);
            progressStateIcon.setClickable(true);
        } else {
            // Without a seek bar the icon is made non-clickable, so its click listener is not
            // reached by touch; with the flag off it still stays enabled for its drawable state.
            if (!BuildConfig.F_ENABLE_AUDIO_PROGRESS) {
                progressStateIcon.setEnabled(true);
            } else {
                progressStateIcon.setEnabled(false);
            }
            audioProgress.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility((View) audioProgress, INVISIBLE);
            progressStateIcon.setClickable(false);
        }

        // Past 30 seconds the width is capped at 45% of the screen, 486 px on 1080 px.
        if (second > 30) {
            layoutParams.width = (int) (widthPixels * 0.45f);
        }
        audioProgress.setMax(second);
        audioProgress.setLayoutParams(layoutParams);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A proximity reading of exactly 0 counts as near: the wake lock is held for up to 60 s
        // and, with the flag off, audio moves to the receiver; any other reading releases the lock
        // and returns to the speaker. wakeLock must come from registerSensor.
        if (0.0 == event.values[0]) {//贴近手机
            if (!wakeLock.isHeld()) {
                wakeLock.acquire(60 * 1000L);//申请设备电源锁
            }
            if (!BuildConfig.F_ENABLE_AUDIO_PROGRESS) {
                audioManager.changeToReceiver();
            }

        } else {//远离手机
            if (wakeLock.isHeld()) {
                wakeLock.release(); //释放设备电源锁
            }
            if (!BuildConfig.F_ENABLE_AUDIO_PROGRESS) {
                audioManager.changeToSpeaker();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Creates a proximity screen-off wake lock tagged with the class name and listens to the
     * proximity sensor at normal rate, registering only when all three services were obtained.
     */
    private void registerSensor() {

        powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, getClass().getName());

        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);

        if (powerManager != null && wakeLock != null && sensorManager != null) {
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Nulls the fields after unregistering so the next registerSensor builds fresh ones.
     */
    private void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release(); //释放设备电源锁
        }
        powerManager = null;
        wakeLock = null;
        sensorManager = null;
    }

    public void play(@NonNull String path) {
        // The argument is a task id resolved by FileManager; nothing plays if it is unknown. This
        // path does not update filePath or bind the listener.
        FileStateInfo fileInfo = fileManager.fetchFileInfoByTaskId(path);
        if (fileInfo != null) {
            if (audioManager.isPlaying()) {
                // A clip is replaced only when the current file is not this view's filePath, which
                // is compared rather than the resolved path.
                if (!isAudioPlaying(filePath)) {
                    audioManager.play(fileInfo.getFilePath());
                }
            } else {
                audioManager.play(fileInfo.getFilePath());
            }
        }
    }

    public void play(@NonNull IMMessage im) {
        this.onClick = true;
        // The message travels to the loader as a request option. Bucket-id and expiry failures
        // both show the expired state with black description text, other file errors show the
        // generic error, and success marks the file done.
        GlideApp.with(this)
                .asFile()
                .load(McUri.toImUri(im).build())
                .apply(new RequestOptions().set(IMUriLoader.MSG, im))
                .listener(new ImUriRequestListener<File>() {
                    @Override
                    public boolean onBucketIdError(Object model, Target<File> target, boolean isFirstResource) {
                        setDescriptionTextColor(Color.BLACK);
                        setErrorState(FileState.ERROR_EXPIRE);
                        // Returning true marks the failure as handled by this listener.
                        return true;
                    }

                    @Override
                    public boolean onExpire(Object model, Target<File> target, boolean isFirstResource) {
                        setDescriptionTextColor(Color.BLACK);
                        setErrorState(FileState.ERROR_EXPIRE);
                        return true;
                    }

                    @Override
                    public boolean onFileError(int errorCode, Object model, Target<File> target, boolean isFirstResource) {
                        setErrorState(FileState.ERROR);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        setErrorState(FileState.DONE);
                        // Returning false lets the file reach the target below.
                        return false;
                    }
                })
                .into(new FileTarget<View>(this) {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // Only a load started by play(IMMessage) plays; the mode icon is refreshed
                        // first, then togglePlay(true) resumes from the saved position.
                        if (McAudioView.this.onClick) {
                            McAudioView.this.onClick = false;
                            McAudioView.this.filePath = resource.getAbsolutePath();
                            setMode(audioManager.getPlayMode());
                            togglePlay(true);
                        }
                    }
                });
        return;
    }


    //转为听筒播放
    public void changeToReceiver() {

        // The icon and route change only when the receiver is not already in use.
        if (audioManager.getPlayMode() != AudioManager.MODE_RECEIVER) {
            modeIcon.setImageResource(R.drawable.p_session_audio_icon_receiver);
            audioManager.changeToReceiver();
        }
    }

    //转为扬声器播放
    public void changeToSpeaker() {
        if (audioManager.getPlayMode() != AudioManager.MODE_SPEAKER) {
            audioManager.changeToSpeaker();
        }
    }

    public void changeToHeadset() {
        audioManager.changeToHeadset();
    }

    //文件过期
    public void setExpire(boolean expire) {
        setErrorState(expire ? FileState.ERROR_EXPIRE : FileState.NONE);
    }

    //设置文件状态
    public void setErrorState(FileState state) {
        // All three error states disable the whole view, but only bucket and expiry errors replace
        // the duration with a message; plain ERROR keeps the duration visible.
        boolean canAction = !(FileState.ERROR == state
                || FileState.ERROR_BUCKET == state
                || FileState.ERROR_EXPIRE == state);

        setEnabled(canAction);
        if (state == FileState.ERROR_BUCKET || state == FileState.ERROR_EXPIRE) {
            progressStateIcon.setImageState(STATE_ERROR, true);
            description.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility((View) description, VISIBLE);
            duration.setVisibility(GONE);
            VdsAgent.onSetViewVisibility((View) duration, GONE);
            audioProgress.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility((View) audioProgress, INVISIBLE);
            if (state == FileState.ERROR_BUCKET) {
                description.setText(R.string.p_session_file_state_audio_no_authority);
            } else if (state == FileState.ERROR_EXPIRE) {
                description.setText(R.string.p_session_file_state_expired);
            }
            // The description is sized to its measured text plus 15 dp of slack.
            ViewGroup.LayoutParams layoutParams = description.getLayoutParams();
            layoutParams.width = (int) description.getPaint().measureText(description.getText().toString())
                    + SizeUtils.dp2px(description.getContext(), 15);
            description.setLayoutParams(layoutParams);
        } else {
            // The seek bar visibility set by setDuration is left as it is here.
            description.setVisibility(GONE);
            VdsAgent.onSetViewVisibility((View) description, GONE);
            duration.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility((View) duration, VISIBLE);
        }
    }

    /**
     * CAUTION: 仅限纯色
     */
    public void setTint(@NonNull ColorStateList color) {
        // The thumb and progress tints need API 21, so older devices tint only the icon. Text
        // takes just the default colour, hence solid colours only.
        ImageViewCompat.setImageTintList(this.progressStateIcon, color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.audioProgress.setThumbTintList(color);
            this.audioProgress.setProgressTintList(color);
        }
        this.duration.setTextColor(color.getDefaultColor());
        this.description.setTextColor(color.getDefaultColor());
    }

    /** The colour set with setTint(int), 0 when none. */
    @ColorInt
    public int getTint() {
        return tint;
    }

    /**
     * CAUTION: 仅限纯色
     */
    public void setTint(@ColorInt int color) {
        tint = color;
        setTint(ColorStateList.valueOf(color));
    }

    //当前文件是否正在播放
    public boolean isAudioPlaying(String file) {
        // An empty path never matches. togglePlay treats a match as this file being loaded and
        // checks isPlaying separately to tell playing from paused.
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        return TextUtils.equals(audioManager.getPlayingFile(), file);
    }

    public void setDescriptionTextColor(@ColorInt int color) {
        description.setTextColor(color);
    }

    public void setFilePath(String path) {
        this.filePath = path;
    }

    public void setMode(int mode) {
        // The argument is ignored; the mode is read from the manager. The icon shows the other
        // route, so receiver mode shows the speaker icon.
        if (!BuildConfig.F_ENABLE_AUDIO_PROGRESS) {
            return;
        }
        if (modeIcon == null) {
            return;
        }
        if (audioManager.getPlayMode() == AudioManager.MODE_RECEIVER) {
            modeIcon.setImageResource(R.drawable.p_session_audio_icon_speaker);
        } else {
            modeIcon.setImageResource(R.drawable.p_session_audio_icon_receiver);
        }
    }

    public void setModeIcon(ImageView imageView) {
        modeIcon = imageView;
    }

    public void switchPlayMode() {
        // Flips the route and then rereads the mode to pick the icon; with the flag on it expects
        // setModeIcon to have been called.
        if (!BuildConfig.F_ENABLE_AUDIO_PROGRESS) {
            return;
        }
        if (audioManager.getPlayMode() == AudioManager.MODE_RECEIVER) {
            audioManager.changeToSpeaker();
        } else {
            audioManager.changeToReceiver();
        }
        if (audioManager.getPlayMode() == AudioManager.MODE_RECEIVER) {
            modeIcon.setImageResource(R.drawable.p_session_audio_icon_speaker);
        } else {
            modeIcon.setImageResource(R.drawable.p_session_audio_icon_receiver);
        }
        return;
    }

    public boolean isPlaying() {
        return isAudioPlaying(filePath);
    }

    public void unBindAudioListener() {
        audioManager.setOnAudioPlayListener(null);
    }

    public void bindAudioListener(boolean needResetProgress) {
        // The flag is set before binding so the first state-0 onBind honours it.
        this.needResetProgress = needResetProgress;
        bindAudioListener();
    }

    public void bindAudioListener() {
        audioManager.setOnAudioPlayListener(this);
    }

    private void setAudioProgressActive(boolean active) {
        // mutate() gives this bar its own thumb state, so the alpha change does not reach other
        // views sharing the drawable.
        audioProgress.getThumb().mutate().setAlpha(active ? 255 : 0);
        audioProgress.setEnabled(active);
        audioProgress.setClickable(active);
    }

    @Override
    public void onBind(int state, int progress) {
        // Progress arrives in ms and is shown in seconds: 12500 becomes 12.
        int _updateProgress = progress / 1000;
        setAudioProgressActive(true);
        // State 0 returns the icon to default, zeroes the bar unless suppressed and rearms the
        // reset flag for later binds.
        if (state == 0) {
            if (needResetProgress) {
                audioProgress.setProgress(0);
            }
            needResetProgress = true;
            progressStateIcon.setImageState(null, true);
        } else if (state == 1) {
            audioProgress.setProgress(_updateProgress);
            progressStateIcon.setImageState(STATE_PLAYING, true);
            showSwitchModeIcon(true);
        } else if (state == 2) {
            audioProgress.setProgress(_updateProgress);
            progressStateIcon.setImageState(null, true);
        }
    }

    @Override
    public void unBind() {
        // Leaves the bar inactive, zeroed unless reset was suppressed, and hides the mode switch.
        setAudioProgressActive(false);
        if (needResetProgress) {
            audioProgress.setProgress(0);
        }
        progressStateIcon.setImageState(null, true);
        showSwitchModeIcon(false);
    }


    @Override
    public void onPlay() {
        showSwitchModeIcon(true);
        progressStateIcon.setImageState(STATE_PLAYING, true);
        // getCurrent returns the drawable chosen for the new state, so a frame animation starts
        // only if the playing state uses one.
        Drawable currentDrawable = progressStateIcon.getDrawable().getCurrent();
        if (currentDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) currentDrawable).start();
        }
        setAudioProgressActive(true);
    }

    @Override
    public void onStart() {
        progressStateIcon.setImageState(STATE_PLAYING, true);
        showSwitchModeIcon(true);
        setAudioProgressActive(true);
    }

    @Override
    public void onProgress(int progress) {
        // Same ms-to-seconds scaling as onBind.
        audioProgress.setProgress(progress / 1000);
        progressStateIcon.setImageState(STATE_PLAYING, true);
    }

    @Override
    public void onPause() {
        progressStateIcon.setImageState(null, true);
    }

    @Override
    public void onFinish() {
        showSwitchModeIcon(false);
        audioProgress.setProgress(0);
        progressStateIcon.setImageState(null, true);
        // Detaching here means the next playback must rebind, which togglePlay does.
        unBindAudioListener();
    }

    private void showSwitchModeIcon(boolean show) {
        if (modeIcon != null) {
            modeIcon.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public void onChangeMode() {
        // The argument is ignored by setMode.
        setMode(0);
    }

    @Override
    public void onStartPlay() {
        // Clears the saved position once playback starts, so it only survives if playback is
        // paused again.
        savePlayedProgressToMessage(curMessage, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching while this file is current reconnects the callbacks, and detaching drops
        // them so the manager does not update a view off screen.
        if (isAudioPlaying(filePath)) {
            bindAudioListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isAudioPlaying(filePath)) {
            unBindAudioListener();
        }
    }

    public void setStartPos(IMMessage msg) {
        // A saved position in ms is shown in seconds, 45000 as 45, and the bar is activated so the
        // thumb appears; zero leaves the bar alone.
        int startPos = getPlayProgress(msg);
        if (startPos > 0) {
            audioProgress.setProgress(startPos / 1000);
            setAudioProgressActive(true);
            MLog.i("[语音暂停]音频UI渲染 msg:" + msg.getId() + " StartPos:" + startPos);
        }
    }

    public void bindByMessage(IMMessage msg) {
        // curMessage must be set here before playback so pause and resume use this message's key.
        this.curMessage = msg;
        setStartPos(msg);
    }
}

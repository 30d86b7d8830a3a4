/*
 * Backs a view pager of media items, building each page as a video page run by a SetVideo
 * controller or as an image page loaded through a Glide load strategy. The image view goes in a
 * zoomable view, or in a plain image view for GIFs. Image views and video controllers live in two
 * maps keyed by position, so the host can reach the current page through currentPager or
 * videoPage. destroyItem removes those entries and releases the player or bitmap. Taps on image
 * pages go to the one listener set through setListener. Each SetVideo ties a MediaPlayer to its
 * page's surface callbacks, its audio focus and a handler that updates the progress bar.
 */
package com.huawei.hwmcommonui.media.mediapicker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.hwmcommonui.media.mediapicker.logic.LoadStrategy;
import com.huawei.hwmcommonui.media.mediapicker.logic.LoadStrategyGlide;
import com.huawei.hwmcommonui.media.mediapicker.ui.PictureScanActivity;
import com.huawei.hwmcommonui.media.mediapicker.ui.SwitchPager;
import com.huawei.hwmcommonui.media.mediapicker.ui.ZoomImageView;
import com.huawei.hwmcommonui.media.model.MediaRetriever;
import com.huawei.hwmcommonui.media.util.UmUtil;
import com.huawei.hwmcommonui.utils.DateUtil;
import com.huawei.hwmcommonui.utils.MapFactory;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.Closeables;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MultiSendAdapter extends PagerAdapter implements ZoomAdapter {

    /**
     * Items shown by the pager, one page per entry; never null, because the constructor
     * substitutes an empty list. The caller's list is stored as is, so its later changes show up
     * on the next notifyDataSetChanged.
     */
    private List<MediaRetriever.Item> files;
    /**
     * Zoom views of image pages keyed by pager position; entries are added in instantiateItem and
     * removed in destroyItem and notifyDataSetChanged(int).
     */
    private Map<Integer, SwitchPager> pagers = null;
    /**
     * Video controllers keyed by pager position, added when a video page is built and removed in
     * destroyItem before the player is released.
     */
    private Map<Integer, SetVideo> Videos = null;

    private LayoutInflater inflater;
    private OnClickListener listener;
    private LoadStrategy strategy;
    private OnSingleClick mOnSingleClick;
    private OnViewClick mOnViewClick;
    private Activity context;

    /**
     * The activity is used for inflating and is passed to every video controller, which casts it
     * to PictureScanActivity when it shows or hides the title bar.
     */
    public MultiSendAdapter(Activity context, List<MediaRetriever.Item> files) {
        super();
        this.strategy = new LoadStrategyGlide();
        this.mOnSingleClick = new OnSingleClick();
        this.mOnViewClick = new OnViewClick();
        HCLog.d("", "MultiSendAdapter prepare");
        this.files = files == null ? new ArrayList<>() : files;
        inflater = LayoutInflater.from(context);
        pagers = MapFactory.newMap();
        Videos = MapFactory.newMap();
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        MediaRetriever.Item item = getFile(position);
        // A positive duration marks the item as a video; zero or negative durations take the image
        // branch.
        if (item.getDuration() > 0) {
            HCLog.i("", "instantiateItem video");
            View videoView = inflater.inflate(R.layout.video_player, container, false);
            VideoHolder videoHolder = new VideoHolder(videoView);
            // The two timestamps around the controller's construction are used only for the
            // elapsed-time log below.
            Date startDate = new Date(System.currentTimeMillis());
            // Building SetVideo wires its click listeners and surface callback and starts the
            // thumbnail load; the MediaPlayer itself is created later, when the surface is
            // created.
            SetVideo video = new SetVideo(videoHolder, context, item.getFilePath());
            Date endDate = new Date(System.currentTimeMillis());
            long diffInMillies = endDate.getTime() - startDate.getTime();
            Videos.put(position, video);
            HCLog.i("", "setVideoView null ==" + diffInMillies);

            container.addView(videoView);
            return videoView;
        } else {
            View itemView = inflater.inflate(R.layout.picture_scan, container, false);
            SendHolder sendHolder = new SendHolder();
            // This tag is what destroyItem checks to tell image pages from video pages.
            itemView.setTag(R.id.holderKey, sendHolder);
            sendHolder.glideIv = (ImageView) itemView.findViewById(R.id.glide_iv);
            sendHolder.zoomIv = (ZoomImageView) itemView.findViewById(R.id.zoom_iv);
            // The zoom view's id becomes its position, so the view handed to the click listener
            // tells which page was tapped.
            sendHolder.zoomIv.setId(position);
            sendHolder.zoomIv.setMaxScaleMultiple(8);
            sendHolder.zoomIv.setMinScaleMultiple(0.3f);
            pagers.put(position, sendHolder.zoomIv);
            String filePath = item.getFilePath();
            // GIFs go to the plain image view, and the hidden zoom view loses its single-click
            // handler; other images load into the zoom view, which forwards single taps.
            if (UmUtil.isGif(filePath)) {
                sendHolder.zoomIv.setVisibility(View.GONE);
                sendHolder.zoomIv.setSingleClick(null);
                sendHolder.glideIv.setVisibility(View.VISIBLE);
                strategy.full(context, filePath, sendHolder.glideIv, 0);

            } else {
                sendHolder.glideIv.setVisibility(View.GONE);
                sendHolder.zoomIv.setVisibility(View.VISIBLE);
                sendHolder.zoomIv.setSingleClick(mOnSingleClick);
                strategy.full(context, filePath, sendHolder.zoomIv, 0);
            }
            // Taps on the page's root view also reach the listener, through OnViewClick.
            itemView.setOnClickListener(mOnViewClick);

            container.addView(itemView);
            return itemView;
        }
    }

    /**
     * Returns null for any out-of-range position instead of throwing; instantiateItem calls
     * getDuration on the result without a null check.
     */
    public MediaRetriever.Item getFile(int position) {
        try {
            return files.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        // The page kind is read from the view itself, since the item at this position may have
        // changed since the page was created; only image pages carry the holder tag.
        if (((View) object).getTag(R.id.holderKey) == null) {
            Date startDate = new Date(System.currentTimeMillis());
            // Player teardown runs on the foundation thread while the view is removed at once. The
            // entry is taken out of the map here, so only the video of this page is released.
            final SetVideo video = Videos.remove(position);
            Foundation.getThreadHandle().start(new Runnable() {
                @Override
                public void run() {
                    if (video == null) {
                        return;
                    }
                    video.videoDestroy();
                }
            });
            container.removeView((View) object);
            Date endDate = new Date(System.currentTimeMillis());
            long diffInMillies = endDate.getTime() - startDate.getTime();
            HCLog.i("", "destroyItem video =" + diffInMillies);
        } else {
            // Removing the entry first means currentPager no longer returns a view that is leaving
            // the pager.
            pagers.remove(position);
            View view = (View) object;
            container.removeView(view);
            SendHolder sendHolder = (SendHolder) view.getTag(R.id.holderKey);
            // The cast assumes that any drawable in the zoom view is a BitmapDrawable.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) sendHolder.zoomIv.getDrawable();
            if (bitmapDrawable == null || bitmapDrawable.getBitmap() == null) {
                return;
            }
            // Only the bitmap is detached here; the Glide request is not cleared, unlike in
            // notifyDataSetChanged(int).
            sendHolder.zoomIv.setImageBitmap(null);
        }
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the inflated view itself, as returned by instantiateItem.
        return arg0 == arg1;
    }

    /**
     * Shared by both image click paths; with null, taps on image pages do nothing.
     */
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SwitchPager currentPager(int item) {
        // Gives null for video positions and for positions whose image page is not built or has
        // been destroyed.
        return pagers.get(item);
    }

    public SetVideo videoPage(int item) {
        // Gives null when no video page exists for the position.
        return Videos.get(item);
    }

    /**
     * Drops the image page at this position and clears its Glide request before asking the pager
     * to rebuild all pages. The cast assumes the stored pager is a ZoomImageView, and a missing
     * entry gives a null view. If the drawable or bitmap is null, it only refreshes the pages.
     */
    public void notifyDataSetChanged(int position) {
        ZoomImageView Cleanview = (ZoomImageView) pagers.get(position);
        pagers.remove(position);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) Cleanview.getDrawable();
        if (bitmapDrawable == null || bitmapDrawable.getBitmap() == null) {
            notifyDataSetChanged();
            return;
        }
        Cleanview.setImageBitmap(null);
        // The bitmap is detached and handed back to Glide, which owns and may reuse it.
        Glide.with(context).clear(Cleanview);
        notifyDataSetChanged();
    }

    /**
     * 刷新时让所有页面重新创建
     */
    @Override
    public int getItemPosition(Object object) {
        // Because every page reports POSITION_NONE, each notifyDataSetChanged makes the pager
        // destroy and instantiate all live pages again, so destroyItem is what releases their
        // players and bitmaps.
        return POSITION_NONE;
    }

    /**
     * Forwards single taps from the zoom view to the adapter's listener, read at tap time so a
     * listener set later still applies; returning false leaves long presses unhandled.
     */
    @NBSInstrumented
    private class OnSingleClick implements ZoomImageView.SingleClick {

        @Override
        public void onSingleClick(View view) {
            if (listener != null) {
                listener.onClick(view);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }

    /**
     * Same forwarding for taps on an image page's root view.
     */
    @NBSInstrumented
    private class OnViewClick implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }

    /**
     * Stored as the tag of each image page view; both fields are filled in instantiateItem.
     */
    private static class SendHolder {
        /**
         * 加载gif图片
         */
        public ImageView glideIv;

        /**
         * 加载大图
         */
        public ZoomImageView zoomIv;
    }


    /**
     * Looks up the controls of one video page once, so SetVideo can copy the references in its
     * constructor.
     */
    private static class VideoHolder {
        private ImageView startLayout;
        private Button startBtn;
        private ImageView startBtnBig;
        private SurfaceView playerSv;
        private TextView videoSize;

        private ProgressBar playProgressBar;
        private RelativeLayout seekbarLayout;
        private TextView currTimeTv;
        private TextView totalTimeTv;

        public VideoHolder(View videoView) {
            startLayout = (ImageView) videoView.findViewById(R.id.rlPlayerStart);
            startBtn = (Button) videoView.findViewById(R.id.btn_play);
            startBtnBig = (ImageView) videoView.findViewById(R.id.play_btn_big);
            playerSv = (SurfaceView) videoView.findViewById(R.id.svPlayer);
            videoSize = (TextView) videoView.findViewById(R.id.videoSize);

            playProgressBar = (ProgressBar) videoView.findViewById(R.id.sbVideo);
            seekbarLayout = (RelativeLayout) videoView.findViewById(R.id.rlSeekBar);
            currTimeTv = (TextView) videoView.findViewById(R.id.tvCurrTime);
            totalTimeTv = (TextView) videoView.findViewById(R.id.tvTotalTime);

        }
    }

    /**
     * Plays one video page. It owns a MediaPlayer that is created when the page's surface is
     * created and released by videoDestroy. It keeps the play buttons, thumbnail, progress bar and
     * time labels in step with that player. The flags playing, isCompleted and isPrepared record
     * the playback state. focusChangePause is set after audio focus is lost and makes a later
     * focus gain start the player again. The context must be a PictureScanActivity, because start,
     * pause and completion cast it to show or hide the title bar.
     */
    public static class SetVideo {

        public static final int FROM_CHAT_ACTIVITY = 4;

        private static final int HIDE_TITLE_BUTTOM = 6 << 4;
        private static final int ONE_SECOND = 1000;          // 一秒

        private MediaPlayer player = null;
        private ImageView startLayout;
        private Button startBtn;
        private ImageView startBtnBig;
        private SurfaceView playerSv;
        private TextView videoSize;
        private ProgressBar playProgressBar;
        private RelativeLayout seekbarLayout;
        private TextView currTimeTv;
        private TextView totalTimeTv;
        private String videoPath;
        private Activity context;
        /**
         * Total duration in milliseconds shown in the total time label; it starts at one second
         * and initTotalTime never lets it drop below that.
         */
        private int videoTime = ONE_SECOND;
        private SurfaceHolder surfaceHolder;
        /**
         * Package-visible so that VideoClickListener can choose between starting and pausing.
         */
        boolean playing;
        boolean focusChangePause;
        /**
         * Set when the surface is destroyed and cleared when it is created again; while set,
         * surfaceCreated keeps the existing player and may resume it.
         */
        private boolean isBackground = false;   // 该activity切换到后台
        private boolean isCompleted;            // 播放完毕
        /**
         * Set in onPrepared and never cleared, so once the first prepare has happened startPlayer
         * no longer rebuilds the player.
         */
        private boolean isPrepared;             // 初始化完毕

        /**
         * 播放完毕
         */
        private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                HCLog.d("", "player onCompletion...");
                // Puts the page back in its start state: thumbnail and big play button visible,
                // progress and current time at zero, title bar shown, pending title messages
                // dropped and audio focus given up.
                isCompleted = true;
                playing = false;
                if (context != null) {
                    ((PictureScanActivity) context).isShowTitle(true);
                }
                if (player != null) {
                    playProgressBar.setProgress(0);
                }
                startLayout.setVisibility(View.VISIBLE);
                startBtnBig.setVisibility(View.VISIBLE);
                startBtn.setBackgroundResource(R.drawable.icon_video_play_select);
                currTimeTv.setText(formatTime(0));
                handler.removeMessages(HIDE_TITLE_BUTTOM);
                abandonAudioFocus();

                focusChangePause = false;
            }
        };

        /**
         * On a transient or a permanent loss the player is paused and focusChangePause is set to
         * !playing, which is true once the pause has gone through. A later AUDIOFOCUS_GAIN
         * restarts playback only while that flag is set. Ducking losses and other values are
         * ignored.
         */
        private AudioManager.OnAudioFocusChangeListener focusChangeListener =
                new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                            pausePlayer();
                            focusChangePause = !playing;
                        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                            if (focusChangePause) {
                                startPlayer();
                                focusChangePause = false;
                            }
                        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                            pausePlayer();
                            focusChangePause = !playing;
                        }
                    }
                };
        /**
         * Only logs the error codes; returning false makes MediaPlayer go on to call the
         * completion listener, which resets the page.
         */
        private static OnErrorListener onErrorListener = new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                HCLog.d("", "what = " + what + "/extra = " + extra);
                return false;
            }
        };
        // player prepared
        private MediaPlayer.OnPreparedListener onPreparedListener =
                new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        HCLog.d("", "player prepare onPrepared...");
                        initTotalTime(SetVideo.this.player.getDuration());
                        playProgressBar.setMax(SetVideo.this.player.getDuration());
                        isPrepared = true;
                        focusChangePause = false;
                    }
                };

        /**
         * Copies the page's view references out of the holder and wires the listeners at once; no
         * MediaPlayer exists until the surface is created.
         */
        public SetVideo(VideoHolder videoHolder, Activity context, String videoPath) {
            this.startLayout = videoHolder.startLayout;
            this.startBtn = videoHolder.startBtn;
            this.startBtnBig = videoHolder.startBtnBig;
            this.playerSv = videoHolder.playerSv;
            this.videoSize = videoHolder.videoSize;
            this.playProgressBar = videoHolder.playProgressBar;
            this.seekbarLayout = videoHolder.seekbarLayout;
            this.currTimeTv = videoHolder.currTimeTv;
            this.totalTimeTv = videoHolder.totalTimeTv;
            this.context = context;
            this.videoPath = videoPath;

            initializeComposition();
        }

        /**
         * Gives up the focus that requestAudioFocus took for focusChangeListener; called on pause
         * and on completion.
         */
        private void abandonAudioFocus() {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(focusChangeListener);
        }

        /**
         * Shared by startBtn, startBtnBig and the surface view; VideoClickListener tells them
         * apart by view id.
         */
        private View.OnClickListener listener = new VideoClickListener(this);

        /**
         * Does nothing unless a player exists and is playing. It gives up audio focus before
         * pausing, shows the paused controls, releases the wake lock and shows the title bar. Any
         * exception, including a failed cast of the context, is logged and swallowed.
         */
        public void pausePlayer() {
            try {
                if (player != null) {
                    if (player.isPlaying()) {
                        abandonAudioFocus();
                        player.pause();
                        startBtn.setBackgroundResource(R.drawable.icon_video_play_select);
                        startBtnBig.setVisibility(View.VISIBLE);
                        startBtnBig.setVisibility(View.VISIBLE);
                        startLayout.setVisibility(View.VISIBLE);
                        DeviceUtil.releaseWakeLock();
                        playing = false;
                        ((PictureScanActivity) context).isShowTitle(true);
                    }
                }
            } catch (Exception e) {
                HCLog.e("", e.toString());
            }
        }

        public void initializeComposition() {
            startBtn.setOnClickListener(listener);
            startBtnBig.setOnClickListener(listener);
            playerSv.setOnClickListener(listener);

            surfaceHolder = playerSv.getHolder();
            // The callback drives the player's lifecycle: the player is built and attached when
            // the surface is created and paused when the surface is destroyed.
            surfaceHolder.addCallback(callback);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            processThumbnail();
        }

        /**
         * Glide loads an image from the local video file into the thumbnail view, with the default
         * video placeholder until it is ready and a cross-fade when it appears; failures are only
         * logged.
         */
        private void processThumbnail() {
            try {
                File videoFile = new File(videoPath);
               Glide.with(context).load(videoFile).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.circle_video_default)).into(startLayout);
            } catch (Exception e) {
                HCLog.i("", e.toString());
            }
        }

        /**
         * Widens the millisecond count to long and formats it with the mm:ss pattern.
         */
        private String formatTime(int time) {
            long millis = time;
            return DateUtil.formatMillisInterval(millis, "mm:ss");
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("InlinedApi")
        private void initializePlayer() {
            FileInputStream fis = null;
            try {
                // Every call releases the previous MediaPlayer, if any, before creating a new one.
                releasePlayer();
                player = new MediaPlayer();
                // Resizes the surface to the video once its size is known; the player reports zero
                // sizes while the size is unknown, and these are skipped.
                player.setOnVideoSizeChangedListener((mp, width, height) -> {
                    HCLog.d("", "width = " + width + "/height = " + height);
                    if ((width == 0) || (height == 0)) {
                        HCLog.d("", "invalid video width(" + width +
                                ") or height(" + height + ")");
                        return;
                    }
                    setPreviewSize(width, height);
                });
                // Shows the current videoTime, one second on the first build, until onPrepared
                // supplies the real duration.
                initTotalTime(videoTime);
                player.setOnPreparedListener(onPreparedListener);
                player.setOnCompletionListener(onCompletionListener);
                player.setOnErrorListener(onErrorListener);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                File file = FileUtil.newFile(videoPath);
                fis = new FileInputStream(file);
                player.setDataSource(fis.getFD());
                player.prepare();
                player.start();
                if (player.isPlaying()) {
                    player.pause();
                }
            } catch (FileNotFoundException e1) {
                HCLog.e("", e1.toString());
            } catch (IOException e) {
                HCLog.e("", e.toString());
            } finally {
                Closeables.closeCloseable(fis);
            }
        }

        @SuppressLint("DefaultLocale")
        private void initTotalTime(int duration) {
            // Durations below one second, including the negative value getDuration gives when no
            // duration is known, become 1000 ms, so the label never reads less than one second.
            videoTime = duration < ONE_SECOND ? ONE_SECOND : duration;
            String time = formatTime(videoTime);
            totalTimeTv.setText(time);
        }

        /**
         * Runs the surface-destroyed path with a null holder, so besides pausing it marks the page
         * as backgrounded; when the surface is next created, playback resumes if it had passed 100
         * ms.
         */
        public void videoPause() {
            callback.surfaceDestroyed(null);
        }

        /**
         * Built with no looper argument, so it is bound to the looper of the thread that
         * constructs SetVideo and handles its messages there.
         */
        private Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_PLAYER_PROGRESS:
                        if (player != null && !isCompleted) {
                            int currentPosition = player.getCurrentPosition();
                            playProgressBar.setProgress(currentPosition);
                            currTimeTv.setText(formatTime(currentPosition));
                            // Queues the next tick a second later while playing, but stops once
                            // less than a second is left. For example, at 9200 of 10000 ms no
                            // further tick is queued, and completion then resets the bar.
                            if (player.isPlaying() && player.getDuration() - currentPosition > ONE_SECOND) {
                                updateProgress(ONE_SECOND);
                            }
                        }
                        break;
                    case PLAY:
                        startPlayer();
                        break;
                    default:
                        break;
                }
            }
        };

        /**
         * 更新播放进度
         *
         * @param x 下次更新进度的延迟时间（毫秒）
         */
        private void updateProgress(int x) {
            Message msg = handler.obtainMessage(UPDATE_PLAYER_PROGRESS);
            // Dropping pending ticks first keeps at most one update queued, so repeated starts do
            // not speed up the refresh.
            handler.removeMessages(UPDATE_PLAYER_PROGRESS);
            handler.sendMessageDelayed(msg, x);
        }

        /**
         * Fits the surface to the screen while keeping the video's aspect ratio. A video larger
         * than the screen in either dimension is divided by the larger ratio and rounded up:
         * 2160x3840 on a 1080x1920 screen gives a ratio of 2 and 1080x1920. A smaller video is
         * scaled up to the screen's shorter side: on a 1080x1920 portrait screen, 640x480 becomes
         * 1080 wide and 480*1080/640 = 810 high.
         */
        private void setPreviewSize(int width, int height) {
            int scaleWidth = width;
            int scaleHeight = height;
            if (scaleWidth == 0) {
                HCLog.e("", "height = " + scaleHeight);
                return;
            }
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int pwidth = dm.widthPixels;
            int pHeight = dm.heightPixels;
            HCLog.d("", "dm.widthPixels = " + pwidth + "dm.heightPixels = " + pHeight);
            if (scaleWidth > pwidth || scaleHeight > pHeight) {
                float widthRatio = (float) scaleWidth / pwidth;
                float heightRatio = (float) scaleHeight / pHeight;
                float ratio = Math.max(widthRatio, heightRatio);
                scaleWidth = (int) Math.ceil(scaleWidth / ratio);
                scaleHeight = (int) Math.ceil(scaleHeight / ratio);
            } else {
                if (pwidth < pHeight) {
                    scaleHeight = (int) (scaleHeight * ((float) pwidth / scaleWidth));
                    scaleWidth = pwidth;
                } else {
                    scaleWidth = (int) (scaleWidth * ((float) pHeight / scaleHeight));
                    scaleHeight = pHeight;
                }
            }
            // Keeps the screen on while this surface is shown.
            surfaceHolder.setKeepScreenOn(true);

            LayoutParams layoutParams = new LayoutParams(scaleWidth, scaleHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            playerSv.setLayoutParams(layoutParams);
        }

        /**
         * Acts only when a player exists and is not playing, so the surface must have been created
         * first. While isPrepared is still false the player is rebuilt. Then audio focus is
         * requested, progress ticks begin at once and the page switches to the playing controls
         * with the title bar hidden. Exceptions are logged and swallowed.
         */
        final void startPlayer() {
            try {
                if (player != null && !player.isPlaying()) {
                    if (!isPrepared) {
                        initializePlayer();
                    }
                    requestAudioFocus();
                    player.start();
                    updateProgress(0);
                    playing = true;
                    isCompleted = false;
                    startLayout.setVisibility(View.GONE);
                    startBtnBig.setVisibility(View.GONE);
                    startBtn.setBackgroundResource(R.drawable.icon_video_pause_select);
                    ((PictureScanActivity) context).isShowTitle(false);
                    DeviceUtil.setKeepScreenOn(context);
                }
            } catch (Exception e) {
                HCLog.e("", e.toString());
            }
        }

        /**
         * Asks for exclusive transient focus on KitKat and later, where that mode exists, and
         * otherwise for transient focus that lets other audio duck; returns whether focus was
         * granted.
         */
        private boolean requestAudioFocus() {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int duration;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                duration = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
            } else {
                duration = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
            }
            int result;
            result = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, duration);
            HCLog.d("", "result = " + result);
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        /**
         * Called by destroyItem through a task started on Foundation's thread handle.
         */
        public void videoDestroy() {
            releasePlayer();
        }

        /**
         * Stops the player if it is playing, then resets and releases it; the field is set to null
         * only if all of these succeed, so after an IllegalStateException the old instance stays
         * referenced.
         */
        private void releasePlayer() {
            if (player != null) {
                try {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.reset();
                    player.release();
                    player = null;
                } catch (IllegalStateException e) {
                    HCLog.e("", e.toString());
                }
            }
        }

        private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                HCLog.d("", "destroy");
                // Marks the page as backgrounded, so the next surfaceCreated keeps this player
                // instead of building a new one.
                isBackground = true;
                pausePlayer();
                focusChangePause = false;

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    if (context.isFinishing()) {
                        HCLog.i("", "activity is finishing, will not continue.");
                        return;
                    }
                    // A new player is built on first creation, when the surface was not destroyed
                    // in between, or after playback has completed; otherwise the existing paused
                    // player is attached again.
                    if (player == null || !isBackground || isCompleted) {
                        HCLog.d("", "init");
                        initializePlayer();
                    }
                    player.setDisplay(holder);
                    // 从后台返回时继续播放
                    if (isBackground && player.getCurrentPosition() > 100) {
                        startPlayer();
                    }
                    isBackground = false;
                } catch (Exception e) {
                    HCLog.e("", e.toString());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                HCLog.d("", "format = " + format + "width = " + width + "/height = " + height);
            }
        };

        private static final int PLAY = 5<<4;
        private static final int UPDATE_PLAYER_PROGRESS = 1<<3;
    }
}

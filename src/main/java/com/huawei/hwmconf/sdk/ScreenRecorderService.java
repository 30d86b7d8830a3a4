/*
 * Shares the device screen in a meeting by mirroring it through a MediaProjection into an
 * ImageReader-backed virtual display, then pushing throttled RGBA frames to the conference
 * instance, all while running as a foreground service. The static start and release helpers send
 * action intents, and onStartCommand posts the notification before starting or tearing down the
 * projection. Starting builds the projection from permission data held by ScreenShareManager and
 * spins up a looper thread that creates the virtual display. Frames arrive on that thread's
 * handler, and a size change reported by screenRotated releases the display so that onStopped can
 * rebuild it. ScreenShareManager holds the shared state: dimensions, density, the sharing and
 * annotating flags and the current buffer format.
 */
package com.huawei.hwmconf.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmconf.sdk.model.dataconf.DataConfManager;
import com.huawei.hwmconf.sdk.model.share.ScreenShareManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.foregroundservice.HWNotificationManager;
import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.utils.BitmapUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.RouterMap;
import com.huawei.hwmlogger.HCLog;
import com.huawei.meeting.ConfInstance;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@SuppressLint("NewApi")
public class ScreenRecorderService extends Service {
    private static final String TAG = "ScreenRecorderService";

    /**
     * Action values that onStartCommand matches to choose between starting and releasing the
     * projection.
     */
    private static final String ACTION_START_PROJECT_LOCKED = "com.huawei.hwmconf.sdk.share.ACTION_START_PROJECT_LOCKED";
    private static final String ACTION_STOP_PROJECT_LOCKED = "com.huawei.hwmconf.sdk.share.ACTION_STOP_PROJECT_LOCKED";
    public static final String BROADCAST_LONGPRESS_BACK_KEY = "android.intent.action.LONGPRESS_BACK_KEY";
    /**
     * Permission passed to registerReceiver, so the long-press-back broadcast is delivered only
     * from senders holding it.
     */
    private static final String BROADCAST_PERMISSION_DISC = "com.huawei.permission.BACK_TO_WELINK";

    /**
     * Taken in read mode around each onImageAvailable call.
     */
    private final ReadWriteLock mImageLock = new ReentrantReadWriteLock();

    private VirtualDisplay mVirtualDisplay;
    private MediaProjection mMediaProjection;
    private ImageAvailableListener mImageAvailableListener;
    private VirtualDisplayCallback mVirtualDisplayCallback;
    private MediaProjectionManager mProjectionManager;
    private ImageReader mImageReader;
    /**
     * Second reader with width and height swapped, so the display can switch orientation without
     * new readers being allocated.
     */
    private ImageReader mImageReaderRotated;
    private BroadcastReceiver mScreenBroadcastReceiver;
    private BroadcastReceiver mLongPressBackBroadcastReceiver;
    /**
     * Set by reCreateVirtualDisplay so that onStopped rebuilds the display instead of leaving it
     * down.
     */
    private boolean mReloadingVirtualDisplay = false;
    /**
     * Handler on the "screenshare" looper thread; reader listeners and display callbacks are
     * delivered on it, and it is null until that thread runs.
     */
    private Handler mHandler;
    private ScreenShareManager screenShareManager;
    /**
     * Time of the last frame that was sent; reset to 0 on release so the next frame passes the
     * throttle.
     */
    private long mLastTimeInMilis = 0;

    @Override

    public IBinder onBind(Intent intent) {
        // Returning null leaves the service start-only; clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HCLog.i(TAG, "onCreate");
        screenShareManager = ScreenShareManager.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HCLog.i(TAG, "onDestroy");
    }

    /**
     * Uses the current activity as the context, so nothing starts when none is in front; on O and
     * later startForegroundService obliges the service to call startForeground, which
     * createNotification does.
     */
    public static void startProjectionLockedService() {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (null != activity) {
            Intent intent = new Intent(activity, ScreenRecorderService.class);
            intent.setAction(ACTION_START_PROJECT_LOCKED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
        }
    }

    /**
     * Stopping also goes through start*Service, with the stop action, so it takes the same
     * foreground path in onStartCommand as starting.
     */
    public static void releaseProjectionLockedService() {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (null != activity) {
            Intent intent = new Intent(activity, ScreenRecorderService.class);
            intent.setAction(ACTION_STOP_PROJECT_LOCKED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        String action = intent.getAction();
        if (ACTION_START_PROJECT_LOCKED.equals(action)) {
            // createNotification is called in both branches, so the service posts its foreground
            // notification whichever action started it.
            createNotification();
            startProjectionLocked();
        } else if (ACTION_STOP_PROJECT_LOCKED.equals(action)) {
            createNotification();
            releaseProjectionLocked();
        }
        // START_NOT_STICKY keeps the system from restarting the service after it is killed, so
        // capture resumes only on a new start call.
        return START_NOT_STICKY;
    }

    private void startProjectionLocked() {
        HCLog.i(TAG, " enter startProjectionLocked");
        mImageAvailableListener = new ImageAvailableListener();
        mVirtualDisplayCallback = new VirtualDisplayCallback();
        mProjectionManager = (MediaProjectionManager) Utils.getApp().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (null != mProjectionManager) {
            // Needs screenShareManager.mScreenInfoData to already hold the capture-permission
            // result intent; RESULT_OK is passed as its result code.
            mMediaProjection = mProjectionManager.getMediaProjection(Activity.RESULT_OK,
                    screenShareManager.mScreenInfoData);
            // The display is created on this thread after its looper is prepared, so frame and
            // display callbacks run there and not on the main thread.
            ScreenShareThread localThread = new ScreenShareThread();
            localThread.setName("screenshare");
            localThread.start();
            mLongPressBackBroadcastReceiver = new LongPressBackBroadcastReceiver();
            IntentFilter backFilter = new IntentFilter();
            backFilter.addAction(BROADCAST_LONGPRESS_BACK_KEY);
            Utils.getApp().registerReceiver(mLongPressBackBroadcastReceiver, backFilter, BROADCAST_PERMISSION_DISC,
                    null);
        }
    }

    /**
     * Releases the display before stopping the projection, then ends the looper, unregisters
     * receivers and closes both readers; it also clears the frame timer and the annotating flag
     * before stopSelf ends the service.
     */
    private void releaseProjectionLocked() {
        HCLog.i(TAG, " enter releaseProjectionLocked ");
        if (null != mVirtualDisplay) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (null != mMediaProjection) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        if (null != mHandler) {
            // quitSafely lets messages already due finish, then ends Looper.loop, which lets
            // ScreenShareThread finish.
            mHandler.getLooper().quitSafely();
            mHandler = null;
        }
        if (null != mScreenBroadcastReceiver) {
            Utils.getApp().unregisterReceiver(mScreenBroadcastReceiver);
            mScreenBroadcastReceiver = null;
        }
        if (null != mLongPressBackBroadcastReceiver) {
            Utils.getApp().unregisterReceiver(mLongPressBackBroadcastReceiver);
            mLongPressBackBroadcastReceiver = null;
        }

        if (null != mImageReader) {
            mImageReader.close();
            mImageReader = null;
        }
        if (null != mImageReaderRotated) {
            mImageReaderRotated.close();
            mImageReaderRotated = null;
        }
        mProjectionManager = null;
        mLastTimeInMilis = 0;
        screenShareManager.mIsScreenAnnotating = false;
        stopSelf();
    }

    /**
     * Uses mImageReader when its width equals the current screen width and the rotated reader
     * otherwise. Example: readers built for 1080x2340, then metrics become 2340x1080;
     * createImageReader keeps the pair because the rotated reader matches, 1080 is not 2340, so
     * the rotated surface is used.
     */
    private void createVirtualDisplay() {
        if (null == mMediaProjection) {
            HCLog.e(TAG, " mMediaProjection is null ");
            return;
        } else {
            createImageReader();
            try {
                if (mImageReader.getWidth() == screenShareManager.mWidthPixels) {
                    mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenSharing",
                            screenShareManager.mWidthPixels,
                            screenShareManager.mHeightPixels,
                            screenShareManager.mScreenDensity,
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, mImageReader.getSurface(),
                            mVirtualDisplayCallback, mHandler);
                } else {
                    mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenSharing",
                            screenShareManager.mWidthPixels,
                            screenShareManager.mHeightPixels,
                            screenShareManager.mScreenDensity,
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, mImageReaderRotated.getSurface(),
                            mVirtualDisplayCallback, mHandler);
                }
            } catch (RuntimeException ex) {
                HCLog.e(TAG, " createVirtualDisplay error. " + ex.toString());
            }
        }
    }

    /**
     * adjustDisplayMetrics refreshes width and height first. An existing pair is kept if either
     * reader matches the new size; otherwise both are closed and rebuilt. Each holds one image, so
     * every acquired image must be closed before the next can be taken.
     */
    private void createImageReader() {
        screenShareManager.adjustDisplayMetrics();
        if (mImageReader != null && mImageReaderRotated != null) {
            if (screenShareManager.mWidthPixels == mImageReader.getWidth()
                    && screenShareManager.mHeightPixels == mImageReader.getHeight()) {
                return;
            }
            if (screenShareManager.mWidthPixels == mImageReaderRotated.getWidth()
                    && screenShareManager.mHeightPixels == mImageReaderRotated.getHeight()) {
                return;
            } else {
                mImageReader.close();
                mImageReaderRotated.close();
                mImageReader = null;
                mImageReaderRotated = null;
            }
        }
        if (mImageReader == null) {
            mImageReader = ImageReader.newInstance(screenShareManager.mWidthPixels,
                    screenShareManager.mHeightPixels, PixelFormat.RGBA_8888, 1);
            mImageReader.setOnImageAvailableListener(mImageAvailableListener, mHandler);
        }
        if (mImageReaderRotated == null) {
            mImageReaderRotated = ImageReader.newInstance(screenShareManager.mHeightPixels,
                    screenShareManager.mWidthPixels, PixelFormat.RGBA_8888, 1);
            mImageReaderRotated.setOnImageAvailableListener(mImageAvailableListener, mHandler);
        }
    }

    /**
     * Returns true to drop a frame that comes too soon. The interval is 1000 / frame rate in
     * integer milliseconds: at 10 fps it is 100, so a frame 60 ms after the last is dropped and
     * one at 120 ms is sent and becomes the new mark. A zero or negative gap, as right after
     * reset, always passes.
     */
    private boolean isNeedControlFrameRate() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - mLastTimeInMilis > 0 &&
                (currentTime - mLastTimeInMilis < 1000/ConfConfig.getScreenShareFrameRate())) {
            // not need to send screen share data
            return true;
        }
        mLastTimeInMilis = currentTime;
        return false;
    }

    private void processImage(Image image) {
        // {@link Image} doc says: Client application should do all its Image processing
        // quickly and return the Image to systemfor reuse.
        if (null == image) {
            HCLog.e(TAG, " processImage image is null");
            return;
        }
        // 判断是否需要控制帧率
        if (isNeedControlFrameRate()) {
            // Closing here frees the reader's single image slot so later frames can still be
            // acquired.
            image.close();
            return;
        }
        // 判断屏幕是否正在标注, 如果是则不发屏幕数据
        if (ScreenShareManager.getInstance().isScreenAnnotating()) {
            image.close();
            return;
        }
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Bytes at the end of each row beyond the pixels. Example: width 1080 with pixelStride 4
        // gives 4320 bytes; with rowStride 4352 the padding is 32 bytes, which is 8 pixels.
        int rowPadding = rowStride - pixelStride * screenShareManager.mWidthPixels;
        // create bitmap
        Bitmap bmp = Bitmap.createBitmap(screenShareManager.mWidthPixels + rowPadding / pixelStride,
                screenShareManager.mHeightPixels, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buffer);
        bmp = Bitmap.createBitmap(bmp, 0, 0, screenShareManager.mWidthPixels,
                screenShareManager.mHeightPixels);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] imageBuffer = BitmapUtil.getPixelsBytes(bmp);
        ConfInstance confInstance = DataConfManager.getIns().getConfInstance();
        // The resolution is reported only when the frame size changes; bits per pixel is
        // pixelStride << 3, so 4 bytes gives 32.
        if (screenShareManager.mCurrentBufferWidth != width
                || screenShareManager.mCurrentBufferHeight != height) {
            screenShareManager.mCurrentBufferWidth = width;
            screenShareManager.mCurrentBufferHeight = height;
            screenShareManager.mCurrentBufferBytesPixel = pixelStride;
            // 分辨率有变化时通知
            if (null != confInstance) {
                confInstance.asResolutionChanged(screenShareManager.mCurrentBufferWidth,
                        screenShareManager.mCurrentBufferHeight,
                        screenShareManager.mCurrentBufferBytesPixel << 3, 1);
            }
        }
        if (null != confInstance) {
            // Every frame that passes the checks is pushed with the current width, height and bits
            // per pixel.
            confInstance.asViewUpdateData(imageBuffer, screenShareManager.mCurrentBufferWidth,
                    screenShareManager.mCurrentBufferHeight,
                    screenShareManager.mCurrentBufferBytesPixel << 3, 0, 0);
        }
        if (null != bmp) {
            bmp.recycle();
        }
        // Returning the image to the reader last lets it deliver the next frame.
        image.close();
    }

    /**
     * Looper.loop blocks until releaseProjectionLocked quits this looper.
     */
    class ScreenShareThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            mHandler = new Handler(Looper.myLooper());
            createVirtualDisplay();
            Looper.loop();
        }
    }

    /**
     * One instance serves both readers, so frames from either orientation take the same path.
     */
    private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(ImageReader reader) {
            mImageLock.readLock().lock();
            try {
                if (null == reader || !screenShareManager.mIsScreenSharing) {
                    HCLog.e(TAG, "onImageAvailable: imageReader is null or mIsScreenSharing is false ");
                    return;
                }
                // acquireLatestImage skips older queued frames and may return null when none is
                // ready.
                Image image = reader.acquireLatestImage();
                if (null == image) {
                    return;
                }
                // When the reader's size no longer fits the screen, the display is released and
                // the frame is discarded; the rebuild happens in onStopped.
                if (screenShareManager.screenRotated(reader.getWidth(), reader.getHeight())) {
                    reCreateVirtualDisplay();
                    image.close();
                    return;
                }
                processImage(image);
            } catch (RuntimeException ex) {
                HCLog.e(TAG, " onImageAvailable error " + ex.toString());
            } finally {
                mImageLock.readLock().unlock();
            }
        }
    }

    /**
     * Only onStopped acts, and only during a rebuild started by reCreateVirtualDisplay.
     */
    private class VirtualDisplayCallback extends VirtualDisplay.Callback {
        @Override
        public void onResumed() {
        }

        @Override
        public void onStopped() {
            HCLog.i(TAG, " onStopped: " + mReloadingVirtualDisplay);
            if (mReloadingVirtualDisplay) {
                // The flag is cleared before the rebuild so a later stop does not trigger another
                // one.
                mReloadingVirtualDisplay = false;
                createVirtualDisplay();
            }
        }

        @Override
        public void onPaused() {
        }
    }

    /**
     * Does nothing when no display exists; the rebuild itself is left to onStopped, which reads
     * the flag set here.
     */
    private void reCreateVirtualDisplay() {
        if (null != mVirtualDisplay) {
            mReloadingVirtualDisplay = true;
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
    }

    /**
     * On the long-press-back broadcast it stops sharing through the SDK screen-share API rather
     * than touching this service directly.
     */
    static class LongPressBackBroadcastReceiver extends BroadcastReceiver {
        private LongPressBackBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, final Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if ((null == context) && (null == intent)) {
                return;
            }
            String receiveAction = intent.getAction();
            if (BROADCAST_LONGPRESS_BACK_KEY.equals(receiveAction)) {
                HCLog.i(TAG, " Receive " + BROADCAST_LONGPRESS_BACK_KEY);
                HWMConf.getInstance().getConfSdkApi().getScreenShareApi().stopShareScreen();
            }
        }
    }

    /**
     * Builds the foreground notification, which opens the in-meeting activity resolved by the
     * router, with title, text and icon from the screen-share notification handler. If the route
     * resolves to an empty name, or the class cannot be loaded, startForeground is not called.
     */
    private void createNotification () {
        String ACTIVITY_INMEETING = "cloudlink://hwmeeting/conf?action=inmeeting";
        String activityName = RouterMap.getActivityPackageName(ACTIVITY_INMEETING);
        Foundation.getJavaLoggerHandler().i(TAG, "activity Name : " + activityName);
        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        try {
            Message message = HWMConf.getScreenShareNotificationHandle().configNotification();
            Intent intent=new Intent(this, Class.forName(activityName));
            Notification.Builder builder=new Notification.Builder(getApplicationContext());
            builder.setContentTitle(message.getContentTitle());
            builder.setContentText(message.getContentText());
            // The VdsAgent calls bracket PendingIntent.getActivity with the same request code,
            // intent and flags.
            VdsAgent.onPendingIntentGetActivityShortBefore(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            VdsAgent.onPendingIntentGetActivityShortAfter(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
            builder.setContentIntent(pendingIntent);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(message.getSmallIcon());
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setCategory(Notification.CATEGORY_CALL);
            // On O and later a notification must name a channel to be shown.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(HWNotificationManager.NOTIFICATION_CHANNEL_MEETING);
            }
            Notification notification=builder.build();
            notification.defaults = Notification.DEFAULT_SOUND;
            // A fixed id, so each call replaces the same foreground notification.
            final int SERVICE_ID = 120;
            startForeground(SERVICE_ID, notification);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a picture that the user can drag and pinch-zoom under a fixed clip rectangle, then cuts
 * out the pixels inside that rectangle, scales them to a distSize square, saves them as a JPEG in
 * the cache directory and returns its file Uri as the activity result. The intent bundle supplies
 * distSize and the source Uri. initView defers the first fit-and-centre until the clip view has
 * been laid out. After that, the touch listener rewrites the shared matrix from savedMatrix,
 * start, mid and oldDistance on each event. The confirm button runs generateUri, which calls
 * getZoomedCropBitmap, and then closes the screen whether or not the crop succeeded.
 */
package com.huawei.hwmcommonui.media.clipimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmcommonui.media.util.BitmapUtil;
import com.huawei.hwmcommonui.media.util.MediaUtil;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

@NBSInstrumented
public class ClipImageActivity extends BaseActivity {
    private static final String TAG = ClipImageActivity.class.getSimpleName();

    public NBSTraceUnit _nbs_trace;

    private ImageView mSrcImageView;

    private ImageClipView mClipView;

    /**
     * Side length in pixels of the square output bitmap; it is passed to zoomBitmap as both width
     * and height.
     */
    private int distSize;

    private Uri srcPicUri;

    /**
     * Current transform of the picture inside the image view, set first by initSrcImageView and
     * then by every touch event.
     */
    private Matrix matrix = new Matrix();

    /**
     * Snapshot of matrix taken when a gesture starts; every move rebuilds matrix from it, so
     * offsets and ratios are measured from the gesture start rather than summed event by event.
     */
    private Matrix savedMatrix = new Matrix();

    private static final int NONE = 0;

    private static final int DRAG = 1;

    private static final int ZOOM = 2;

    /**
     * One of NONE, DRAG or ZOOM; it selects what ACTION_MOVE does.
     */
    private int mode = NONE;

    private PointF start = new PointF();

    /**
     * Midpoint between the two fingers at pointer-down, used as the fixed pivot of the zoom.
     */
    private PointF mid = new PointF();

    /**
     * Finger spacing at pointer-down, used as the denominator of the zoom ratio.
     */
    private float oldDistance = 1f;

    @Override
    public void setPresenter() {

    }

    @Override
    public void initParamsFromIntent(Bundle bundle) {
        // Bundle.getInt yields 0 when the "distSize" key is absent.
        distSize = bundle.getInt("distSize");
        srcPicUri = (Uri) bundle.get("uri");
    }

    @Override
    public int bindLayout() {
        return R.layout.comui_activity_cropimage;
    }

    @Override
    public void initView() {
        mSrcImageView = (ImageView) this.findViewById(R.id.iv_pic);
        mClipView = (ImageClipView) this.findViewById(R.id.clip_view);
        mSrcImageView.setOnTouchListener(onImageTouchListener);

        // View sizes are zero before layout, so the fit must wait for it; the listener removes
        // itself so the fit runs once, since a second run would post-scale the already scaled
        // matrix again.
        mClipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mClipView
                        .getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                initSrcImageView();
            }
        });
    }

    @Override
    public void initNavigation() {
        addEmptyNavigationBar();
        setNavigationBackgroundColor(R.color.color_black);

        View left = findViewById(R.id.left_layout);
        View right = findViewById(R.id.right_btn);
        left.setOnClickListener((v) -> {
            VdsAgent.lambdaOnClick(v);
            onBackPressed();
        });
        right.setOnClickListener((v) -> {
            VdsAgent.lambdaOnClick(v);
            // The finally block hands off to the superclass back handling in every case; when
            // generateUri throws, setResult is skipped, so the caller receives the default result
            // and no Uri.
            try {
                Uri uri = generateUri();
                Intent intent = new Intent();
                intent.setData(uri);
                setResult(RESULT_OK, intent);
            } catch (IOException e) {
                HCLog.e(TAG, "clip image io error");
            } finally {
                super.onBackPressed();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 初始化截图区域，并将源图按裁剪框比例缩放
     */
    private void initSrcImageView() {

        // Each early return leaves the image view without a picture, and getZoomedCropBitmap will
        // then crop an empty view.
        if (srcPicUri == null) {
            return;
        }

        String path = MediaUtil.getRealFilePathFromUri(ClipImageActivity.this, srcPicUri);

        if (TextUtils.isEmpty(path)) {
            return;
        }

        final Bitmap bitmap = BitmapUtil.decodeBitmapFromFile(path, 1280, 720);

        if (bitmap == null) {
            return;
        }

        float scale;

        // 将图片缩放
        if (bitmap.getWidth() > bitmap.getHeight()) {
            // A landscape picture gets the larger of the width fit and the clip-height fit, so it
            // spans the view width and also covers the clip height. Example: view width 1080,
            // bitmap 1280x720, clip height 900 gives 0.84375 against 1.25, so the scale is 1.25.
            float widthScale = mSrcImageView.getWidth() / (bitmap.getWidth() * 1f);
            float heightScale = mClipView.getClipRect().height() / (bitmap.getHeight() * 1f);
            scale = widthScale < heightScale ? heightScale : widthScale;
        } else {
            scale = mSrcImageView.getWidth() / (bitmap.getWidth() * 1f);
        }
        matrix.postScale(scale, scale);

        // 将图片移动至屏幕中央
        int dx = mSrcImageView.getWidth() / 2;
        int dy = mSrcImageView.getHeight() / 2;
        // Subtracting half the scaled size centres the picture. Example: view 1080x1920 and
        // 1280x720 at 1.25 give 1600x900, so dx = 540-800 = -260 and dy = 960-450 = 510.
        dx -= (int) (bitmap.getWidth() * scale / 2);
        dy -= (int) (bitmap.getHeight() * scale / 2);
        matrix.postTranslate(dx, dy);

        // The MATRIX scale type is needed for the view to use setImageMatrix instead of its own
        // fitting.
        mSrcImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mSrcImageView.setImageMatrix(matrix);
        mSrcImageView.setImageBitmap(bitmap);
    }

    /**
     * Euclidean distance between pointers 0 and 1; the event must carry at least two pointers.
     */
    private float fingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void fingerMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private View.OnTouchListener onImageTouchListener = (view, event) -> {
        ImageView imageView = (ImageView) view;
        // Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match whichever
        // finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
                mode = NONE;
                view.performClick();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = fingerSpacing(event);
                // Fingers 10 px apart or closer do not start a zoom, and the mode stays DRAG.
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    fingerMidPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one finger of a pinch lifts, the remaining finger's moves are ignored until
                // a new ACTION_DOWN.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM) {
                    float newDistance = fingerSpacing(event);
                    if (newDistance > 10f) {
                        matrix.set(savedMatrix);
                        // Example: fingers that started 200 px apart and are now 300 px apart
                        // scale the snapshot by 1.5 around mid.
                        float scale = (newDistance / oldDistance);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                } else if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    float dx = event.getX() - start.x;
                    float dy = event.getY() - start.y;
                    matrix.postTranslate(dx, dy);
                }
                break;
            default:
                break;
        }
        // The matrix is reapplied after every event, including ones that left it unchanged.
        imageView.setImageMatrix(matrix);
        // Returning true consumes ACTION_DOWN, which the view needs in order to keep receiving the
        // rest of the gesture.
        return true;
    };

    /**
     * Renders the image view as it is displayed, with the user's matrix applied, and copies the
     * clip rectangle using its coordinates directly as pixel offsets into that rendering. Any
     * exception, such as a rectangle outside the cache bitmap, is logged and yields null.
     */
    private Bitmap getZoomedCropBitmap() {
        mSrcImageView.setDrawingCacheEnabled(true);
        mSrcImageView.buildDrawingCache();

        Bitmap bitmap = null;
        Bitmap clipBitmap = null;
        Rect rect = mClipView.getClipRect();

        try {
            Bitmap cacheBitmap = mSrcImageView.getDrawingCache();
            clipBitmap = Bitmap.createBitmap(cacheBitmap, rect.left,
                    rect.top, rect.width(), rect.height());
            bitmap = BitmapUtil.zoomBitmap(clipBitmap, distSize, distSize);
        } catch (Exception e) {
            HCLog.e(TAG, "[getZoomedCropBitmap]: " + e.toString());
        }
        // The intermediate crop is recycled once the scaled result exists, and the drawing cache
        // is released afterwards.
        if (clipBitmap != null) {
            clipBitmap.recycle();
        }

        mSrcImageView.destroyDrawingCache();

        return bitmap;
    }

    /**
     * A null crop becomes an IOException, so the click handler does not set a result. A name built
     * from the current milliseconds keeps successive crops from overwriting each other.
     */
    private Uri generateUri() throws IOException {
        Bitmap zoomedCropBitmap = getZoomedCropBitmap();
        if (zoomedCropBitmap == null) {
            throw new IOException("clip bitmap is null");
        }

        Uri uri = Uri.fromFile(new File(
                getCacheDir(),
                "cropped_" + System.currentTimeMillis() + ".jpg"));

        if (uri == null) {
            return uri;
        }

        OutputStream outputStream = getContentResolver().openOutputStream(uri);
        if (outputStream != null) {
            // JPEG at quality 90; a failed crop has already thrown above.
            zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.close();
        }

        return uri;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides wrap the superclass calls with tracing start and end hooks and
        // add no other behaviour.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i,this.getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}

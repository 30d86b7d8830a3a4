/*
 * Shows one bitmap scaled to fit and centred, and turns touches into edits by mode. Doodle and
 * mosaic drags become Stroke paths in picture coordinates, arrow drags become IMGStickerArrowView
 * children, and clip drags move the edges of clipRect. fit rebuilds matrix and inverse from the
 * current size before each draw, touch and save. Clip and rotate render everything with saveBitmap
 * and replace the picture, while original is kept for resetClip. After edits, steady reports to
 * Callback which kinds of edit are present.
 */
package com.drarezo.pictureprocess.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.drarezo.pictureprocess.core.IMGMode;
import com.drarezo.pictureprocess.core.IMGText;
import com.drarezo.pictureprocess.core.sticker.IMGSticker;
import com.drarezo.pictureprocess.core.util.IMGUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture being edited, fitted to the view. Doodle and mosaic strokes are kept in picture
 * coordinates; texts and arrows are sticker views laid over it. Clip and rotate bake what was drawn
 * into a new picture.
 */
public class IMGView extends FrameLayout {

    /** Taps on the picture and the progress of a doodle or mosaic stroke. */
    public interface OnClickListener1 {
        void onClick();

        void onPathDrawDone();

        void onPathDrawing();
    }

    /** What the editor screen hears of the stickers and of the edits made. */
    public interface Callback {
        void onShowSticker(IMGSticker sticker);

        void onRemoveSticker(IMGSticker sticker);

        void onDismissSticker(IMGSticker sticker);

        void onActionSteady(boolean clip, boolean doodle, boolean mosaic, boolean arrow);
    }

    /**
     * One stroke; width is in picture pixels and small picks the mosaic grain.
     */
    private static final class Stroke {
        final Path path;
        final int color;
        final float width;
        final boolean small;

        Stroke(Path path, int color, float width, boolean small) {
            this.path = path;
            this.color = color;
            this.width = width;
            this.small = small;
        }
    }

    /**
     * original is the picture as set from outside; image is the one drawn and edited, and clip and
     * rotate replace it.
     */
    private Bitmap original, image;
    /**
     * Pixelated copies of image, built lazily: index 0 coarse, 1 fine. They are cleared whenever
     * image changes.
     */
    private final Bitmap[] mosaicImages = new Bitmap[2];
    private IMGMode mode = IMGMode.NONE;
    private final List<Stroke> doodles = new ArrayList<>(), mosaics = new ArrayList<>();
    private final RectF clipRect = new RectF();
    /**
     * clipped is true once a clip or rotate has replaced the picture.
     */
    private boolean clipped, smallMosaic;
    private int penColor = 0xFFE53935, arrowColor = 0xFFE53935;
    private final Matrix matrix = new Matrix(), inverse = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Path of the current gesture from ACTION_DOWN to ACTION_UP; null otherwise.
     */
    private Path drawing;
    /**
     * These are in view coordinates, unlike the paths.
     */
    private float downX, downY, lastX, lastY;
    private boolean moved;
    /**
     * Edge bits picked at ACTION_DOWN in clip mode; zero means the drag moves nothing.
     */
    private int clipEdges;
    /**
     * The sticker whose frame is shown; at most one at a time.
     */
    private IMGStickerView showing;
    private OnClickListener1 clickListener;
    private Callback callback;

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw unless this is cleared.
        setWillNotDraw(false);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnClickListener1(OnClickListener1 listener) {
        clickListener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap;
        setImage(bitmap);
        clipped = false;
    }

    /**
     * A new picture drops the mosaic copies and the strokes, whose coordinates belong to the old
     * picture, and resets the clip frame to the full size.
     */
    private void setImage(Bitmap bitmap) {
        image = bitmap;
        mosaicImages[0] = mosaicImages[1] = null;
        doodles.clear();
        mosaics.clear();
        clipRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public IMGMode getMode() {
        return mode;
    }

    /**
     * Leaving clip mode drops a frame that was not applied.
     */
    public void setMode(IMGMode mode) {
        this.mode = mode;
        if (mode != IMGMode.CLIP && image != null) {
            clipRect.set(0, 0, image.getWidth(), image.getHeight());
        }
        if (mode == IMGMode.CLIP) {
            dismissSticker();
        }
        invalidate();
    }

    public void setSmallMosaic(boolean small) {
        smallMosaic = small;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void setArrowColor(int color) {
        arrowColor = color;
    }

    /** Sets the colour of new arrows and of the arrow shown. */
    public void changeArrowColor(int color) {
        // Unlike setArrowColor, this also recolours the shown sticker if it is an arrow; a shown
        // text sticker keeps its colour.
        arrowColor = color;
        if (showing instanceof IMGStickerArrowView) {
            showing.setColor(color);
        }
    }

    public void addStickerText(IMGText text) {
        IMGStickerTextView sticker = new IMGStickerTextView(getContext(), text);
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // measure(0, 0) passes UNSPECIFIED specs, so the size is known before layout and the
        // sticker can be centred in this view.
        sticker.measure(0, 0);
        sticker.setX((getWidth() - sticker.getMeasuredWidth()) / 2f);
        sticker.setY((getHeight() - sticker.getMeasuredHeight()) / 2f);
        showSticker(sticker);
    }

    void showSticker(IMGStickerView sticker) {
        // Showing the same sticker again skips the dismiss, so no onDismissSticker fires for it.
        if (showing != sticker) {
            dismissSticker();
        }
        showing = sticker;
        sticker.setShowing(true);
        // Moves it last among the children, so it draws on top and receives touches first.
        sticker.bringToFront();
        if (callback != null) {
            callback.onShowSticker(sticker);
        }
    }

    private void dismissSticker() {
        if (showing != null) {
            IMGStickerView sticker = showing;
            // showing is cleared before the callback, so the callback sees no sticker shown.
            showing = null;
            sticker.setShowing(false);
            if (callback != null) {
                callback.onDismissSticker(sticker);
            }
        }
    }

    void removeSticker(IMGStickerView sticker) {
        if (showing == sticker) {
            showing = null;
        }
        removeView(sticker);
        if (callback != null) {
            callback.onRemoveSticker(sticker);
        }
        steady();
    }

    public void undoDoodle() {
        if (!doodles.isEmpty()) {
            // Strokes are undone newest first, one per call; an empty list does nothing and
            // reports nothing.
            doodles.remove(doodles.size() - 1);
            invalidate();
            steady();
        }
    }

    public void undoMosaic() {
        if (!mosaics.isEmpty()) {
            mosaics.remove(mosaics.size() - 1);
            invalidate();
            steady();
        }
    }

    /** Crops to the clip frame; strokes and stickers are baked into the cropped picture. */
    public void doClip() {
        // Returns when the frame still covers the whole picture, so an untouched frame bakes
        // nothing.
        if (image == null || clipRect.left <= 0 && clipRect.top <= 0 && clipRect.right >= image.getWidth() && clipRect.bottom >= image.getHeight()) {
            return;
        }
        Bitmap whole = saveBitmap();
        // Sizes are rounded, kept at least 1 and cut to what lies past the rounded origin.
        // Example: frame left 10.4 and right 299.8 on a 300-wide picture gives x 10 and width
        // min(289, 290) = 289.
        int w = Math.max(1, Math.round(clipRect.width())), h = Math.max(1, Math.round(clipRect.height()));
        bake(Bitmap.createBitmap(whole, Math.round(clipRect.left), Math.round(clipRect.top),
                Math.min(w, whole.getWidth() - Math.round(clipRect.left)), Math.min(h, whole.getHeight() - Math.round(clipRect.top))));
    }

    /** Turns the picture a quarter turn clockwise, with what was drawn on it. */
    public void doRotate() {
        if (image == null) {
            return;
        }
        Matrix m = new Matrix();
        // Passing the 90-degree matrix to createBitmap gives a bitmap with width and height
        // swapped; filtering is on.
        m.postRotate(90);
        Bitmap whole = saveBitmap();
        bake(Bitmap.createBitmap(whole, 0, 0, whole.getWidth(), whole.getHeight(), m, true));
    }

    /** Goes back to the picture as opened: clips and turns are undone (with what was baked into them). */
    public void resetClip() {
        if (original == null) {
            return;
        }
        // After a clip or rotate, this returns to original and also drops the current strokes and
        // stickers; otherwise strokes stay and only the frame resets.
        if (clipped) {
            removeAllViews();
            showing = null;
            setImage(original);
            clipped = false;
            steady();
        } else {
            clipRect.set(0, 0, image.getWidth(), image.getHeight());
            invalidate();
        }
    }

    private void bake(Bitmap bitmap) {
        // The stickers and strokes are already in the new bitmap, so their views and paths are
        // dropped and not drawn twice.
        removeAllViews();
        showing = null;
        setImage(bitmap);
        clipped = true;
        steady();
    }

    /** The picture with its mosaics, doodles and stickers, at the picture's own size. */
    public Bitmap saveBitmap() {
        if (image == null) {
            return null;
        }
        // The output is picture-sized ARGB_8888, independent of the view's size or zoom.
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        drawPicture(canvas);
        // fit refreshes inverse, which maps the children's view positions onto picture pixels.
        fit();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = child == showing;
            // The shown sticker's frame is hidden while it is drawn and then restored, so the
            // output has no frame or anchor.
            if (shown) {
                showing.setShowing(false);
            }
            canvas.save();
            canvas.concat(inverse);
            canvas.translate(child.getX(), child.getY());
            child.draw(canvas);
            canvas.restore();
            if (shown) {
                showing.setShowing(true);
            }
        }
        return out;
    }

    private void steady() {
        boolean arrow = false;
        for (int i = 0; i < getChildCount(); i++) {
            // Only arrow children set the flag; text stickers do not count.
            arrow |= getChildAt(i) instanceof IMGStickerArrowView;
        }
        if (callback != null) {
            callback.onActionSteady(clipped, !doodles.isEmpty(), !mosaics.isEmpty(), arrow);
        }
    }

    private void fit() {
        matrix.reset();
        if (image != null && getWidth() > 0 && getHeight() > 0) {
            // Example: a view of 1080 by 1920 and a picture of 2160 by 1080 give scale min(0.5,
            // 1.78) = 0.5 and offset (0, 690).
            float scale = Math.min(getWidth() / (float) image.getWidth(), getHeight() / (float) image.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - image.getWidth() * scale) / 2, (getHeight() - image.getHeight() * scale) / 2);
        }
        matrix.invert(inverse);
    }

    private float scale() {
        // The scale factor from picture to view pixels, since matrix scales both axes alike.
        return matrix.mapRadius(1f);
    }

    private Bitmap mosaicImage(boolean small) {
        int i = small ? 1 : 0;
        if (mosaicImages[i] == null) {
            // Block size grows with picture width: a 1080-wide picture gives 3 * 24 = 72 coarse or
            // 24 fine. Shrinking and then enlarging without filtering makes the square blocks.
            int block = (small ? 8 : 24) * Math.max(1, image.getWidth() / 360);
            Bitmap tiny = Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / block), Math.max(1, image.getHeight() / block), false);
            mosaicImages[i] = Bitmap.createScaledBitmap(tiny, image.getWidth(), image.getHeight(), false);
        }
        return mosaicImages[i];
    }

    private void drawPicture(Canvas canvas) {
        canvas.drawBitmap(image, 0, 0, null);
        paint.setStyle(Paint.Style.STROKE);
        for (Stroke s : mosaics) {
            // Mosaic strokes paint through a shader of the pixelated copy, aligned with the
            // picture, so each stroke reveals its blocks; they are drawn under the doodles.
            paint.setShader(new BitmapShader(mosaicImage(s.small), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setStrokeWidth(s.width);
            canvas.drawPath(s.path, paint);
        }
        // The shader must be cleared, or doodles would paint the mosaic instead of their colour.
        paint.setShader(null);
        for (Stroke s : doodles) {
            paint.setColor(s.color);
            paint.setStrokeWidth(s.width);
            canvas.drawPath(s.path, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        fit();
        canvas.save();
        canvas.concat(matrix);
        drawPicture(canvas);
        // In clip mode, four rectangles dim everything outside clipRect; dividing by the scale
        // keeps the outline 2 DIP wide on screen.
        if (mode == IMGMode.CLIP) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            canvas.drawRect(0, 0, image.getWidth(), clipRect.top, paint);
            canvas.drawRect(0, clipRect.bottom, image.getWidth(), image.getHeight(), paint);
            canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, paint);
            canvas.drawRect(clipRect.right, clipRect.top, image.getWidth(), clipRect.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(2 * IMGUtils.DIP / scale());
            canvas.drawRect(clipRect, paint);
        }
        canvas.restore();
        // Drawn after restore because the arrow preview uses view coordinates.
        if (mode == IMGMode.ARROW && moved && drawing != null) {
            IMGStickerArrowView.drawArrow(canvas, paint, arrowColor, downX, downY, lastX, lastY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return false;
        }
        // p holds the touch in picture coordinates, used for paths and the clip frame.
        fit();
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                drawing = new Path();
                drawing.moveTo(p[0], p[1]);
                clipEdges = mode == IMGMode.CLIP ? clipEdges(p[0], p[1]) : 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves within touch slop of the down point are ignored until the first one beyond
                // it.
                if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                boolean first = !moved;
                moved = true;
                if (mode == IMGMode.DOODLE || mode == IMGMode.MOSAIC) {
                    drawing.lineTo(p[0], p[1]);
                    if (first) {
                        boolean doodle = mode == IMGMode.DOODLE;
                        // The stroke is stored, and onPathDrawing fired, only on the first real
                        // move, so a tap leaves no stroke; later lineTo calls grow the same Path.
                        // With DIP 3 at scale 0.5, a doodle is 6 * 3 / 0.5 = 36 picture pixels
                        // wide.
                        Stroke s = new Stroke(drawing, penColor, (doodle ? 6 : 24) * IMGUtils.DIP / scale(), smallMosaic);
                        (doodle ? doodles : mosaics).add(s);
                        if (clickListener != null) {
                            clickListener.onPathDrawing();
                        }
                    }
                } else if (mode == IMGMode.CLIP) {
                    // In NONE, TEXT and ARROW modes only the last point is tracked here; in ARROW
                    // mode it drives the preview.
                    moveClip(p[0], p[1]);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap on the picture dismisses the shown sticker, whatever the mode.
                if (!moved) {
                    dismissSticker();
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                } else if (mode == IMGMode.DOODLE || mode == IMGMode.MOSAIC) {
                    if (clickListener != null) {
                        clickListener.onPathDrawDone();
                    }
                    steady();
                } else if (mode == IMGMode.ARROW) {
                    // The arrow sticker takes view coordinates, matching where the preview was
                    // drawn.
                    IMGStickerArrowView arrow = new IMGStickerArrowView(getContext(), arrowColor, downX, downY, lastX, lastY);
                    addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    showSticker(arrow);
                    steady();
                }
                drawing = null;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** Which edges of the clip frame a touch at (x, y) picks up: bits left 1, top 2, right 4, bottom 8. */
    private int clipEdges(float x, float y) {
        // Reach is ANCHOR_SIZE screen pixels expressed in picture units; a touch near a corner
        // picks two edges, and one in the middle picks none.
        float reach = IMGUtils.ANCHOR_SIZE / scale();
        int edges = 0;
        if (Math.abs(x - clipRect.left) < reach) edges |= 1;
        if (Math.abs(y - clipRect.top) < reach) edges |= 2;
        if (Math.abs(x - clipRect.right) < reach) edges |= 4;
        if (Math.abs(y - clipRect.bottom) < reach) edges |= 8;
        return edges;
    }

    private void moveClip(float x, float y) {
        float min = IMGUtils.ANCHOR_SIZE / scale();
        // Each edge is held inside the picture and at least ANCHOR_SIZE screen pixels from its
        // opposite edge: with 60 and scale 0.5, that is 120 picture pixels.
        if ((clipEdges & 1) != 0) clipRect.left = Math.max(0, Math.min(x, clipRect.right - min));
        if ((clipEdges & 2) != 0) clipRect.top = Math.max(0, Math.min(y, clipRect.bottom - min));
        if ((clipEdges & 4) != 0) clipRect.right = Math.min(image.getWidth(), Math.max(x, clipRect.left + min));
        if ((clipEdges & 8) != 0) clipRect.bottom = Math.min(image.getHeight(), Math.max(y, clipRect.top + min));
    }
}

/*
 * Displays a loaded document as a StaticLayout of the main text, with its shapes stacked below,
 * each a RenderShapeText built on this class. One instance is the host: it owns the gesture
 * detector, the context menu, the loader and the work directory. Shape views share the host's
 * listener and menu and route invalidation through it. load runs a WordDocLoader and, when it
 * finishes, posts show to the main thread, which swaps in the loaded text and rebuilds the shapes
 * and layout. Selection, cut and paste edit the StringBuilder in place and then lay out again.
 */
package com.lanrobex.office.word.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lanrobex.office.wio.convert.Recognizer;
import com.lanrobex.office.wio.docmodel.impl.TextDocument;
import com.lanrobex.office.word.WordConfig;
import com.lanrobex.office.word.content.WordDoc;
import com.lanrobex.office.word.rendering.GeometryDrawable;
import com.lanrobex.office.word.rendering.RenderShapeText;
import com.lanrobex.office.word.ui.contextmenu.WordContextMenu;
import com.lanrobex.office.word.ui.contextmenu.WordContextMenuBuilder;
import com.lanrobex.office.word.util.PreferencesUtils;
import com.lanrobex.sdk.LoadListener;
import com.lanrobex.tempFiles.TempFilesPackage;

import java.io.File;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a word document: the main text, then its shapes. Long press opens the context menu (on a
 * shape, the shape menu); the active view is the one that selection, cut and paste act on: this
 * view or the text of the shape last pressed.
 */
public class WordViewImplBase extends WordView {
    private static final int PADDING = 24;

    /** Gestures of the view; mHitTarget is the shape last long-pressed. */
    public class WordGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Set only when a shape is hit, so a later press on the main text leaves the previous
         * shape here.
         */
        public GeometryDrawable mHitTarget;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture, which GestureDetector needs before it reports
            // scrolls, taps and long presses.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // Scrolling is clamped to 0..content height minus view height. For example, content
            // 3000 tall in a view 1000 tall allows 0..2000, and content shorter than the view
            // allows no scrolling.
            int max = Math.max(0, contentHeight() - getHeight());
            scrollTo(0, Math.max(0, Math.min(max, getScrollY() + (int) dy)));
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            hideContextMenu();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Adding the scroll turns touch coordinates into content coordinates, where the shape
            // bounds and the text layout live.
            int x = (int) e.getX() + getScrollX();
            int y = (int) e.getY() + getScrollY();
            for (RenderShapeText shape : shapes) {
                if (shape.getGeometryDrawable().bounds.contains(x, y)) {
                    mHitTarget = shape.getGeometryDrawable();
                    activeView = shape;
                    // In read-only mode, a pressed shape still becomes active but no menu opens.
                    if (!WordConfig.isReadOnly()) {
                        WordContextMenuBuilder.buildOnSelectShape(getContext(), contextMenu, WordViewImplBase.this);
                        showContextMenu(y);
                    }
                    return;
                }
            }
            activeView = WordViewImplBase.this;
            // The main text was hit: it becomes active, and the character offset under the press
            // is stored on the menu as its tag.
            contextMenu.setTag(offsetAt(x, y));
            WordContextMenuBuilder.buildOnLongPressed(getContext(), contextMenu, WordViewImplBase.this);
            showContextMenu(y);
        }
    }

    /**
     * Shared by the host and all of its shape views.
     */
    public final WordGestureListener gestureListener;
    private final GestureDetector detector;
    private final WordContextMenu contextMenu;
    /**
     * This view for the main view, or the parent view for a shape; drawing, the menu and layout go
     * through it.
     */
    private final WordViewImplBase host;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<RenderShapeText> shapes = new ArrayList<RenderShapeText>();
    /**
     * show replaces this with the loaded document's own builder, so edits write straight into the
     * document text.
     */
    private StringBuilder text = new StringBuilder();
    private StaticLayout layout;
    /**
     * The view that selection and editing act on; show resets it to this for each new document.
     */
    private WordViewImplBase activeView = this;
    private WordOperationStatus status = WordOperationStatus.Normal;
    private WordDocLoader loader;
    private TempFilesPackage workDir;

    public WordViewImplBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public WordViewImplBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        host = this;
        textPaint.setTextSize(32);
        gestureListener = new WordGestureListener();
        detector = new GestureDetector(context, gestureListener);
        contextMenu = new WordContextMenu(context, this);
        contextMenu.setVisibility(View.GONE);
    }

    /** A view over a shape's text, drawn and menu-driven by its host. */
    protected WordViewImplBase(Context context, WordViewImplBase host, StringBuilder text) {
        super(context, null);
        this.host = host;
        // Uses the shape TextDocument's builder, so edits change the shape text itself.
        this.text = text;
        textPaint.setTextSize(28);
        gestureListener = host.gestureListener;
        // A shape view has no detector; it uses the host's gesture listener and menu.
        detector = null;
        contextMenu = host.contextMenu;
    }

    @Override
    protected void load(File file, String password, final LoadListener listener) {
        // Cancels any earlier load and deletes its work directory before starting again.
        release();
        // nanoTime gives each load its own cache subdirectory.
        workDir = new TempFilesPackage(new File(getContext().getCacheDir(), "office/word" + System.nanoTime()));
        try {
            loader = new WordDocLoader(getContext(), file, workDir, Recognizer.recognize(file), password,
                    PreferencesUtils.getTextFileEncoding(getContext()));
        } catch (Exception e) {
            listener.onError("cannot read document", e);
            return;
        }
        // Captured so the callback shows the document of this load, not that of a loader set by a
        // later call.
        final WordDocLoader current = loader;
        loader.setLoadListener(new WordDocLoader.InternalLoadListener() {
            @Override
            public void onFinished() {
                // show changes views, so it is posted to the main looper, while onDocumentLoaded
                // is called at once and can run before show.
                mainHandler.post(new Runnable() {
                    public void run() {
                        show(current.wordDoc());
                    }
                });
                listener.onDocumentLoaded();
            }

            @Override
            public void onError(String msg, Throwable t) {
                listener.onError(msg, t);
            }

            @Override
            public void onProgressChanged(int progress) {
                listener.onProgressChanged(progress);
            }

            @Override
            public void onWrongPassword() {
                listener.onWrongPassword();
            }
        });
        loader.start();
    }

    private void show(WordDoc doc) {
        text = (StringBuilder) doc.text();
        shapes.clear();
        for (TextDocument shape : doc.shapes()) {
            shapes.add(new RenderShapeText(getContext(), this, shape));
        }
        // Offsets into the old text mean nothing now, so the selection is reset to 0.
        selectionStart = selectionEnd = 0;
        activeView = this;
        relayout();
    }

    @Override
    public void destroy() {
        release();
        super.destroy();
    }

    private void release() {
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        if (workDir != null) {
            workDir.delete();
            workDir = null;
        }
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public int getLayoutWidth(boolean content) {
        // A shape's width is the host's width less the side padding, matching the bounds relayout
        // gives it, and the content width takes a further padding off each side. For example, with
        // a host 1080 wide, the host content is 1032, the shape view 1032 and the shape content
        // 984.
        int width = host == this ? getWidth() : host.getWidth() - 2 * PADDING;
        return content ? width - 2 * PADDING : width;
    }

    public WordViewImplBase activeWordView() {
        return activeView;
    }

    public void enterStatus(WordOperationStatus status) {
        // The status is stored on the host, so a shape view changes the mode for the whole view.
        host.status = status;
    }

    public void setSelection(int start, int end) {
        // Both ends are clamped to the text, and the end never comes before the start:
        // setSelection(5, 2) on 10 characters gives 5..5.
        selectionStart = Math.max(0, Math.min(start, text.length()));
        selectionEnd = Math.max(selectionStart, Math.min(end, text.length()));
        host.invalidate();
    }

    /** Selects the word around the offset and opens the selection menu. */
    public void selectSurroundingText(int offset) {
        BreakIterator words = BreakIterator.getWordInstance();
        words.setText(text.toString());
        int at = Math.max(0, Math.min(offset, text.length()));
        // An offset just after a word moves back one. In "cat dog", offset 3 becomes 2, so the
        // selection is 0..3 ("cat") rather than the space.
        if (at > 0 && words.isBoundary(at) && (at == text.length() || !Character.isLetterOrDigit(text.charAt(at)))
                && Character.isLetterOrDigit(text.charAt(at - 1))) {
            at--;
        }
        int start = words.isBoundary(at) ? at : words.preceding(at);
        // following returns DONE when there is no later boundary, as at the text's end, and the
        // selection then runs to the end.
        int end = words.following(at);
        setSelection(start, end == BreakIterator.DONE ? text.length() : end);
        WordContextMenuBuilder.buildOnSelectionChange(getContext(), contextMenu, host);
        // The host owns the menu, so the menu is rebuilt and reopened through the host.
        host.showContextMenu(host.contextMenu.getDrawRect().bottom + 70);
    }

    /** Replaces the selection with the clipboard's text. */
    public void paste() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        // coerceToText also turns URI and intent clips into text.
        CharSequence pasted = clip.getItemAt(0).coerceToText(getContext());
        // For example, pasting "xy" over 2..5 replaces three characters and leaves the caret at 4.
        text.replace(selectionStart, selectionEnd, pasted.toString());
        selectionStart = selectionEnd = selectionStart + pasted.length();
        host.hideContextMenu();
        host.relayout();
    }

    public void cutSelectionIfNotEmpty() {
        if (selectionStart < selectionEnd) {
            // Copies before deleting, so the clipboard gets the removed text.
            copy(selectionStart, selectionEnd);
            text.delete(selectionStart, selectionEnd);
            selectionEnd = selectionStart;
            host.hideContextMenu();
            host.relayout();
        }
    }

    public void hideContextMenu() {
        contextMenu.setVisibility(View.GONE);
        host.invalidate();
    }

    private void showContextMenu(int y) {
        // The menu is never placed above y = 80.
        contextMenu.offset(Math.max(80, y));
        contextMenu.setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * Maps content coordinates to a character offset by undoing the text padding, and answers 0
     * when there is no layout yet.
     */
    private int offsetAt(int x, int y) {
        if (layout == null) {
            return 0;
        }
        int line = layout.getLineForVertical(y - PADDING);
        return layout.getOffsetForHorizontal(line, x - PADDING);
    }

    private int contentHeight() {
        // The main text plus padding above and below, then each shape's height plus the gap under
        // it, the same stacking that relayout uses.
        int height = (layout == null ? 0 : layout.getHeight()) + 2 * PADDING;
        for (RenderShapeText shape : shapes) {
            height += shape.getGeometryDrawable().bounds.height() + PADDING;
        }
        return height;
    }

    private void relayout() {
        int width = getLayoutWidth(true);
        // No layout is made until the width is positive, and until then drawText draws nothing.
        layout = width > 0 ? new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false) : null;
        // Only the host places shapes. Each one is stacked below the previous, spans the width
        // less padding, and is as tall as its text plus 12 pixels above and below.
        if (host == this) {
            int top = (layout == null ? 0 : layout.getHeight()) + 2 * PADDING;
            for (RenderShapeText shape : shapes) {
                WordViewImplBase view = shape;
                view.relayout();
                int height = (view.layout == null ? 0 : view.layout.getHeight()) + 2 * 12;
                shape.getGeometryDrawable().bounds.set(PADDING, top, getWidth() - PADDING, top + height);
                top += height + PADDING;
            }
        }
        // The host draws the shapes, so it is the host that is invalidated in either case.
        host.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width decides the line wrapping, so the layout is rebuilt on each size change.
        relayout();
    }

    /** Draws the text with its selection at the canvas origin. */
    public void drawText(Canvas canvas) {
        if (layout == null) {
            return;
        }
        // The translucent highlight is drawn beneath the text, and only for a non-empty selection.
        if (selectionStart < selectionEnd) {
            Path path = new Path();
            layout.getSelectionPath(selectionStart, selectionEnd, path);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x664A90E2);
            canvas.drawPath(path, paint);
        }
        layout.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The main text starts at the padding, while shapes draw at their own bounds, which
        // already include it.
        canvas.translate(PADDING, PADDING);
        drawText(canvas);
        canvas.restore();
        for (RenderShapeText shape : shapes) {
            shape.getGeometryDrawable().draw(canvas, paint);
        }
        // The menu is drawn last so that it lies over the text and the shapes.
        if (contextMenu.visible()) {
            contextMenu.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A visible menu gets the touch first, and only touches it does not consume reach the
        // gesture detector.
        if (contextMenu.visible() && contextMenu.onTouchEvent(event)) {
            return true;
        }
        return detector.onTouchEvent(event);
    }
}

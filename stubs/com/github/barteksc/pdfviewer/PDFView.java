/* Stand-in for AndroidPdfViewer 2.x (needs native pdfium; not served on Maven Central): the members the app calls, over Android PdfRenderer. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.File;

/** Shows one page of a PDF file at a time, drawn by the system's PDF renderer. */
public class PDFView extends ImageView {
    private PdfRenderer renderer;
    private int currentPage;
    private int pageCount;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Pages as wide as the view. */
    public void fitToWidth() {
        setScaleType(ScaleType.FIT_START);
        setAdjustViewBounds(true);
    }

    public void jumpTo(int page) {
        if (renderer == null || page < 0 || page >= pageCount) return;
        showPage(page);
        if (onPageChangeListener != null) onPageChangeListener.onPageChanged(page, pageCount);
    }

    /**
     * Draws the page into a bitmap as wide as the screen. This view has no scrolling, swiping or
     * pinch zoom, unlike the library's view, which scrolls between pages and zooms by default, so
     * the page changes only through jumpTo.
     */
    private float[] showPage(int page) {
        try (PdfRenderer.Page p = renderer.openPage(page)) {
            int width = Math.max(1, getResources().getDisplayMetrics().widthPixels);
            int height = Math.max(1, width * p.getHeight() / Math.max(1, p.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            setImageBitmap(bitmap);
            currentPage = page;
            return new float[]{p.getWidth(), p.getHeight()};
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        super.onDetachedFromWindow();
    }

    public class Configurator {
        private final File file;
        private OnRenderListener onRenderListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRenderListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        /** The document's password: the system renderer opens unprotected files only, so a protected one still ends in the error listener. */
        public Configurator password(String password) {
            return this;
        }

        /** Opens the file and shows its first page; errors go to the error listener. */
        public void load() {
            try {
                // Opening and drawing happen at once on the calling thread, and every listener is
                // called before load returns, whereas the library decodes the document in the
                // background and calls its listeners afterwards.
                renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                pageCount = renderer.getPageCount();
                float[] size = pageCount > 0 ? showPage(0) : new float[]{0, 0};
                if (onRenderListener != null) onRenderListener.onInitiallyRendered(pageCount, size[0], size[1]);
                if (onLoadCompleteListener != null) onLoadCompleteListener.loadComplete(pageCount);
            } catch (Throwable t) {
                if (onErrorListener != null) onErrorListener.onError(t);
            }
        }
    }
}

/*
 * Loads a presentation on a worker thread into a PPTContextAccessor whose slides are lists of
 * items, each placed by fractions of the page, with text, rotation or an image file, and draws the
 * slides stacked down the view with a gap between them. read picks the path from the file's magic
 * bytes: an OLE2 file holding an encrypted package is decrypted to a temporary .pptx and then
 * extracted, any other OLE2 file is read as a .ppt through HSLF, and everything else is extracted
 * as a .pptx. Vertical drags scroll the view within the content height, and picture bitmaps are
 * decoded on first draw and cached.
 */
package com.lanrobex.sdk.view.presentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanrobex.office.TempFileManager;
import com.lanrobex.office.exceptions.PasswordInvalidException;
import com.lanrobex.office.powerpoint.PPTContextAccessor;
import com.lanrobex.office.powerpoint.convert.DocumentConvertor;
import com.lanrobex.office.powerpoint.convert.SlideConvertor;
import com.lanrobex.office.powerpoint.extract.PPT2007Extractor;
import com.lanrobex.office.powerpoint.extract.ResourceEntityContainer;
import com.lanrobex.office.wio.convert.ImporterBase;
import com.lanrobex.office.word.compat.SoftLayerView;
import com.lanrobex.sdk.LoadListener;

import java.awt.geom.Rectangle2D;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextShape;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.poifs.filesystem.FileMagic;

/**
 * Shows a presentation as a column of slide pictures. A .pptx (also encrypted) goes through
 * PPT2007Extractor and SlideConvertor; a .ppt is read with Apache POI's HSLF.
 */
public class PresentationView extends SoftLayerView {
    /**
     * Pixels of margin around each slide and between slides.
     */
    private static final int GAP = 24;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keyed by image file; containsKey means a failed decode, stored as null, is not retried.
     */
    private final Map<File, Bitmap> bitmaps = new HashMap<File, Bitmap>();
    private final GestureDetector detector;
    private PPTContextAccessor presentation;
    /**
     * Kept so that destroy can interrupt a running load.
     */
    private Thread loader;

    public PresentationView(Context context) {
        super(context, null);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scrolling is clamped to 0..contentHeight - height; dy is positive when the
                // finger moves up, which scrolls further down.
                int max = Math.max(0, contentHeight() - getHeight());
                scrollTo(0, Math.max(0, Math.min(max, getScrollY() + (int) dy)));
                return true;
            }
        });
    }

    public int getSlideCount() {
        return presentation == null ? 0 : presentation.slides.size();
    }

    @Override
    protected void load(final File file, final String password, final LoadListener listener) {
        // Each load gets its own directory, named with System.nanoTime, so files from different
        // loads are kept apart.
        final TempFileManager temp = new TempFileManager(new File(getContext().getCacheDir(), "office/slides" + System.nanoTime()));
        loader = new Thread("Presentation Loader") {
            @Override
            public void run() {
                try {
                    final PPTContextAccessor result = read(file, password, temp, listener);
                    // Posted before onDocumentLoaded, which the controller posts to the same main
                    // looper, so the presentation is set when the listener runs.
                    mainHandler.post(new Runnable() {
                        public void run() {
                            presentation = result;
                            scrollTo(0, 0);
                        }
                    });
                    listener.onDocumentLoaded();
                } catch (PasswordInvalidException e) {
                    listener.onWrongPassword();
                } catch (Exception e) {
                    listener.onError("cannot read presentation", e);
                }
            }
        };
        loader.start();
    }

    static PPTContextAccessor read(File file, String password, TempFileManager temp, final LoadListener listener) throws Exception {
        // Buffered because FileMagic.valueOf peeks at the header with mark and reset, which a bare
        // FileInputStream does not support.
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        FileMagic magic;
        try {
            magic = FileMagic.valueOf(in);
        } finally {
            in.close();
        }
        // An encrypted .pptx is stored inside an OLE2 container with an EncryptionInfo entry; OLE2
        // files without it go to readPpt.
        if (magic == FileMagic.OLE2 && ImporterBase.isEncrypted(file) && isEncryptedPackage(file)) {
            File plain = temp.createTempFile("decrypted", "presentation", ".pptx");
            try {
                copy(ImporterBase.decrypt(file, password), plain);
            } catch (IOException e) {
                // A wrong password arrives as the cause of an IOException, so it is unwrapped for
                // load to report as onWrongPassword.
                if (e.getCause() instanceof PasswordInvalidException) {
                    throw (PasswordInvalidException) e.getCause();
                }
                throw e;
            }
            return extract(plain, temp, listener);
        }
        return magic == FileMagic.OLE2 ? readPpt(file, password, temp) : extract(file, temp, listener);
    }

    private static boolean isEncryptedPackage(File file) throws IOException {
        // Opened read-only, only to look for the entry.
        org.apache.poi.poifs.filesystem.POIFSFileSystem fs = new org.apache.poi.poifs.filesystem.POIFSFileSystem(file, true);
        try {
            return fs.getRoot().hasEntry("EncryptionInfo");
        } finally {
            fs.close();
        }
    }

    private static PPTContextAccessor extract(File file, TempFileManager temp, final LoadListener listener) throws Exception {
        ResourceEntityContainer entities = new PPT2007Extractor(new PPT2007Extractor.ExtractStatusListener() {
            public void onExtractProgressChanged(int progress) {
                // Halving maps extraction into the lower half of the bar: if it reports 0..10000,
                // this gives 0..5000.
                listener.onProgressChanged(progress / 2);
            }
        }).extract(file, temp);
        // A one-element array, because the anonymous listener cannot assign a local; failures
        // reported through it are rethrown once convert_ returns.
        final Exception[] failure = new Exception[1];
        SlideConvertor convertor = new SlideConvertor();
        convertor.setConvertStatusListener(new DocumentConvertor.ConvertStatusListener() {
            public void onConvertStart() {
            }

            public void onConvertFinish() {
            }

            public void onConvertProgressChanged(int progress) {
                // Conversion fills the upper half, e.g. a progress of 4000 shows as 5000 + 2000 =
                // 7000.
                listener.onProgressChanged(5000 + progress / 2);
            }

            public void onConvertCanceled() {
                // A cancel becomes an InterruptedException, so load reports it through onError.
                failure[0] = new InterruptedException("canceled");
            }

            public void onConvertException(Exception convertException) {
                failure[0] = convertException;
            }
        });
        PPTContextAccessor result = new PPTContextAccessor();
        convertor.convert_(result, entities);
        if (failure[0] != null) {
            throw failure[0];
        }
        return result;
    }

    private static PPTContextAccessor readPpt(File file, String password, TempFileManager temp) throws Exception {
        HSLFSlideShow show;
        // POI keeps this password per thread; it is cleared in finally so it does not stay set on
        // the loader thread.
        Biff8EncryptionKey.setCurrentUserPassword(password);
        InputStream in = new FileInputStream(file);
        try {
            show = new HSLFSlideShow(in);
        } catch (EncryptedDocumentException e) {
            // Mapped so that load can report a wrong .ppt password as onWrongPassword.
            throw new PasswordInvalidException();
        } finally {
            Biff8EncryptionKey.setCurrentUserPassword(null);
            in.close();
        }
        PPTContextAccessor result = new PPTContextAccessor();
        double width = show.getPageSize().getWidth();
        double height = show.getPageSize().getHeight();
        // Height over width, e.g. a 720 by 540 page gives 0.75; onDraw turns it into slide height.
        result.aspect = (float) (height / width);
        for (HSLFSlide slide : show.getSlides()) {
            List<PPTContextAccessor.SlideItem> items = new java.util.ArrayList<PPTContextAccessor.SlideItem>();
            for (HSLFShape shape : slide.getShapes()) {
                Rectangle2D anchor = shape.getAnchor();
                PPTContextAccessor.SlideItem item = new PPTContextAccessor.SlideItem();
                // Stored as fractions of the page, e.g. x 72 on width 720 gives 0.1, so items
                // scale with any slide size in onDraw.
                item.left = (float) (anchor.getX() / width);
                item.top = (float) (anchor.getY() / height);
                item.width = (float) (anchor.getWidth() / width);
                item.height = (float) (anchor.getHeight() / height);
                // Only text shapes and pictures with data become items; every other shape is
                // skipped by the continue.
                if (shape instanceof HSLFTextShape) {
                    item.text = ((HSLFTextShape) shape).getText();
                    item.rotation = (float) ((HSLFTextShape) shape).getRotation();
                } else if (shape instanceof HSLFPictureShape && ((HSLFPictureShape) shape).getPictureData() != null) {
                    // Picture bytes go to a temp file here; the bitmap is decoded later, on first
                    // draw.
                    item.image = temp.createTempFile("images", "picture", ".img");
                    OutputStream out = new FileOutputStream(item.image);
                    out.write(((HSLFPictureShape) shape).getPictureData().getData());
                    out.close();
                } else {
                    continue;
                }
                items.add(item);
            }
            result.slides.add(items);
        }
        show.close();
        return result;
    }

    private static void copy(InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Both streams are closed even when a read or write fails.
            in.close();
            out.close();
        }
    }

    @Override
    public void destroy() {
        if (loader != null) {
            // Interrupts the loader thread before the inherited destroy runs.
            loader.interrupt();
        }
        super.destroy();
    }

    private int slideHeight() {
        // Slide width is the view width less both gaps; e.g. 1080 wide with aspect 0.75 gives 1032
        // * 0.75 = 774.
        return presentation == null ? 0 : (int) ((getWidth() - 2 * GAP) * presentation.aspect);
    }

    private int contentHeight() {
        // Every slide adds its height plus one gap, and one more gap sits on top; 3 slides of 774
        // give 3 * 798 + 24 = 2418.
        return getSlideCount() * (slideHeight() + GAP) + GAP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the detector handles touches, and its result decides whether the event was
        // consumed.
        return detector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (presentation == null) {
            return;
        }
        int slideWidth = getWidth() - 2 * GAP;
        int slideHeight = slideHeight();
        int top = GAP;
        for (List<PPTContextAccessor.SlideItem> slide : presentation.slides) {
            // Slides entirely above or below the visible range are skipped, but top still advances
            // for them.
            if (top + slideHeight >= getScrollY() && top <= getScrollY() + getHeight()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFFFFFFF);
                canvas.drawRect(GAP, top, GAP + slideWidth, top + slideHeight, paint);
                for (PPTContextAccessor.SlideItem item : slide) {
                    RectF rect = new RectF(GAP + item.left * slideWidth, top + item.top * slideHeight,
                            GAP + (item.left + item.width) * slideWidth, top + (item.top + item.height) * slideHeight);
                    canvas.save();
                    // Each item rotates around its own centre; the save and restore around it undo
                    // both the rotation and the text translation.
                    canvas.rotate(item.rotation, rect.centerX(), rect.centerY());
                    Bitmap bitmap = item.image == null ? null : bitmap(item.image);
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, null, rect, paint);
                    }
                    if (item.text != null && !item.text.isEmpty() && rect.width() > 0) {
                        // Text scales with slide height but never below 12, e.g. 774 / 24 = 32.25.
                        textPaint.setTextSize(Math.max(12, slideHeight / 24f));
                        // Moved to the item's top-left corner because StaticLayout draws from the
                        // canvas origin, wrapping lines at the item's width.
                        canvas.translate(rect.left, rect.top);
                        new StaticLayout(item.text, textPaint, (int) rect.width(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).draw(canvas);
                    }
                    canvas.restore();
                }
            }
            top += slideHeight + GAP;
        }
    }

    private Bitmap bitmap(File file) {
        if (!bitmaps.containsKey(file)) {
            bitmaps.put(file, BitmapFactory.decodeFile(file.getPath()));
        }
        return bitmaps.get(file);
    }
}

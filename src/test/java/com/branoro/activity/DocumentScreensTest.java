/*
 * Drives the text and PDF viewer screens against a local stub HTTP server and a file-download
 * service bound inside the test process. Setup starts the server and wires the downloader before
 * any screen opens, and teardown undoes these steps in reverse order. Each screen is built from an
 * intent carrying an address list, an identifier or a local path. Downloads finish asynchronously,
 * so every check that depends on a fetch goes through waitFor, which alternates running the main
 * looper with short real sleeps until its condition holds.
 */
package com.branoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branoro.common.sdk.util.URL;
import com.branoro.connect.R;
import com.branoro.other.SignedInTestApplication;
import com.branoro.other.server.StubServer;
import com.github.barteksc.pdfviewer.PDFView;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * View a text file or PDFs: a text file is fetched from its address and shown, a missing one offers a
 * reload; PDFs are fetched one page of the list at a time into the viewer, and a screen without any closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class DocumentScreensTest {
    /**
     * A small ASCII body that begins with the PDF header marker, served for every path ending in
     * .pdf. The tests only check that it arrives and ends up in a viewer, not what it renders.
     */
    private static final byte[] PDF = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
    private StubServer server;
    private String base;
    private FileDownloadService service;

    @Before
    public void serve() throws Exception {
        // Answers by path suffix only. A path ending in notes.txt gets a fixed UTF-8 line and any
        // .pdf path gets PDF. Every other path, such as files/gone.txt or files/gone, gets null,
        // which the missing-file tests rely on to reach the reload state.
        server = new StubServer() {
            @Override
            protected Object answer(String method, String path, Map<String, String> params, Map<String, String> headers) {
                if (path.endsWith("/notes.txt")) return "Meeting at ten".getBytes(StandardCharsets.UTF_8);
                if (path.endsWith(".pdf")) return PDF;
                return null;
            }
        };
        // The returned base ends in a slash: tests append paths like files/annex.pdf, and the
        // server later records them as GET /files/annex.pdf.
        base = server.start(0);
        // The download service runs in this process, bound as the app binds it.
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // Bind requests for the service's component now receive this instance's binder, so the
        // downloader's bind call connects to the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent()));
        // In one process the service's handler has just taken the news of downloads for itself; the app's side takes it back.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        FileDownloader.setup(app);
    }

    @After
    public void stop() {
        // Runs in reverse of setup: unbind the downloader, destroy the service it was bound to,
        // then stop the HTTP server.
        FileDownloader.getImpl().unBindService();
        service.onDestroy();
        server.stop();
    }

    @Test
    public void aTextFileIsDownloadedAndShown() throws Exception {
        // The identifier n1 names the cached copy, checked below as CACHE_PATH/txt/n1.txt; the
        // title extra is optional, and the next test leaves it out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxtDisplayActivity.class)
                .putExtra(TxtDisplayActivity.TXT_URL, base + "files/notes.txt")
                .putExtra(TxtDisplayActivity.TXT_IDENTIFIER, "n1")
                .putExtra(TxtDisplayActivity.TXT_TITLE, "Attachment");
        TxtDisplayActivity activity = Robolectric.buildActivity(TxtDisplayActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.content);
        // The text appears only after the download completes, so this polls instead of asserting
        // right after setup; on success the reload link is GONE.
        waitFor(() -> content.getText().toString().equals("Meeting at ten"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_reload).getVisibility());
        assertTrue(new File(URL.CACHE_PATH + "/txt/n1.txt").exists());
    }

    @Test
    public void aMissingTextFileOffersAReload() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxtDisplayActivity.class)
                .putExtra(TxtDisplayActivity.TXT_URL, base + "files/gone.txt")
                .putExtra(TxtDisplayActivity.TXT_IDENTIFIER, "n2");
        TxtDisplayActivity activity = Robolectric.buildActivity(TxtDisplayActivity.class, intent).setup().get();
        View reload = activity.findViewById(R.id.tv_reload);
        waitFor(() -> reload.getVisibility() == View.VISIBLE);
        // On failure the content view becomes INVISIBLE rather than GONE, while the reload link
        // becomes VISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void severalPdfsAreFetchedOnePageAtATime() throws Exception {
        ArrayList<String> pdfs = new ArrayList<>();
        pdfs.add(base + "files/report.pdf");
        pdfs.add(base + "files/annex.pdf");
        // Two addresses, so the page label starts at 1 and the amount label reads 2, the size of
        // the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfDisplayActivity.class).putExtra(PdfDisplayActivity.PDFS, pdfs);
        PdfDisplayActivity activity = Robolectric.buildActivity(PdfDisplayActivity.class, intent).setup().get();
        // The container id comes from another module's R class.
        FrameLayout container = activity.findViewById(com.branoro.news.R.id.container);
        TextView page = activity.findViewById(R.id.tv_pageno);
        // One child means the first PDF has been handed to a new PDFView.
        waitFor(() -> container.getChildCount() == 1);
        assertTrue(container.getChildAt(0) instanceof PDFView);
        assertEquals("1", page.getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString());

        // Kept so the swap can be detected: moving to the next page replaces the child with a
        // different view once the second file arrives.
        View first = container.getChildAt(0);
        activity.findViewById(R.id.bt_next).performClick();
        // The page label changes at once on the click, before the second download has finished.
        assertEquals("2", page.getText().toString());
        waitFor(() -> container.getChildAt(0) != first);
        assertTrue(server.getRequests().contains("GET /files/annex.pdf"));
        // Already on the last of two pages, so the label stays at 2 and a pdf_last_page toast is
        // shown.
        activity.findViewById(R.id.bt_next).performClick();
        assertEquals("2", page.getText().toString());
        assertEquals(activity.getString(R.string.pdf_last_page), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingPdfOffersAReload() throws Exception {
        ArrayList<String> pdfs = new ArrayList<>();
        // No .pdf suffix, so the stub answers null.
        pdfs.add(base + "files/gone");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfDisplayActivity.class).putExtra(PdfDisplayActivity.PDFS, pdfs);
        PdfDisplayActivity activity = Robolectric.buildActivity(PdfDisplayActivity.class, intent).setup().get();
        View reload = activity.findViewById(R.id.tv_reload);
        waitFor(reload::isShown);
        // Clicking reload hides it immediately and tries again. Exactly two GETs for the path
        // means one first attempt and one retry.
        reload.performClick();
        assertFalse(reload.isShown());
        waitFor(reload::isShown);
        assertEquals(2, server.getRequests().stream().filter("GET /files/gone"::equals).count());
    }

    @Test
    public void aLocalPdfThatCannotBeShownIsKept() throws Exception {
        // A file with non-PDF content, passed through PDF_PATH rather than the PDFS address list.
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "minutes.pdf");
        java.nio.file.Files.write(own.toPath(), "not a pdf".getBytes(StandardCharsets.US_ASCII));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfDisplayActivity.class).putExtra(PdfDisplayActivity.PDF_PATH, own.getPath());
        PdfDisplayActivity activity = Robolectric.buildActivity(PdfDisplayActivity.class, intent).setup().get();
        waitFor(activity.findViewById(R.id.tv_reload)::isShown);
        // The screen offers reload for a local file it cannot render, but the file stays on disk.
        assertTrue(own.exists());
    }

    @Test
    public void aPdfScreenWithoutAFileCloses() {
        // Neither PDFS nor PDF_PATH is set, so the screen finishes during setup and toasts
        // file_err_not_found; nothing here needs waiting for.
        PdfDisplayActivity activity = Robolectric.buildActivity(PdfDisplayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PdfDisplayActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.file_err_not_found), ShadowToast.getTextOfLatestToast());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall-clock time. The condition is checked before each
        // wait, so a condition that is already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idleFor runs main-thread tasks that come due within 20 ms of the test clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the downloader hands on its news with a short delay
            // The real sleep gives the downloader's own threads time to make progress between
            // looper runs.
            Thread.sleep(20);
        }
    }
}

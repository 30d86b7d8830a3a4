/*
 * Exercises the factory that picks a document fragment for a file, and the callbacks those
 * fragments send while loading. show builds the fragment and sets a recording listener. It adds
 * the fragment to a fresh activity, calls open, and polls until a terminal callback fires. Each
 * test writes its file with POI and reads the recorded fields.
 */
package com.drarezo.viewer;

import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lanrobex.OfficeFiles;

import java.io.File;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The document fragments a chat file opens in (chosen by its extension), and what they tell their listener. */
@RunWith(RobolectricTestRunner.class)
public class DocumentFragmentTest {

    /**
     * Only outcomes and the created view are kept. pages starts at -1 so that a loaded zero-page
     * document still ends the wait. String.valueOf turns a null message into the text "null", so
     * error becomes non-null either way.
     */
    private static final class Listener implements DocumentLoadListener {
        View created;
        int pages = -1;
        boolean wrongPassword;
        String error;

        @Override public void onDocumentViewCreated(View view) { created = view; }
        @Override public void onProgressChanged(int progress) { }
        @Override public void onWrongPassword() { wrongPassword = true; }
        @Override public void onError(File file, String message, Throwable throwable) { error = String.valueOf(message); }
        @Override public void onDocumentLoaded(int totalPages) { pages = totalPages; }
        @Override public void onPageChange(int page, int totalPageCount) { }
    }

    private static Listener show(File file, String password) throws Exception {
        // The factory returns null for an extension with no viewer (see the mp3 case). Here a null
        // fails at the very next call.
        DocumentFragment fragment = DocumentFragmentFactory.newDocumentFragment(file);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Listener listener = new Listener();
        fragment.setDocumentLoadListener(listener);
        // commitNow attaches the fragment synchronously, so its view exists before open is called
        // on it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.open(file, password);
        // Loading may finish later, so the wait ends on whichever comes first: a page count, a
        // wrong password or an error.
        waitFor(() -> listener.pages >= 0 || listener.wrongPassword || listener.error != null);
        return listener;
    }

    @Test
    public void wordDocumentLoadsInItsView() throws Exception {
        XWPFDocument doc = new XWPFDocument();
        doc.createParagraph().createRun().setText("Minutes of the meeting");
        File file = OfficeFiles.write(doc, File.createTempFile("minutes", ".docx"));
        Listener listener = show(file, null);
        assertNotNull(listener.created);
        // The document holds a single paragraph, so one page is expected.
        assertEquals(1, listener.pages);
    }

    @Test
    public void protectedWorkbookAsksForThePassword() throws Exception {
        XSSFWorkbook book = new XSSFWorkbook();
        book.createSheet("Budget").createRow(0).createCell(0).setCellValue(42);
        File plain = OfficeFiles.write(book, File.createTempFile("budget", ".xlsx"));
        // The workbook is encrypted with one password. A wrong password must raise
        // onWrongPassword, and a second, separate fragment opened with the right one loads one
        // page.
        File locked = OfficeFiles.encrypt(plain, File.createTempFile("locked", ".xlsx"), "secret");
        assertTrue(show(locked, "wrong").wrongPassword);
        assertEquals(1, show(locked, "secret").pages);
    }

    @Test
    public void missingFileIsAnErrorAndAnUnknownTypeHasNoViewer() throws Exception {
        // show throws on a null fragment, so a non-null error here also shows that the upper-case
        // PPTX extension got a fragment.
        assertNotNull(show(new File("/nonexistent/deck.PPTX"), null).error);
        assertNotNull(show(new File("/nonexistent/report.pdf"), null).error);
        assertNull(DocumentFragmentFactory.newDocumentFragment(new File("/tmp/song.mp3")));
    }
}

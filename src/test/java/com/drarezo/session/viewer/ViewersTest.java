/*
 * Runs two Robolectric checks of the session viewers. The first writes a one-paragraph .docx with
 * Apache POI and starts DocumentViewerActivity with the file's absolute path. It waits until the
 * document fragment has a view and isShowing() is false, then reads the title and the download
 * tip. The second registers two page paths for the attachment "rules" and calls openFile through
 * the news WebView's MyContent JavaScript interface. It then starts PdfPagerActivity from the
 * intent the news screen queued, so the pager receives the pages the conversion returned.
 */
package com.drarezo.session.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.branoro.other.ScheduleAndServicesServers;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.branoro.connect.R;
import com.branoro.news.activity.DetailActivity;
import com.branoro.other.SignedInTestApplication;
import com.drarezo.im.ImClientTest;
import com.lanrobex.OfficeFiles;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** A document opens in the document viewer; the PDF pager pages through the pages of a converted attachment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class ViewersTest {

    @Test
    public void documentOpensUnderItsName() throws Exception {
        XWPFDocument doc = new XWPFDocument();
        doc.createParagraph().createRun().setText("Minutes of the meeting");
        // createTempFile puts a generated part between prefix and suffix, so the title to expect
        // is that generated name, for example minutes12345.docx, not minutes.docx.
        File file = OfficeFiles.write(doc, File.createTempFile("minutes", ".docx"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentViewerActivity.class)
                .putExtra(DocumentViewerActivity.EXTRA_PATH, file.getAbsolutePath());

        DocumentViewerActivity activity = Robolectric.buildActivity(DocumentViewerActivity.class, intent).setup().get();
        // Both conditions must hold at the same poll, so the assertions run only once the fragment
        // has a view and the activity no longer reports showing.
        ScheduleAndServicesServers.waitFor(() -> activity.documentFragment.getView() != null && !activity.isShowing());

        assertEquals(file.getName(), activity.getTitle().toString());
        assertNotNull(activity.documentFragment.getView());
        View downloading = activity.findViewById(R.id.dialog_tip);
        // A tip view that is missing passes the same way as one that is hidden.
        assertTrue(downloading == null || !downloading.isShown());
    }

    /** The PDF pager opened by its only caller, a news attachment, with the pages the conversion gave: it counts them in its title. */
    @Test
    public void pdfPagerFromANewsAttachmentCountsItsPages() throws Exception {
        // Two paths make the page total 2, and the title counts them even though neither path
        // points to a real file.
        ScheduleAndServicesServers.news().putFilePages("rules", "/nonexistent/a.pdf", "/nonexistent/b.pdf");
        DetailActivity news = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("fdID", "d9").putExtra("flag", "0").putExtra("commentId", "dc9")).setup().get();
        ((DetailActivity.MyContent) shadowOf((WebView) news.findViewById(R.id.wv)).getJavascriptInterface("MyContent")).openFile("rules", "pdf");
        // openFile completes asynchronously, so the test waits for the queued start before
        // getNextStartedActivity takes it off the queue.
        ScheduleAndServicesServers.waitFor(() -> shadowOf(news).peekNextStartedActivity() != null);

        PdfPagerActivity activity = Robolectric.buildActivity(PdfPagerActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
        // The pager starts on index 0, shown as 1 of 2, and setCurrentItem(1) must turn the title
        // into 2/2 before the next assertion.
        assertEquals("1/2", activity.getTitle().toString());
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);

        assertEquals("2/2", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.document_title).getVisibility());
    }
}

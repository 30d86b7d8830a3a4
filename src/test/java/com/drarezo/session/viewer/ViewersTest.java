package com.drarezo.session.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.branoro.other.GServers;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.other.GTestApplication;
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

/** Job 6: a document opens in the document viewer; the PDF pager pages through several documents with their titles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GTestApplication.class)
public class ViewersTest {

    @Test
    public void documentOpensUnderItsName() throws Exception {
        XWPFDocument doc = new XWPFDocument();
        doc.createParagraph().createRun().setText("Minutes of the meeting");
        File file = OfficeFiles.write(doc, File.createTempFile("minutes", ".docx"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentViewerActivity.class)
                .putExtra(DocumentViewerActivity.EXTRA_PATH, file.getAbsolutePath());

        DocumentViewerActivity activity = Robolectric.buildActivity(DocumentViewerActivity.class, intent).setup().get();
        GServers.waitFor(() -> activity.documentFragment.getView() != null && !activity.isShowing());

        assertEquals(file.getName(), activity.getTitle().toString());
        assertNotNull(activity.documentFragment.getView());
    }

    @Test
    public void pdfPagerCountsThePagesAndShowsTheirTitles() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.drarezo.session.viewer.PdfPagerActivity")
                .putExtra(PdfPagerActivity.URL_ARRAY, new String[]{"/nonexistent/a.pdf", "/nonexistent/b.pdf"})
                .putExtra(PdfPagerActivity.TITLE_ARRAY, new String[]{"Rules", "Menu"});

        PdfPagerActivity activity = Robolectric.buildActivity(PdfPagerActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.document_title);
        assertEquals("1/2", activity.getTitle().toString());
        assertEquals("Rules", title.getText().toString());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);

        assertEquals("2/2", activity.getTitle().toString());
        assertEquals("Menu", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
    }
}

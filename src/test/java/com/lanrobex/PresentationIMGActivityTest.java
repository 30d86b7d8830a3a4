package com.lanrobex;

import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanrobex.office.TempFileManager;
import com.lanrobex.office.powerpoint.PPTContextAccessor;
import com.lanrobex.office.powerpoint.convert.DocumentConvertor;
import com.lanrobex.office.powerpoint.convert.SlideConvertor;
import com.lanrobex.office.powerpoint.extract.PPT2007Extractor;
import com.lanrobex.office.powerpoint.extract.ResourceEntityContainer;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFGroupShape;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresentationIMGActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private File pptx(String name) throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        XSLFSlide first = show.createSlide();
        XSLFTextBox box = first.createTextBox();
        box.setAnchor(new Rectangle(72, 54, 360, 108));
        box.setText("Quarterly plan");
        box.setRotation(90);
        XSLFPictureShape picture = first.createPicture(show.addPicture(OfficeFiles.PNG, PictureData.PictureType.PNG));
        picture.setAnchor(new Rectangle(360, 270, 180, 135));
        show.createSlide().createTextBox().setText("Second");
        return OfficeFiles.write(show, new File(context.getCacheDir(), name));
    }

    @Test
    public void showsEverySlideOfAPptx() throws Exception {
        final PresentationIMGActivity activity = Robolectric.buildActivity(PresentationIMGActivity.class,
                new Intent().putExtra("FILE", pptx("plan.pptx").getPath())).setup().get();
        waitFor(() -> activity.status.getText().toString().startsWith("plan.pptx"));
        assertEquals("plan.pptx - 2 slides", activity.status.getText().toString());
    }

    @Test
    public void opensAPptxWhoseThemeLinksAnOutsidePicture() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        show.createSlide().createTextBox().setText("Linked");
        show.getSlideMasters().get(0).getTheme().getPackagePart().addExternalRelationship("http://example.com/bg.png",
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
        File file = OfficeFiles.write(show, new File(context.getCacheDir(), "linked.pptx"));
        final PresentationIMGActivity activity = Robolectric.buildActivity(PresentationIMGActivity.class,
                new Intent().putExtra("FILE", file.getPath())).setup().get();
        waitFor(() -> activity.status.getText().toString().startsWith("linked.pptx") || activity.status.getText().toString().startsWith("Error"));
        assertEquals("linked.pptx - 1 slides", activity.status.getText().toString());
    }

    @Test
    public void extractorAndConvertorPlaceTextAndPictures() throws Exception {
        final List<Integer> progress = new ArrayList<Integer>();
        TempFileManager temp = new TempFileManager(new File(context.getCacheDir(), "t"));
        ResourceEntityContainer parts = new PPT2007Extractor(progress::add).extract(pptx("parts.pptx"), temp);
        assertEquals(Integer.valueOf(10000), progress.get(progress.size() - 1));
        PPTContextAccessor slides = new PPTContextAccessor();
        new SlideConvertor().convert_(slides, parts);
        assertEquals(0.75f, slides.aspect, 0.001f);
        PPTContextAccessor.SlideItem text = slides.slides.get(0).get(0);
        assertEquals("Quarterly plan", text.text);
        assertEquals(0.1f, text.left, 0.001f);
        assertEquals(90f, text.rotation, 0f);
        PPTContextAccessor.SlideItem picture = slides.slides.get(0).get(1);
        assertEquals(0.5f, picture.left, 0.001f);
        assertTrue(picture.image.length() == OfficeFiles.PNG.length);
    }

    @Test
    public void groupedShapesArePlacedThroughTheGroupsTransform() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        XSLFGroupShape group = show.createSlide().createGroup();
        group.setAnchor(new Rectangle(360, 270, 180, 135));
        group.setInteriorAnchor(new Rectangle(0, 0, 360, 270));
        XSLFTextBox box = group.createTextBox();
        box.setAnchor(new Rectangle(0, 0, 360, 270));
        box.setText("Grouped");
        File file = OfficeFiles.write(show, new File(context.getCacheDir(), "group.pptx"));
        PPTContextAccessor slides = new PPTContextAccessor();
        new SlideConvertor().convert_(slides, new PPT2007Extractor(p -> { }).extract(file, new TempFileManager(new File(context.getCacheDir(), "g"))));
        PPTContextAccessor.SlideItem text = slides.slides.get(0).get(0);
        assertEquals(0.5f, text.left, 0.001f);
        assertEquals(0.25f, text.width, 0.001f);
    }

    @Test
    public void canceledConversionReportsCancelAndFinish() throws Exception {
        final List<String> events = new ArrayList<String>();
        ResourceEntityContainer parts = new PPT2007Extractor(p -> { }).extract(pptx("c.pptx"),
                new TempFileManager(new File(context.getCacheDir(), "c")));
        SlideConvertor convertor = new SlideConvertor();
        convertor.setConvertStatusListener(new DocumentConvertor.ConvertStatusListener() {
            public void onConvertStart() { events.add("start"); }
            public void onConvertFinish() { events.add("finish"); }
            public void onConvertProgressChanged(int p) { events.add("progress"); }
            public void onConvertCanceled() { events.add("canceled"); }
            public void onConvertException(Exception e) { events.add("exception"); }
        });
        convertor.cancel();
        convertor.convert_(new PPTContextAccessor(), parts);
        assertEquals("[start, canceled, finish]", events.toString());
    }

    @Test
    public void pdfViewerShowsWhatThePlatformRendererReports() throws Exception {
        File pdf = new File(context.getCacheDir(), "doc.pdf");
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        PDFActivity activity = Robolectric.buildActivity(PDFActivity.class, new Intent().putExtra("FILE", pdf.getPath())).setup().get();
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout pages = (LinearLayout) ((ScrollView) content.getChildAt(0)).getChildAt(0);
        assertTrue(((TextView) pages.getChildAt(0)).getText().length() > 0);
    }
}

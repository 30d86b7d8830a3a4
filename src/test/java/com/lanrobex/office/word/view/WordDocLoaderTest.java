/*
 * Loads small documents with WordDocLoader and checks, through a listener that records each
 * callback in order, the character ranges reported for paragraphs, tables and sections, the last
 * progress value and the wrong-password report. Each input is written to the cache directory
 * first, and load starts the loader and joins it, so all events are in before they are compared.
 */
package com.lanrobex.office.word.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lanrobex.OfficeFiles;
import com.lanrobex.office.wio.convert.Recognizer;
import com.lanrobex.tempFiles.TempFilesPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordDocLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Events become short strings so that one toString compares the whole sequence; progress keeps
     * only the latest value and starts at -1.
     */
    private static class Recorder extends WordDocLoader.InternalLoadListener {
        final List<String> events = new ArrayList<String>();
        int progress = -1;

        @Override public void onFinished() { events.add("finished"); }
        @Override public void onWrongPassword() { events.add("wrong password"); }
        @Override public void onError(String msg, Throwable t) { events.add("error"); }
        @Override public void onProgressChanged(int p) { progress = p; }
        @Override protected void onTopLevelParagraphEnd(int start, int end) { events.add("p " + start + "-" + end); }
        @Override protected void onTopLevelTableEnd(int start, int end) { events.add("t " + start + "-" + end); }
        @Override protected void onSectionEnd(int start, int end) { events.add("s " + start + "-" + end); }
    }

    private Recorder load(File file, String password) throws Exception {
        WordDocLoader loader = new WordDocLoader(context, file, new TempFilesPackage(new File(context.getCacheDir(), "w")),
                Recognizer.recognize(file), password, "");
        Recorder recorder = new Recorder();
        // The listener is set before start, so no event can arrive before it is there.
        loader.setLoadListener(recorder);
        loader.start();
        loader.join();
        return recorder;
    }

    @Test
    public void reportsParagraphTableAndSectionRangesBackToBack() throws Exception {
        XWPFDocument doc = new XWPFDocument();
        doc.createParagraph().createRun().setText("abc");
        doc.createTable(1, 1).getRow(0).getCell(0).setText("cell");
        doc.createParagraph().createRun().setText("z");
        Recorder r = load(OfficeFiles.write(doc, new File(context.getCacheDir(), "blocks.docx")), null);
        // Each block takes its text length plus one: abc gives 0-4, the one-cell table holding
        // cell gives 4-9, z gives 9-11, and the section spans all of them, 0-11, before finished.
        assertEquals("[p 0-4, t 4-9, p 9-11, s 0-11, finished]", r.events.toString());
        assertEquals(10000, r.progress);
    }

    @Test
    public void plainTextIsOneParagraphALine() throws Exception {
        File txt = new File(context.getCacheDir(), "notes.txt");
        FileOutputStream out = new FileOutputStream(txt);
        // The text starts with a byte-order mark, yet one and two give 0-4 and 4-8, so the mark
        // takes no character, and the final newline opens no third paragraph.
        out.write("\uFEFFone\ntwo\n".getBytes("UTF-8"));
        out.close();
        assertEquals(Recognizer.Format.PLAIN_TEXT, Recognizer.recognize(txt));
        assertEquals("[p 0-4, p 4-8, s 0-8, finished]", load(txt, null).events.toString());
    }

    @Test
    public void wrongPasswordIsReportedAsSuch() throws Exception {
        XWPFDocument doc = new XWPFDocument();
        doc.createParagraph().createRun().setText("secret");
        File plain = OfficeFiles.write(doc, new File(context.getCacheDir(), "p.docx"));
        File locked = OfficeFiles.encrypt(plain, new File(context.getCacheDir(), "locked.docx"), "pw");
        assertEquals(Recognizer.Format.DOCX, Recognizer.recognize(locked));
        // A wrong password must give that one event alone, with no error or finished after it; the
        // next line loads the same file with its real password.
        assertEquals("[wrong password]", load(locked, "nope").events.toString());
        assertTrue(load(locked, "pw").events.contains("finished"));
    }
}

/*
 * Robolectric tests that build small .docx files in the app's cache folder with Apache POI, start
 * WordActivity on them through an Intent, and check what the activity shows: status text, document
 * text, selection, clipboard, dialogs and toasts. Every test goes through open, which waits until
 * loading ends in the file name, a "Wrong" password state or an "Error". Gestures are driven by
 * the touch, longPress and tapMenu helpers, which the later tests chain: a long press opens a
 * menu, and a tap on a computed point picks one of its items.
 */
package com.lanrobex;

import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.lanrobex.office.word.rendering.RenderShapeText;
import com.lanrobex.office.word.resource.ResourceCenter;
import com.lanrobex.office.word.test.SelectBar;
import com.lanrobex.office.word.view.WordViewImplBase;

import java.io.File;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordActivityTest {
    /**
     * The Robolectric application: its cache folder holds every test file, and its clipboard
     * service is the one clipboard() reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds "Hello world", a one-row table with "Cell A" and "Cell B", then "The end", and writes
     * it under the given name; showsDocxParagraphsAndTableCells depends on exactly this content.
     */
    private File docx(String name) throws Exception {
        XWPFDocument doc = new XWPFDocument();
        doc.createParagraph().createRun().setText("Hello world");
        XWPFTable table = doc.createTable(1, 2);
        table.getRow(0).getCell(0).setText("Cell A");
        table.getRow(0).getCell(1).setText("Cell B");
        doc.createParagraph().createRun().setText("The end");
        return OfficeFiles.write(doc, new File(context.getCacheDir(), name));
    }

    /** Starts the viewer as the web module does after a download: by class name, with the path in "FILE". */
    private WordActivity open(File file, boolean readOnly, boolean selectBar) throws Exception {
        Intent intent = new Intent().setComponent(new ComponentName(context, "com.lanrobex.WordActivity"))
                .putExtra("FILE", file.getPath()).putExtra("READ_ONLY", readOnly).putExtra("SELECT_BAR", selectBar);
        // setup() takes the activity through create, start and resume, but the document may still
        // be loading afterwards, hence the wait below.
        final WordActivity activity = Robolectric.buildActivity(WordActivity.class, intent).setup().get();
        final String name = file.getName();
        // The condition holds once the file loaded (status is its name), a password is asked
        // ("Wrong..."), or loading failed ("Error..."), so tests of all three outcomes can start
        // from open.
        waitFor(() -> activity.status.getText().toString().equals(name) || activity.status.getText().toString().startsWith("Wrong")
                || activity.status.getText().toString().startsWith("Error"));
        return activity;
    }

    private static void touch(WordViewImplBase view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void longPress(WordViewImplBase view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Calls the gesture listener's onLongPress directly, so no long-press timeout has to pass
        // on the clock.
        view.gestureListener.onLongPress(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Taps item index of the menu whose row starts at top; items are laid out as WordContextMenu lays them out. */
    private void tapMenu(WordViewImplBase view, int top, int index, int... textIds) {
        // Text size 28 and the 48 added to each width must match the menu's own measuring, or the
        // computed x lands on the wrong item.
        Paint paint = new Paint();
        paint.setTextSize(28);
        int[] widths = new int[textIds.length];
        int total = 0;
        for (int i = 0; i < textIds.length; i++) {
            widths[i] = (int) paint.measureText(ResourceCenter.getText(context, textIds[i])) + 48;
            total += widths[i];
        }
        // Centre of the item: with widths 100, 150, 120 and a view 1000 wide, total is 370, the
        // row starts at 315, and index 1 gives 315 + 75 + 100 = 490, the middle of 415..565.
        int x = (view.getWidth() - total) / 2 + widths[index] / 2;
        for (int i = 0; i < index; i++) {
            x += widths[i];
        }
        // A down followed by an up at the same point is what makes it a tap; y sits 30 below the
        // row's top.
        touch(view, MotionEvent.ACTION_DOWN, x, top + 30);
        touch(view, MotionEvent.ACTION_UP, x, top + 30);
    }

    private String clipboard() {
        // Fails the test with a NullPointerException if nothing has been copied yet.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsDocxParagraphsAndTableCells() throws Exception {
        WordActivity activity = open(docx("report.docx"), true, false);
        assertEquals("report.docx", activity.status.getText().toString());
        // Each paragraph and each table cell ends in a newline, in document order.
        assertEquals("Hello world\nCell A\nCell B\nThe end\n", ((WordViewImplBase) activity.documentView).getText().toString());
    }

    @Test
    public void encryptedDocxOpensOnlyWithItsPassword() throws Exception {
        File plain = docx("plain.docx");
        // Opened without a password, the encrypted file gives "Wrong password" and a password
        // dialog.
        final WordActivity activity = open(OfficeFiles.encrypt(plain, new File(context.getCacheDir(), "secret.docx"), "s3cret"), true, false);
        assertEquals("Wrong password", activity.status.getText().toString());
        // The wrong guess comes first, so its round must end again in "Wrong password"; each round
        // takes whichever dialog is the latest.
        for (String password : new String[] {"guess", "s3cret"}) {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            EditText input = (EditText) shadowOf(dialog).getView();
            input.setText(password);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the tasks posted to the main looper by the click before waiting on the status.
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(() -> activity.status.getText().toString().equals("secret.docx") || activity.status.getText().toString().equals("Wrong password"));
        }
        assertEquals("secret.docx", activity.status.getText().toString());
        assertTrue(((WordViewImplBase) activity.documentView).getText().toString().startsWith("Hello world"));
    }

    @Test
    public void corruptDocumentShowsTheError() throws Exception {
        File bad = OfficeFiles.docxWithTextBox(new File(context.getCacheDir(), "bad.docx"), "x", "y");
        // Overwrites the file with a zip holding only junk.txt, so it is a readable zip without
        // any document parts.
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(bad));
        zip.putNextEntry(new java.util.zip.ZipEntry("junk.txt"));
        zip.write(1);
        zip.close();
        final WordActivity activity = open(bad, true, false);
        waitFor(() -> activity.status.getText().toString().startsWith("Error"));
        // Besides the status, the failure is also shown in a dialog titled "Error".
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void readOnlyLongPressSelectsAWordAndCopiesIt() throws Exception {
        WordViewImplBase view = (WordViewImplBase) open(docx("read.docx"), true, false).documentView;
        // The test expects this point to fall on "Hello", the first word.
        longPress(view, 26, 30);
        // Read-only mode shows a one-item menu at top 10 after the long press; tapping it must
        // leave "Hello" selected from 0, and the one-item menu at top 70 then copies it.
        tapMenu(view, 10, 0, 20);
        assertEquals(0, view.getSelectionStart());
        assertEquals("Hello", view.getText().subSequence(view.getSelectionStart(), view.getSelectionEnd()).toString());
        tapMenu(view, 70, 0, 15);
        assertEquals("Hello", clipboard());
    }

    @Test
    public void editableMenusCutAndPasteTheSelection() throws Exception {
        WordViewImplBase view = (WordViewImplBase) open(docx("edit.docx"), false, false).documentView;
        longPress(view, 26, 30);
        // In editable mode the menus have three and five items; index 1 of the second one must
        // take "Hello" out of the text and onto the clipboard.
        tapMenu(view, 10, 0, 20, 17, 18);
        tapMenu(view, 70, 1, 15, 16, 17, 18, 19);
        assertEquals("Hello", clipboard());
        assertTrue(view.getText().toString().startsWith(" world"));
        longPress(view, 26, 30);
        // Index 1 of the first menu after a new long press must put "Hello" back in front of "
        // world".
        tapMenu(view, 10, 1, 20, 17, 18);
        assertTrue(view.getText().toString().startsWith("Hello world"));
    }

    @Test
    public void shapeMenuRotatesAndEditsTheTextBox() throws Exception {
        File file = OfficeFiles.docxWithTextBox(new File(context.getCacheDir(), "shape.docx"), "Body", "Boxed text");
        WordViewImplBase view = (WordViewImplBase) open(file, false, false).documentView;
        int y = 0;
        // Long-presses every 10 pixels down the view at x 60 until a text box is active or the
        // bottom is reached; if none is found the test fails at the cast or the assertion below.
        while (!(view.activeWordView() instanceof RenderShapeText) && y < view.getHeight()) {
            y += 10;
            longPress(view, 60, y);
        }
        RenderShapeText shape = (RenderShapeText) view.activeWordView();
        assertEquals("Boxed text\n", shape.getText().toString());
        // Places the menu 70 above the hit row but never above 10: y 50 gives 10, y 200 gives 130.
        int top = Math.max(80, y) - 70;
        tapMenu(view, top, 1, 21, 23, 24);
        assertEquals(90f, view.gestureListener.mHitTarget.getRotation(), 0f);
        // Each tap is preceded by a new long press at the same point so the menu is shown again;
        // two taps on the third item must bring 90 to 270.
        longPress(view, 60, y);
        tapMenu(view, top, 2, 21, 23, 24);
        longPress(view, 60, y);
        tapMenu(view, top, 2, 21, 23, 24);
        assertEquals(270f, view.gestureListener.mHitTarget.getRotation(), 0f);
        longPress(view, 60, y);
        tapMenu(view, top, 0, 21, 23, 24);
        assertTrue(shape.getGeometryDrawable().isEditing());
    }

    @Test
    public void selectBarSelectsTheTypedRangeAndRejectsBadNumbers() throws Exception {
        WordActivity activity = open(docx("bar.docx"), true, true);
        // With SELECT_BAR set, the root's second child is the bar: two number fields and then the
        // button.
        SelectBar bar = (SelectBar) activity.root.getChildAt(1);
        WordViewImplBase view = (WordViewImplBase) activity.documentView;
        ((EditText) bar.getChildAt(0)).setText("6");
        ((EditText) bar.getChildAt(1)).setText("11");
        ((Button) bar.getChildAt(2)).performClick();
        // Start 6 and end 11 in "Hello world" cover characters 6 to 10, the word "world".
        assertEquals("world", view.getText().subSequence(view.getSelectionStart(), view.getSelectionEnd()).toString());
        ((EditText) bar.getChildAt(1)).setText("x");
        ((Button) bar.getChildAt(2)).performClick();
        // A field that is not a number gives the "bad number" toast.
        assertEquals("bad number", ShadowToast.getTextOfLatestToast());
        assertEquals(LinearLayout.HORIZONTAL, bar.getOrientation());
    }
}

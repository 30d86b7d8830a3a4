package com.lanrobex;

import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import org.robolectric.RuntimeEnvironment;

import com.lanrobex.sdk.view.excel.view.TableView;

import java.io.File;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpreadsheetActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private File workbook(String name) throws Exception {
        XSSFWorkbook book = new XSSFWorkbook();
        XSSFSheet sheet = book.createSheet("Costs");
        sheet.createRow(0).createCell(0).setCellValue(2);
        sheet.getRow(0).createCell(1).setCellValue(3);
        sheet.createRow(1).createCell(0).setCellFormula("A1*B1");
        XSSFDrawing drawing = sheet.createDrawingPatriarch();
        int picture = book.addPicture(OfficeFiles.PNG, Workbook.PICTURE_TYPE_PNG);
        drawing.createPicture(new XSSFClientAnchor(0, 0, 0, 0, 2, 2, 3, 3), picture);
        book.createSheet("Empty");
        return OfficeFiles.write(book, new File(context.getCacheDir(), name));
    }

    private SpreadsheetActivity open(File file) throws Exception {
        final SpreadsheetActivity activity = Robolectric.buildActivity(SpreadsheetActivity.class,
                new Intent().putExtra("FILE", file.getPath())).setup().get();
        final String name = file.getName();
        waitFor(() -> activity.status.getText().toString().equals(name));
        return activity;
    }

    @Test
    public void showsSheetsThroughTheProxyLoadedTableView() throws Exception {
        SpreadsheetActivity activity = open(workbook("costs.xlsx"));
        TableView table = (TableView) activity.documentView;
        assertEquals("6", table.getExcelViewer().getSheet(0).rows.get(1)[0]);
        LinearLayout tabs = (LinearLayout) ((HorizontalScrollView) activity.root.getChildAt(2)).getChildAt(0);
        assertEquals("Costs (1 pictures, 0 charts)", ((TextView) tabs.getChildAt(0)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals("Empty", table.getExcelViewer().getCurrentSheet().name);
    }

    @Test
    public void longPressOnACellOffersToCopyIt() throws Exception {
        SpreadsheetActivity activity = open(workbook("copy.xlsx"));
        TableView table = (TableView) activity.documentView;
        long now = SystemClock.uptimeMillis();
        // cell A2 (row 2, first column) sits under the header row and column
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 140, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("6", table.getExcelViewer().getSelectionText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("6", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomButtonsAndDragsMoveTheGridWithinItsBounds() throws Exception {
        SpreadsheetActivity activity = open(workbook("zoom.xlsx"));
        TableView table = (TableView) activity.documentView;
        int before = table.getMaxScrollX();
        ZoomControls zoom = (ZoomControls) activity.root.getChildAt(1);
        zoom.getChildAt(1).performClick();
        assertTrue(table.getMaxScrollX() > before);
        long now = SystemClock.uptimeMillis();
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, 100, 200, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 100, 200, 0));
        assertTrue(table.scrollX > 0 && table.scrollX < table.getMaxScrollX());
        table.scrollTo(-50, 100000);
        assertEquals(0, table.scrollX);
        assertEquals(Math.max(0, table.getMaxScrollY() - 1), table.scrollY);
    }

    @Test
    public void encryptedWorkbookNeedsItsPassword() throws Exception {
        File locked = OfficeFiles.encrypt(workbook("plain.xlsx"), new File(context.getCacheDir(), "locked.xlsx"), "pw");
        final SpreadsheetActivity activity = Robolectric.buildActivity(SpreadsheetActivity.class,
                new Intent().putExtra("FILE", locked.getPath())).setup().get();
        waitFor(() -> activity.status.getText().toString().equals("Wrong password"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText("pw");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.status.getText().toString().equals("locked.xlsx"));
        assertEquals("3", ((TableView) activity.documentView).getExcelViewer().getSheet(0).rows.get(0)[1]);
    }
}

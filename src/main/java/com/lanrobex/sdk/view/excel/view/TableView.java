/*
 * Draws the current sheet of an ExcelViewer as a grid with a header row of column letters and a
 * header column of row numbers. Cell sizes scale with _zoomPercent, and getMaxScrollX and
 * getMaxScrollY derive the scroll limits from the sheet size plus that header. load reads the
 * workbook on a worker thread and hands the finished viewer to the main thread. Touches go to a
 * GestureDetector: a tap calls selectAt, which turns a view point into a cell, and a long press
 * also opens a dialog showing the selected cell's text.
 */
package com.lanrobex.sdk.view.excel.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanrobex.office.exceptions.PasswordInvalidException;
import com.lanrobex.office.word.resource.ResourceCenter;
import com.lanrobex.sdk.LoadListener;
import com.lanrobex.sdk.view.excel.viewer.ExcelViewer;

import java.io.File;
import java.util.List;

/**
 * The spreadsheet view: a grid of the current sheet's cells with column letters and row numbers,
 * scrolled, flung and zoomed by ScrollView and ZoomView. A tap selects a cell; a long press offers
 * to copy it.
 */
public class TableView extends ZoomView {
    /**
     * Cell size in pixels at 100 percent zoom.
     */
    private static final int CELL_WIDTH = 240;
    private static final int CELL_HEIGHT = 64;
    /**
     * Zoom limits in percent; setZoom clamps into this range.
     */
    private static final int MIN_ZOOM = 25;
    private static final int MAX_ZOOM = 400;

    public interface CopyListener {
        void onCopy(String text);
    }

    static class ExcelGestureListener extends GestureDetector.SimpleOnGestureListener {
        final TableView tableView;

        ExcelGestureListener(TableView tableView) {
            this.tableView = tableView;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            tableView.selectAt(e.getX(), e.getY());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // No dialog opens when the press lands on a header or outside the sheet.
            if (!tableView.selectAt(e.getX(), e.getY())) {
                return;
            }
            Context context = tableView.getContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage(tableView.excelViewer.getSelectionText())
                    .setPositiveButton(ResourceCenter.getText(context, 15), new TableView$ExcelGestureListener$1(this))
                    .setNegativeButton(ResourceCenter.getText(context, 4), new TableView$ExcelGestureListener$2(this));
            // The shown dialog is passed to VdsAgent together with its builder.
            VdsAgent.showAlertDialogBuilder(builder, builder.show());
        }
    }

    /**
     * Null until load finishes; drawing, scroll limits and selectAt check for null, showSheet does
     * not.
     */
    ExcelViewer excelViewer;
    CopyListener copyListener;
    private final GestureDetector detector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TableView(Context context) {
        super(context, null);
        // Zoom starts at 100 percent, before any cell size is computed.
        _zoomPercent = 100;
        detector = new GestureDetector(context, new ExcelGestureListener(this));
    }

    public void setCopyListener(CopyListener listener) {
        copyListener = listener;
    }

    public ExcelViewer getExcelViewer() {
        return excelViewer;
    }

    @Override
    protected void load(final File file, final String password, final LoadListener listener) {
        new Thread("Workbook Loader") {
            @Override
            public void run() {
                try {
                    // Reading and formatting the workbook runs on this worker thread, not on the
                    // main thread.
                    final ExcelViewer viewer = ExcelViewer.read(file, password);
                    // The field is set on the main thread, so onDraw never sees it change
                    // mid-frame. It is posted before the listener calls, and the controller posts
                    // those to the same main looper, so the viewer is in place when
                    // onDocumentLoaded runs.
                    mainHandler.post(new Runnable() {
                        public void run() {
                            excelViewer = viewer;
                            scrollTo(0, 0);
                        }
                    });
                    listener.onProgressChanged(10000);
                    listener.onDocumentLoaded();
                } catch (PasswordInvalidException e) {
                    // Caught before Exception so that a wrong password is reported apart from
                    // other read failures.
                    listener.onWrongPassword();
                } catch (Exception e) {
                    listener.onError("cannot read workbook", e);
                }
            }
        }.start();
    }

    /**
     * Needs a loaded workbook and an index from 0 to getSheetCount() - 1; the scroll returns to
     * the top-left of the new sheet.
     */
    public void showSheet(int index) {
        excelViewer.setCurrentSheet(index);
        scrollTo(0, 0);
        invalidate();
    }

    private int cellWidth() {
        // Multiplies before dividing so integer division loses little, e.g. zoom 50 gives 240 * 50
        // / 100 = 120.
        return CELL_WIDTH * _zoomPercent / 100;
    }

    private int cellHeight() {
        return CELL_HEIGHT * _zoomPercent / 100;
    }

    @Override
    public int getMaxScrollX() {
        int columns = excelViewer == null ? 0 : excelViewer.getCurrentSheet().columns;
        // One extra column for the row-number header; e.g. 10 columns at 100 percent on a
        // 1080-pixel view give 11 * 240 - 1080 = 1560, and 0 when everything fits.
        return Math.max(0, (columns + 1) * cellWidth() - getWidth());
    }

    @Override
    public int getMaxScrollY() {
        int rows = excelViewer == null ? 0 : excelViewer.getCurrentSheet().rows.size();
        return Math.max(0, (rows + 1) * cellHeight() - getHeight());
    }

    /** Zooms to the percent (kept within 25..400) around the view point x, y. */
    @Override
    public void setZoom(int zoom, int x, int y) {
        // E.g. zoomIn at 400 asks for 425, which clamps to 400 and gives ratio 1, so nothing
        // moves.
        int newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        float ratio = newZoom / (float) _zoomPercent;
        _zoomPercent = newZoom;
        // Keeps the content point under (x, y) fixed: scroll 0, x 540, zoom 100 to 200 gives
        // scrollX 540 * 2 - 540 = 540.
        scrollTo((int) ((scrollX + x) * ratio) - x, (int) ((scrollY + y) * ratio) - y);
        invalidate();
    }

    @Override
    public void zoomIn() {
        setZoom(_zoomPercent + 25, getWidth() / 2, getHeight() / 2);
    }

    @Override
    public void zoomOut() {
        setZoom(_zoomPercent - 25, getWidth() / 2, getHeight() / 2);
    }

    /** Selects the cell under the view point; false on the headers or outside the sheet. */
    boolean selectAt(float x, float y) {
        // The -1 skips the header: at 100 percent with no scroll, x 250 gives 250 / 240 - 1 = 0
        // (column A), while x 100 gives -1 (header).
        int column = (int) (x + scrollX) / cellWidth() - 1;
        int row = (int) (y + scrollY) / cellHeight() - 1;
        List<String[]> rows = excelViewer == null ? null : excelViewer.getCurrentSheet().rows;
        // The column is checked against the sheet's widest row, so a cell past the end of a
        // shorter row can still be selected; getSelectionText returns empty for it.
        if (rows == null || row < 0 || column < 0 || row >= rows.size() || column >= excelViewer.getCurrentSheet().columns) {
            return false;
        }
        excelViewer.select(row, column);
        invalidate();
        return true;
    }

    static String columnName(int column) {
        String name = "";
        // Letters in bijective base 26: column 0 gives A, 25 gives Z, 26 gives c = 27, so A first
        // and then c = 1 gives another A, making AA.
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            name = (char) ('A' + (c - 1) % 26) + name;
        }
        return name;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, and the inherited scroll and zoom handling then
        // gets the same event.
        detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (excelViewer == null) {
            return;
        }
        ExcelViewer.Sheet sheet = excelViewer.getCurrentSheet();
        int w = cellWidth();
        int h = cellHeight();
        paint.setTextSize(h / 2f);
        // The first row and column that can be visible; cells scrolled fully off the top or left
        // are skipped.
        int firstRow = scrollY / h;
        int firstColumn = scrollX / w;
        canvas.save();
        // Cells are placed at content positions, and this shifts them by the scroll.
        canvas.translate(-scrollX, -scrollY);
        // r runs up to rows.size() inclusive because grid row 0 is the header and sheet row r - 1
        // sits at grid row r.
        for (int r = firstRow; r <= sheet.rows.size() && r * h < scrollY + getHeight(); r++) {
            for (int c = firstColumn; c <= sheet.columns && c * w < scrollX + getWidth(); c++) {
                boolean header = r == 0 || c == 0;
                // The selection is stored 0-based in sheet terms, so it is shifted by one to match
                // the grid.
                boolean selected = r - 1 == excelViewer.getSelectedRow() && c - 1 == excelViewer.getSelectedColumn();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(selected ? 0xFFBBDEFB : header ? 0xFFEEEEEE : 0xFFFFFFFF);
                canvas.drawRect(c * w, r * h, (c + 1) * w, (r + 1) * h, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFFBDBDBD);
                canvas.drawRect(c * w, r * h, (c + 1) * w, (r + 1) * h, paint);
                // The corner stays blank, header cells get letters or 1-based numbers, and a row
                // shorter than the sheet's widest shows empty text past its end.
                String text = r == 0 ? (c == 0 ? "" : columnName(c - 1)) : c == 0 ? String.valueOf(r)
                        : c - 1 < sheet.rows.get(r - 1).length ? sheet.rows.get(r - 1)[c - 1] : "";
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF212121);
                // Baseline a third of a cell above the cell bottom, 8 pixels from its left edge.
                canvas.drawText(text, c * w + 8, (r + 1) * h - h / 3f, paint);
            }
        }
        canvas.restore();
    }
}

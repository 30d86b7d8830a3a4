/*
 * Reads a workbook through Apache POI into memory as formatted text, one Sheet per workbook sheet,
 * and then keeps the current sheet index and the selected cell for the table view. read is the
 * only producer of instances; afterwards the workbook is closed and everything else works on the
 * copied text.
 */
package com.lanrobex.sdk.view.excel.viewer;

import com.lanrobex.office.exceptions.PasswordInvalidException;
import com.lanrobex.sdk.view.excel.xlsx.reader.XlsxFDParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/**
 * A workbook as the table view shows it: each sheet's cells as formatted text (formulas
 * evaluated), the selected cell, and the number of pictures and charts on each .xlsx sheet.
 */
public class ExcelViewer {
    /**
     * rows is indexed like the sheet's POI row numbers; columns is the length of the longest row;
     * images and charts stay 0 unless a drawing part is parsed.
     */
    public static class Sheet {
        public final String name;
        public final List<String[]> rows = new ArrayList<String[]>();
        public int columns;
        public int images;
        public int charts;

        Sheet(String name) {
            this.name = name;
        }
    }

    private final List<Sheet> sheets = new ArrayList<Sheet>();
    /**
     * Index into sheets, 0 by default; getCurrentSheet throws through List.get if it is out of
     * range.
     */
    private int current;
    /**
     * -1 in either field means nothing is selected.
     */
    private int selectedRow = -1;
    private int selectedColumn = -1;

    /** Reads the workbook (.xls or .xlsx, maybe encrypted); a wrong password throws PasswordInvalidException. */
    public static ExcelViewer read(File file, String password) throws Exception {
        Workbook workbook;
        try {
            workbook = WorkbookFactory.create(file, password, true);
        } catch (EncryptedDocumentException e) {
            // Mapped so callers such as the views' load can tell a wrong password from other read
            // failures.
            throw new PasswordInvalidException();
        }
        ExcelViewer viewer = new ExcelViewer();
        DataFormatter formatter = new DataFormatter();
        // With the evaluator, formula cells show their computed values instead of the formula
        // text.
        FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
        for (org.apache.poi.ss.usermodel.Sheet poiSheet : workbook) {
            Sheet sheet = new Sheet(poiSheet.getSheetName());
            // getLastRowNum is inclusive, and missing rows become empty arrays, so list indexes
            // stay equal to row numbers; rows 0 and 3 alone give four entries with 1 and 2 empty.
            for (int r = 0; r <= poiSheet.getLastRowNum(); r++) {
                Row row = poiSheet.getRow(r);
                // getLastCellNum is one past the last cell and -1 for a row without cells, hence
                // the floor at 0.
                String[] cells = new String[row == null ? 0 : Math.max(0, row.getLastCellNum())];
                for (int c = 0; c < cells.length; c++) {
                    Cell cell = row.getCell(c);
                    cells[c] = cell == null ? "" : formatter.formatCellValue(cell, evaluator);
                }
                sheet.columns = Math.max(sheet.columns, cells.length);
                sheet.rows.add(cells);
            }
            // Only .xlsx sheets, and only when isEncrypted reports false, have their drawing
            // counted.
            if (poiSheet instanceof XSSFSheet && !com.lanrobex.office.wio.convert.ImporterBase.isEncrypted(file)) {
                XSSFDrawing drawing = ((XSSFSheet) poiSheet).getDrawingPatriarch();
                if (drawing != null) {
                    // substring(1) drops the leading slash of the part name, so a part named
                    // /xl/drawings/drawing1.xml becomes xl/drawings/drawing1.xml.
                    XlsxFDParser parser = new XlsxFDParser(drawing.getPackagePart().getPartName().getName().substring(1));
                    if (parser.parse(file)) {
                        sheet.images = parser.getNumImages();
                        sheet.charts = parser.getNumCharts();
                    }
                }
            }
            viewer.sheets.add(sheet);
        }
        // The workbook is closed only after every sheet has been copied; the viewer keeps just the
        // text.
        workbook.close();
        return viewer;
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public Sheet getSheet(int index) {
        return sheets.get(index);
    }

    public Sheet getCurrentSheet() {
        return sheets.get(current);
    }

    public void setCurrentSheet(int index) {
        current = index;
        // Switching sheets clears the selection, so a cell chosen on another sheet is never
        // highlighted here.
        selectedRow = selectedColumn = -1;
    }

    public void select(int row, int column) {
        selectedRow = row;
        selectedColumn = column;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public int getSelectedColumn() {
        return selectedColumn;
    }

    /** Text of the selected cell; empty when nothing or an empty cell is selected. */
    public String getSelectionText() {
        List<String[]> rows = getCurrentSheet().rows;
        // Rows can be shorter than the sheet's widest, so the column is checked against this row's
        // own length.
        if (selectedRow < 0 || selectedRow >= rows.size() || selectedColumn < 0 || selectedColumn >= rows.get(selectedRow).length) {
            return "";
        }
        return rows.get(selectedRow)[selectedColumn];
    }
}

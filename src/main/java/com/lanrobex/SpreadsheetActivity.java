/*
 * Spreadsheet screen built on DocumentActivity. createDocumentView gets the table view through a
 * proxy and adds its zoom controls and an empty sheet-tab bar to the root layout, above the
 * document view. onLoaded fills that bar with one tab per sheet once loading succeeds. The tabs
 * field is set in the first step and used only in the second.
 */
package com.lanrobex;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrobex.office.word.resource.ResourceCenter;
import com.lanrobex.office.word.util.UIUtils;
import com.lanrobex.sdk.DocumentView;
import com.lanrobex.sdk.view.excel.view.TableView;
import com.lanrobex.sdk.view.excel.viewer.ExcelViewer;
import com.lanrobex.sdk.view.excel.viewer.api.proxy.ExcelReflectException;
import com.lanrobex.sdk.view.excel.viewer.api.proxy.ExcelViewerProxy;

/** Spreadsheet (.xls, .xlsx) viewer: the table view loaded through ExcelViewerProxy, zoom buttons and sheet tabs. */
public class SpreadsheetActivity extends DocumentActivity {
    private LinearLayout tabs;

    @Override
    protected DocumentView createDocumentView() {
        DocumentView view;
        try {
            view = new ExcelViewerProxy(this).getExcelView();
        } catch (ExcelReflectException e) {
            // A null view makes the base class show an error, and the tab bar is never created.
            return null;
        }
        if (view instanceof TableView) {
            ((TableView) view).setCopyListener(new TableView.CopyListener() {
                public void onCopy(String text) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("cell", text));
                    UIUtils.toast(SpreadsheetActivity.this, ResourceCenter.getText(SpreadsheetActivity.this, 9));
                }
            });
            root.addView(((TableView) view).getZoomControls());
        }
        HorizontalScrollView bar = new HorizontalScrollView(this);
        tabs = new LinearLayout(this);
        bar.addView(tabs);
        root.addView(bar);
        return view;
    }

    @Override
    protected void onLoaded() {
        final TableView table = (TableView) documentView;
        ExcelViewer viewer = table.getExcelViewer();
        // Cleared first so that another completed load does not add a second set of tabs.
        tabs.removeAllViews();
        for (int i = 0; i < viewer.getSheetCount(); i++) {
            ExcelViewer.Sheet sheet = viewer.getSheet(i);
            TextView tab = new TextView(this);
            tab.setPadding(24, 12, 24, 12);
            // Example: 2 images and 1 chart give the suffix " (2 <text 12>, 1 <text 13>)". A sheet
            // with neither shows its name alone.
            String extra = sheet.images + sheet.charts == 0 ? "" : " (" + sheet.images + " " + ResourceCenter.getText(this, 12)
                    + ", " + sheet.charts + " " + ResourceCenter.getText(this, 13) + ")";
            tab.setText(sheet.name + extra);
            // Copied into a final local so that each listener opens its own sheet rather than
            // depending on the loop variable.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    table.showSheet(index);
                }
            });
            tabs.addView(tab);
        }
    }
}

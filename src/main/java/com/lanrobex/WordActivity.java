package com.lanrobex;

import com.lanrobex.office.word.WordConfig;
import com.lanrobex.office.word.test.SelectBar;
import com.lanrobex.office.word.view.WordViewImplBase;
import com.lanrobex.sdk.DocumentView;

/**
 * Word (.doc, .docx) and plain text viewer. Extra "READ_ONLY" (default true) allows cut and paste
 * when false; extra "SELECT_BAR" adds the debug bar that selects a range by offsets.
 */
public class WordActivity extends DocumentActivity {
    @Override
    protected DocumentView createDocumentView() {
        WordConfig.setReadOnly(getIntent().getBooleanExtra("READ_ONLY", true));
        final WordViewImplBase wordView = new WordViewImplBase(this);
        if (getIntent().getBooleanExtra("SELECT_BAR", false)) {
            root.addView(new SelectBar(this, new SelectBar.OnSelectListener() {
                public void onSelect(int start, int end) {
                    wordView.setSelection(start, end);
                }
            }));
        }
        return wordView;
    }
}

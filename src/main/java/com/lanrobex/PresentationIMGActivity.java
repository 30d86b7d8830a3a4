package com.lanrobex;

import com.lanrobex.office.word.resource.ResourceCenter;
import com.lanrobex.sdk.DocumentView;
import com.lanrobex.sdk.view.presentation.PresentationView;

/** Presentation (.ppt, .pptx) viewer: the slides as pictures, one under the other. */
public class PresentationIMGActivity extends DocumentActivity {
    @Override
    protected DocumentView createDocumentView() {
        return new PresentationView(this);
    }

    @Override
    protected void onLoaded() {
        status.setText(file.getName() + " - " + ((PresentationView) documentView).getSlideCount() + " " + ResourceCenter.getText(this, 14));
    }
}

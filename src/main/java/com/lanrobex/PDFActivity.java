package com.lanrobex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrobex.office.word.resource.ResourceCenter;

import java.io.File;

/**
 * PDF viewer: the pages of the file named by the extra "FILE", rendered by the platform's
 * PdfRenderer. A file it cannot open (damaged or password-protected) shows the error instead.
 */
public class PDFActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getIntent().getStringExtra(DocumentActivity.EXTRA_FILE));
        setTitle(file.getName());
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        TextView status = new TextView(this);
        pages.addView(status);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
        int width = getResources().getDisplayMetrics().widthPixels;
        try {
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(0xFFFFFFFF);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView image = new ImageView(this);
                image.setImageBitmap(bitmap);
                pages.addView(image);
            }
            status.setText(file.getName() + " - " + renderer.getPageCount());
            renderer.close();
        } catch (Exception e) {
            status.setText(ResourceCenter.getText(this, 2) + ": " + e);
        }
    }
}

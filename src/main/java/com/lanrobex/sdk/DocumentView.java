package com.lanrobex.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.lanrobex.office.CustomWatermarkHelper;

import java.io.File;

/**
 * A view that shows one document. Its controller hands it the file; load reads it off the main
 * thread and reports to the listener, which the controller moves to the main thread.
 */
public abstract class DocumentView extends View {
    private final DocumentViewController controller = new DocumentViewController(this);

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentViewController getController() {
        return controller;
    }

    /** Starts reading the file; ends with exactly one of onDocumentLoaded, onWrongPassword or onError. */
    protected abstract void load(File file, String password, LoadListener listener);

    /** Stops a running load and frees the document. */
    public void destroy() {
        controller.release();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        CustomWatermarkHelper.draw(canvas, getScrollX(), getScrollY(), getWidth(), getHeight());
    }
}

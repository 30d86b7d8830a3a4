package com.lanrobex.office.word.rendering;

import android.content.Context;

import com.lanrobex.office.wio.docmodel.impl.TextDocument;
import com.lanrobex.office.word.view.WordViewImplBase;

/** The text of one shape, selected and edited like the main text while the shape is the active view. */
public class RenderShapeText extends WordViewImplBase {
    static final int INSET = 12;
    private final GeometryDrawable geometryDrawable = new GeometryDrawable(this);

    public RenderShapeText(Context context, WordViewImplBase host, TextDocument shapeText) {
        super(context, host, shapeText.getText());
    }

    public GeometryDrawable getGeometryDrawable() {
        return geometryDrawable;
    }
}

/*
 * Holds a shape's bounds, rotation and editing flag, and draws the shape as a rotated border
 * around the bounds. Its RenderShapeText draws the text inside an inset. A rotation is staged in
 * deltaRotate and folded into the stored angle by commitRotate.
 */
package com.lanrobex.office.word.rendering;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** A shape of the document (a text box) as drawn in the word view: its bounds, rotation and edit state. */
public class GeometryDrawable {
    public class Shape {
        public boolean hasShapeText() {
            // A shape has text when its renderer's text is not blank after trimming.
            return renderer.getText().toString().trim().length() > 0;
        }
    }

    private final RenderShapeText renderer;
    private final Shape shape = new Shape();
    public final Rect bounds = new Rect();
    private float rotation;
    private float deltaRotate;
    private boolean editing;

    GeometryDrawable(RenderShapeText renderer) {
        this.renderer = renderer;
    }

    public Shape getShape() {
        return shape;
    }

    public void editBegin() {
        editing = true;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setDeltaRotate(float delta) {
        deltaRotate = delta;
    }

    /** Adds the pending rotation; the result stays within 0..360 degrees. */
    public void commitRotate() {
        // The second modulo keeps negative results in range. For example, rotation 30 with delta
        // -90 gives (-60 % 360 + 360) % 360 = 300.
        rotation = ((rotation + deltaRotate) % 360 + 360) % 360;
        deltaRotate = 0;
    }

    public float getRotation() {
        return rotation;
    }

    public void draw(Canvas canvas, Paint border) {
        canvas.save();
        // Turns the canvas around the centre of the bounds so the border and text rotate in place;
        // restore keeps this transform out of later drawing.
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        border.setColor(editing ? 0xFF4A90E2 : 0xFF808080);
        border.setStyle(Paint.Style.STROKE);
        canvas.drawRect(bounds, border);
        // The text origin is the corner of the bounds plus INSET, which matches the 12-pixel
        // margin the view reserves when it sizes shapes.
        canvas.translate(bounds.left + RenderShapeText.INSET, bounds.top + RenderShapeText.INSET);
        renderer.drawText(canvas);
        canvas.restore();
    }
}

/* Stand-in for HighLight (zhy.com.highlight; not served on Maven Central): the members the app calls. */
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** The lit area of a highlight: an oval around the view, grown by the given padding. */
public class OvalLightShape {
    private final float dx;
    private final float dy;
    private final float blurRadius;

    public OvalLightShape(int dx, int dy, int blurRadius) {
        this.dx = dx;
        this.dy = dy;
        this.blurRadius = blurRadius;
    }

    public void draw(Canvas canvas, RectF rect, Paint paint) {
        canvas.drawOval(new RectF(rect.left - dx - blurRadius, rect.top - dy - blurRadius,
                rect.right + dx + blurRadius, rect.bottom + dy + blurRadius), paint);
    }
}

/* Stand-in for HighLight (zhy.com.highlight; not served on Maven Central): the members the app calls. */
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/** Places the tip of a highlight: sets the margins from the lit view's rectangle. */
public abstract class OnBaseCallback {
    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}

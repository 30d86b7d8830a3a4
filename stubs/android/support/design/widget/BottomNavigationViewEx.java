/* Stand-in for BottomNavigationViewEx (a library placed in the design package; not served): the members the app calls. */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;

/** The design library's bottom bar, with its tabs also selectable by position. */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Selects the tab at this position (as a tap on it would). */
    public void setCurrentItem(int index) {
        Menu menu = getMenu();
        if (index >= 0 && index < menu.size()) setSelectedItemId(menu.getItem(index).getItemId());
    }
}

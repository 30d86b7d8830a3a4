/* Stand-in for AndroidSwipeLayout 1.2 (not served on Maven Central): the members the app calls. */
package com.daimajia.swipe.util;

public class Attributes {
    /** Single: opening one row closes the others; Multiple: rows open on their own. */
    public enum Mode {
        Single, Multiple
    }
}

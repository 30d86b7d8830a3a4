/* Stand-in for the app's picture picker library (com.drarezo.matisse, a fork of a picker library; no file of it in the tree): the members the app calls. */
package com.drarezo.matisse;

public final class MatisseSDK {
    /** Whether a picked picture may be edited before it is sent. */
    public static boolean F_EDIT_IMAGE;

    private MatisseSDK() {
    }
}

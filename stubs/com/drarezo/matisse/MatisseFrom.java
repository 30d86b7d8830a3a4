/* Stand-in for the app's picture picker library (com.drarezo.matisse, a fork of a picker library; no file of it in the tree): the members the app calls. */
package com.drarezo.matisse;

/** Who opens the picker: the code scanner (pictures only) or any other screen. */
public enum MatisseFrom {
    Scan, Other
}

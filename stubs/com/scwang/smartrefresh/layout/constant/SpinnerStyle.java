/* Stand-in for SmartRefreshLayout 1.1.0-alpha (not served on Maven Central): the members the app calls. */
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves while pulled: with the content, behind it, or scaled. */
public enum SpinnerStyle {
    Translate, FixedBehind, FixedFront, MatchLayout, Scale
}

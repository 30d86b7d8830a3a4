/* Stand-in for SmartRefreshLayout 1.1.0-alpha (not served on Maven Central): the members the app calls. */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

/** What a header or footer may ask of the layout it is in. */
public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();
}

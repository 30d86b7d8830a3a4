/* Stand-in for SmartRefreshLayout 1.1.0-alpha (not served on Maven Central): the members the app calls. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Whether everything is loaded; true when the footer shows that itself. */
    boolean setNoMoreData(boolean noMoreData);
}

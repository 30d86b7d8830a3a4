/* Stand-in for SmartRefreshLayout 1.1.0-alpha (not served on Maven Central): the members the app calls. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}

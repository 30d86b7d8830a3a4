package com.branoro.type;

/** How the workbench lists its apps: grouped by category or not. */
public enum AppSortMode {
    CATEGORY_NONE,
    CATEGORY_YES
}

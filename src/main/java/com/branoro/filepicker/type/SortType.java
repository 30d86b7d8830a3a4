package com.branoro.filepicker.type;

/** How the files of a folder are ordered. */
public enum SortType {
    NAME, SIZE, TIME
}

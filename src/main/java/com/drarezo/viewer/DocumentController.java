package com.drarezo.viewer;

import android.support.annotation.NonNull;

import java.io.File;

/**
 * Opens a document in a viewer, with its password when it has one.
 */
public interface DocumentController {
    void open(@NonNull File file);

    void open(@NonNull String path);

    void open(@NonNull File file, String password);

    void open(@NonNull String path, String password);
}

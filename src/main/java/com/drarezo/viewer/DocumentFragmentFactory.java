/*
 * Chooses a viewer fragment from a file extension, ignoring case. Word and text files,
 * spreadsheets, presentations and PDFs each map to their own DocumentFragment subclass.
 */
package com.drarezo.viewer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.drarezo.util.FileUtils;

import java.io.File;

public final class DocumentFragmentFactory {

    @Nullable
    public static DocumentFragment newDocumentFragment(@NonNull File file) {
        // The extension comes from FileUtils on the path; if that gives "DOCX" for "Report.DOCX",
        // the match below returns a DocFragment.
        return newDocumentFragment(FileUtils.getFileExtension(file.getPath()));
    }

    @Nullable
    public static DocumentFragment newDocumentFragment(@NonNull String fileExtension) {
        if (fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx")
                || fileExtension.equalsIgnoreCase("txt")) {
            return new DocFragment();
        } else if (fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx")) {
            return new XlsFragment();
        } else if (fileExtension.equalsIgnoreCase("ppt") || fileExtension.equalsIgnoreCase("pptx")) {
            return new PptFragment();
        } else if (fileExtension.equalsIgnoreCase("pdf")) {
            return new PdfFragment();
        }
        // Unmatched extensions, including an empty one, give null, so callers must check the
        // result.
        return null;
    }
}

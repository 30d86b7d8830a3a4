/*
 * Shows .ppt and .pptx files in a PresentationView. It hands the same file to other apps as
 * application/vnd.ms-powerpoint, through the uri from FileProvider7.
 */
package com.drarezo.viewer;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.drarezo.util.FileProvider7;
import com.lanrobex.sdk.view.presentation.PresentationView;

import java.io.File;

/**
 * Presentations (.ppt, .pptx).
 */
public class PptFragment extends MsDocumentFragment {
    @NonNull
    @Override
    protected View onCreatedDocumentView() {
        // The view is kept in docView as well as returned.
        docView = new PresentationView(getContext());
        return docView;
    }

    /** The same file for another app to open. */
    @Override
    protected Intent getExtIntent() {
        // The uri is a content uri from Android N on and a file uri on earlier versions.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider7.getUriForFile(getContext(), new File(mFilePath)), "application/vnd.ms-powerpoint");
    }
}

package com.drarezo.viewer;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.drarezo.util.FileProvider7;
import com.lanrobex.office.word.view.WordViewImplBase;

import java.io.File;

/**
 * Word documents (.doc, .docx) and plain text.
 */
public class DocFragment extends MsDocumentFragment {
    @NonNull
    @Override
    protected View onCreatedDocumentView() {
        docView = new WordViewImplBase(getContext());
        return docView;
    }

    /** The same file for another app to open. */
    @Override
    protected Intent getExtIntent() {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider7.getUriForFile(getContext(), new File(mFilePath)), "application/msword");
    }
}

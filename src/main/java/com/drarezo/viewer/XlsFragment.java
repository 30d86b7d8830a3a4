/*
 * Shows .xls and .xlsx files in the view an ExcelViewerProxy provides. It hands the same file to
 * other apps as application/vnd.ms-excel.
 */
package com.drarezo.viewer;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.drarezo.util.FileProvider7;
import com.lanrobex.sdk.view.excel.viewer.api.proxy.ExcelViewerProxy;

import java.io.File;

/**
 * Spreadsheets (.xls, .xlsx).
 */
public class XlsFragment extends MsDocumentFragment {
    @NonNull
    @Override
    protected View onCreatedDocumentView() {
        // The proxy is built on the activity rather than on the plain context.
        docView = new ExcelViewerProxy(getActivity()).getExcelView();
        return docView;
    }

    /** The same file for another app to open. */
    @Override
    protected Intent getExtIntent() {
        // The shared uri comes from FileProvider7 and uses the fragment's recorded path.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider7.getUriForFile(getContext(), new File(mFilePath)), "application/vnd.ms-excel");
    }
}

/*
 * Base screen for viewing a document file. onCreate builds a vertical layout with a status line,
 * asks the subclass for the document view and calls open with no password. open checks encryption
 * and starts loading with this activity as listener; the load reports back progress, a wrong
 * password, an error or success, and onDocumentLoaded hands over to the subclass's onLoaded hook.
 * A wrong password shows a dialog whose OK button calls open again with the typed text, so the
 * cycle repeats until the file opens or the user cancels.
 */
package com.lanrobex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrobex.office.word.resource.ResourceCenter;
import com.lanrobex.office.word.util.UIUtils;
import com.lanrobex.sdk.DocumentView;
import com.lanrobex.sdk.LoadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Shows the file named by the extra "FILE" in a document view: a status line (progress, errors)
 * above the view. An encrypted file asks for its password until one opens it.
 */
public abstract class DocumentActivity extends Activity implements LoadListener {
    public static final String EXTRA_FILE = "FILE";
    protected LinearLayout root;
    protected TextView status;
    protected DocumentView documentView;
    protected File file;

    /** The view for the file; null when it cannot be made. */
    protected abstract DocumentView createDocumentView();

    /**
     * Hook that runs after the status shows the file name. Subclasses may overwrite the status or
     * build views from the loaded document.
     */
    protected void onLoaded() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.initFromContext(this);
        file = new File(getIntent().getStringExtra(EXTRA_FILE));
        setTitle(file.getName());
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        root.addView(status);
        setContentView(root);
        // Called after root already holds the status line, so any views a subclass adds to root
        // here sit between the status and the document view.
        documentView = createDocumentView();
        if (documentView == null) {
            status.setText(ResourceCenter.getText(this, 2));
            return;
        }
        // Zero height with weight 1 makes the view fill the space left under the status line and
        // any subclass views.
        root.addView(documentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        open(null);
    }

    protected void open(String password) {
        status.setText(ResourceCenter.getText(this, 10));
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                // The stream serves only this check and is closed before loadFile, which is given
                // no stream.
                documentView.getController().checkEncrypted(in, true);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A read failure is reported the same way as a load error, and nothing is loaded.
            onError(e.getMessage(), e);
            return;
        }
        documentView.getController().loadFile(password, this);
    }

    public void onProgressChanged(int progress) {
        status.setText(ResourceCenter.getText(this, 10) + " " + progress / 100 + "%");
    }

    public void onWrongPassword() {
        status.setText(ResourceCenter.getText(this, 8));
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(this)
                .setTitle(ResourceCenter.getText(this, 7))
                .setView(input)
                .setPositiveButton(ResourceCenter.getText(this, 1), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        open(input.getText().toString());
                    }
                })
                .setNegativeButton(ResourceCenter.getText(this, 4), null)
                .show();
    }

    public void onError(String message, Throwable throwable) {
        status.setText(ResourceCenter.getText(this, 2) + ": " + message);
        // When a throwable is present, it follows the message on its own line in the alert.
        UIUtils.alert(this, ResourceCenter.getText(this, 2), message + (throwable == null ? "" : "\n" + throwable));
    }

    public void onDocumentLoaded() {
        status.setText(file.getName());
        onLoaded();
    }

    @Override
    protected void onDestroy() {
        // Null when createDocumentView failed and onCreate stopped early.
        if (documentView != null) {
            documentView.destroy();
        }
        super.onDestroy();
    }
}

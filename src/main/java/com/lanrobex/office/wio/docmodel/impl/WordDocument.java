/*
 * Holds a document's main text and its list of shape texts, together with one WordDocumentLoader
 * bound to this instance. Importers fill both through that loader.
 */
package com.lanrobex.office.wio.docmodel.impl;

import com.lanrobex.tempFiles.TempFilesPackage;

import java.util.ArrayList;
import java.util.List;

/** A word-processing document: its main text and the texts of its shapes (text boxes). */
public class WordDocument {
    private final TextDocument mainText = new TextDocument();
    private final List<TextDocument> shapes = new ArrayList<TextDocument>();
    /**
     * Created with this instance, so the paragraphs and shapes it receives land in mainText and
     * shapes.
     */
    private final WordDocumentLoader loader = new WordDocumentLoader(this);
    private final TempFilesPackage workDir;
    private final boolean editable;

    public WordDocument(TempFilesPackage workDir, boolean editable) {
        this.workDir = workDir;
        this.editable = editable;
    }

    public TextDocument getMainText() {
        return mainText;
    }

    public List<TextDocument> getShapes() {
        return shapes;
    }

    public WordDocumentLoader getDocumentLoader() {
        return loader;
    }
}

/*
 * Background thread that imports a plain-text, DOC or DOCX file into a WordDocument built in the
 * given temp-file package. The constructor picks the importer from the format, checks encryption
 * and attaches a main-text listener. start() then runs the import, during which scaled progress
 * and top-level paragraph, table and section ranges flow to the InternalLoadListener. When the
 * import returns or throws an Exception, run() reports one of onFinished, onCancelled,
 * onWrongPassword or onError. The listener should be set before start(), because callbacks
 * arriving while it is null are dropped.
 */
package com.lanrobex.office.word.view;

import android.content.Context;

import com.lanrobex.office.exceptions.PasswordInvalidException;
import com.lanrobex.office.wio.convert.ImporterBase;
import com.lanrobex.office.wio.convert.Recognizer;
import com.lanrobex.office.wio.convert.doc.DocImporter;
import com.lanrobex.office.wio.convert.docx.DocxImporter;
import com.lanrobex.office.wio.convert.txt.TxtImporter;
import com.lanrobex.office.wio.docmodel.DocumentLoaderListenerAdapter;
import com.lanrobex.office.wio.docmodel.IDocumentLoaderListener;
import com.lanrobex.office.wio.docmodel.impl.TextDocument;
import com.lanrobex.office.wio.docmodel.impl.TextDocumentLoader;
import com.lanrobex.office.wio.docmodel.impl.WordDocument;
import com.lanrobex.office.wio.docmodel.impl.WordDocumentLoader;
import com.lanrobex.office.word.content.WordDoc;
import com.lanrobex.office.word.util.PreferencesUtils;
import com.lanrobex.tempFiles.TempFilesPackage;

import java.io.File;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

class WordDocLoader extends Thread {
    private static final String DOCUMENT_LOADER_NAME = "Document Loader";
    
    private final String password;
    private final TempFilesPackage workDir;
    private final WordDocument wordDocument;
    private final WordDoc mWordDoc;
    private final ImporterBase importer;
    private final TextDocument mMainTextDocument;
    private final boolean encrypted;
    /**
     * Volatile because updateFileInfo may replace file and format after construction; the importer
     * remains the one chosen from the constructor's format.
     */
    private volatile File file;
    private volatile Recognizer.Format fileFormat;
    private volatile InternalLoadListener mLoadListener;
    /**
     * Set only after a successful import or by forceFinish, so a failed or cancelled run leaves it
     * false.
     */
    private volatile boolean mFinished = false;
	
    public boolean isFinished(){
    	return mFinished;
    }
    private final IDocumentLoaderListener mLegacyLoaderListener = new DocumentLoaderListenerAdapter() {

        // Starts at -1 so that the first report, even a 0, differs from it and reaches the
        // listener.
        private int mLastProgress = -1;

        @Override
        public String providePassword() {
            return password;
        }

        @Override
        public void notifyLoad(int progress) {
        	
            // Scales by ten, so progress 50 becomes 500. A value equal to the last one seen is not
            // reported, and the last value is recorded even while no listener is set.
            int scaled = progress * 10;

            if (mLoadListener != null && scaled != mLastProgress) {
                // stay below the maximum until the load is complete
                if (progress < 1000) {
                    scaled = Math.min(9999, scaled);
                }
                mLoadListener.onProgressChanged(scaled);
            }
            mLastProgress = scaled;
        }
    };
    private final TextDocumentLoader.Listener mMainTextLoaderListener = new TextDocumentLoader.Listener() {

        // End positions of the previous top-level block and section, both starting at 0, so each
        // callback receives only the range added since the previous one.
        private int mLastBlockEnd = 0;
        private int mLastSectionEnd = 0;

        @Override
        public void onEndTable(int stackDepth) {
            // Tables nested deeper than stack depth 0 are not reported, and a top-level table
            // whose end has not moved past the previous block is skipped.
            if (stackDepth == 0) {
                final int blockEnd = mWordDoc.end();
                if (mLoadListener != null && mLastBlockEnd < blockEnd) {
                    mLoadListener.onTopLevelTableEnd(mLastBlockEnd, blockEnd);
                }
                mLastBlockEnd = blockEnd;
            }
        }

        @Override
        public void onEndParagraph(int stackDepth) {
            if (stackDepth == 0) {
                final int blockEnd = mWordDoc.end();
                // Unlike tables, a top-level paragraph is reported even when its range is empty.
                if (mLoadListener != null) {
                    mLoadListener.onTopLevelParagraphEnd(mLastBlockEnd, blockEnd);
                }
                mLastBlockEnd = blockEnd;
            }
        }

        @Override
        public void onEndSection() {
            final int sectionEnd = mWordDoc.end();
            if (mLoadListener != null) {
                mLoadListener.onSectionEnd(mLastSectionEnd, sectionEnd);
            }
            mLastSectionEnd = sectionEnd;
        }

    };

    /**
     * Throws IllegalArgumentException for any format other than the three handled, and a
     * RuntimeException if the encryption check throws.
     */
    public WordDocLoader(Context root, File path, TempFilesPackage workDir, @Nonnull Recognizer.Format format, String password, String textEncoding) {
        super(DOCUMENT_LOADER_NAME);
        
        Preconditions.checkNotNull(format);
        this.fileFormat = format;
        
        switch (fileFormat) {
            case PLAIN_TEXT:
                // An explicit non-empty encoding wins; a null or empty one falls back to the
                // stored text-file encoding preference.
                String encoding = (textEncoding != null && !textEncoding.isEmpty())
                        ? textEncoding : PreferencesUtils.getTextFileEncoding(root);
                importer = new TxtImporter(encoding);
                break;
            case DOC:
                importer = new DocImporter();
                break;
            case DOCX:
                importer = new DocxImporter();
                break;
            default:
                throw new IllegalArgumentException("bad format: " + path);
        }

        this.file = path;
        this.workDir = workDir;
        this.password = password;

        try {
			this.encrypted =  importer.checkEncryption(path) ;
		} catch (Exception e) {
			throw new RuntimeException();
		}
        
        wordDocument = new WordDocument(this.workDir, true);
        mWordDoc = WordDoc.wrap(wordDocument);
        mMainTextDocument = (TextDocument) wordDocument.getMainText();
        // Attaching the listener here, before start(), lets block and section callbacks fire
        // during the import.
        mMainTextDocument.getLoader().setListener(mMainTextLoaderListener);
    }

    public void forceFinish() {
        this.mFinished = true;
    }

    /**
     * run() reports onCancelled only when the exception thrown by the import has an
     * InterruptedException as its cause.
     */
    public void cancel() {
        interrupt();
    }

    public void setLoadListener(InternalLoadListener listener) {
        mLoadListener = listener;
    }

    public File loadPath() {
        return file;
    }

    public Recognizer.Format loadFormat(){
        return fileFormat;
    }
    
    public void updateFileInfo(File file , Recognizer.Format format) {
    	this.file = file;
    	this.fileFormat = format;
	}
    
    public WordDoc wordDoc() {
        return mWordDoc;
    }

    public TempFilesPackage tempFilesPackage() {
        return workDir;
    }

    public ImporterBase importer() {
        return importer;
    }

    public IDocumentLoaderListener documentLoaderListener() {
        return mLegacyLoaderListener;
    }

    public boolean encrypted() {
    	return encrypted;
    }
    
    @Override
    public void run() {
        final WordDocumentLoader documentLoader = wordDocument.getDocumentLoader();
        try {
            // Runs the whole import on this thread and feeds progress through
            // mLegacyLoaderListener.
            importer.importFile(workDir, documentLoader, mLegacyLoaderListener);
            mFinished = true;
            if (mLoadListener != null) {
                mLoadListener.onFinished();
            }
        } catch (Exception e) {
            // The outcome is chosen from the cause, not from the caught exception itself, and
            // onError receives that cause, which may be null.
            final Throwable cause = e.getCause();
            if (cause instanceof InterruptedException) {
                if (mLoadListener != null) {
                    mLoadListener.onCancelled();
                }
            } else if (cause instanceof PasswordInvalidException) {
                if (mLoadListener != null) {
                    mLoadListener.onWrongPassword();
                }
            } else {
                // unexpected error
                if (mLoadListener != null) {
                    mLoadListener.onError("unexpected error occurred while loading document", cause);
                }
            }
        }
    }

    private static final boolean DEBUG = false;

    /**
     * No-op defaults let subclasses override only what they need. The outcome callbacks
     * onFinished, onCancelled, onWrongPassword and onError are invoked from run() on the loader
     * thread.
     */
    static abstract class InternalLoadListener {
        public void onFinished() {}
        public void onCancelled() {}
        public void onError(String msg, Throwable t) {}
        public void onProgressChanged(int progress) {}
        public void onWrongPassword() {}

        protected void onTopLevelParagraphEnd(int start, int end) {}
        protected void onTopLevelTableEnd(int start, int end) {}

        protected void onSectionEnd(int start, int end) {}

    }

}

/*
 * Common base for viewers built on the SDK's DocumentView. Subclasses create docView; this class
 * takes its controller once the view exists, opens files through it and relays progress,
 * wrong-password, error and loaded events to the DocumentLoadListener. open relies on
 * docViewController, so it can only work after onViewCreated. onDestroy goes through the UiHook
 * page-close advice with a closure that destroys docView and then runs the Fragment's own
 * onDestroy.
 */
package com.drarezo.viewer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.lanrobex.office.CustomWatermarkHelper;
import com.lanrobex.sdk.DocumentView;
import com.lanrobex.sdk.DocumentViewController;
import com.lanrobex.sdk.LoadListener;

import java.io.File;
import java.io.FileInputStream;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class MsDocumentFragment extends DocumentFragment {

    /**
     * Set by subclasses in onCreatedDocumentView; onViewCreated takes its controller.
     */
    protected DocumentView docView;
    protected DocumentViewController docViewController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the SDK watermark to a single space in red at size 36f, before any document view is
        // made.
        CustomWatermarkHelper.setCustomWatermark(" ", Color.RED, 36f);
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // docView was created earlier in onCreateView. The controller is fetched before calling
        // super, so it is ready when the listener hears onDocumentViewCreated and may call open.
        docViewController = docView.getController();
        super.onViewCreated(view, savedInstanceState);
    }

    protected void onDocumentLoaded() {
        if (mDocumentLoadListener != null) {
            // Reports completion with the fixed value 1.
            mDocumentLoadListener.onDocumentLoaded(1);
        }
    }

    /**
     * Reached through MsDocumentFragmentDestroyClosure.run. It frees the SDK view if one was made,
     * then completes the normal Fragment teardown.
     */
    static final void destroyDocument(MsDocumentFragment fragment, JoinPoint joinPoint) {
        if (fragment.docView != null) {
            fragment.docView.destroy();
        }
        fragment.superOnDestroy();
    }

    /**
     * Assigned once by the static block before any fragment is destroyed.
     */
    private static JoinPoint.StaticPart destroyJoinPoint = null;

    static {
        initJoinPoints();
    }

    @Override
    public void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(destroyJoinPoint, this, this);
            // The closure state [this, joinPoint] must match the order
            // MsDocumentFragmentDestroyClosure.run unpacks it; the docView cleanup and the base
            // onDestroy run only through that closure.
            UiHook.aspectOf()
                    .aroundJoinPageClosePoint(new MsDocumentFragmentDestroyClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the advice pass out unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MsDocumentFragment.java", MsDocumentFragment.class);
        destroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.drarezo.viewer.MsDocumentFragment", "", "", "", "void"), 75);
    }

    @Override
    public void open(@NonNull File file) {
        open(file.getPath(), null);
    }

    @Override
    public void open(@NonNull String path) {
        open(path, null);
    }

    @Override
    public void open(@NonNull File file, String password) {
        open(file.getPath(), password);
    }

    @Override
    public void open(@NonNull String path, String password) {
        // The path is stored first, so it is kept even if opening fails.
        mFilePath = path;
        final File file = new File(mFilePath);
        try {
            // The stream is opened only for the encryption check. A missing or unreadable file
            // fails here, and the exception goes to onError below.
            FileInputStream stream = new FileInputStream(file);
            docViewController.checkEncrypted(stream, true);
            stream.close();
            // The overloads without a password pass null. The callbacks read mDocumentLoadListener
            // when they fire, so a listener set after open still receives them.
            docViewController.loadFile(password, new LoadListener() {
                @Override
                public void onProgressChanged(int i) {
                    if (mDocumentLoadListener != null) {
                        mDocumentLoadListener.onProgressChanged(i);
                    }
                }

                @Override
                public void onWrongPassword() {
                    if (mDocumentLoadListener != null) {
                        mDocumentLoadListener.onWrongPassword();
                    }
                }

                @Override
                public void onError(String s, Throwable throwable) {
                    if (mDocumentLoadListener != null) {
                        // The SDK's message and throwable are paired with the File that was being
                        // opened.
                        mDocumentLoadListener.onError(file, s, throwable);
                    }
                }

                @Override
                public void onDocumentLoaded() {
                    MsDocumentFragment.this.onDocumentLoaded();
                }
            });
        } catch (Exception e) {
            // Failures while starting the load, such as a missing file, reach the same onError
            // callback as errors from the SDK.
            if (mDocumentLoadListener != null) {
                mDocumentLoadListener.onError(file, e.getMessage(), e);
            }
        }
    }

    // Rethrows any throwable as is, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static destroyDocument reach Fragment.onDestroy, which a static method cannot call
     * through super.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }
}

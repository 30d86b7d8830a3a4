/*
 * Handles a choice in the section chooser that opens when the toolbar title is tapped. onClick
 * follows the same around-advice path as the sort listener: it reports to VdsAgent, builds a join
 * point, and hands a closure to UiHook. The closure's run calls onClick_aroundBody0. The titles
 * that were shown are kept in items, so the tapped index can be turned back into text.
 */
package com.branoro.filepicker.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class FilePickerAcitivty$5 implements DialogInterface.OnClickListener {
    static {
        ajc$preClinit();
    }

    final FilePickerAcitivty activity;
    /**
     * The same array that was passed to setItems, so index i matches the label the user tapped.
     */
    final CharSequence[] items;
    private static JoinPoint.StaticPart ajc$tjp_0;

    FilePickerAcitivty$5(FilePickerAcitivty filePickerAcitivty, CharSequence[] charSequenceArr) {
        this.activity = filePickerAcitivty;
        this.items = charSequenceArr;
    }

    @Instrumented

    public void onClick(DialogInterface dialog, int i) {
        try {
            VdsAgent.onClick(this, dialog, i);
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(i));
            UiHook.aspectOf().aroundJoinClickPoint(new FilePickerAcitivty$5$AjcClosure1(new Object[]{this, dialog, Conversions.intObject(i), makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // rethrow$ passes any throwable on unchanged, including checked ones that onClick
            // cannot declare.
            throw rethrow$(th);
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FilePickerAcitivty.java", FilePickerAcitivty$5.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.filepicker.activity.FilePickerAcitivty$5", "android.content.DialogInterface:int", "dialogInterface:i", "", "void"), 187);
    }

    /**
     * Switches section by title text: changeTitle compares the text with the category and all
     * titles. invalidateOptionsMenu then makes onCreateOptionsMenu run again, so the more menu
     * appears only while the all title is showing.
     */
    static final void onClick_aroundBody0(FilePickerAcitivty$5 filePickerAcitivty$5, DialogInterface dialogInterface, int i, JoinPoint joinPoint) {
        filePickerAcitivty$5.activity.changeTitle(filePickerAcitivty$5.items[i].toString());
        filePickerAcitivty$5.activity.invalidateOptionsMenu();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

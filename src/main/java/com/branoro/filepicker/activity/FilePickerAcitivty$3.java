/*
 * Handles taps in the sort dialog that showSortDialog builds. onClick reports the click to
 * VdsAgent, packs its arguments and a join point into a closure, and passes that closure to
 * UiHook's around-click advice. The closure's run calls onClick_aroundBody0, which does the real
 * work. The static block prepares the join point description once, before any click can use it.
 */
package com.branoro.filepicker.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.filepicker.type.SortType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class FilePickerAcitivty$3 implements DialogInterface.OnClickListener {
    static {
        // Fills ajc$tjp_0 at class load, so it is set before any onClick builds a join point from
        // it.
        ajc$preClinit();
    }

    final FilePickerAcitivty activity;
    /**
     * Static description of onClick's execution, shared by every instance of this listener.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    FilePickerAcitivty$3(FilePickerAcitivty filePickerAcitivty) {
        this.activity = filePickerAcitivty;
    }

    @Instrumented

    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this, dialog, which);
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
            // The real body runs only when the closure's run is invoked; the boxed index and the
            // dialog are stored in the order that run reads them back.
            UiHook.aspectOf().aroundJoinClickPoint(new FilePickerAcitivty$3$AjcClosure1(new Object[]{this, dialog, Conversions.intObject(which), makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // rethrow$ passes any throwable on unchanged, including checked ones that onClick
            // cannot declare.
            throw rethrow$(th);
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FilePickerAcitivty.java", FilePickerAcitivty$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.filepicker.activity.FilePickerAcitivty$3", "android.content.DialogInterface:int", "dialog:which", "", "void"), 149);
    }

    /**
     * The index follows the order of the dialog's labels: 0 sorts by name, 1 by size, 2 by time,
     * and 3 flips the hidden-file flag. For example, while hidden files are shown, index 3 calls
     * updateFileList(false). Any other index does nothing.
     */
    static final void onClick_aroundBody0(FilePickerAcitivty$3 filePickerAcitivty$3, DialogInterface dialog, int which, JoinPoint joinPoint) {
        switch (which) {
            case 0:
                filePickerAcitivty$3.activity.phoneFragment.updateFileList(SortType.NAME);
                return;
            case 1:
                filePickerAcitivty$3.activity.phoneFragment.updateFileList(SortType.SIZE);
                return;
            case 2:
                filePickerAcitivty$3.activity.phoneFragment.updateFileList(SortType.TIME);
                return;
            case 3:
                filePickerAcitivty$3.activity.phoneFragment.updateFileList(!filePickerAcitivty$3.activity.phoneFragment.isShowHidden());
                return;
            default:
                return;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

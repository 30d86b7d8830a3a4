/*
 * Handles taps in the file list by routing them through the UiHook click advice. onItemClick
 * builds a join point from the static part prepared when the class loads. It packs itself, the
 * file, the boxed position and that join point into a closure and passes it to
 * aroundJoinClickPoint, which reaches onItemClickBody through the closure.
 */
package com.branoro.filepicker.fragment;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.filepicker.adapter.PhoneAdapter;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class PhoneFragment$2 implements PhoneAdapter.OnItemClickListener {
    private static JoinPoint.StaticPart onItemClickJoinPoint = null;
    final PhoneFragment outer;

    PhoneFragment$2(PhoneFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(File file, int position) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickJoinPoint, this, this, file, Conversions.intObject(position));
            UiHook.aspectOf().aroundJoinClickPoint(new PhoneFragment$2$AjcClosure1(new Object[]{this, file, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow throws the caught throwable itself, so checked exceptions escape undeclared;
            // its return value only satisfies the throw statement.
            throw rethrow(throwable);
        }
    }

    static final void onItemClickBody(PhoneFragment$2 phoneFragment$2, File file, int position, JoinPoint joinPoint) {
        // Only directories react: the list reloads with the current sort and the path is appended
        // to the breadcrumbs, while file taps and position are ignored.
        if (file.isDirectory()) {
            phoneFragment$2.outer.phoneAdapter.setFiles(phoneFragment$2.outer.getFiles(file.getPath(), phoneFragment$2.outer.sortType));
            phoneFragment$2.outer.phoneDirAdapter.addDirPath(file.getPath());
            phoneFragment$2.outer.phoneAdapter.notifyDataSetChanged();
        }
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("PhoneFragment.java", PhoneFragment$2.class);
        onItemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.branoro.filepicker.fragment.PhoneFragment$2", "java.io.File:int", "file:position", "", "void"), 74);
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

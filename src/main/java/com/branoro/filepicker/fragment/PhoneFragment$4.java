/*
 * Handles taps in the breadcrumb row by routing them through the UiHook click advice. onItemClick
 * boxes both ints, builds a join point from the static part set up at class load, and wraps
 * everything in a closure for aroundJoinClickPoint. That closure in turn runs onItemClickBody,
 * which refreshes the breadcrumb range and reloads the outer fragment's file list.
 */
package com.branoro.filepicker.fragment;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.filepicker.adapter.PhoneDirAdapter;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class PhoneFragment$4 implements PhoneDirAdapter.OnItemClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PhoneFragment outer;

    PhoneFragment$4(PhoneFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(List<String> newPaths, int shouldClearPositionStart, int itemCountRemove) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{newPaths, Conversions.intObject(shouldClearPositionStart), Conversions.intObject(itemCountRemove)});
            UiHook.aspectOf().aroundJoinClickPoint(new PhoneFragment$4$AjcClosure1(new Object[]{this, newPaths, Conversions.intObject(shouldClearPositionStart), Conversions.intObject(itemCountRemove), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable escapes unchanged, checked ones included, because rethrow throws it
            // directly.
            throw rethrow(throwable);
        }
    }

    static final void onItemClickBody(PhoneFragment$4 phoneFragment$4, List newPaths, int shouldClearPositionStart, int itemCountRemove, JoinPoint joinPoint) {
        // Redraws itemCountRemove breadcrumb items starting at shouldClearPositionStart, before
        // the file list is replaced.
        phoneFragment$4.outer.phoneDirAdapter.notifyItemRangeChanged(shouldClearPositionStart, itemCountRemove);
        // A single remaining path means the first storage root is shown; otherwise the last path
        // is opened, so [root, a, b] loads b.
        if (newPaths.size() == 1) {
            phoneFragment$4.outer.phoneAdapter.setFiles(phoneFragment$4.outer.getFiles(phoneFragment$4.outer.roots.get(0), phoneFragment$4.outer.sortType));
        } else {
            phoneFragment$4.outer.phoneAdapter.setFiles(phoneFragment$4.outer.getFiles((String) newPaths.get(newPaths.size() - 1), phoneFragment$4.outer.sortType));
        }
        // Full refresh because every row may differ once the list is replaced.
        phoneFragment$4.outer.phoneAdapter.notifyDataSetChanged();
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("PhoneFragment.java", PhoneFragment$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.branoro.filepicker.fragment.PhoneFragment$4", "java.util.List:int:int", "newPaths:position:itemCountRemove", "", "void"), 103);
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

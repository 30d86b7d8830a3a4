/*
 * Handles taps in the session header's module grid. A module tap becomes an AspectJ join point
 * passed to UiHook's around advice, and the module opens only when that advice runs the closure,
 * which calls onItemClickBody. The "more" action switches to the apps tab and then closes the
 * header's refresh. One static join-point part is built at class load and shared by all instances.
 */
package com.drarezo.session.widget;

import android.support.v4.app.FragmentActivity;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.main.MainTabHelper;
import com.drarezo.session.adapter.SessionAppAdapter;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.connect.R;
import com.branoro.map.sdk.model.ModuleInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

final class SessionAppClickListener implements SessionAppAdapter.OnItemClick {

    final FragmentActivity context;
    final SessionRefreshHeader header;

    SessionAppClickListener(FragmentActivity context, SessionRefreshHeader header) {
        this.context = context;
        this.header = header;
    }

    /**
     * Opens the tapped module with the listener's activity; the closure reaches this body with its
     * state array unpacked.
     */
    static final void onItemClickBody(SessionAppClickListener listener, ModuleInfo module, int position, JoinPoint point) {
        ModuleUIHelper.handleShortcutModuleClick(listener.context, module);
    }

    // the click body runs inside UiHook's around advice
    @Override
    public void onItemClick(ModuleInfo module, int position) {
        try {
            // Builds a join point from the static part made in initJoinPoint, with this listener
            // as target and the module and boxed position as arguments.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, module, Conversions.intObject(position));
            UiHook hook = UiHook.aspectOf();
            // The order must match the indexes ItemClickClosure.run reads: listener, module, boxed
            // position, join point.
            Object[] args = {this, module, Conversions.intObject(position), point};
            hook.aroundJoinClickPoint(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onMoreClick() {
        // The tab switch comes first; the header is then closed, and only if its layout is already
        // known.
        MainTabHelper.setCurrentTabByMenuId(context, R.id.tab_apps);
        finishRefresh();
    }

    private void finishRefresh() {
        // The layout is null until the header's onInitialized has run, so a click before that only
        // switches the tab.
        if (header.getSmartRefreshLayout() != null) {
            header.getSmartRefreshLayout().finishRefresh(100);
        }
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs once at class load, so joinPoint is set before any onItemClick can read it.
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("SessionRefreshHeader.java", SessionAppClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.drarezo.session.widget.SessionRefreshHeader$1", "com.branoro.map.sdk.model.ModuleInfo:int", "module:position", "", "void"), 289);
    }

    /**
     * Shared static part that describes onItemClick with ModuleInfo and int parameters as a method
     * execution.
     */
    private static JoinPoint.StaticPart joinPoint;
}

/*
 * Click listener for the app search results of AppResultFragment. onItemClick passes a closure
 * over its arguments to UiHook, and onItemClick_aroundBody0 opens the clicked module through
 * ModuleUIHelper using the fragment's activity. A footer click switches the env to this fragment's
 * tab, and selection is ignored.
 */
package com.drarezo.search.fragment;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.map.sdk.model.ModuleInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AppResultFragment$1 implements BaseSearchAdapter.OnItemClickListener<ModuleInfo> {
    /**
     * Static descriptor of the onItemClick join point, built once when the class loads and paired
     * with each click's arguments by makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final AppResultFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("AppResultFragment.java", AppResultFragment$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.drarezo.search.fragment.AppResultFragment$1",
                "com.drarezo.search.adapter.BaseSearchAdapter$ItemHolder:com.branoro.map.sdk.model.ModuleInfo",
                "holder:module", "", "void"), 33);
    }

    AppResultFragment$1(AppResultFragment fragment) {
        this.fragment = fragment;
    }

    static final void onItemClick_aroundBody0(AppResultFragment$1 listener, BaseSearchAdapter.ItemHolder holder,
            ModuleInfo module, JoinPoint joinPoint) {
        ModuleUIHelper.handleSearchAppResultClick(listener.fragment.getActivity(), module);
    }

    // The click is routed through the UiHook aspect, which then runs onItemClick_aroundBody0
    public void onItemClick(BaseSearchAdapter.ItemHolder holder, ModuleInfo module) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, holder, module);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, holder, module, joinPoint};
            hook.aroundJoinClickPoint(new AppResultFragment$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable from the hook unchanged, checked ones included, because
            // sneakyThrow never returns normally.
            throw sneakyThrow(throwable);
        }
    }

    public void onFooterClick() {
        // Switches the env's current tab to the position of this fragment.
        this.fragment.env().setCurrentTab(this.fragment.getPosition());
    }

    /**
     * Selection has no effect on app results.
     */
    public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem item) {
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

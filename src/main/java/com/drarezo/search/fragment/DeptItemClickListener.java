/*
 * Handles item clicks, check toggles, selections and footer taps from the department search list
 * for a DeptResultFragment, passing selection changes and tab switches to the fragment's env().
 * The item click goes through the UiHook aspect: onItemClick builds a JoinPoint from the static
 * part set in the class initializer, packs itself, the holder, the department and the point into a
 * DeptItemClickClosure, and hands it to the hook, which calls back into onItemClickAroundBody.
 */
package com.drarezo.search.fragment;

import android.content.Intent;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.activity.OrganizationActivity;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.branoro.model.OrganizationDepart;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeptItemClickListener implements BaseSearchAdapter.OnItemClickListener<OrganizationDepart> {
    /**
     * Set once by the static initializer and read on every onItemClick to build the JoinPoint.
     */
    private static JoinPoint.StaticPart onItemClickJoinPoint = null;
    final DeptResultFragment fragment;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint(){
        Factory factory = new Factory("DeptResultFragment.java", DeptItemClickListener.class);
        onItemClickJoinPoint =  factory.makeSJP("method-execution",factory.makeMethodSig("1","onItemClick","com.drarezo.search.fragment.DeptResultFragment$1","com.drarezo.search.adapter.BaseSearchAdapter$ItemHolder:com.branoro.model.OrganizationDepart","holder:item","","void"),43);
    }

    DeptItemClickListener(DeptResultFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reached only through DeptItemClickClosure.run; opens OrganizationActivity with the
     * fragment's activity as context and only the department id as extra.
     */
    static final void onItemClickAroundBody(DeptItemClickListener listener, BaseSearchAdapter.ItemHolder holder,
            OrganizationDepart item, JoinPoint point) {
        Intent intent = new Intent(listener.fragment.getActivity(), OrganizationActivity.class);
        intent.putExtra("deptId", item.getDeptId());
        listener.fragment.startActivity(intent);
    }

    @Override
    public void onItemClick(BaseSearchAdapter.ItemHolder holder, OrganizationDepart item) {
        try {
            // the click body runs through the UI hook aspect
            JoinPoint point = Factory.makeJP(onItemClickJoinPoint, this, this, holder, item);
            UiHook hook = UiHook.aspectOf();
            // Index order must match the casts in DeptItemClickClosure.run: listener, holder,
            // department, join point.
            Object[] state = {this, holder, item, point};
            hook.aroundJoinClickPoint(new DeptItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem item) {
        fragment.env().setResult(item);
    }

    @Override
    public void onFooterClick() {
        // Only this handler guards against a null env(); the others dereference it directly.
        if (fragment.env() != null) {
            fragment.env().setCurrentTab(fragment.getPosition());
        }
    }

    @Override
    public void onCheckChange(BaseSearchAdapter.ItemHolder holder, SelectedItem item, boolean isChecked) {
        if (isChecked)
            fragment.env().addSelected(item);
        else
            fragment.env().removeSelected(item);
    }

    /**
     * Rethrows any Throwable unwrapped through the generic cast; the return type only lets the
     * caller write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Handles item clicks, call-button presses, check toggles, selections and footer taps from the
 * contacts search list for a ContactsResultFragment, passing most of them to the fragment's env().
 * The item click goes through the UiHook aspect: onItemClick builds a JoinPoint from a static part
 * prepared once in the class initializer, packs itself, the holder, the item and that point into a
 * ContactsItemClickClosure, and hands it to the hook, which calls back into onItemClickAroundBody
 * to open the contact card.
 */
package com.drarezo.search.fragment;

import android.content.Intent;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.ContactsSearchAdapter;
import com.branoro.model.OrganizationUser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContactsItemClickListener implements ContactsSearchAdapter.OnContactsItemClickListener {
    /**
     * Set once by the static initializer; onItemClick passes it to Factory.makeJP, so it must be
     * filled before the first click.
     */
    private static JoinPoint.StaticPart onItemClickJoinPoint = null;
    final ContactsResultFragment fragment;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint(){
        Factory factory = new Factory("ContactsResultFragment.java", ContactsItemClickListener.class);
        onItemClickJoinPoint =  factory.makeSJP("method-execution",factory.makeMethodSig("1","onItemClick","com.drarezo.search.fragment.ContactsResultFragment$1","com.drarezo.search.adapter.BaseSearchAdapter$ItemHolder:com.branoro.model.OrganizationUser","holder:item","","void"),62);
    }

    ContactsItemClickListener(ContactsResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallBtnClick(ContactsSearchAdapter.ItemHolder holder, OrganizationUser item) {
        SearchEnv.call(fragment, item);
    }

    @Override
    public void onCheckChange(BaseSearchAdapter.ItemHolder holder, SelectedItem item, boolean isChecked) {
        if (isChecked)
            fragment.env().addSelected(item);
        else
            fragment.env().removeSelected(item);
    }

    /**
     * Reached only through ContactsItemClickClosure.run. It starts V5VCardActivity from the
     * fragment with the user's org id under "uid" plus the appkey and deptId extras; the point
     * argument is carried along but not read.
     */
    static final void onItemClickAroundBody(ContactsItemClickListener listener, BaseSearchAdapter.ItemHolder holder,
            OrganizationUser item, JoinPoint point) {
        Intent intent = new Intent(listener.fragment.mContext, V5VCardActivity.class);
        intent.putExtra("uid", item.getOrgId());
        intent.putExtra("appkey", item.getAppkey());
        intent.putExtra("deptId", item.getDeptId());
        listener.fragment.startActivity(intent);
    }

    @Override
    public void onItemClick(BaseSearchAdapter.ItemHolder holder, OrganizationUser item) {
        try {
            // the click body runs through the UI hook aspect
            JoinPoint point = Factory.makeJP(onItemClickJoinPoint, this, this, holder, item);
            UiHook hook = UiHook.aspectOf();
            // The order is fixed: ContactsItemClickClosure.run casts index 0 to this listener, 1
            // to the holder, 2 to the item and 3 to the join point.
            Object[] state = {this, holder, item, point};
            hook.aroundJoinClickPoint(new ContactsItemClickClosure(state).linkClosureAndJoinPoint(69648));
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
        // env() is null-checked only here; the other handlers call it directly.
        if (fragment.env() != null) {
            fragment.env().setCurrentTab(fragment.getPosition());
        }
    }

    /**
     * The generic cast lets any Throwable, checked or not, leave unwrapped, and the
     * RuntimeException return type lets callers write throw rethrow(...) so the catch block ends
     * in a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

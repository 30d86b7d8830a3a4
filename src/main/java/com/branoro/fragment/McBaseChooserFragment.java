/*
 * Base for chooser screens that must implement refresh(). It turns off the fragment's own options
 * menu and treats the toolbar home item as back by popping the fragment back stack.
 */
package com.branoro.fragment;

import android.os.Bundle;
import android.view.MenuItem;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class McBaseChooserFragment extends McBaseFragment {

    /**
     * Returns true for every item, not only home, so the item counts as handled. The analytics
     * enter and exit calls bracket the handling.
     */
    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            getFragmentManager().popBackStack();
        }
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        VdsAgent.handleClickResult(new Boolean(true));
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    /**
     * Lets subclasses go back one step without reaching the fragment manager themselves.
     */
    protected void popBackStack() {
        getFragmentManager().popBackStack();
    }

    public abstract void refresh();
}

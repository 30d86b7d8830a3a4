/*
 * A callable that builds the "module needs installing" alert, with a cancel button and an install
 * button wired to WebHelperAop$3$1, and shows it over the current activity. showInstallDialog
 * subscribes it on the main thread. When the app context is not an ICommonContext it shows
 * nothing. The empty string it returns exists only to satisfy Observable.fromCallable.
 */
package com.branoro.web;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.common.sdk.ICommonContext;
import com.branoro.commonui.CommonApplication;
import com.branoro.fragment.McDialogFragment;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.wrap.R;

import java.util.concurrent.Callable;

class WebHelperAop$3 implements Callable<String>
{
    final WebHelperAop aop;
    /**
     * Read by the install-button listener to pass this module to the detail screen.
     */
    final ModuleInfo module;
    
    WebHelperAop$3(final WebHelperAop aop, final ModuleInfo module) {
        this.aop = aop;
        this.module = module;
    }
    
    @Override
    public String call() throws Exception {
        if (CommonApplication.getAppContext() instanceof ICommonContext) {
            final Activity currentActivity = ((ICommonContext)CommonApplication.getAppContext()).getCurrentActivity();
            final AlertDialog dialog = new AlertDialog.Builder(currentActivity).setTitle(R.string.sn_sweet_tips).setMessage(R.string.sn_need_install_module).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sn_install_module, new WebHelperAop$3$1(this)).create();
            // A FragmentActivity gets the dialog wrapped in McDialogFragment and shown through its
            // support fragment manager; any other activity shows it directly and reports it to
            // VdsAgent.
            if (currentActivity instanceof FragmentActivity) {
                final McDialogFragment dialogFragment = McDialogFragment.newInstance(dialog);
                final FragmentManager supportFragmentManager = ((FragmentActivity)currentActivity).getSupportFragmentManager();
                dialogFragment.show(supportFragmentManager);
            }
            else {
                dialog.show();
                VdsAgent.showDialog((Dialog) dialog);
            }
        }
        return "";
    }
}

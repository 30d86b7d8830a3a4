/*
 * Looks up ModuleWebActivity's views by id and stores them in its fields, then sets those fields
 * back to null on unbind. The one-argument constructor searches the activity's window decor view,
 * and the two-argument one searches any given root view. unbind can succeed only once after
 * construction.
 */
package com.branoro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

public class ModuleWebActivity_ViewBinding implements Unbinder {
    private ModuleWebActivity target;

    @UiThread
    public ModuleWebActivity_ViewBinding(ModuleWebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModuleWebActivity_ViewBinding(ModuleWebActivity target, View source) {
        this.target = target;

        // Each required lookup throws if source has no view with that id or the view is of another
        // class. The quoted field name appears in that error.
        target.loadingTipsText = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'loadingTipsText'", TextView.class);
        // This id and icon_iv's come from other resource classes than the rest, but all must still
        // resolve to views under the same source root.
        target.container = Utils.findRequiredViewAsType(source, com.branoro.news.R.id.container, "field 'container'", RelativeLayout.class);
        target.goBackButton = Utils.findRequiredViewAsType(source, R.id.goback_iv, "field 'goBackButton'", ImageView.class);
        target.drag_layout=Utils.findRequiredViewAsType(source, R.id.drag_layout, "field 'drag_layout'", CoordinatorLayout.class);
        target.progress_bar=Utils.findRequiredViewAsType(source,R.id.progress_bar,"field 'progress_bar'", ProgressBar.class);
        // errorLayout and update_module_panel are kept as plain View, so no class check is made
        // for them.
        target.errorLayout = Utils.findRequiredView(source, R.id.error, "field 'errorLayout'");
        target.update_module_panel=Utils.findRequiredView(source,R.id.update_module_panel,"field 'update_module_panel'");
        target.process_tv=Utils.findRequiredViewAsType(source,R.id.process_tv,"field 'process_tv'",TextView.class);
        target.icon_iv=Utils.findRequiredViewAsType(source,com.branoro.wrap.R.id.icon_iv,"field 'icon_iv'",ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModuleWebActivity target = this.target;
        // Clearing this.target before the fields makes a second unbind call land here and throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingTipsText = null;
        target.container = null;
        target.goBackButton = null;
        target.drag_layout=null;
        target.progress_bar=null;
        target.errorLayout = null;
        target.update_module_panel=null;
        target.process_tv=null;
        target.icon_iv=null;
    }
}

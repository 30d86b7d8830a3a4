/*
 * Wires ChooseContactGroupActivity to its layout. The constructor finds each required view by id
 * and stores it in the activity's fields, attaches the confirm button's click handler and reads
 * two tip strings. unbind undoes the view part and must run exactly once.
 */
package com.branoro.luckymoney.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.branoro.luckymoney.R;

/**
 * Finds the views of ChooseContactGroupActivity by id, hooks up its click handlers and clears them again on unbind.
 */
public class ChooseContactGroupActivity_ViewBinding implements Unbinder {
  private ChooseContactGroupActivity target;

  private View view0;

  @UiThread
  public ChooseContactGroupActivity_ViewBinding(ChooseContactGroupActivity target) {
    // With only the activity given, ids are searched from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseContactGroupActivity_ViewBinding(final ChooseContactGroupActivity target, View source) {
    this.target = target;

    View view;
    // A required view that is missing, or is of another type, throws at once with the field name
    // in the message.
    target.ll_selecteds = Utils.findRequiredViewAsType(source, R.id.ll_selecteds, "field 'll_selecteds'", RecyclerView.class);
    target.gv_members = Utils.findRequiredViewAsType(source, R.id.gv_members, "field 'gv_members'", PullToRefreshGridView.class);
    target.search_tv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'search_tv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'sure'");
    target.btn_sure = Utils.castView(view, R.id.btn_sure, "field 'btn_sure'", Button.class);
    // Kept so that unbind can take the listener off again.
    view0 = view;
    // A tap that comes before the main thread has re-enabled clicks is dropped, so a double tap
    // calls sure once. Each click is bracketed by the instrumentation's enter and exit calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.sure();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.empty_layout = Utils.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");

    Context context = source.getContext();
    Resources res = context.getResources();
    // The strings are read once here, and unbind leaves them set because they hold no view.
    target.lm_tips_choose_ok = res.getString(R.string.lm_tips_choose_ok);
    target.lm_tips_choose_limit = res.getString(R.string.lm_tips_choose_limit);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseContactGroupActivity target = this.target;
    // A second unbind throws. target is cleared first, so the binding counts as spent even if a
    // later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_selecteds = null;
    target.gv_members = null;
    target.search_tv = null;
    target.btn_sure = null;
    target.empty_layout = null;

    view0.setOnClickListener(null);
    view0 = null;
  }
}

/*
 * Wires DetailActivity to its layout. The constructor looks up each required view by id and stores
 * it in the activity's fields. It also attaches click listeners that call writeComment,
 * cancleComment and sendComment. The three clickable views are kept in view0 to view2 so unbind
 * can detach their listeners. unbind also nulls every view field, and calling it a second time
 * throws.
 */
package com.branoro.news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.branoro.news.R;

/**
 * Finds the views of DetailActivity by id, hooks up its click handlers and clears them again on unbind.
 */
public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  private View view0;

  private View view1;

  private View view2;

  /**
   * The one-argument form searches the window's decor view, so the activity's content view must be
   * set before this runs or every required lookup fails.
   */
  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has another type;
    // the description string names the field in that error.
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tv_comment_all = Utils.findRequiredViewAsType(source, R.id.tv_comment_all, "field 'tv_comment_all'", TextView.class);
    // Kept as a plain View because the activity only needs it untyped; no cast is done.
    target.ll_comment = Utils.findRequiredView(source, R.id.ll_comment, "field 'll_comment'");
    target.view_detail_comment = Utils.findRequiredViewAsType(source, R.id.view_detail_comment, "field 'view_detail_comment'", RelativeLayout.class);
    target.et_comment_detail = Utils.findRequiredViewAsType(source, R.id.et_comment_detail, "field 'et_comment_detail'", EditText.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", RelativeLayout.class);
    // The description names the handler method, so a missing view is reported against writeComment
    // rather than a field.
    view = Utils.findRequiredView(source, R.id.ll_write_comment, "method 'writeComment'");
    view0 = view;
    // The debouncing listener suppresses a second click arriving right after the first, so a quick
    // double tap does not start writing a comment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.writeComment();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'cancleComment'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.cancleComment();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_comment, "method 'sendComment'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.sendComment();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // The null check comes before anything is cleared, so a repeated unbind fails at once instead
    // of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv = null;
    target.ll = null;
    target.tv_comment_all = null;
    target.ll_comment = null;
    target.view_detail_comment = null;
    target.et_comment_detail = null;
    target.empty_layout = null;

    // view0 to view2 are non-null here, because the constructor either assigns all three or throws
    // before the binding exists.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}

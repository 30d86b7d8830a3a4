/*
 * Fills ModuleDetailActivity's view fields from its layout: the app's name, icon, info, version,
 * size, score, stars and comment count. It also fills the two progress buttons, the toolbar title,
 * the comment list, another list, the app bar and a header layout. unbind sets every one of them
 * back to null.
 */
package com.drarezo.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.branoro.commonui.widget.ProgressButton2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of ModuleDetailActivity; unbind clears them.
 */
public class ModuleDetailActivity_ViewBinding implements Unbinder {
  private ModuleDetailActivity target;

  @UiThread
  public ModuleDetailActivity_ViewBinding(ModuleDetailActivity target) {
    // The decor view is the search root, so the activity's content must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModuleDetailActivity_ViewBinding(ModuleDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type. A
    // layout change therefore fails here, not later as a null field.
    target.app_name = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'app_name'", TextView.class);
    target.app_icon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'app_icon'", ImageView.class);
    target.app_info = Utils.findRequiredViewAsType(source, R.id.app_info, "field 'app_info'", TextView.class);
    target.app_version = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'app_version'", TextView.class);
    target.app_size = Utils.findRequiredViewAsType(source, R.id.app_size, "field 'app_size'", TextView.class);
    target.appScore = Utils.findRequiredViewAsType(source, R.id.app_score, "field 'appScore'", TextView.class);
    target.appScoreBar = Utils.findRequiredViewAsType(source, R.id.app_score_bar, "field 'appScoreBar'", RatingBar.class);
    target.appCommentCount = Utils.findRequiredViewAsType(source, R.id.app_comment_count, "field 'appCommentCount'", TextView.class);
    target.viewAllTV = Utils.findRequiredViewAsType(source, R.id.view_all, "field 'viewAllTV'", AppCompatTextView.class);
    target.progressButton = Utils.findRequiredViewAsType(source, R.id.progress_button, "field 'progressButton'", ProgressButton2.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    target.toolbarProgressButton = Utils.findRequiredViewAsType(source, R.id.toolbar_progress_button, "field 'toolbarProgressButton'", ProgressButton2.class);
    target.commentsList = Utils.findRequiredViewAsType(source, R.id.comments, "field 'commentsList'", RecyclerView.class);
    // These ids come from other modules' R classes rather than this app's, yet they must still be
    // found under the same root view.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.saicmotor.imap.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, com.saicmotor.imap.R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    // Kept as a plain View, found without any type check.
    target.headLayout = Utils.findRequiredView(source, com.branoro.wrap.R.id.header_layout, "field 'headLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleDetailActivity target = this.target;
    // Unbinding twice throws. target is cleared before the fields, so the binding holds no
    // reference to the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds its views after unbind.
    target.app_name = null;
    target.app_icon = null;
    target.app_info = null;
    target.app_version = null;
    target.app_size = null;
    target.appScore = null;
    target.appScoreBar = null;
    target.appCommentCount = null;
    target.viewAllTV = null;
    target.progressButton = null;
    target.toolbarTitle = null;
    target.toolbarProgressButton = null;
    target.commentsList = null;
    target.recyclerView = null;
    target.app_bar_layout = null;
    target.headLayout = null;
  }
}

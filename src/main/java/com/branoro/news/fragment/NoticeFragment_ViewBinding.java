/*
 * Fills NoticeFragment's list, empty-state text and empty-layout fields from source, the
 * fragment's inflated view, and reads notice_fdId and no_notice from resources. unbind nulls just
 * the view fields and leaves the strings in place. Since target is cleared first, a repeated
 * unbind throws.
 */
package com.branoro.news.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.branoro.news.R;

/**
 * Finds the views of NoticeFragment by id and clears them again on unbind.
 */
public class NoticeFragment_ViewBinding implements Unbinder {
  private NoticeFragment target;

  @UiThread
  public NoticeFragment_ViewBinding(NoticeFragment target, View source) {
    this.target = target;

    // Throws if lv_notice is missing from the layout or has another type, so layout and field must
    // agree.
    target.lv_notice = Utils.findRequiredViewAsType(source, R.id.lv_notice, "field 'lv_notice'", PullToRefreshListView.class);
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
    target.empty_layout = Utils.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");

    Context context = source.getContext();
    Resources res = context.getResources();
    // notice_fdId comes from string resources, so it can differ per build or per locale without
    // code changes.
    target.notice_fdId = res.getString(R.string.notice_fdId);
    target.no_notice = res.getString(R.string.no_notice);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeFragment target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_notice = null;
    target.empty_tv = null;
    target.empty_layout = null;
  }
}

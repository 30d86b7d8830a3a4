/*
 * Binds five views of the favorites list screen into fields of MyFavoritesActivity: the
 * pull-to-refresh recycler, an empty-state view, the delete and transfer text views and a bottom
 * RelativeLayout. The lookup starts at the window decor view unless a source view is passed in.
 * unbind nulls the same five fields and may succeed only once.
 */
package com.drarezo.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.branoro.connect.R;

public class MyFavoritesActivity_ViewBinding implements Unbinder {
  private MyFavoritesActivity target;

  @UiThread
  public MyFavoritesActivity_ViewBinding(MyFavoritesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFavoritesActivity_ViewBinding(MyFavoritesActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.favorites_recycler, "field 'mRefreshLayout'", PullToRefreshRecyclerView.class);
    // findRequiredView does no type check, so emptyLayout gets a plain View. Its id comes from a
    // different package's R class.
    target.emptyLayout = Utils.findRequiredView(source, com.branoro.wrap.R.id.empty_layout, "field 'emptyLayout'");
    target.my_fav_del = Utils.findRequiredViewAsType(source, R.id.my_fav_del, "field 'my_fav_del'", TextView.class);
    target.my_fav_transfer = Utils.findRequiredViewAsType(source, R.id.my_fav_transfer, "field 'my_fav_transfer'", TextView.class);
    target.my_fav_bottom = Utils.findRequiredViewAsType(source, R.id.my_fav_bottom, "field 'my_fav_bottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavoritesActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.emptyLayout = null;
    target.my_fav_del = null;
    target.my_fav_transfer = null;
    target.my_fav_bottom = null;
  }
}

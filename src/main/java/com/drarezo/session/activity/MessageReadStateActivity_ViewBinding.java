/*
 * Looks up the two grids and two header texts of the read-state screen in a view tree and stores
 * them in the activity's fields, so the activity can fill them once binding is done. Unbind drops
 * those references and the binding's own target, so it may be called only once.
 */
package com.drarezo.session.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.widget.MideaGridView;

import com.branoro.connect.R;

/**
 * Binds the views of a MessageReadStateActivity by id and clears them again on unbind.
 */
public class MessageReadStateActivity_ViewBinding implements Unbinder {
  private MessageReadStateActivity target;

  @UiThread
  public MessageReadStateActivity_ViewBinding(MessageReadStateActivity target) {
    // The one-argument form searches the window's decor view, so it must run after the activity
    // has set its content view, or the lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageReadStateActivity_ViewBinding(final MessageReadStateActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the tree or the view is not of the given
    // class, and the quoted field name appears in that error.
    target.readGrid = Utils.findRequiredViewAsType(source, R.id.read_grid, "field 'readGrid'", MideaGridView.class);
    target.unReadGrid = Utils.findRequiredViewAsType(source, R.id.unread_grid, "field 'unReadGrid'", MideaGridView.class);
    target.readedHeader = Utils.findRequiredViewAsType(source, R.id.readed_header, "field 'readedHeader'", TextView.class);
    target.unReadHeader = Utils.findRequiredViewAsType(source, R.id.unread_header, "field 'unReadHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageReadStateActivity target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readGrid = null;
    target.unReadGrid = null;
    target.readedHeader = null;
    target.unReadHeader = null;
  }
}

/*
 * Looks up eight views of a favorite-detail screen by resource id and stores each in a field of
 * the given MyFavoriteDetailActivity, then clears those same fields on unbind. The one-argument
 * constructor searches from the activity window's decor view, so it has to run after the activity
 * has set its content view. Every lookup is required: Utils.findRequiredViewAsType throws if an id
 * is missing or the view has another type, and the quoted field name goes into that error message.
 */
package com.drarezo.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.session.widget.McAudioView;
import com.drarezo.session.widget.RichTextView;
import com.drarezo.widget.textview.McLinkTextView;
import com.branoro.connect.R;

public class MyFavoriteDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a second unbind call is detected.
   */
  private MyFavoriteDetailActivity target;

  @UiThread
  public MyFavoriteDetailActivity_ViewBinding(MyFavoriteDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFavoriteDetailActivity_ViewBinding(MyFavoriteDetailActivity target, View source) {
    this.target = target;

    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    // The name id and the audio view id come from other packages' R classes rather than this
    // module's R, but the views still have to be found under source.
    target.name = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.name, "field 'name'", TextView.class);
    target.myFavDate = Utils.findRequiredViewAsType(source, R.id.my_fav_date, "field 'myFavDate'", TextView.class);
    target.myFavContent = Utils.findRequiredViewAsType(source, R.id.my_fav_content, "field 'myFavContent'", McLinkTextView.class);
    target.myFavImage = Utils.findRequiredViewAsType(source, R.id.my_fav_image, "field 'myFavImage'", ImageView.class);
    target.audioView = Utils.findRequiredViewAsType(source, com.saicmotor.imap.R.id.audio_view, "field 'audioView'", McAudioView.class);
    target.myFavSource = Utils.findRequiredViewAsType(source, R.id.my_fav_source, "field 'myFavSource'", TextView.class);
    target.myFavRichText = Utils.findRequiredViewAsType(source, R.id.my_fav_rich_text, "field 'myFavRichText'", RichTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavoriteDetailActivity target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binder as used, so any later unbind fails the check
    // above.
    this.target = null;

    target.headImage = null;
    target.name = null;
    target.myFavDate = null;
    target.myFavContent = null;
    target.myFavImage = null;
    target.audioView = null;
    target.myFavSource = null;
    target.myFavRichText = null;
  }
}

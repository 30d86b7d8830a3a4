/*
 * Finds six views of an ImageViewerActivity by id: the container, the pager, the more and download
 * buttons, the page number and the non-track tip. It stores them in the activity's fields, and
 * unbind sets them back to null and refuses a second call.
 */
package com.drarezo.session.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.drarezo.widget.McButton;

import com.branoro.connect.R;

/**
 * Binds the views of a ImageViewerActivity by id and clears them again on unbind.
 */
public class ImageViewerActivity_ViewBinding implements Unbinder {
  private ImageViewerActivity target;

  @UiThread
  public ImageViewerActivity_ViewBinding(ImageViewerActivity target) {
    // Binding from the decor view needs the activity's content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageViewerActivity_ViewBinding(final ImageViewerActivity target, View source) {
    this.target = target;

    // Each lookup is typed by the class given; the container is kept as a plain View.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", View.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.moreBtn = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'moreBtn'", ImageView.class);
    target.pagerNumber = Utils.findRequiredViewAsType(source, R.id.pager_number, "field 'pagerNumber'", TextView.class);
    // The download button is bound as a McButton, so the view at this id must be of that class.
    target.downloadBtn = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'downloadBtn'", McButton.class);
    target.nonTrackTips = Utils.findRequiredViewAsType(source, R.id.non_track_tips, "field 'nonTrackTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageViewerActivity target = this.target;
    // Because target is cleared on the first call, a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.viewPager = null;
    target.moreBtn = null;
    target.pagerNumber = null;
    target.downloadBtn = null;
    target.nonTrackTips = null;
  }
}

package com.drarezo.session.widget.biv.loader.glide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.drarezo.session.widget.biv.view.ImageViewFactory;

/** The picture goes into a plain ImageView, which plays GIFs that Glide decodes. */
public class GlideImageViewFactory extends ImageViewFactory {
    @Override
    public View createMainView(Context context) {
        return new ImageView(context);
    }
}

package com.drarezo.session.widget.biv.view;

import android.content.Context;
import android.view.View;

/** Makes the view a BigImageView shows its picture in. */
public abstract class ImageViewFactory {
    public abstract View createMainView(Context context);
}

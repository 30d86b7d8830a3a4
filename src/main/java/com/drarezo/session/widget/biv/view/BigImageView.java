/*
 * Keeps three kinds of child in one frame: the picture view at the bottom, and a progress view and
 * a failure view added above it as loading starts or fails. showImage records the uri as current,
 * clears an earlier failure, shows progress and asks the global loader; results for any uri other
 * than the latest are ignored. The picture view is made once by the factory and reused for later
 * pictures.
 */
package com.drarezo.session.widget.biv.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarezo.session.widget.biv.BigImageViewer;
import com.drarezo.session.widget.biv.indicator.ProgressIndicator;
import com.drarezo.session.widget.biv.loader.ImageLoader;
import com.drarezo.session.widget.biv.loader.glide.GlideImageViewFactory;

/**
 * Shows one picture full size: a progress view while it loads through BigImageViewer's loader,
 * then the picture (in the view its factory makes), or the failure image.
 */
public class BigImageView extends FrameLayout {

    private ImageViewFactory imageViewFactory = new GlideImageViewFactory();
    private ProgressIndicator progressIndicator;
    private View progressView;
    private View innerImageView;
    private Drawable failureImage;
    private ImageView failureView;
    private ImageView.ScaleType initScaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * The latest uri asked for; callbacks compare against it to drop stale results.
     */
    private Uri current;

    public BigImageView(Context context) {
        super(context);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An ImageView.ScaleType by its order (3 is FIT_CENTER). */
    public void setInitScaleType(int scaleType) {
        // Indexes the enum's declaration order, so a value outside it throws; the type is applied
        // at the next shown picture.
        initScaleType = ImageView.ScaleType.values()[scaleType];
    }

    public void setImageViewFactory(ImageViewFactory imageViewFactory) {
        this.imageViewFactory = imageViewFactory;
    }

    public void setProgressIndicator(ProgressIndicator progressIndicator) {
        this.progressIndicator = progressIndicator;
    }

    public void setFailureImage(Drawable failureImage) {
        this.failureImage = failureImage;
    }

    /** The view that shows the picture, once there is one. */
    public View getInnerImageView() {
        return innerImageView;
    }

    public void showImage(Uri uri) {
        current = uri;
        if (failureView != null) {
            removeView(failureView);
            failureView = null;
        }
        // The progress view is added once even if showImage is called again while loading.
        if (progressIndicator != null && progressView == null) {
            progressView = progressIndicator.getView(this);
            addView(progressView);
            progressIndicator.onStart();
        }
        BigImageViewer.imageLoader().loadImage(uri, new ImageLoader.Callback() {
            @Override
            public void onSuccess(Drawable drawable) {
                // After showImage(a) then showImage(b), a late result for a is dropped and
                // progress stays up for b.
                if (uri.equals(current)) {
                    finishProgress();
                    show(drawable);
                }
            }

            @Override
            public void onFail(Throwable error) {
                if (uri.equals(current)) {
                    BigImageView.this.onFail(error);
                }
            }
        });
    }

    private void show(Drawable drawable) {
        if (innerImageView == null) {
            innerImageView = imageViewFactory.createMainView(getContext());
            // Index 0 puts the picture under the progress and failure views; its clicks and long
            // clicks are forwarded so listeners on this view work.
            addView(innerImageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            innerImageView.setOnClickListener(v -> performClick());
            innerImageView.setOnLongClickListener(v -> performLongClick());
        }
        // A factory view that is not an ImageView gets no drawable here.
        if (innerImageView instanceof ImageView) {
            ((ImageView) innerImageView).setScaleType(initScaleType);
            ((ImageView) innerImageView).setImageDrawable(drawable);
        }
        // Animated drawables such as GIFs must be started to play.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    private void finishProgress() {
        if (progressView != null) {
            progressIndicator.onFinish();
            removeView(progressView);
            progressView = null;
        }
    }

    /** Shows the failure image in place of the picture. */
    public void onFail(Throwable error) {
        finishProgress();
        // Only with a failure image set, and only once; the earlier picture, if any, stays
        // underneath.
        if (failureImage != null && failureView == null) {
            failureView = new ImageView(getContext());
            failureView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            failureView.setImageDrawable(failureImage);
            failureView.setOnClickListener(v -> performClick());
            addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}

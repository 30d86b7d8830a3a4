package com.drarezo.session.widget.biv.indicator;

import android.view.View;

import com.drarezo.session.widget.biv.view.BigImageView;

/** What a BigImageView shows while its picture loads. */
public interface ProgressIndicator {

    View getView(BigImageView parent);

    void onStart();

    void onProgress(int progress);

    void onFinish();
}

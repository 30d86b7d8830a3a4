package com.drarezo.session.chat;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.request.transition.Transition;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.session.activity.ImageViewerActivity;
import com.branoro.connect.R;
import com.branoro.glide.FileTarget;

import java.io.File;

/**
 * A non-trace picture is downloaded before it is opened: once it is here the viewer opens and
 * the sender is told it was read.
 */
class V5ChatFragment$4$1 extends FileTarget<View> {
	final V5ChatFragment$4 clickListener;
	final IMMessage imMessage;

	V5ChatFragment$4$1(final V5ChatFragment$4 clickListener, final View view, final IMMessage imMessage) {
		super(view);
		this.clickListener = clickListener;
		this.imMessage = imMessage;
	}

	@Override
	public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
		this.clickListener.fragment.hideTipsDialog();
		this.clickListener.fragment.requestReadNonTrace(this.imMessage);
		ImageViewerActivity.previewImage(this.clickListener.fragment, getView().findViewById(R.id.image), this.imMessage, true);
	}
}

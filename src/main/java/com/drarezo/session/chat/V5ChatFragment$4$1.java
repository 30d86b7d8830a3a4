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
	final V5ChatFragment$4 this$1;
	final IMMessage val$imMessage;

	V5ChatFragment$4$1(final V5ChatFragment$4 this$1, final View view, final IMMessage val$imMessage) {
		super(view);
		this.this$1 = this$1;
		this.val$imMessage = val$imMessage;
	}

	@Override
	public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
		this.this$1.this$0.hideTipsDialog();
		this.this$1.this$0.requestReadNonTrace(this.val$imMessage);
		ImageViewerActivity.previewImage(this.this$1.this$0, getView().findViewById(R.id.image), this.val$imMessage, true);
	}
}

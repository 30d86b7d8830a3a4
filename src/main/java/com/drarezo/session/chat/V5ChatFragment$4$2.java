/*
 * Glide listener for the file download behind a non-trace picture. On failure it dismisses the
 * fragment's wait dialog and shows a short toast. On success it does nothing itself.
 */
package com.drarezo.session.chat;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drarezo.util.ToastUtils;
import com.branoro.connect.R;

import java.io.File;

/**
 * A non-trace picture that cannot be downloaded closes the wait and says so.
 */
class V5ChatFragment$4$2 implements RequestListener<File> {
	final V5ChatFragment$4 clickListener;

	V5ChatFragment$4$2(final V5ChatFragment$4 clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
		this.clickListener.fragment.hideTipsDialog();
		ToastUtils.showShort(this.clickListener.fragment.getContext(), R.string.p_session_file_load_failed);
		// Returning true tells Glide the failure is handled, so the target's own failure callback
		// is not called.
		return true;
	}

	@Override
	public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
		// Returning false lets Glide pass the file on to the request's target.
		return false;
	}
}

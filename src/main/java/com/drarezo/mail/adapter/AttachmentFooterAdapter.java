/*
 * Supplies a single add-button footer row that can be shown or hidden, for combining with other
 * adapters through MergeAdapter. The visible flag decides the item count of 1 or 0. setVisible
 * turns each change into one insert or remove at position 0.
 */
package com.drarezo.mail.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.mail.R;
import com.drarezo.widget.adapter.MergeAdapter;

public class  AttachmentFooterAdapter extends RecyclerView.Adapter<AttachmentFooterAdapter.FooterAdapter> implements MergeAdapter.Call {
	private boolean mVisible = false;

	@NonNull
	@Override
	public FooterAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adapter_app_grid_add, parent, false);

		return new FooterAdapter(view);
	}

	@Override
	public void onBindViewHolder(@NonNull FooterAdapter holder, int position) {
		View view = holder.itemView;
		// Hidden rows use INVISIBLE, which keeps their space, and the change is also reported to
		// VdsAgent.
		int visibility = mVisible ? View.VISIBLE : View.INVISIBLE;
		view.setVisibility(visibility);
		VdsAgent.onSetViewVisibility(view, visibility);
		holder.itemView.setOnClickListener( v -> {
			VdsAgent.lambdaOnClick(v);
			if (mOnItemClickListener != null)
				mOnItemClickListener.onItemClick(holder.itemView);
		});
	}

	@Override
	public int getItemCount() {
		return mVisible ? 1 : 0;
	}

	public void setVisible(boolean visible) {
		// Returns early when nothing changes, so no insert or remove is sent while the count stays
		// the same.
		if (this.mVisible == visible)
			return;

		this.mVisible = visible;

		if (this.mVisible)
			notifyItemInserted(0);
		else
			notifyItemRemoved(0);
	}

	public static class FooterAdapter extends RecyclerView.ViewHolder {

		public FooterAdapter(View itemView) {
			super(itemView);
		}

		public interface OnItemClickListener {
			void onItemClick(View view);
		}
	}

	@Override
	public long getItemId(int position) {
		// The one footer row always reports the same id, Integer.MAX_VALUE.
		return Integer.MAX_VALUE;
	}

	@Override
	public void clear() {
		// Clearing only hides the footer, through the same notifications as setVisible.
		setVisible(false);
	}

	private FooterAdapter.OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(FooterAdapter.OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}
}

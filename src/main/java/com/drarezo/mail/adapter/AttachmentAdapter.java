/*
 * Shows attachments as rows with an icon, name, formatted size, optional delete button and image
 * preview. Callers can add, remove, replace and report download progress for items. Removal and
 * replacement find the item by URI, and each change fires the matching RecyclerView notification.
 * Row taps and delete taps go to listeners set by the caller, along with the item bound at that
 * moment.
 */
package com.drarezo.mail.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.mail.R;
import com.drarezo.mail.helper.AttachmentHelper;
import com.drarezo.mail.mailstore.AttachmentViewInfo;
import com.drarezo.mail.mailstore.IAttachment;
import com.drarezo.mail.mailstore.MessageViewInfo;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

	private List<IAttachment> mAttachments = new ArrayList<>();

	/**
	 * Changing it does not refresh rows already on screen; only rows bound afterwards show or hide
	 * the delete button.
	 */
	private boolean isEdit;

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean edit) {
		isEdit = edit;
	}

	public AttachmentAdapter() {
	}

	/**
	 * Copies the message's attachments into the adapter's own list; a null info or null attachment
	 * list leaves it empty.
	 */
	public AttachmentAdapter(MessageViewInfo messageViewInfo) {
		if (messageViewInfo != null && messageViewInfo.attachments != null) {
			mAttachments.addAll(messageViewInfo.attachments);
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mail_attachment, parent, false);

		return new ViewHolder(view);
	}


	@Override
	public void onBindViewHolder(ViewHolder holder, final int position, List<Object> payloads) {

		// An Integer payload, as sent by notifyAttachmentDownloadProgress, skips the full rebind;
		// an empty or other payload list rebinds the whole row.
		if (!payloads.isEmpty() && payloads.get(0) instanceof Integer) {
			Integer progress = (Integer) payloads.get(0);

		} else {

			onBindViewHolder(holder, position);
		}
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final IAttachment item = getItem(position);

		holder.delete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		holder.name.setText(item.getFileName());
		holder.size.setText(Formatter.formatFileSize(holder.itemView.getContext(), item.getSize()));
		// Available files get an icon picked from their file-name extension; others get a fixed
		// not-downloaded icon.
		holder.icon.setImageResource(item.isContentAvailable() ? AttachmentHelper.getFileIcon(AttachmentHelper.getExtensionName(item.getFileName())) : R.drawable.mc_file_undowmload);


		holder.attachment.setBackgroundColor(item.isContentAvailable() ? Color.WHITE : Color.argb(0xff, 0xed, 0xf0, 0xf2));
		holder.attachment.setBackground(item.isContentAvailable()
				? holder.attachment.getContext().getResources().getDrawable(R.drawable.selector_attachment_download_item)
				: holder.attachment.getContext().getResources().getDrawable(R.drawable.selector_attachment_undownload_item));

		// The preview is loaded from the item's URI only when its content is available, and is
		// hidden otherwise.
		if (item.isContentAvailable()) {
			holder.imageView.setVisibility(View.VISIBLE);
			Glide.with(holder.imageView.getContext())
					.load(item.getUri())
					.into(holder.imageView);
		} else {
			holder.imageView.setVisibility(View.GONE);
		}


		// The listeners capture the item bound here, so a recycled holder reports the item from
		// its latest bind.
		holder.itemView.setOnClickListener(v -> {
			VdsAgent.lambdaOnClick(v);
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(AttachmentAdapter.this, holder, item);
			}
		});

		holder.delete.setOnClickListener(v -> {
			VdsAgent.lambdaOnClick(v);
			if (onItemDeleteListener != null) {
				onItemDeleteListener.onItemDelete(AttachmentAdapter.this, holder, item);
			}
		});
	}

	private IAttachment getItem(int position) {
		return mAttachments.get(position);
	}

	public void addAttachment(IAttachment attachment) {
		// The old size is the index the new item lands at: adding to three items inserts at 3.
		int lastIndex = mAttachments.size();

		mAttachments.add(attachment);
		notifyItemInserted(lastIndex);
	}

	public void removeAttachment(IAttachment attachment) {
		// Only the first item with an equal URI is removed, and the loop stops there, so the index
		// shift after removal never matters.
		for (int i = 0; i < mAttachments.size(); i++) {
			IAttachment item = mAttachments.get(i);

			if (attachment.getUri().equals(item.getUri())) {
				mAttachments.remove(i);
				notifyItemRemoved(i);

				break;
			}
		}
	}

	/**
	 * Returns the live backing list; changes made through it send no notification.
	 */
	public List<IAttachment> getAttachments() {
		return mAttachments;
	}

	/**
	 * Replaces the first item whose URI equals the given one in place; nothing happens if none
	 * matches.
	 */
	public void notifyAttachment(IAttachment attachment) {
		for (int i = 0; i < mAttachments.size(); i++) {
			IAttachment item = mAttachments.get(i);

			if (attachment.getUri().equals(item.getUri())) {
				mAttachments.set(i, attachment);

				notifyItemChanged(i);
				break;
			}
		}
	}

	@Override
	public int getItemCount() {
		return mAttachments == null ? 0 : mAttachments.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.icon)
		ImageView icon;
		@BindView(R.id.name)
		TextView name;
		@BindView(R.id.size)
		TextView size;
		@BindView(R.id.delete)
		ImageButton delete;
		@BindView(R.id.view_attachment)
		View attachment;
		@BindView(R.id.image_view)
		ImageView imageView;

		public ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(AttachmentAdapter adapter, ViewHolder holder, IAttachment viewInfo);
	}

	private OnItemDeleteListener onItemDeleteListener;

	public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
		this.onItemDeleteListener = onItemDeleteListener;
	}

	public interface OnItemDeleteListener {
		void onItemDelete(AttachmentAdapter adapter, ViewHolder holder, IAttachment viewInfo);
	}

	public void notifyAttachmentDownloadProgress(String localUri, long progress) {
		for (int i = 0; i < mAttachments.size(); i++) {
			IAttachment attachment = mAttachments.get(i);
			if(attachment instanceof AttachmentViewInfo && TextUtils.equals((((AttachmentViewInfo) attachment).part.getDisposition()),localUri)){
				// Progress becomes a percentage of the size: 512 of 2048 gives 25. Every matching
				// row is notified, not just the first.
				int integer = (int) (progress * 100.0f / attachment.getSize());
				notifyItemChanged(i, integer);
			}
		}
	}
}

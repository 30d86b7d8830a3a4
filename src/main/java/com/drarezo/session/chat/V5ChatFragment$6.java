/*
 * Keeps the fragment's chat adapter in step with the IM client. Each callback first uses mine() to
 * check that a message carries the session id of the fragment's ChatEnv. New visible messages are
 * added in time order. Changed and recalled ones are redrawn in place, and read-status changes get
 * a partial redraw. A cleared session empties the list.
 */
package com.drarezo.session.chat;

import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.utils.ImTextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Brings the chat list in line with the IM client: new messages of this chat are added (and
 * read while the chat is in front), changed ones redrawn, a cleared history emptied.
 */
class V5ChatFragment$6 implements MessageListener {
	final V5ChatFragment fragment;

	V5ChatFragment$6(final V5ChatFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * A null message never counts as part of this chat.
	 */
	private boolean mine(IMMessage message) {
		return message != null && ImTextUtils.equals(message.getSId(), this.fragment.getChatEnv().getSid());
	}

	@Override
	public void receive(List<IMMessage> messages) {
		List<IMMessage> added = new ArrayList<>();
		for (IMMessage message : messages) {
			// Only visible messages (getVisible() == 1) not already in the adapter are taken, so a
			// repeated delivery adds nothing.
			if (mine(message) && message.getVisible() == 1 && !this.fragment.mChatAdapter.contains(message)) {
				added.add(message);
			}
		}
		if (added.isEmpty()) {
			return;
		}
		// Sorting by timestamp means a batch arriving as 30, 10, 20 is added as 10, 20, 30.
		Collections.sort(added, (a, b) -> Long.compare(a.getTimestamp(), b.getTimestamp()));
		this.fragment.mChatAdapter.addAll(added);
		// Messages are marked read only while the fragment is resumed; ones that arrive in the
		// background stay unread.
		if (this.fragment.isResumed()) {
			this.fragment.setMsgHasRead(added, false);
		}
	}

	@Override
	public void update(IMMessage message) {
		if (!mine(message) || message.getVisible() != 1) {
			return;
		}
		if (this.fragment.mChatAdapter.contains(message)) {
			this.fragment.mChatAdapter.update(message);
		} else {
			// An update for a message the list doesn't have yet adds it and scrolls to it.
			this.fragment.mChatAdapter.add(message);
			this.fragment.scrollToBottom();
		}
	}

	@Override
	public void recall(List<IMMessage> messages) {
		for (IMMessage message : messages) {
			if (mine(message)) {
				this.fragment.mChatAdapter.update(message);
			}
		}
	}

	@Override
	public void readStatusChange(IMMessage message) {
		if (mine(message)) {
			this.fragment.mChatAdapter.update(message, V5ChatAdapter.UPDATE_READ_STATUS);
		}
	}

	@Override
	public void clear(String sid) {
		if (ImTextUtils.equals(sid, this.fragment.getChatEnv().getSid())) {
			this.fragment.mChatAdapter.clear();
		}
	}
}

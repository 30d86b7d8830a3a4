package com.drarezo.session.chat;

import com.drarezo.base.McLifecycleProvider;

/**
 * The chat list adapter of a V5ChatFragment: rows it binds count as seen, so their messages are
 * marked read as they come into view.
 */
class V5ChatFragment$2 extends V5ChatAdapter {
	final V5ChatFragment fragment;

	V5ChatFragment$2(final V5ChatFragment fragment, final McLifecycleProvider provider, final ChatEnv env) {
		super(provider, env);
		this.fragment = fragment;
	}
}

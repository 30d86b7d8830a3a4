/*
 * Routes taps and long presses on chat cells from the adapter to the fragment, to new activities
 * or to shared message helpers. It keeps the hosting fragment and a popup menu helper given at
 * construction, and reads the fragment's chat environment afresh on each call. Bubble and notice
 * clicks branch on the message subtype. Media bubbles pass server, expiry and bucket checks before
 * anything opens. Video state lookups and resends run as Rx streams, with their results handled in
 * callbacks.
 */
package com.drarezo.session.chat;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.drarezo.base.BaseActivity;
import com.drarezo.coco.CocoHelperKt;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.favorites.MergeMsgListActivity;
import com.drarezo.im.api.manager.NonTraceManagerKt;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.session.activity.ChatFileActivity;
import com.drarezo.session.activity.ImageViewerActivity;
import com.drarezo.session.activity.MessageReadStateActivityV5;
import com.drarezo.session.activity.NavigationActivity;
import com.drarezo.session.setting.GroupSettingActivity;
import com.drarezo.session.utils.ChatPopupMenuHelper;
import com.drarezo.tanslate.TranslateHelper;
import com.drarezo.util.ToastUtils;
import com.branoro.bean.ChatBean;
import com.branoro.bean.MucServerListBean;
import com.branoro.connect.R;
import com.branoro.glide.GlideApp;
import com.branoro.glide.IMUriLoader;
import com.branoro.glide.McUri;
import com.branoro.utils.NetDiskUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Set;

class V5ChatFragment$4 implements V5ChatAdapter.OnChatItemClickListener {
	/**
	 * Source of context, activity, chat environment and adapter for every handler below.
	 */
	final V5ChatFragment fragment;
	/**
	 * Shows the regular and extension-bubble menus on long press.
	 */
	final ChatPopupMenuHelper chatPopupMenuHelper;

	V5ChatFragment$4(final V5ChatFragment fragment, final ChatPopupMenuHelper chatPopupMenuHelper) {
		this.fragment = fragment;
		this.chatPopupMenuHelper = chatPopupMenuHelper;
	}

	@Override
	public void onAvatarClick(final View view, final IMMessage message, int adapterPosition) {
		// Opens the sender's contact card, keyed by sender uid and app key.
		final Intent intent = new Intent(this.fragment.getContext(), V5VCardActivity.class);
		intent.putExtra("uid", message.getFId());
		intent.putExtra("appkey", message.getfApp());
		this.fragment.startActivity(intent);
	}

	@Override
	public boolean onAvatarLongClick(final View view, final IMMessage imMessage, final int position) {
		// Only group chats react: skipTouch is set on the fragment before the sender is added as a
		// remind, and true marks the press handled; other chats return false.
		if (this.fragment.getChatEnv().isGroupChat()) {
			this.fragment.skipTouch = true;
			this.fragment.getChatEnv().addRemind(imMessage.getFId(), imMessage.getfApp(), imMessage.getFName());
			return true;
		}
		return false;
	}

	@SuppressLint({ "NewApi", "CheckResult" })
	@Override
	public void onBubbleClick(final V5ChatCellHolder v5ChatCellHolder, final IMMessage imMessage, final int position) {
		switch (imMessage.getMessageSubType()) {
			case MESSAGE_CHAT_NON_TRACE_TEXT:
				// Non-trace text and stickers request a read only while still hidden; a tap on an
				// already revealed one does nothing.
				if (NonTraceManagerKt.needHide(imMessage)) {
					this.fragment.requestReadNonTrace(imMessage);
				}
				break;
			case MESSAGE_CHAT_NON_TRACE_STICKER:
				if (NonTraceManagerKt.needHide(imMessage)) {
					this.fragment.requestReadNonTrace(imMessage);
				}
				break;
			case MESSAGE_CHAT_IMAGE:
				// Checks run in order (server validity, expired tag, bucket-error tag) and the
				// first failure shows its toast and returns; a missing tag is null, so it does not
				// block the preview.
				if (!MucServerListBean.isVaild(imMessage)) {
					ToastUtils.showShort(this.fragment.getContext(), R.string.file_err_server);
					return;
				}
				if (v5ChatCellHolder.asImageHolder().image.getTag(R.id.file_expire) == Boolean.TRUE) {
					ToastUtils.showShort(this.fragment.getContext(), R.string.p_session_file_expire_tips);
					return;
				}
				if (v5ChatCellHolder.asImageHolder().image.getTag(R.id.file_bucket_error) == Boolean.TRUE) {
					ToastUtils.showShort(this.fragment.getContext(), R.string.p_session_file_bucket_error_tips);
					return;
				}
				// Previews from the thumbnail URI, marked by the thum=1 query parameter.
				this.fragment.previewImage(v5ChatCellHolder.asImageHolder().image, imMessage,
						McUri.toImUri(imMessage).appendQueryParameter("thum", "1").build().toString());
				break;
			case MESSAGE_CHAT_NON_TRACE_IMAGE:
				if (!MucServerListBean.isVaild(imMessage)) {
					ToastUtils.showShort(this.fragment.getContext(), R.string.file_err_server);
					return;
				}
				if (v5ChatCellHolder.asImageHolder().image.getTag(R.id.file_expire) == Boolean.TRUE) {
					ToastUtils.showShort(this.fragment.getContext(), R.string.p_session_file_expire_tips);
					return;
				}
				if (v5ChatCellHolder.asImageHolder().image.getTag(R.id.file_bucket_error) == Boolean.TRUE) {
					ToastUtils.showShort(this.fragment.getContext(), R.string.p_session_file_bucket_error_tips);
					return;
				}
				// A hidden non-trace image is first fetched as a file through Glide, with the
				// message passed as the IMUriLoader.MSG option; the listener and target inner
				// classes handle the result, and the loading indicator is shown after the load
				// starts.
				if (NonTraceManagerKt.needHide(imMessage)) {
					GlideApp.with(v5ChatCellHolder.bubbleLayout).asFile()
							.load(McUri.toImUri(imMessage).appendQueryParameter("thum", "1").build())
							.apply(new RequestOptions().set(IMUriLoader.MSG, imMessage))
							.listener(new V5ChatFragment$4$2(this)).into(new V5ChatFragment$4$1(this,
									v5ChatCellHolder.bubbleLayout, imMessage));
					this.fragment.showLoading();
					break;
				}
				// An already revealed non-trace image goes straight to the viewer, using the
				// cell's image view found by id.
				ImageViewerActivity.previewImage(this.fragment, v5ChatCellHolder.itemView.findViewById(R.id.image),
						imMessage, true);
				break;
			case MESSAGE_CHAT_AUDIO:
				// Starting playback also hides the cell's tips icon and marks this single message
				// as read.
				v5ChatCellHolder.asAudioHolder().audioView.play(imMessage);
				v5ChatCellHolder.tipsIcon.setVisibility(View.GONE);
				this.fragment.setMsgHasRead(Collections.singletonList(imMessage), false);
				break;
			case MESSAGE_CHAT_LOCATION: {
				final IMMessage.ElementLocation elementLocation = imMessage.getElementLocation();
				// A location message without location data ignores the tap.
				if (elementLocation != null) {
					final Intent intent = new Intent(this.fragment.getContext(), NavigationActivity.class);
					intent.putExtra("lat", elementLocation.latitude);
					intent.putExtra("lon", elementLocation.longitude);
					this.fragment.startActivity(intent);
				}
				break;
			}
			case MESSAGE_CHAT_FILE: {
				// Copies the hosting activity's intent so its extras carry over, then points it at
				// the file screen and adds the message.
				final Intent intent2 = new Intent(this.fragment.getActivity().getIntent());
				intent2.setComponent(new ComponentName(this.fragment.getContext(), ChatFileActivity.class));
				intent2.putExtra("message", imMessage);
				this.fragment.startActivity(intent2);
				break;
			}
			case MESSAGE_CHAT_SHARE:
				ChatMessageHelper.dealWithShare(this.fragment.getContext(), imMessage.getElementShareInfo());
				break;
			case MESSAGE_CHAT_TASKMNG:
				ChatMessageHelper.dealWithTaskmng(this.fragment.getContext(), imMessage,
						this.fragment.getChatEnv().getSid());
				break;
			case MESSAGE_CHAT_RED_PACKET:
				ChatMessageHelper.dealWithLuckMoney(this.fragment.getContext(), imMessage,
						this.fragment.getChatEnv().getSid());
				break;
			case MESSAGE_CHAT_VIDEO:
				if (!MucServerListBean.isVaild(imMessage)) {
					ToastUtils.showShort(this.fragment.getContext(), R.string.file_err_server);
					return;
				}
				if (v5ChatCellHolder.asVideoHolder().thumbnail.getTag(R.id.file_expire) == Boolean.TRUE) {
					ToastUtils.showShort(this.fragment.getContext(), R.string.p_session_file_expire_tips);
					return;
				}
				if (v5ChatCellHolder.asVideoHolder().thumbnail.getTag(R.id.file_bucket_error) == Boolean.TRUE) {
					ToastUtils.showShort(this.fragment.getContext(), R.string.p_session_file_bucket_error_tips);
					return;
				}
				// The video state is resolved asynchronously and bound to the fragment lifecycle,
				// so a tap opens a local file, starts a download, or pauses a running one,
				// depending on the state.
				ChatBean.getInstance().getVideoState(imMessage).compose(this.fragment.bindToLifecycle())
						.subscribe(videoState -> {
							switch (videoState.getStateType()) {
								case EXIST:
									ChatMessageHelper.openVideo(this.fragment.mContext, videoState.getVideoPath());
									break;
								case NO_EXIST:
									ChatBean.getInstance().downVideo(imMessage);
									break;
								case DOWNLOAD:
									ChatBean.getInstance().pauseFile(imMessage);
									break;
								default:
									break;
							}
						});
				break;
			case MESSAGE_CHAT_MERGE:
				MergeMsgListActivity.Companion.start(this.fragment.getContext(), imMessage.getFName(), imMessage);
				break;
			case MESSAGE_CHAT_COCO_TASK:
				CocoHelperKt.detail(this.fragment.getActivity(), imMessage);
				break;
			case MESSAGE_CHAT_CLOUD_DISK: {
				final JsonElement bodyElement = imMessage.getBodyElement();
				// Cloud-disk messages carry the link in the body's "sharelink" field; a null body
				// does nothing.
				if (bodyElement != null) {
					NetDiskUtil.toNetDiskShareList(this.fragment.getActivity(),
							bodyElement.getAsJsonObject().getAsJsonPrimitive("sharelink").getAsString());
				}
				break;
			}
			case MESSAGE_CHAT_ZOOM_CONFERENCE:
				this.fragment.clickZoomVideoItem(this.fragment.getActivity(), imMessage);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onBubbleLongClick(final V5ChatCellHolder v5ChatCellHolder, final IMMessage imMessage, final int position) {
		// Always shows the menu and reports the long press handled; the host activity must be a
		// BaseActivity.
		this.chatPopupMenuHelper.showMenu((BaseActivity) this.fragment.getActivity(), v5ChatCellHolder, imMessage, position);
		return true;
	}

	@Override
	public void onCheckChange(final Set<IMMessage> set, final boolean checked) {
		// Only a V5ChatActivity host is updated; for example, one checked message enables all
		// three bottom actions, and unchecking the last disables them.
		if (this.fragment.getActivity() == null
				|| !(this.fragment.getActivity() instanceof V5ChatActivity)) {
			return;
		}
		((V5ChatActivity) this.fragment.getActivity()).setMessageMoreLayoutEnable(set.size() > 0, set.size() > 0,
				set.size() > 0);
	}

	@Override
	public void onRichTextClick(View view, IMMessage message, int adapterPosition) {
		// Only image parts react; the image view's tag supplies the taskId parameter, so it must
		// be set.
		if (view instanceof ImageView) {
			this.fragment.previewImage(view, message,
					McUri.toImUri(message).appendQueryParameter("thum", "1")
							.appendQueryParameter("taskId", view.getTag().toString()).build().toString());
		}
	}

	@SuppressLint({ "CheckResult" })
	@Override
	public void onTipsBtnClick(final V5ChatCellHolder v5ChatCellHolder, final IMMessage imMessage, final int position) {
		// While audio is playing the tips button switches play mode instead of resending.
		if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.AudioHolder) {
			if (v5ChatCellHolder.asAudioHolder().audioView.isPlaying()) {
				v5ChatCellHolder.asAudioHolder().audioView.switchPlayMode();
				return;
			}
		}
		final IMMessage.DeliveryState deliveryStateType = imMessage.getDeliveryStateType();
		// Only messages whose send or upload failed are retried; other states ignore the button.
		if (deliveryStateType == IMMessage.DeliveryState.MSG_SEND_FAILED
				|| deliveryStateType == IMMessage.DeliveryState.FILE_UPLOAD_FAILED) {
			// The sending state is set just long enough to redraw the cell, then the failed state
			// is restored, so reSend receives the message as it was.
			imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
			this.fragment.mChatAdapter.refreshSendStatus(v5ChatCellHolder, imMessage);
			imMessage.setMsgDeliveryState(deliveryStateType.getState());
			// Resend runs on the IO scheduler and success is ignored; on error, the failed state
			// and cell refresh are posted to the item view, back on the UI thread.
			ChatBean.getInstance().reSend(this.fragment.getContext(), imMessage).subscribeOn(Schedulers.io())
					.subscribe(result -> {
					}, e -> v5ChatCellHolder.itemView.post(() -> {
						imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SEND_FAILED.getState());
						this.fragment.mChatAdapter.refreshSendStatus(v5ChatCellHolder, imMessage);
					}));
		}
	}

	@Override
	public void onReadStateClick(final int readCount, final int totalCount, final IMMessage imMessage) {
		final Intent intent = new Intent(this.fragment.getContext(), MessageReadStateActivityV5.class);
		// The read-state screen gets only the message id; the counts passed in are not forwarded.
		intent.putExtra("msgId", imMessage.getMid());
		this.fragment.startActivity(intent);
	}

	@Override
	public void onHasRead(IMMessage message, int position) {

	}

	@Override
	public void onNoticeClick(final View view, final IMMessage imMessage) {
		// Group-creation notices open group settings for the current session; task notices reuse
		// the same handler as task bubbles.
		switch (imMessage.getMessageSubType()) {
			case MESSAGE_NOTIFICATION_GROUP_CREATE:
				GroupSettingActivity.intent(this.fragment.getContext())
						.sid(this.fragment.getChatEnv().getSid()).uid(this.fragment.getChatEnv().getUid())
						.name(this.fragment.getChatEnv().getName()).start();
				break;
			case MESSAGE_CHAT_TASK_NOTICE:
				ChatMessageHelper.dealWithTaskmng(this.fragment.getContext(), imMessage,
						this.fragment.getChatEnv().getSid());
				break;
			default:
				break;
		}
	}

	@Override
	public void onRecallReEditClick(final View view, final IMMessage imMessage) {
		// Hands the recalled message to the chat environment for re-editing.
		this.fragment.getChatEnv().reEdit(imMessage);
	}

	@Override
	public boolean onExtBubbleLongClick(final V5ChatCellHolder v5ChatCellHolder, final IMMessage imMessage,
			final int position) {
		// Any exception from showing the extension menu, such as a host that is not a
		// BaseActivity, is printed and the press reported unhandled.
		try {
			this.chatPopupMenuHelper.showExtMenu((BaseActivity) this.fragment.getActivity(), v5ChatCellHolder,
					imMessage, position);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public void onExtBubbleClick(final V5ChatCellHolder v5ChatCellHolder, final IMMessage imMessage, final int position) {
		// Audio extension bubbles retry speech-to-text only after a failed conversion; other
		// messages retry translation only when the fragment's activity exists, the message suits
		// translation and the last attempt failed.
		if (imMessage.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AUDIO) {
			if (this.fragment.getChatEnv().getExtBubbleStateHelper().isFailed(imMessage)) {
				ChatPopupMenuHelper.SpeechToTextAction.convert((BaseActivity) this.fragment.getActivity(), imMessage,
						this.fragment.getChatEnv());
			}
		} else if (this.fragment.mActivity != null
				&& TranslateHelper.Companion.suit(this.fragment.mActivity, imMessage)
				&& this.fragment.getChatEnv().getExtBubbleStateHelper().isFailed(imMessage)) {
			ChatPopupMenuHelper.TranslateAction.translate((BaseActivity) this.fragment.getActivity(), imMessage,
					this.fragment.getChatEnv());
		}
	}
}

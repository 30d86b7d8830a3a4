/*
 * Feeds chat messages to a RecyclerView, picking a holder for each message type and filling it
 * from the message body and its parsed elements. msgList is the one source of rows. add, addAll,
 * update, delete and clear change it under updateLock and then send the matching RecyclerView
 * notification. midSet keeps a parallel set of keys that contains() uses to spot duplicates. Small
 * changes go out as notifyItemChanged with an UPDATE_* bit flag, and the payload form of
 * onBindViewHolder redraws only the parts those bits name. Row clicks go to one
 * OnChatItemClickListener, except in edit mode, where they toggle the message in selectedSet.
 */
package com.drarezo.session.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonElement;
import com.drarezo.base.McLifecycleProvider;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.NonTraceManager;
import com.drarezo.im.api.manager.NonTraceManagerKt;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.FileState;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.im.utils.GsonHelper;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sticker.core.StickerCore;
import com.drarezo.sticker.model.Sticker;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.FileUtils;
import com.drarezo.util.ResUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.TimeUtil;
import com.branoro.connect.BuildConfig;
import com.branoro.connect.R;
import com.branoro.glide.FileStateInfoTarget;
import com.branoro.glide.FileTarget;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.IMUriLoader;
import com.branoro.glide.ImImageRequestListener;
import com.branoro.glide.ImUriRequestListener;
import com.branoro.glide.McUri;
import com.branoro.glide.TextDrawable;
import com.branoro.luckymoney.type.LMType;
import com.branoro.model.ImageSizeInfo;
import com.branoro.utils.BitmapUtil;
import com.branoro.utils.FileUtil;
import com.branoro.utils.GroupUtil;
import com.branoro.widget.VideoProgressButton;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class V5ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Bit flags for partial-refresh payloads. Each is a distinct power of two, so several can be
     * OR-ed into one value and tested bit by bit. For example, UPDATE_SEND_STATUS |
     * UPDATE_PROGRESS = 1 | 16 = 17, and the payload bind then runs both the send-status branch
     * and the progress branch.
     */
    public final static int UPDATE_SEND_STATUS = 1;
    public final static int UPDATE_READ_STATUS = 1 << 1;
    public final static int UPDATE_FNAME = 1 << 2;
    public final static int UPDATE_CHECK = 1 << 3;
    public final static int UPDATE_PROGRESS = 1 << 4;
    public static final int UPDATE_UN_TRACE = 1 << 5;

    /**
     * Receives every row click and long click. It may be null, and each call site checks for null
     * before calling it.
     */
    OnChatItemClickListener mOnChatItemClickListener;

    /** The listener, for the click spans kept in their own files (V5ChatAdapter$2..$4). */
    static OnChatItemClickListener access$100(V5ChatAdapter adapter) {
        return adapter.mOnChatItemClickListener;
    }
    /**
     * The rows shown by the adapter, in display order. findItemPosition's binary search assumes
     * this list is in ascending timestamp order.
     */
    private List<IMMessage> msgList;
    /**
     * Holds messages queued by batchAdd until doBatchAdd appends them with one range-insert
     * notification.
     */
    private List<IMMessage> newMsgList;
    /**
     * Holds messages queued by batchUpdate until doBatchUpdate writes them back over their equal
     * entries in msgList.
     */
    private List<IMMessage> existMsgList;
    /**
     * Duplicate-check keys for the messages in msgList. Local messages are keyed by their id as a
     * string, others by their mid. addMid, removeMid and contains keep this set in step with the
     * list.
     */
    private Set<String> midSet;
    /**
     * Held by the methods that change msgList and midSet, so each change and its notification
     * happen together as one step.
     */
    private final Object updateLock = new Object();
    /**
     * Messages the user has ticked in edit mode. Membership relies on IMMessage equals and
     * hashCode.
     */
    private Set<IMMessage> selectedSet;
    /**
     * While true, clicks on the avatar, bubble, tips icon and rich text are redirected to the
     * row's own click, which toggles selection.
     */
    private boolean editMode = false;//是否处于可编辑状态
    /**
     * Chat context whose group-chat and read-only flags decide whether names, read states and
     * avatar long clicks are shown or handled.
     */
    private ChatEnv env;
    private McLifecycleProvider provider;
    /**
     * When set, getItemCount counts one extra row after the messages, and getItemViewType returns
     * 200 for positions past msgList. When clear, such positions get -200.
     */
    private boolean showLeftPlaceholder = false;
    private boolean showRightPlaceholder = false;
    /**
     * True while Glide requests are paused during a fling. The scroll listener uses it so that
     * pause and resume calls alternate.
     */
    private boolean pauseComplexRequest = false;
    /**
     * The highest position bound so far. Inserts at a given position, deletes and clear shift it
     * by the number of rows added or removed.
     */
    private int lastBindPosition;

    /**
     * Starts with empty lists. The two batch buffers are sized for a handful of messages.
     */
    public V5ChatAdapter(@NonNull McLifecycleProvider provider, @NonNull ChatEnv env) {
        this.provider = provider;
        this.msgList = new ArrayList<>();
        this.newMsgList = new ArrayList<>(8);
        this.existMsgList = new ArrayList<>(8);
        this.env = env;
        midSet = new HashSet<>();
        selectedSet = new HashSet<>();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Pauses every Glide load for this RecyclerView while it settles after a fling, so images
        // are not fetched for rows that only fly past. The next scroll-state change resumes them:
        // DRAGGING then SETTLING pauses, and SETTLING then IDLE resumes.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pausing happens only on entering SETTLING. Any later state change, IDLE or
                // DRAGGING alike, takes the else branch and resumes, because the flag is set.
                if (!pauseComplexRequest && newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    pauseComplexRequest = true;
                    Glide.with(recyclerView).pauseRequests();
                } else if (pauseComplexRequest) {
                    pauseComplexRequest = false;
                    Glide.with(recyclerView).resumeRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // ChatViewHolderBuilder turns the view type from getItemViewType into a holder instance.
        return new ChatViewHolderBuilder().parent(viewGroup).viewType(i).build();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list comes from notifications sent without a payload, such as
        // notifyItemChanged(position) or notifyDataSetChanged, and needs a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof V5ChatCellHolder) {
                // Several pending notifications for one row can arrive together, so their flags
                // are OR-ed. For example, a send-status update (1) and a name update (4) queued
                // before the next layout give payload 5, and both matching branches below run.
                int payload = 0;
                for (Object p : payloads) {
                    payload |= (int) p;
                }
                final IMMessage message = msgList.get(position);
                V5ChatCellHolder cellHolder = (V5ChatCellHolder) holder;
                //部分消息带更新发送状态
                if ((payload & UPDATE_SEND_STATUS) == UPDATE_SEND_STATUS) {
                    // A text row is rebound in full when its send status changes. Every other type
                    // only redraws its tips icon.
                    if (MessageType.isTextType(message.getMessageSubType())) {
                        onBindViewHolder(holder, position);
                    } else {
                        refreshSendStatus(cellHolder, message);
                    }
                }
                //更新已读消息
                if ((payload & UPDATE_READ_STATUS) == UPDATE_READ_STATUS) {
                    // In a group chat the read state is refreshed only when the message carries
                    // atIds. Outside group chats it is always refreshed.
                    if (!env.isGroupChat() || !TextUtils.isEmpty(message.getAtIds())) {
                        refreshReadStatus(message, cellHolder.readState);
                    }
                }
                //更新名称
                if ((payload & UPDATE_FNAME) == UPDATE_FNAME) {
                    cellHolder.name.setText(message.getFName());
                }
                //更新勾选状态
                if ((payload & UPDATE_CHECK) == UPDATE_CHECK) {
                    // Box visibility and click behaviour are refreshed together, so a row entering
                    // or leaving edit mode gets both at once.
                    refreshCheckState(cellHolder, message);
                    bindCheckChangeListener(cellHolder, message);
                }

                // 是否需要进行阅后即焚
                if ((payload & UPDATE_UN_TRACE) == UPDATE_UN_TRACE) {
                    refreshNonTraceStatus(cellHolder, message, position);
                }

                //更新附件上传下载进度
                if ((payload & UPDATE_PROGRESS) == UPDATE_PROGRESS) {
                    // Progress is a fraction from 0 to 1. Image rows show the ring only strictly
                    // between the two ends: 0.35 shows progress, while 0 or 1 hides the loading
                    // overlay.
                    if (cellHolder.innerHolder instanceof V5ChatCellHolder.ImageHolder) {
                        if (message.getProcess() > 0 && message.getProcess() < 1) {
                            cellHolder.asImageHolder().showProgress(message.getProcess());
                        } else {
                            cellHolder.asImageHolder().hideLoading();
                        }
                    } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.VideoHolder) {
                        // Video rows map progress to button states. For example, 0 gives START,
                        // 0.6 gives PROGRESS and 1.0 gives COMPLETE.
                        cellHolder.asVideoHolder().progressBtn.setProcess(message.getProcess());
                        if (message.getProcess() <= 0) {
                            cellHolder.asVideoHolder().progressBtn.setState(VideoProgressButton.STATE.START);
                        } else if (message.getProcess() < 1) {
                            cellHolder.asVideoHolder().progressBtn.setState(VideoProgressButton.STATE.PROGRESS);
                            cellHolder.asVideoHolder().progressBtn.setProcess(message.getProcess());
                        } else {
                            cellHolder.asVideoHolder().progressBtn.setState(VideoProgressButton.STATE.COMPLETE);
                        }
                    } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.FileHolder) {
                        // File rows change their label only once progress reaches 1. They then
                        // show downloaded or not downloaded, depending on
                        // ImMessageFileHelper.isOk.
                        if (message.getProcess() >= 1) {
                            if (ImMessageFileHelper.isOk(message)) {
                                cellHolder.asFileHolder().state.setText(com.branoro.news.R.string.downloaded);
                            } else {
                                cellHolder.asFileHolder().state.setText(com.branoro.wrap.R.string.no_download);
                            }
                        }
                    }
                }
            } else if (holder instanceof V5ChatGroupBulletinHolder) {
                // Only the first payload is read, and it is compared for equality with
                // UPDATE_READ_STATUS rather than tested as a bit.
                int payload = (int) payloads.get(0);
                final IMMessage message = msgList.get(position);
                V5ChatGroupBulletinHolder _holder = (V5ChatGroupBulletinHolder) holder;
                //更新已读状态
                if (payload == UPDATE_READ_STATUS) {
                    refreshReadStatus(message, _holder.messageReadState);
                }
            } else if (holder instanceof V5ChatNoticeHolder) {
                // Notice rows ignore the payload contents and rebind in full.
                onBindViewHolder(holder, position);
            }
        }
    }

    /**
     * 刷新阅后即焚消息
     *
     * @param holder
     * @param message
     */
    private void refreshNonTraceStatus(V5ChatCellHolder holder, IMMessage message, int position) {
        // Rows without the non-trace views skip this method. Both views start hidden, so a
        // recycled row that last showed a non-trace message does not keep them.
        if (holder.nonTrackTips == null) return;
        holder.nonTrackTips.setVisibility(View.GONE);
        holder.nonTrackLogo.setVisibility(View.GONE);
        if (NonTraceManagerKt.isNonTrackMsg(message)) {
            // getReadState turns the remaining time into a case. State 1 shows the time as
            // seconds, for example 8 becomes "8s". State 2 removes the message. Any other state
            // shows only the logo.
            int time = NonTraceManager.Companion.get().remainingTime(message.getMid());
            switch (NonTraceManagerKt.getReadState(time)) {
                default: {
                    holder.nonTrackLogo.setVisibility(View.VISIBLE);
                    break;
                }
                case 1: {
                    holder.nonTrackTips.setText(time + "s");
                    holder.nonTrackTips.setVisibility(View.VISIBLE);
                    break;
                }
                // State 2 removes the message. The removal is posted rather than done during the
                // bind, because RecyclerView does not allow structural changes in the middle of a
                // layout pass. delete looks the message up again when it runs and keeps
                // updateLock, midSet and lastBindPosition in step.
                case 2: {
                    holder.itemView.post(() -> delete(message));
                    // Alongside the removal, the message's visible flag is set to 0 in storage on
                    // an IO thread. Errors are only logged.
                    Observable.just(message)
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    it -> {
                                        //修改Visible 0
                                        MessageManager.get().updateVisible(message.getMid(), 0);
                                    },
                                    MLog::e
                            );
                    break;
                }
            }
        }
    }

    private void refreshCheckState(V5ChatCellHolder holder, IMMessage message) {
        // In edit mode, non-trace messages get an INVISIBLE box. It keeps its space, so the bubble
        // lines up with the other rows, but there is nothing to tick. Outside edit mode the box is
        // GONE.
        if (editMode) {
            if (NonTraceManagerKt.isNonTrackMsg(message)) {
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Records the furthest position bound. Binding rows above it leaves the value unchanged.
        lastBindPosition = Math.max(position, lastBindPosition);
        // getItem returns null for placeholder positions past msgList. The PlaceHolder branch
        // below reads no message field.
        final IMMessage message = getItem(position);
        if (holder instanceof V5ChatNoticeHolder) {
            onBindNoticeHolder((V5ChatNoticeHolder) holder, message, position);
        } else if (holder instanceof V5ChatGroupBulletinHolder) {
            onBindGroupGroupBulletinHolder((V5ChatGroupBulletinHolder) holder, message, position);
        } else if (holder instanceof V5ChatCellHolder) {
            final V5ChatCellHolder cellHolder = (V5ChatCellHolder) holder;
            // A placeholder row shows the current user's avatar and a half-transparent bubble
            // whose text is fixed at 100 dp wide. It returns before any binding that needs a
            // message.
            if (cellHolder.innerHolder instanceof V5ChatCellHolder.PlaceHolder) {
                GlideUtil.createContactHead(cellHolder.avatar, MucSdk.uid());
                cellHolder.name.setVisibility(View.GONE);
                cellHolder.readState.setVisibility(View.GONE);
                cellHolder.bubbleLayout.setAlpha(0.5f);
                ViewGroup.LayoutParams layoutParams = cellHolder.asPlaceHolder().text.getLayoutParams();
                layoutParams.width = SizeUtils.dp2px(cellHolder.itemView.getContext(), 100);
                cellHolder.asPlaceHolder().text.setLayoutParams(layoutParams);
                return;
            }
            // The full bind sets up, in order: avatar, check state, click listeners, name, date
            // header, send status, non-trace state, read state, extended bubble and finally the
            // type-specific content.
            createContactHeader(cellHolder.avatar, message);
            refreshCheckState(cellHolder, message);
            bindCheckChangeListener(cellHolder, message);
            // In edit mode, clicks on the avatar, bubble and tips icon are passed to itemView. The
            // listener set by bindCheckChangeListener then toggles selection. Otherwise the clicks
            // go to the listener.
            cellHolder.avatar.setOnClickListener(v -> {
                if (editMode) {
                    cellHolder.itemView.performClick();
                } else {
                    if (mOnChatItemClickListener != null) {
                        // The position is read at click time through getAdapterPosition, so
                        // inserts or removals after binding do not make the click report an old
                        // row. getItem returns null if that position is no longer in msgList, for
                        // example -1.
                        int adapterPosition = holder.getAdapterPosition();
                        mOnChatItemClickListener.onAvatarClick(v, getItem(adapterPosition), adapterPosition);
                    }
                }
            });
            // Avatar long clicks are ignored in edit mode and in read-only chats. Returning false
            // lets the event fall through.
            cellHolder.avatar.setOnLongClickListener(v -> {
                if (!editMode && !env.isReadOnly()) {
                    if (mOnChatItemClickListener != null) {
                        int adapterPosition = holder.getAdapterPosition();
                        return mOnChatItemClickListener.onAvatarLongClick(v, getItem(adapterPosition), adapterPosition);
                    }
                }
                return false;
            });
            cellHolder.bubbleLayout.setOnClickListener(v -> {
                if (editMode) {
                    cellHolder.itemView.performClick();
                } else {
                    if (mOnChatItemClickListener != null) {
                        int adapterPosition = holder.getAdapterPosition();
                        mOnChatItemClickListener.onBubbleClick(cellHolder, getItem(adapterPosition), adapterPosition);
                    }
                }
            });
            // Bubble long clicks are ignored only in edit mode. Read-only chats still pass them to
            // the listener.
            cellHolder.bubbleLayout.setOnLongClickListener(v -> {
                if (!editMode) {
                    if (mOnChatItemClickListener != null) {
                        int adapterPosition = holder.getAdapterPosition();
                        return mOnChatItemClickListener.onBubbleLongClick(cellHolder, getItem(adapterPosition), adapterPosition);
                    }
                }
                return false;
            });
            cellHolder.tipsIcon.setOnClickListener(v -> {
                if (editMode) {
                    cellHolder.itemView.performClick();
                } else {
                    if (mOnChatItemClickListener != null) {
                        int adapterPosition = holder.getAdapterPosition();
                        mOnChatItemClickListener.onTipsBtnClick(cellHolder, getItem(adapterPosition), adapterPosition);
                    }
                }
            });
            //群聊，并且不是自己
            if (env.isGroupChat() && !message.isSender()) {
                cellHolder.name.setVisibility(View.VISIBLE);
                cellHolder.name.setText(message.getFName());
            } else {
                cellHolder.name.setVisibility(View.GONE);
            }
            showDateView(cellHolder.datetime, message, position);
            refreshSendStatus(cellHolder, message);
            refreshNonTraceStatus(cellHolder, message, position);
            // The read state appears only on the user's own messages in writable chats. In group
            // chats it also needs a non-empty atIds. Every other row hides it.
            if (!message.isSender() || env.isReadOnly() || (TextUtils.isEmpty(message.getAtIds()) && env.isGroupChat())) {
                cellHolder.readState.setVisibility(View.GONE);
            } else {
                refreshReadStatus(message, cellHolder.readState);
            }

            // Only some layouts have an extended bubble. Its listeners capture the message and
            // position from this bind, while the avatar and bubble listeners look the row up at
            // click time.
            if (cellHolder.extendBubbleLayout != null) {
                cellHolder.extendBubbleLayout.refresh(message, env);
                cellHolder.extendBubbleLayout.setOnLongClickListener(v -> {
                    if (mOnChatItemClickListener != null) {
                        return mOnChatItemClickListener.onExtBubbleLongClick(cellHolder, message, position);
                    }
                    return false;
                });
                cellHolder.extendBubbleLayout.setOnClickListener(v -> {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onExtBubbleClick(cellHolder, message, position);
                    }
                });
            }
            // Dispatches on the inner holder type. Any inner holder not listed here falls through
            // to the unknown-type text.
            if (cellHolder.innerHolder instanceof V5ChatCellHolder.TextHolder) {
                onBindTextHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.RichTextHolder) {
                onBindRichTextHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.ImageHolder) {
                onBindImageHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.AudioHolder) {
                onBindAudioHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.StickerHolder) {
                onBindStickerHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.RedPackHolder) {
                onBindRedPackHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.LocationHolder) {
                onBindLocationHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.FileHolder) {
                onBindFileHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.ShareHolder) {
                onBindShareHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.TaskmngHolder) {
                onBindTaskmngHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.CallHolder) {
                onBindCallHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.AudioCallHolder) {
                onBindAudioCallHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.VideoHolder) {
                onBindVideoHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.MergeHolder) {
                onBindMergeHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.CocoTaskHolder) {
                onBindCocoTaskHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.NetDiskHolder) {
                onBindNetDiskHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.ZoomVideoHolder) {
                onBindZoomVideoHolder(cellHolder, message, position);
            } else if (cellHolder.innerHolder instanceof V5ChatCellHolder.OnlineFileHolder) {
                onBindOnlineFileHolder(cellHolder, message, position);
            } else {
                onBindUnknownHolder(cellHolder, message, position);
            }
        }
    }

    @McAspect
    private void createContactHeader(AppCompatImageView iconView, IMMessage message) {
        // Loads the contact head for this message into iconView through GlideUtil.
        GlideUtil.createContactHead(iconView, message);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the message's local id. RecyclerView uses it only when stable ids are
        // turned on.
        return msgList.get(position).getId();
    }

    public IMMessage getItem(int position) {
        // Out-of-range positions, including -1 from getAdapterPosition and placeholder positions,
        // return null instead of throwing.
        if (position < msgList.size() && position >= 0) return msgList.get(position);
        return null;
    }

    public int findItemPositionFromStart(@NonNull IMMessage searchMessage) {
        // Linear scan from the top using IMMessage.equals. Returns the first match, or -1 if there
        // is none.
        for (int i = 0; i < msgList.size(); i++) {
            if (searchMessage.equals(msgList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 使用二分法查找
     *
     * @param searchMessage
     * @return
     */
    public int findItemPosition(@NonNull IMMessage searchMessage) {
        // Binary search on timestamp only. msgList must be in ascending timestamp order, and a hit
        // may be any message with the same timestamp rather than searchMessage itself. A miss
        // returns -(insertion point) - 1, for example -3 when the timestamp would fall at index 2.
        return Collections.binarySearch(msgList, searchMessage, (o1, o2) -> Long.compare(o1.getTimestamp(), o2.getTimestamp()));
    }

    public int findItemPositionFromEnd(IMMessage searchMessage) {
        // Scans from the bottom, so recent messages are found sooner. Returns the last equal
        // entry, or -1.
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (searchMessage.equals(msgList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public int getLastBindPosition() {
        // The furthest position bound so far, shifted by inserts and deletes. It is -1 right after
        // clear.
        return lastBindPosition;
    }

    private void onBindNoticeHolder(@NonNull V5ChatNoticeHolder holder, final IMMessage message, final int position) {
        Context context = holder.itemView.getContext();
        // The row is made visible first, because the default branch below may have hidden this
        // recycled row for an empty notice.
        holder.itemView.setVisibility(View.VISIBLE);
        showDateView(holder.datetime, message, position);
        // LinkMovementMethod lets the ClickableSpans set below receive taps.
        holder.text.setMovementMethod(LinkMovementMethod.getInstance());
        // Recall states are checked before anything else, so a recalled message shows a recall
        // notice whatever its type.
        if (message.isRecalled3()) {
            holder.text.setText(context.getString(R.string.msg_recall, message.getFName()));
        } else if (message.isRecalled()) {
            // Local extras record which manager recalled the message. A non-empty id selects the
            // manager-recall branch.
            String recallOpId = message.getLocalExtValue("extra_manager_recall_uid");
            String recallOpName = message.getLocalExtValue("extra_manager_recall_name");
            //被管理员撤回
            if (!TextUtils.isEmpty(recallOpId)) {
                //是自己
                if (TextUtils.equals(recallOpId, MucSdk.uid())) {
                    //是撤回自己的消息
                    if (TextUtils.equals(message.getFId(), recallOpId)) {
                        // When the current user, acting as manager, recalled their own text
                        // message within the manager time limit, the row gets the re-edit link.
                        // Every other case shows the plain withdrawn text.
                        boolean show = MessageType.isTextType(message.getMessageSubType()) && ChatMessageHelper.isInManagerRecallTimeLimit(message);
                        if (show) {
                            showReEditButton(holder, message);
                        } else {
                            holder.text.setText(R.string.mc_u_withdrawed_message);
                        }
                    } else {
                        holder.text.setText(R.string.mc_u_withdrawed_message);
                    }
                } else {
                    //撤回别人
                    if (!TextUtils.isEmpty(recallOpName)) {
                        // When someone else recalled the message as manager, the notice names
                        // them. If the name is missing, a generic text is used.
                        holder.text.setText(context.getString(R.string.msg_recall, recallOpName));
                    } else {
                        holder.text.setText(R.string.mc_h_withdrawed_message);
                    }
                }
            } else if (message.isSender()) {
                // The user's own message, recalled without a manager id, offers re-edit only when
                // the build flag is on, the message is text and it is still within the recall time
                // limit.
                if (BuildConfig.F_RE_EDIT && MessageType.isTextType(message.getMessageSubType()) && ChatMessageHelper.isInRecallTimeLimit(message)) {
                    showReEditButton(holder, message);
                } else {
                    holder.text.setText(R.string.mc_u_withdrawed_message);
                }
            } else {
                // A received recalled message names its sender in group chats. One-to-one chats
                // use a generic text.
                if (env.isGroupChat()) {
                    holder.text.setText(context.getString(R.string.msg_recall, message.getFName()));
                } else {
                    holder.text.setText(R.string.mc_h_withdrawed_message);
                }
            }
        } else if (message.getMsgDeliveryState() == IMMessage.DeliveryState.FILE_REMOTE_DELETE.getState()) {
            // A share file deleted remotely shows a fixed notice instead of the type-specific
            // text.
            holder.text.setText(R.string.mc_share_file_deleted);
        } else {
            switch (message.getMessageSubType()) {
                case MESSAGE_CHAT_TASK_NOTICE:
                    // Task notices get a text chosen by bus_type. A comma follows, then a bold,
                    // underlined, theme-coloured link that reports onNoticeClick.
                    if (message.getElementTaskmng() != null) {
                        holder.text.setVisibility(View.VISIBLE);
                        switch (message.getElementTaskmng().bus_type) {
                            case "TASK_COMMENT":
                                holder.text.setText(context.getString(R.string.team_task_comment_at_you, message.getFName()));
                                break;
                            case "SHARE_COMMENT":
                                holder.text.setText(context.getString(R.string.team_share_comment_at_you, message.getFName()));
                                break;
                            case "TASK_UPDATE":
                                holder.text.setText(context.getString(R.string.team_update_task_progress, message.getFName()));
                                break;
                        }

                        String viewTips = context.getString(R.string.label_click_to_view);
                        SpannableStringBuilder viewTipsBuilder = new SpannableStringBuilder(viewTips);
                        final ClickableSpan clickableSpan = new ClickableSpan() {
                            public void onClick(@NonNull View widget) {
                                if (mOnChatItemClickListener != null) {
                                    mOnChatItemClickListener.onNoticeClick(widget, message);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint textPaint) {
                                textPaint.setColor(ResUtils.getAttrColor(holder.itemView.getContext(), com.daasuu.bl.R.attr.colorPrimary));
                                textPaint.setUnderlineText(true);
                                textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            }
                        };
                        // The span covers the whole tip string, from 0 to its length, so the
                        // entire appended label is clickable.
                        viewTipsBuilder.setSpan(clickableSpan, 0, viewTipsBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.text.append(",");
                        holder.text.append(viewTipsBuilder);
                    }
                    break;
                case MESSAGE_CHAT_RED_PACKET_TIP:
                case MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP:
                    // The parsed element can be missing on a message that has not been parsed yet.
                    // serial() fills it in, and if it is still null no text is set.
                    IMMessage.ElementSplitLucyMoney elementSplitLucyMoney = message.getElementSplitLucyMoney();
                    if (elementSplitLucyMoney == null) {
                        ImMessageFileHelper.serial(message);
                        elementSplitLucyMoney = message.getElementSplitLucyMoney();
                    }
                    if (elementSplitLucyMoney != null) {
                        // The resource string is formatted with two names. For the user's own
                        // message these are "you" and either "yourself" (when sendToId is the
                        // current user) or sendToName. For a received message they are splitName
                        // and "you".
                        String text = context.getString(R.string.message_session_type_split_redpack);
                        if (message.isSender()) {
                            //是否点开自己的红包消息?
                            if (TextUtils.equals(elementSplitLucyMoney.sendToId, MucSdk.uid())) {
                                text = String.format(text, context.getString(R.string.you), context.getString(R.string.yourself));
                            } else {
                                text = String.format(text, context.getString(R.string.you), elementSplitLucyMoney.sendToName);
                            }
                        } else {
                            text = String.format(text, elementSplitLucyMoney.splitName, context.getString(R.string.you));
                        }
                        holder.text.setText(text);
                    }
                    break;
                case MESSAGE_NOTIFICATION_NORMAL_P2P_FILE_TIP:
                    // The file name is derived once and stored on the message. A body containing
                    // "|,|" yields its first segment, for example "a.pdf|,|x" gives "a.pdf".
                    // Otherwise the body is read as JSON and its fName used. A JSON error is
                    // printed and leaves the name empty.
                    if (TextUtils.isEmpty(message.elementFilename)) {
                        if (message.getBody().contains("|,|")) {
                            message.elementFilename = message.getBody().split("\\|,\\|")[0];
                        } else {
                            try {
                                JSONObject object = new JSONObject(message.getBody());
                                message.elementFilename = object.optString("fName");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Sessions that SidManager marks as file transfer get their own wording, with
                    // the same file name argument.
                    if (SidManager.get().isFileTransfer(message.getSId())) {
                        holder.text.setText(context.getString(com.branoro.wrap.R.string.message_session_type_downloaded_file_mine, message.elementFilename));
                    } else {
                        holder.text.setText(context.getString(com.branoro.wrap.R.string.message_session_type_downloaded_file, message.elementFilename));
                    }
                    break;
                case MESSAGE_CHAT_VIBRATE:
                    holder.text.setVisibility(View.VISIBLE);
                    // Received vibrations and the user's own vibrations use different fixed texts.
                    if (!message.isSender()) {
                        holder.text.setText(R.string.mc_h_vibration);
                    } else {
                        holder.text.setText(R.string.mc_u_vibration);
                    }
                    break;
                case MESSAGE_NOTIFICATION_GROUP_CREATE:
                    // The clickable part is found by searching for actionTxt inside the full
                    // formatted string, so the span covers that word wherever the formatted text
                    // places it.
                    String actionTxt = context.getString(R.string.mc_chat_tip_setting);
                    String fullTxt = context.getString(R.string.mc_chat_to_setting, actionTxt);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(fullTxt);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        public void onClick(@NonNull View widget) {
                            if (mOnChatItemClickListener != null) {
                                mOnChatItemClickListener.onNoticeClick(widget, message);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint textPaint) {
                            textPaint.setColor(ResUtils.getAttrColor(holder.itemView.getContext(), com.daasuu.bl.R.attr.colorPrimary));
                            textPaint.setUnderlineText(false);
                        }
                    };
                    int startIndex = fullTxt.indexOf(actionTxt);
                    spannableString.setSpan(clickableSpan, startIndex, startIndex + actionTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.text.setText(spannableString);
                    break;
                case MESSAGE_CHAT_FILE:
                    // A plain file message whose body contains the JSON fragment "online":1 is
                    // shown as an online-file notice. Other file messages set no text here.
                    if (!TextUtils.isEmpty(message.getBody()) && message.getBody().contains("\"online\":1")) {
                        holder.text.setText(context.getString(R.string.p_session_online_file_type));
                    }
                    break;
                case MESSAGE_CHAT_ONLINE_FILE:
                    holder.text.setText(context.getString(R.string.p_session_online_file_type));
                    break;
                case MESSAGE_NOTIFICATION_NORMAL_P2P_NON_TRACE_SCREENSHOT:
                    holder.text.setText(context.getString(R.string.p_session_non_trace_screenshot));
                    break;
                default:
                    // Any other notice subtype is rendered by GroupUtil.getNotice.
                    String tip = GroupUtil.getNotice(context, message);
                    if (TextUtils.isEmpty(tip)) {
                        // Notices with no text hide the whole row. The row is made visible at the
                        // start of every bind, so a recycled hidden holder shows again.
                        holder.itemView.setVisibility(View.GONE);
                    } else {
                        holder.itemView.setVisibility(View.VISIBLE);
                        holder.text.setText(tip);
                    }
            }
        }
    }

    private void showReEditButton(V5ChatNoticeHolder holder, final IMMessage message) {
        // Builds the withdrawn text followed by a space and a re-edit label. The span starts where
        // the first part ends: a 10-character first part gives a span from 10 to the end, so only
        // the space and label are clickable.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(holder.itemView.getContext().getString(R.string.mc_u_withdrawed_message));
        int startIndex = spannableString.length();
        spannableString.append(" " + holder.itemView.getContext().getString(R.string.mc_u_message_re_edit));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mOnChatItemClickListener != null) {
                    mOnChatItemClickListener.onRecallReEditClick(widget, message);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResUtils.getAttrColor(holder.itemView.getContext(), com.daasuu.bl.R.attr.colorPrimary));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, startIndex, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.text.setText(spannableString);
    }

    private void onBindGroupGroupBulletinHolder(@NonNull V5ChatGroupBulletinHolder holder, final IMMessage message, final int position) {
        showDateView(holder.datetime, message, position);
        // Admin bulletins are plain chat messages of the bulletin subtype. Every other message in
        // this holder is read through its group-bulletin element.
        if (message.getMessageType() == MessageType.MESSAGE_CHAT && message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_BULLETIN) {
            renderAdminBulletin(holder, message);
        } else {
            renderConsoleBulletin(holder, message);
        }
    }

    private void renderAdminBulletin(V5ChatGroupBulletinHolder holder, final IMMessage message) {
        holder.text.setText(message.getBody());
        holder.from.setText(String.format(holder.itemView.getContext().getString(R.string.mc_chat_bulletin_from), message.getFName()));
        // The read-state text is refreshed only in writable chats. Its final visibility is set by
        // the last line: visible for the user's own bulletins, hidden otherwise.
        if (env.isReadOnly()) {
            holder.messageReadState.setVisibility(View.GONE);
        } else {
            refreshReadStatus(message, holder.messageReadState);
        }
        holder.messageReadState.setVisibility(message.isSender() ? View.VISIBLE : View.GONE);
    }

    private void renderConsoleBulletin(V5ChatGroupBulletinHolder holder, final IMMessage message) {
        IMMessage.ElementGroupBulletin elementGroupBulletin = message.getElementGroupBulletin();
        // Falls back to serial() when the bulletin element has not been parsed yet. The element's
        // account decides whether the sender label shows the console name or the sender's name.
        if (elementGroupBulletin == null) {
            ImMessageFileHelper.serial(message);
            elementGroupBulletin = message.getElementGroupBulletin();
        }
        holder.text.setText(elementGroupBulletin.content);
        if (message.isFromImConsole(elementGroupBulletin.account)) {
            holder.from.setText(String.format(holder.itemView.getContext().getString(R.string.mc_chat_bulletin_from), holder.itemView.getContext().getString(R.string.mc_chat_bulletin_from_console)));
        } else {
            holder.from.setText(String.format(holder.itemView.getContext().getString(R.string.mc_chat_bulletin_from), message.getFName()));
        }
    }

    private void onBindTextHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        // The text view takes clicks itself and forwards them, and long clicks, to the bubble.
        // That way the bubble's listeners and edit-mode selection apply when the text is tapped.
        holder.asTextHolder().text.setClickable(true);
        holder.asTextHolder().text.setOnClickListener(v -> holder.bubbleLayout.performClick());
        // Received non-trace text that must stay hidden shows a placeholder string. Otherwise the
        // body is shown and the bubble's foreground is cleared.
        if (NonTraceManagerKt.needHide(message) && !message.isSender()) {
            holder.asTextHolder().text.setText(R.string.p_session_non_trace_txt_placeholder);
        } else {
            holder.bubbleLayout.setForeground(null);
            holder.asTextHolder().text.setText(message.getBody());
        }
        holder.asTextHolder().text.setOnLongClickListener(v -> holder.bubbleLayout.performLongClick());
    }

    private void onBindRichTextHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        holder.asRichTextHolder().richText.render(message);
        holder.asRichTextHolder().richText.setLongClickable(false);
        // Item clicks pass the view and an int to onRichTextClick. In edit mode they toggle
        // selection through the row's click instead.
        holder.asRichTextHolder().richText.setOnRichItemClickListener((View view, int textSize) -> {
            if (editMode) {
                holder.itemView.performClick();
            } else {
                if (mOnChatItemClickListener != null) {
                    mOnChatItemClickListener.onRichTextClick(view, message, textSize);
                }
            }
        });
        // Long clicks look the message up at click time and go to onBubbleLongClick, the same
        // route as the bubble's long click in the full bind.
        holder.asRichTextHolder().richText.setOnLongClickListener(v -> {
            if (!editMode) {
                if (mOnChatItemClickListener != null) {
                    int adapterPosition = holder.getAdapterPosition();
                    return mOnChatItemClickListener.onBubbleLongClick(holder, getItem(adapterPosition), adapterPosition);
                }
            }
            return false;
        });
    }

    private void onBindImageHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        // The size is computed once per message and cached on its tag. Both the image and its
        // loading overlay are resized before loading, so the row has its final height during the
        // load.
        ImageSizeInfo imageSizeInfo = getImageSizeInfo(holder.itemView.getContext(), message);
        resizeImageView(holder.asImageHolder().image, imageSizeInfo);
        resizeImageView(holder.asImageHolder().loading, imageSizeInfo);
        final String fileId = ImMessageFileHelper.id(message);
        // The transition name combines message id and file id, giving each image row its own
        // shared-element name. The same name is also set as the view's tag, and the file id is
        // stored under R.id.task_id.
        final String transitionName = holder.itemView.getContext().getString(R.string.p_session_recycler_image_transition_name, message.getId(), fileId);

        ViewCompat.setTransitionName(holder.asImageHolder().image, transitionName);
        holder.asImageHolder().image.setTag(transitionName);
        holder.asImageHolder().image.setTag(R.id.task_id, fileId);
        holder.asImageHolder().image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Received non-trace images show a drawable carrying placeholder text and start no load.
        if (NonTraceManagerKt.isNonTrackMsg(message) && !message.isSender()) {
            Context context = holder.itemView.getContext();
            TextDrawable nonTraceDrawable = new TextDrawable(
                    ContextCompat.getDrawable(context, R.drawable.p_session_chat_non_trace_img_placeholder),
                    context.getString(R.string.p_session_non_trace_img_placeholder),
                    ContextCompat.getColor(context, com.branoro.news.R.color.M07),
                    SizeUtils.dp2px(context, 12)
            );
            holder.asImageHolder().image.setImageDrawable(nonTraceDrawable);
        } else {
            // This check uses the same 0–1 progress range as the payload path.
            if (message.getProcess() > 0 && message.getProcess() < 1) {
                holder.asImageHolder().showProgress(message.getProcess());
            } else {
                holder.asImageHolder().hideLoading();
            }
            // The thumbnail is requested by adding thum=1 to the message URI and decoded at the
            // computed size. ImImageRequestListener gets the expired-file and bucket-error texts
            // for failures.
            GlideApp.with(holder.itemView.getContext())
                    .load(McUri.toImUri(message).appendQueryParameter("thum", "1").build())
                    .placeholder(GlideUtil.getImagePlaceholderDrawable(holder.itemView.getContext()))
                    .error(GlideUtil.getImageErrorDrawable(holder.itemView.getContext()))
                    .override(imageSizeInfo.width, imageSizeInfo.height)
                    .centerCrop()
                    .listener(new ImImageRequestListener<>(
                            holder.asImageHolder().image,
                            R.string.p_session_file_expire_tips,
                            R.string.p_session_file_bucket_error_tips))
                    .into(holder.asImageHolder().image);
        }
    }

    private void onBindAudioHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        int themeColor = ResUtils.getAttrColor(holder.itemView.getContext(), com.daasuu.bl.R.attr.colorPrimary);
        // The user's own messages use a white tint, received ones the theme colour.
        holder.asAudioHolder().audioView.setTint(message.isSender() ? Color.WHITE : themeColor);
        holder.asAudioHolder().audioView.setDuration(ImMessageFileHelper.getDuration(message));
        holder.asAudioHolder().audioView.bindByMessage(message);
        holder.asAudioHolder().audioView.setEnabled(false);
        // The audio file is fetched through Glide as a File, with the message passed as the
        // IMUriLoader.MSG option. onResourceReady returns true, which tells Glide the result was
        // handled, so FileTarget's own onResourceReady is not called.
        GlideApp.with(holder.itemView)
                .asFile()
                .load(McUri.toImUri(message).build())
                .apply(new RequestOptions().set(IMUriLoader.MSG,message))
                .listener(new ImUriRequestListener<File>() {
                    @Override
                    public boolean onExpire(Object model, Target<File> target, boolean isFirstResource) {
                        // Expired-file and bucket errors switch the description text to black
                        // before setting their error states. Other file errors set only the error
                        // state.
                        holder.asAudioHolder().audioView.setDescriptionTextColor(Color.BLACK);
                        holder.asAudioHolder().audioView.setErrorState(FileState.ERROR_EXPIRE);
                        return true;
                    }

                    @Override
                    public boolean onBucketIdError(Object model, Target<File> target, boolean isFirstResource) {
                        holder.asAudioHolder().audioView.setDescriptionTextColor(Color.BLACK);
                        holder.asAudioHolder().audioView.setErrorState(FileState.ERROR_BUCKET);
                        return true;
                    }

                    @Override
                    public boolean onFileError(int errorCode, Object model, Target<File> target, boolean isFirstResource) {
                        holder.asAudioHolder().audioView.setErrorState(FileState.ERROR);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        holder.asAudioHolder().audioView.setErrorState(FileState.DONE);
                        holder.asAudioHolder().audioView.setFilePath(resource.getAbsolutePath());
                        // If this file is the one already playing, the audio listener is
                        // reattached so the rebound view is hooked to that playback.
                        if (holder.asAudioHolder().audioView.isAudioPlaying(resource.getAbsolutePath())) {
                            holder.asAudioHolder().audioView.bindAudioListener();
                        }
                        return true;
                    }
                }).into(new FileTarget(holder.asAudioHolder().audioView));
    }

    private void onBindStickerHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        ImageSizeInfo imageSizeInfo = getImageSizeInfo(holder.itemView.getContext(), message);
        resizeImageView(holder.asStickerHolder().image, imageSizeInfo);
        // Stickers check needHide without the sender test used for images, so the placeholder can
        // appear on the user's own messages too.
        if (NonTraceManagerKt.needHide(message)) {
            Context context = holder.itemView.getContext();
            TextDrawable nonTraceDrawable = new TextDrawable(
                    ContextCompat.getDrawable(context, R.drawable.p_session_chat_non_trace_img_placeholder),
                    context.getString(R.string.p_session_non_trace_img_placeholder),
                    ContextCompat.getColor(context, com.branoro.news.R.color.M07),
                    SizeUtils.dp2px(context, 12)
            );
            holder.asStickerHolder().image.setImageDrawable(nonTraceDrawable);
        } else {
            holder.bubbleLayout.setDisableShape(true);
            // The parsed sticker is cached on the message tag, so the body JSON is parsed once per
            // message object.
            Sticker sticker = (Sticker) message.getTag(com.branoro.wrap.R.id.sticker_image);
            if (sticker == null) {
                sticker = Sticker.parseFromJson(message.getBody());
                message.setTag(com.branoro.wrap.R.id.sticker_image, sticker);
            }
            StickerCore.render(holder.asStickerHolder().image, sticker);
        }
    }

    private void onBindRedPackHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        IMMessage.ElementLuckyMoney elementLuckyMoney = message.getElementLuckyMoney();
        // Falls back to serial() when the lucky-money element has not been parsed yet.
        if (elementLuckyMoney == null) {
            ImMessageFileHelper.serial(message);
            elementLuckyMoney = message.getElementLuckyMoney();
        }
        holder.asRedPackHolder().title.setText(elementLuckyMoney.message);
        holder.asRedPackHolder().subtitle.setText(com.branoro.wrap.R.string.lm_look);
        //红包类型
        holder.asRedPackHolder().type.setText(LMType.getLmTypeName(elementLuckyMoney.lmType));
    }

    private void onBindLocationHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        IMMessage.ElementLocation elementLocation = message.getElementLocation();
        if (elementLocation != null) {
            // 使用高德静态地图
            String location = elementLocation.longitude + "," + elementLocation.latitude;
            String url = String.format("http://restapi.amap.com/v3/staticmap?key=%s&location=%s&zoom=15&markers=small,0xFF0000,A:%s", BuildConfigHelper.Companion.gaodeWebKey(), location, location);
            holder.asLocationHolder().address.setText(elementLocation.desc);
            // The tip group shows a loading text while the static map loads. Success hides the
            // group; failure keeps it with a failure text. Both callbacks return false, so Glide
            // still handles the map view's target as usual.
            holder.asLocationHolder().tipsGroup.setVisibility(View.VISIBLE);
            holder.asLocationHolder().tip.setText(R.string.p_session_location_loading);
            GlideApp.with(holder.itemView)
                    .load(url)
                    .centerCrop()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.asLocationHolder().tip.setText(R.string.p_session_location_load_failed);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.asLocationHolder().tipsGroup.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.asLocationHolder().map);
        }
    }

    private void onBindFileHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        // The file element supplies name and size. The icon is chosen from the name's extension,
        // for example "plan.xlsx" gives "xlsx", and the byte count is formatted to a readable
        // size.
        IMElementFile elementFile = ImMessageFileHelper.elementFile(message);
        holder.asFileHolder().name.setText(elementFile.fName);
        String suffix = FileUtils.getFileExtension(elementFile.fName);
        holder.asFileHolder().icon.setImageResource(FileUtil.getFileIcon(suffix));//选择文件图标
        holder.asFileHolder().size.setText(FileUtils.byte2FitMemorySize(elementFile.fSize));
        if (ImMessageFileHelper.isOk(message)) {
            holder.asFileHolder().state.setText(com.branoro.news.R.string.downloaded);
        } else {
            holder.asFileHolder().state.setText(com.branoro.wrap.R.string.no_download);
        }
    }

    private void onBindShareHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        IMMessage.ElementShareInfo elementShareInfo = message.getElementShareInfo();
        if (elementShareInfo != null) {
            // The share card image loads with a fallback placeholder and the profile transform.
            // Title and subtitle come from the same element. Nothing is set when the element is
            // null.
            GlideApp.with(holder.itemView)
                    .load(elementShareInfo.imageUrl)
                    .placeholder(R.drawable.mc_ic_url_no_img)
                    .transform(GlideUtil.createProfileTransform(holder.itemView.getContext()))
                    .into(holder.asShareHolder().icon);
            holder.asShareHolder().title.setText(elementShareInfo.title);
            holder.asShareHolder().description.setText(elementShareInfo.subTitle);
        }
    }

    private void onBindTaskmngHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        IMMessage.ElementTaskmng elementTaskmng = message.getElementTaskmng();
        if (elementTaskmng != null) {
            holder.asTaskmngHolder().title.setText(elementTaskmng.title1);
            holder.asTaskmngHolder().description.setText(elementTaskmng.title2);
            // bus_type picks the icon. Any value not listed gets the team-task icon.
            switch (elementTaskmng.bus_type) {
                case "SHARE_DAILY":
                    holder.asTaskmngHolder().icon.setImageResource(R.drawable.mc_ic_share_daily);
                    break;
                case "SHARE_WEEKLY":
                    holder.asTaskmngHolder().icon.setImageResource(R.drawable.mc_ic_share_weekly);
                    break;
                case "SHARE_SAY":
                    holder.asTaskmngHolder().icon.setImageResource(R.drawable.mc_ic_share_say);
                    break;
                default:
                    holder.asTaskmngHolder().icon.setImageResource(R.drawable.mc_ic_team_task);
                    break;
            }
        }
    }

    private void onBindCallHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        holder.asCallHolder().text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mc_ic_call_white, 0, 0, 0);
        IMMessage.ElementMideaCall elementMideaCall = message.getElementMideaCall();
        if (elementMideaCall != null) {
            // A call element whose messageType is "0" hides the whole row; any other value shows
            // it. Two fixed describe values map to string resources, and any other describe text
            // is shown as is.
            holder.itemView.setVisibility(TextUtils.equals(elementMideaCall.messageType, "0") ? View.GONE : View.VISIBLE);
            if (TextUtils.equals(elementMideaCall.describe, "通话中,稍后拨打")) {
                holder.asCallHolder().text.setText(R.string.mc_dialed_busy_state);
            } else if (TextUtils.equals(elementMideaCall.describe, "发起群聊电话")) {
                holder.asCallHolder().text.setText(R.string.mc_create_group_call);
            } else {
                holder.asCallHolder().text.setText(elementMideaCall.describe);
            }

        }
    }

    private void onBindAudioCallHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        try {
            // The body is JSON with operation, chatType and, for hangups, callDuration. chatType 1
            // selects video icons and any other value audio icons. Sent messages use right-side
            // icons, received ones left-side icons. Each operation sets its own wording for each
            // side, and ACCEPT sets none. A JSON parse failure is printed and skips the rest of
            // this method.
            JSONObject jsonObject = new JSONObject(message.getBody());
            String operation = jsonObject.optString("operation");
            int chatType = jsonObject.optInt("chatType");
            if (message.isSender()) {
                if (chatType == 1) {
                    holder.asAudioCallHolder().text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_av_chat_message_video_right, 0, 0, 0);
                } else {
                    holder.asAudioCallHolder().text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_av_chat_message_audio_right, 0, 0, 0);
                }
                if (TextUtils.equals(operation, "ACCEPT")) {
                    //接通

                } else if (TextUtils.equals(operation, "HANGUP")) {
                    //通话时长
                    holder.asAudioCallHolder().text.setText("通话时长" + jsonObject.optString("callDuration"));
                } else if (TextUtils.equals(operation, "REFUSE")) {
                    //对方拒绝
                    holder.asAudioCallHolder().text.setText("已拒绝");
                } else if (TextUtils.equals(operation, "CANCEL")) {
                    holder.asAudioCallHolder().text.setText("已取消，点击重拨");
                } else if (TextUtils.equals(operation, "NOTACCEPT")) {
                    //对方无响应
                    holder.asAudioCallHolder().text.setText("对方无应答，点击重拨");
                } else if (TextUtils.equals(operation, "START")) {
                    //发起音视频通话
                    if (chatType == 1) {
                        holder.asAudioCallHolder().text.setText("发起视频通话");
                    } else {
                        holder.asAudioCallHolder().text.setText("发起语音通话");
                    }
                }
            } else {
                if (chatType == 1) {
                    holder.asAudioCallHolder().text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_av_chat_message_video_left, 0, 0, 0);
                } else {
                    holder.asAudioCallHolder().text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_av_chat_message_audio_left, 0, 0, 0);
                }
                if (TextUtils.equals(operation, "ACCEPT")) {
                    //接通

                } else if (TextUtils.equals(operation, "HANGUP")) {
                    //通话时长
                    holder.asAudioCallHolder().text.setText("通话时长" + jsonObject.optString("callDuration"));
                } else if (TextUtils.equals(operation, "REFUSE")) {
                    //对方拒绝
                    holder.asAudioCallHolder().text.setText("已拒绝，点击重拨");
                } else if (TextUtils.equals(operation, "CANCEL")) {
                    holder.asAudioCallHolder().text.setText("对方已取消");
                } else if (TextUtils.equals(operation, "NOTACCEPT")) {
                    //对方无响应
                    holder.asAudioCallHolder().text.setText("无应答");
                } else if (TextUtils.equals(operation, "START")) {
                    //发起音视频通话
                    if (chatType == 1) {
                        holder.asAudioCallHolder().text.setText("发起视频通话");
                    } else {
                        holder.asAudioCallHolder().text.setText("发起语音通话");
                    }
                }
            }

            // Clicks report onHasRead with the parsed chatType. They go straight to the listener
            // without the edit-mode check.
            holder.asAudioCallHolder().text.setOnClickListener(v -> {
                if (mOnChatItemClickListener != null) {
                    mOnChatItemClickListener.onHasRead(message, chatType);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBindVideoHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        holder.asVideoHolder().thumbnail.setClickable(false);
        // File state is fetched fresh, with immediate priority and both caches skipped, so a
        // rebound row shows the current download state. PROCESS shows progress and size, DONE
        // shows COMPLETE with the duration, errors change nothing, and any other state shows the
        // start button and size.
        GlideApp.with(holder.itemView.getContext())
                .as(FileState.class)
                .load(McUri.toGetFileStateUri(message))
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new FileStateInfoTarget<View>(holder.asVideoHolder().progressBtn) {
                    @Override
                    public void onResourceReady(@NonNull FileState resource, @Nullable Transition<? super FileState> transition) {
                        IMElementFile elementFile = ImMessageFileHelper.elementFile(message);
                        message.serial();
                        switch (resource) {
                            case PROCESS:
                                holder.asVideoHolder().progressBtn.setState(VideoProgressButton.STATE.PROGRESS);
                                holder.asVideoHolder().progressBtn.setProcess(message.getProcess());
                                holder.asVideoHolder().size.setText(FileUtils.byte2FitMemorySize(elementFile.fSize));
                                break;
                            case DONE:
                                holder.asVideoHolder().progressBtn.setState(VideoProgressButton.STATE.COMPLETE);
                                holder.asVideoHolder().size.setText(getDurationStr(ImMessageFileHelper.getDuration(message)));
                                break;
                            case ERROR:
                            case ERROR_EXPIRE:
                                break;
                            default:
                                holder.asVideoHolder().progressBtn.setState(VideoProgressButton.STATE.START);
                                holder.asVideoHolder().size.setText(FileUtils.byte2FitMemorySize(elementFile.fSize));
                                break;
                        }
                    }

                    // Whole minutes take precedence over seconds. 125000 ms gives min 2 and "2'".
                    // 45400 ms gives min 0, sec round(45.4) = 45 and "45''".
                    private String getDurationStr(long duration) {
                        long min = duration / 60 / 1000;
                        long sec = Math.round(duration * 1.0 / 1000) % 60L;
                        return min > 0 ? min + "'" : sec + "''";
                    }
                });
        // The video thumbnail loads separately from the state request, with its own placeholder
        // and error images and the same expiry and bucket-error listener as images.
        GlideApp.with(holder.itemView.getContext())
                .load(McUri.toImUri(message).build())
                .placeholder(com.branoro.wrap.R.drawable.wrap_default_image_placeholder)
                .error(R.drawable.wrap_default_image_load_failed)
                .centerCrop()
                .listener(new ImImageRequestListener<>(
                        holder.asVideoHolder().thumbnail,
                        R.string.p_session_file_expire_tips,
                        R.string.p_session_file_bucket_error_tips))
                .into(holder.asVideoHolder().thumbnail);
    }

    /**
     * 未知消息类型
     *
     * @param holder
     * @param message
     * @param position
     */
    private void onBindUnknownHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        holder.asUnknownHolder().text.setText(R.string.mc_chat_unknown_type);
    }

    private void onBindOnlineFileHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        holder.asOnlineFileHolder().text.setText(R.string.p_session_online_file_type);
    }

    private void onBindMergeHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        // The itemView tag holds the message last drawn here. Rebinding an equal message skips the
        // work.
        boolean needRefresh = holder.itemView.getTag() == null || !holder.itemView.getTag().equals(message);
        if (needRefresh && message.getElementMergeMsg() != null) {
            int size = message.getElementMergeMsg().size();
            // Up to three merged messages are previewed as "name:text". With two merged messages,
            // for example, child 2 is hidden.
            for (int i = 0; i < 3; i++) {
                if (i >= size) {
                    holder.asMergeHolder().getChild(i).setVisibility(View.GONE);
                } else {
                    TextView textView = holder.asMergeHolder().getChild(i);
                    textView.setVisibility(View.VISIBLE);
                    IMMessage mergeMsg = message.getElementMergeMsg().get(i);
                    textView.setText(mergeMsg.getFName());
                    textView.append(":");
                    textView.append(ChatMessageHelper.getCommonText(holder.itemView.getContext(), mergeMsg));
                }
            }
            holder.itemView.setTag(message);
        }
    }

    private void onBindNetDiskHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        V5ChatCellHolder.NetDiskHolder netDiskHolder = holder.asNetDiskHolder();
        JsonElement bodyElement = message.getBodyElement();
        // The body is read as a JSON object for title and totalsize. A null body leaves the views
        // as they were.
        if (bodyElement != null) {
            netDiskHolder.shareTitle.setText(GsonHelper.getString(bodyElement.getAsJsonObject(), "title"));
            long totalSize = GsonHelper.getLong(bodyElement.getAsJsonObject(), "totalsize");
            netDiskHolder.shareSize.setText(FileUtil.formatFileSize(totalSize));
        }
    }

    private void onBindZoomVideoHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        Context ctx = holder.asZoomVideoHolder().left_img.getContext();
        JsonElement bodyElement = message.getBodyElement();
        // A missing body or an empty "mid" field counts as a meeting start and shows the invite
        // text and start colour. A present mid shows the end text and colour. Both cases use the
        // same icons.
        String meetId = bodyElement == null ? null : GsonHelper.getString(bodyElement.getAsJsonObject(), "mid");
        boolean isStart = TextUtils.isEmpty(meetId);


        if (isStart) {
            holder.asZoomVideoHolder().message.setText(ctx.getString(R.string.p_session_zoom_invite));
            holder.asZoomVideoHolder().left_img.setBackgroundResource(R.drawable.p_session_shortcut_new_create_zoom);
            holder.asZoomVideoHolder().right_img.setBackgroundResource(R.drawable.p_session_shortcut_new_create_zoom);
            holder.asZoomVideoHolder().view_chat_image_right_layout.setBackgroundColor(ctx.getResources().getColor(R.color.p_session_zoom_start));
        } else {
            holder.asZoomVideoHolder().message.setText(holder.asZoomVideoHolder().message.getContext().getString(R.string.p_session_zoom_end));
            holder.asZoomVideoHolder().left_img.setBackgroundResource(R.drawable.p_session_shortcut_new_create_zoom);
            holder.asZoomVideoHolder().right_img.setBackgroundResource(R.drawable.p_session_shortcut_new_create_zoom);
            holder.asZoomVideoHolder().view_chat_image_right_layout.setBackgroundColor(ctx.getResources().getColor(R.color.p_session_zoom_end));
        }
    }

    private void onBindCocoTaskHolder(@NonNull V5ChatCellHolder holder, final IMMessage message, final int position) {
        JsonElement bodyElement = message.getBodyElement();
        // Title and summary come from the JSON body. A null body leaves the views as they were.
        if (bodyElement != null) {
            holder.asCocoTaskHolder().title.setText(GsonHelper.getString(bodyElement.getAsJsonObject(), "title"));
            holder.asCocoTaskHolder().summary.setText(GsonHelper.getString(bodyElement.getAsJsonObject(), "summary"));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past msgList belong to placeholder rows.
        if (position >= msgList.size()) {
            return showLeftPlaceholder ? 200 : -200;
        }
        // Message rows get their type from ChatViewType, which ChatViewHolderBuilder then maps to
        // a holder.
        return ChatViewType.getItemViewType(msgList.get(position));
    }

    @Override
    public int getItemCount() {
        // Each placeholder flag adds one row after the messages. For example, 10 messages with
        // both flags set give 12.
        int count = msgList.size();
        if (showLeftPlaceholder) count += 1;
        if (showRightPlaceholder) count += 1;
        return count;
    }

    private void addMid(IMMessage message) {
        // Local messages are keyed by their numeric id as a string, others by mid, which is the
        // scheme contains() expects.
        if (IMMessage.isLocalMsg(message)) {
            midSet.add(String.valueOf(message.getId()));
        } else {
            midSet.add(message.getMid());
        }
    }

    private void removeMid(IMMessage message) {
        if (IMMessage.isLocalMsg(message)) {
            midSet.remove(String.valueOf(message.getId()));
        } else {
            midSet.remove(message.getMid());
        }
    }

    public void addAll(@NonNull List<IMMessage> newMessages) {
        addAll(-1, newMessages);
    }

    /**
     * Position -1 appends. Any other position inserts the list there and raises lastBindPosition
     * by the inserted count, for example 5 becomes 8 after inserting 3 at position 0. Keys are
     * added after the notification, all under the lock.
     */
    public void addAll(int position, @NonNull List<IMMessage> itemList) {
        synchronized (updateLock) {
            int start = msgList.size();
            if (position > -1) {
                msgList.addAll(position, itemList);
                lastBindPosition += itemList.size();
                start = position;
            } else {
                msgList.addAll(itemList);
            }
            notifyItemRangeInserted(start, itemList.size());
            for (IMMessage item :
                    itemList) {
                addMid(item);
            }
        }
    }

    public void add(@NonNull IMMessage message) {
        // Appends at the end and records the key before notifying the insert.
        synchronized (updateLock) {
            int position = msgList.size();
            addMid(message);
            msgList.add(position, message);
            notifyItemInserted(position);
        }
    }

    public V5ChatAdapter batchAdd(@NonNull IMMessage message) {
        // Returns the adapter so calls can be chained. Nothing is shown until doBatchAdd.
        newMsgList.add(message);
        return this;
    }

    public void doBatchAdd() {
        // Sends one range insert for the whole buffer, then empties it. An empty buffer sends
        // nothing.
        if (newMsgList.size() > 0) {
            addAll(newMsgList);
            newMsgList.clear();
        }
    }

    public V5ChatAdapter batchUpdate(@NonNull IMMessage message) {
        existMsgList.add(message);
        return this;
    }

    public void doBatchUpdate() {
        // With two or more buffered messages, each is written over its equal entry and the whole
        // list is refreshed. With exactly one, update() sends a single-row change. Entries not
        // found in msgList are dropped, and the buffer is cleared in every case.
        if (existMsgList.size() > 1) {
            for (IMMessage item :
                    existMsgList) {
                int position = msgList.indexOf(item);
                if (position > -1) {
                    msgList.set(position, item);
                }
            }
            notifyDataSetChanged();
        } else if (existMsgList.size() > 0) {
            update(existMsgList.get(0));
        }
        existMsgList.clear();
    }

    public void update(IMMessage newMessage) {
        // Replaces the equal entry with the new object, so later binds read its fields, and
        // rebinds that row in full. A message not in the list is ignored.
        synchronized (updateLock) {
            int position = msgList.indexOf(newMessage);
            if (position > -1) {
                msgList.set(position, newMessage);
                notifyItemChanged(position);
            }
        }
    }

    public void update(IMMessage message, int updateState) {
        // Same lookup as update(IMMessage), but updateState is sent as the payload, so only the
        // parts it names are redrawn.
        synchronized (updateLock) {
            int ps = msgList.indexOf(message);
            if (ps > -1) {
                msgList.set(ps, message);
                notifyItemChanged(ps, updateState);
            }
        }
    }

    public void delete(@NonNull IMMessage message) {
        // Removes the first equal entry and lowers lastBindPosition by one, never below 0. Then it
        // notifies the removal and drops the key. A message not in the list is ignored.
        // refreshNonTraceStatus also reaches this through a posted runnable.
        synchronized (updateLock) {
            int position = msgList.indexOf(message);
            if (position > -1) {
                msgList.remove(position);
                lastBindPosition = Math.max(0, lastBindPosition - 1);
                notifyItemRemoved(position);
                removeMid(message);
            }
        }
    }

    public void delete(@NonNull Collection<IMMessage> collection) {
        // Each message removes at most one equal entry, searched from the end. lastBindPosition
        // drops by the number actually removed: asking for 3 when only 2 are present lowers it by
        // 2. One full refresh replaces per-row notifications.
        synchronized (updateLock) {
            int prevSize = msgList.size();
            for (IMMessage msg :
                    collection) {
                for (int i = msgList.size() - 1; i >= 0; i--) {
                    if (msg.equals(msgList.get(i))) {
                        msgList.remove(i);
                        removeMid(msg);
                        break;
                    }
                }
            }
            int nextSize = msgList.size();
            lastBindPosition = Math.max(0, lastBindPosition - (prevSize - nextSize));
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // Empties rows, keys and both batch buffers. Setting -1 means the next bound position
        // becomes lastBindPosition through Math.max. selectedSet is left as it is.
        synchronized (updateLock) {
            msgList.clear();
            midSet.clear();
            existMsgList.clear();
            newMsgList.clear();
            lastBindPosition = -1;
            notifyDataSetChanged();
        }
    }

    public void updateSendStatus(@NonNull IMMessage message) {
        // Sends the UPDATE_SEND_STATUS payload, so non-text rows redraw only their tips icon.
        update(message, UPDATE_SEND_STATUS);
    }

    public void updateReadStatus(@NonNull IMMessage message) {
        update(message, UPDATE_READ_STATUS);
    }

    public void updateNickName(String uid, String newNickName) {
        // fId is matched against uid case-insensitively. An empty uid, name or fId skips the
        // message. The name payload is then sent for every row, placeholders included, even when
        // no name changed.
        synchronized (updateLock) {
            for (IMMessage message : msgList
                    ) {
                if (!TextUtils.isEmpty(message.getFId()) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(newNickName)) {
                    if (message.getFId().equalsIgnoreCase(uid.toLowerCase())) {
                        message.setFName(newNickName);
                    }
                }
            }
            notifyItemRangeChanged(0, getItemCount(), UPDATE_FNAME);
        }
    }

    public void updateProgress(@NonNull IMMessage message) {
        // Sends the UPDATE_PROGRESS payload, so only the attachment progress views are redrawn.
        update(message, UPDATE_PROGRESS);
    }


    public List<IMMessage> getMsgList() {
        // Returns the live list itself. Changes made through it send no notification and leave
        // midSet unchanged.
        return msgList;
    }

    public boolean contains(IMMessage item) {
        // A local message is matched only by its id key. For any other message, an id hit means it
        // was first added as a local message: the key is swapped from the id to the mid, for
        // example "42" is replaced by its mid, and later checks find it by mid. Without an id hit,
        // the mid alone decides.
        synchronized (updateLock) {
            boolean conteins = midSet.contains(String.valueOf(item.getId()));
            if (IMMessage.isLocalMsg(item)) {
                return conteins;
            }
            if (conteins) {
                //mid优先
                midSet.remove(String.valueOf(item.getId()));
                midSet.add(item.getMid());
                return true;
            } else {
                return midSet.contains(item.getMid());
            }
        }
    }

    public void setEditMode(boolean enable) {
        // Entering edit mode clears any earlier selection. Leaving keeps the set readable through
        // getSelectedSet. The check payload goes to message rows only, not placeholders.
        if (enable) selectedSet.clear();
        editMode = enable;
        notifyItemRangeChanged(0, msgList.size(), UPDATE_CHECK);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public Set<IMMessage> getSelectedSet() {
        // Returns the live set that selectMessage changes.
        return selectedSet;
    }

    public void selectMessage(IMMessage message) {
        // Toggles membership, then reports the whole set and the new state: true when the message
        // was just added.
        boolean check = selectedSet.contains(message);
        if (check) {
            selectedSet.remove(message);
        } else {
            selectedSet.add(message);
        }
        if (mOnChatItemClickListener != null)
            mOnChatItemClickListener.onCheckChange(selectedSet, !check);
    }

    private void bindCheckChangeListener(V5ChatCellHolder holder, IMMessage message) {
        // In edit mode the box mirrors selectedSet, and a click anywhere on the row, box included,
        // flips the box first and then toggles selection. Outside edit mode the row's click
        // listener is removed and the row is made non-clickable.
        if (editMode) {
            holder.checkBox.setChecked(selectedSet.contains(message));
            holder.checkBox.setOnClickListener(v -> holder.itemView.performClick());
            holder.itemView.setOnClickListener(v -> {
                holder.checkBox.setChecked(!selectedSet.contains(message));
                selectMessage(message);
            });
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }

    private void showDateView(TextView datetime, final IMMessage message, final int position) {
        // The date header shows on the first row and on any row more than 60000 ms after the
        // previous one. Timestamps 100000 then 150000 hide it (gap 50000); 100000 then 170000 show
        // it (gap 70000). The text colour is reset on every bind.
        datetime.setTextColor(ContextCompat.getColor(datetime.getContext(), com.branoro.news.R.color.M08));
        if (position > 0) {
            IMMessage lastMsg = msgList.get(position - 1);
            boolean show = message.getTimestamp() - lastMsg.getTimestamp() > 60 * 1000;
            if (show) {
                datetime.setVisibility(View.VISIBLE);
                datetime.setText(TimeUtil.transformMessageTime(datetime.getContext(), message.getTimestamp()));
            } else {
                datetime.setVisibility(View.GONE);
            }
        } else {
            datetime.setVisibility(View.VISIBLE);
            datetime.setText(TimeUtil.transformMessageTime(datetime.getContext(), message.getTimestamp()));
        }
    }

    public void refreshSendStatus(V5ChatCellHolder holder, IMMessage message) {
        // Sending or uploading shows a spinning progress drawable. It is created once per
        // tipsIcon, kept in its tag and restarted if stopped. Failures show the failed icon, and
        // every other state hides the icon.
        IMMessage.DeliveryState deliveryState = message.getDeliveryStateType();
        switch (deliveryState) {
            case MSG_SENDING:
            case FILE_UPLOADING:
                CircularProgressDrawable progressDrawable = (CircularProgressDrawable) holder.tipsIcon.getTag(R.id.msg_state_progress);
                if (progressDrawable == null) {
                    progressDrawable = new CircularProgressDrawable(holder.itemView.getContext());
                    progressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
                    progressDrawable.setColorSchemeColors(ResUtils.getAttrColor(holder.itemView.getContext(), com.daasuu.bl.R.attr.colorPrimary));
                    progressDrawable.setArrowEnabled(false);
                    holder.tipsIcon.setTag(R.id.msg_state_progress, progressDrawable);
                    progressDrawable.start();
                }
                holder.tipsIcon.setImageDrawable(progressDrawable);
                holder.tipsIcon.setVisibility(View.VISIBLE);
                if (!progressDrawable.isRunning()) {
                    progressDrawable.start();
                }
                break;
            case MSG_SEND_FAILED:
            case FILE_UPLOAD_FAILED:
                holder.tipsIcon.setImageResource(R.drawable.p_session_ic_send_failed);
                holder.tipsIcon.setVisibility(View.VISIBLE);
                break;
            default:
                holder.tipsIcon.setVisibility(View.GONE);
                break;
        }
        // For received audio, the same icon is then reused as an unplayed dot when
        // extra_audio_played is "0". This overrides whatever the switch above set.
        if (!message.isSender()
                && holder.innerHolder instanceof V5ChatCellHolder.AudioHolder) {
            // 检查audio 是否为已播放
            if (TextUtils.equals(message.getLocalExtValue("extra_audio_played"), "0")) {
                holder.tipsIcon.setImageResource(R.drawable.p_session_audio_unread_shape);
                holder.tipsIcon.setVisibility(View.VISIBLE);
            } else {
                holder.tipsIcon.setVisibility(View.GONE);
            }
        }
    }

    private void refreshReadStatus(IMMessage message, TextView readState) {
        // The read state is hidden, in this order, for PC messages, non-trace messages, delivery
        // states 1 and 2, received bulletins and audio-video chat messages. Only a message past
        // all these checks can show it.
        if (readState == null) return;
        if (message.isPcMessage()) {
            //PC消息不需要显示已读信息
            readState.setVisibility(View.GONE);
            return;
        }
        if (NonTraceManagerKt.isNonTrackMsg(message)) {
            readState.setVisibility(View.GONE);
            return;
        }
        if (message.getMsgDeliveryState() == 2 || message.getMsgDeliveryState() == 1) {
            readState.setVisibility(View.GONE);
            return;
        }

        if ((message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_BULLETIN) && !message.isSender()) {
            readState.setVisibility(View.GONE);
            return;
        }
        if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AV_CHAT) {
            readState.setVisibility(View.GONE);
            return;
        }

        // Counts come from comma-separated id strings. atIds "u1,u2,u3" with readIds "u1" give
        // total 3 and unread 2. An empty atIds or "[]" hides the view.
        if (TextUtils.isEmpty(message.getAtIds()) || "[]".equals(message.getAtIds())) {
            readState.setVisibility(View.GONE);
        } else {
            int hasRead = TextUtils.isEmpty(message.getReadIds()) ? 0 : message.getReadIds().split(",").length;
            int notReadNum = message.getAtIds().split(",").length;

            setReadStateText(readState, notReadNum, notReadNum - hasRead, message);
            readState.setVisibility(View.VISIBLE);
        }
    }

    private void setReadStateText(TextView readState, int total, int count, final IMMessage message) {
        // With one recipient, the text is simply unread or read and no click listener is set. With
        // more, it shows the unread count, or all-read when the count reaches 0, and taps report
        // the total and unread count.
        Context context = readState.getContext();
        if (total == 1) {
            if (count > 0) {
                //未读
                readState.setText(context.getString(R.string.msg_unread));
            } else {
                //已读
                readState.setText(context.getString(R.string.has_read));
            }
        } else {
            if (count > 0) {
                //未读人数显示文字
                readState.setText(context.getString(R.string.unread_count, count));
            } else {
                //都已读显示已读
                readState.setText(context.getString(R.string.all_read));
            }

            readState.setOnClickListener(v -> {
                if (mOnChatItemClickListener != null) {
                    mOnChatItemClickListener.onReadStateClick(total, count, message);
                }
            });
        }
    }

    private void resizeImageView(ImageView imageView, ImageSizeInfo imageSizeInfo) {
        // Writes the computed width and height into the view's existing layout params.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imageSizeInfo.getWidth();
        layoutParams.height = imageSizeInfo.getHeight();
        imageView.setLayoutParams(layoutParams);
    }

    private ImageSizeInfo getImageSizeInfo(@NonNull Context context, @NonNull IMMessage message) {
        // Cached on the message under R.id.image_size_info. The first call computes it with
        // BitmapUtil from the file element's width and height. A message without a file element
        // caches null.
        ImageSizeInfo imageSizeInfo = (ImageSizeInfo) message.getTag(R.id.image_size_info);
        if (imageSizeInfo == null) {
            IMElementFile elementFile = ImMessageFileHelper.elementFile(message);
            if (elementFile != null) {
                imageSizeInfo = BitmapUtil.calculateImageSize(context, elementFile.width, elementFile.height);
            }
            message.setTag(R.id.image_size_info, imageSizeInfo);
        }
        return imageSizeInfo;
    }

    public void setOnChatItemClickListener(OnChatItemClickListener mOnChatItemClickListener) {
        // Replaces the single listener used by every row. Passing null turns row callbacks off.
        this.mOnChatItemClickListener = mOnChatItemClickListener;
    }

    public void setShowLeftPlaceholder(boolean showLeftPlaceholder) {
        // Placeholder rows sit at the end, so an insert is notified at the old count and a removal
        // at the old count minus one. With 10 messages, showing it inserts at 10, and hiding it
        // again removes index 10. Nothing happens when the flag is unchanged.
        synchronized (updateLock) {
            if (this.showLeftPlaceholder != showLeftPlaceholder) {
                int position = getItemCount();
                this.showLeftPlaceholder = showLeftPlaceholder;
                if (showLeftPlaceholder) {
                    notifyItemInserted(position);
                } else {
                    notifyItemRemoved(position - 1);
                }
            }
        }
    }

    public void setShowRightPlaceholder(boolean showRightPlaceholder) {
        // Uses the same end-of-list position rule as setShowLeftPlaceholder: insert at the old
        // count, remove at the old count minus one.
        synchronized (updateLock) {
            if (this.showRightPlaceholder != showRightPlaceholder) {
                int position = getItemCount();
                this.showRightPlaceholder = showRightPlaceholder;
                if (showRightPlaceholder) {
                    notifyItemInserted(position);
                } else {
                    notifyItemRemoved(position - 1);
                }
            }
        }
    }

    /**
     * Callbacks for taps and long presses on chat rows. The long-press methods return whether the
     * event was consumed, and that value is handed back to the View.
     */
    public interface OnChatItemClickListener {
        /**
         * 点击头像
         *
         * @param icon
         * @param message
         */
        void onAvatarClick(View icon, final IMMessage message, int position);

        /**
         * 长按头像
         *
         * @param icon
         * @param message
         * @return
         */
        boolean onAvatarLongClick(View icon, final IMMessage message, int position);

        /**
         * 点击气泡
         *
         * @param holder
         * @param message
         */
        void onBubbleClick(V5ChatCellHolder holder, final IMMessage message, int position);

        /**
         * 长按气泡
         *
         * @param holder
         * @param message
         * @return
         */
        boolean onBubbleLongClick(V5ChatCellHolder holder, final IMMessage message, int position);

        /**
         * 扩展气泡控件被点击
         *
         * @param holder
         * @param message
         * @param postion
         */
        void onExtBubbleClick(V5ChatCellHolder holder, final IMMessage message, int postion);

        /**
         * 扩展气泡控件被长按
         *
         * @param holder
         * @param message
         * @param postion
         * @return
         */
        boolean onExtBubbleLongClick(V5ChatCellHolder holder, final IMMessage message, int postion);

        /**
         * 消息发送状态点击：最左侧红点
         *
         * @param holder
         * @param message
         */
        void onTipsBtnClick(V5ChatCellHolder holder, final IMMessage message, int position);

        /**
         * 未读状态点击:群聊
         *
         * @param total
         * @param count
         * @param message
         */
        void onReadStateClick(int total, int count, final IMMessage message);

        /**
         * 音视频通话消息点击
         *
         * @param message
         * @param chatType
         */
        void onHasRead(final IMMessage message, int chatType);

        /**
         * 图文消息
         *
         * @param view
         * @param message
         * @param position 点击到item的位置
         */
        void onRichTextClick(View view, final IMMessage message, int position);

        /**
         * 系统提示类别的点击
         *
         * @param view
         * @param message
         */
        void onNoticeClick(View view, final IMMessage message);

        /**
         * 消息选择
         *
         * @param isExist
         * @param newState
         */
        void onCheckChange(Set<IMMessage> isExist, boolean newState);

        /**
         * 撤回管理员管理后的重新编辑
         *
         * @param view
         * @param message
         */
        void onRecallReEditClick(View view, IMMessage message);
    }
}

package com.drarezo.session.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.NonTraceMessageListener;
import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.NonTraceManager;
import com.drarezo.im.api.manager.NonTraceManagerKt;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.imfile.RxFileBus;
import com.drarezo.imfile.api.IMFileEvent;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.activity.ImageViewerActivity;
import com.drarezo.session.bean.AvChatBean;
import com.drarezo.session.roaming.Roaming;
import com.drarezo.session.utils.ChatPopupMenuHelper;
import com.drarezo.session.widget.anim.ChatItemAnimator;
import com.branoro.bean.MessageBuilder;
import com.branoro.bean.UserAppAccess;
import com.branoro.connect.R;
import com.branoro.fragment.McBaseFragment;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.AppUtil;
import com.branoro.widget.watermark.WaterMarkDrawable;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class V5ChatFragment extends McBaseFragment implements IChatFragment {
    public static final int PAGE_SIZE = 15;
    public static final int LAST_UNREAD_RECORD = 15;
    public static final int IMAGE_VIEWER_REQUEST_CODE = 1;
    private static final int IDLE = 1;
    private static final int UP_LOAD_MORE = 2;
    private static final int DOWN_LOAD_MORE = 4;  //上拉拉取更多
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.chat_list_view)
    RecyclerView chatListView;
    @BindView(R.id.chat_tips_layout)
    View chatTipsLayout;
    @BindView(R.id.chat_tips_head_iv)
    ImageView chatTipsHeadIv;
    @BindView(R.id.chat_layout)
    FrameLayout chatLayout;
    @BindView(R.id.chat_unread_layout)
    View chatUnreadLayout;
    @BindView(R.id.chat_unread_tv)
    TextView chatUnreadTv;
    @BindView(R.id.chat_new_msg_layout)
    View chatNewMsgLayout;
    @BindView(R.id.chat_new_msg_tv)
    TextView chatNewMsgTv;

    V5ChatAdapter mChatAdapter;
    AvChatBean avChatBean;
    private List<IMMessage> atMeMsgList;
    private LinearLayoutManager linearLayoutManager;
    @SuppressWarnings("WeakerAccess")
    boolean skipTouch = false;
    int loadingMsgData = 0;
    int noMoreData = 0;
    private boolean skipUpLoadMore = false;
    private IMMessage firstUnReadMsg;//第一条未读显示
    IMMessage locationMsg;//记录需要定位的msg
    private Bundle mReenterState;

    public static V5ChatFragment newInstance() {
        return new V5ChatFragment();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.session.chat.V5ChatFragment");
        View view = inflater.inflate(R.layout.p_session_fragment_chat, container, false);
        ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.drarezo.session.chat.V5ChatFragment");
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //set LayoutManager
        linearLayoutManager = new LinearLayoutManager(getContext());
        //非漫游去刷底部有新消息先刷给新位置
        linearLayoutManager.setStackFromEnd(!getChatEnv().isReadOnly());
        chatListView.setLayoutManager(linearLayoutManager);
        chatListView.setHasFixedSize(false);
        avChatBean = new AvChatBean(mActivity, getChatEnv());
        chatListView.setItemAnimator(new ChatItemAnimator() {
            @Override
            public boolean needSmasherAnim(RecyclerView.ViewHolder holder) {
                try {
                    if (((V5ChatCellHolder) holder).nonTrackTips.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                } catch (Exception ignore) {
                }
                return false;
            }
        });

        chatListView.setLayoutAnimation(null);


        //set adapter
        mChatAdapter = new V5ChatFragment$2(this, this, getChatEnv());
        if (!getChatEnv().isReadOnly()) {
            mChatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    if (linearLayoutManager.findLastVisibleItemPosition() == positionStart - 1) {
                        scrollToBottom();
                    } else if (positionStart == mChatAdapter.getItemCount() - itemCount) {
                        showNewMsgTip();
                    }
                }
            });
        }
        addWaterMarkDrawable(chatLayout,getChatEnv().getSid(),getChatEnv().getName());
        //touch时隐藏emoji、audioKeyboard
        View.OnTouchListener touchListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!skipTouch) {
                    getChatEnv().hidePanelAndKeyboard();
                }
                skipTouch = false;
            }
            return false;
        };
        chatListView.setOnTouchListener(touchListener);
        ((View) chatListView.getParent()).setOnTouchListener(touchListener);

        //adapter set ext listener
        ChatPopupMenuHelper chatPopupMenuHelper = new ChatPopupMenuHelper(getChatEnv());
        chatPopupMenuHelper.setChatAdapter(mChatAdapter);
        mChatAdapter.setOnChatItemClickListener(new V5ChatFragment$4(this, chatPopupMenuHelper));
        //init chat adapter
        chatListView.setAdapter(mChatAdapter);
        //set scroll listener load more
        chatListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    setHasRead(firstVisibleItemPosition, linearLayoutManager.findLastVisibleItemPosition());
                    if (chatNewMsgLayout.getVisibility() == View.VISIBLE && mChatAdapter.getItemCount() - 1 == mChatAdapter.getLastBindPosition()) {
                        hideNewMsgTip();
                    }
                    if (chatUnreadLayout.getVisibility() == View.VISIBLE && firstUnReadMsg != null &&
                            mChatAdapter.getItem(firstVisibleItemPosition).getTimestamp() <= firstUnReadMsg.getTimestamp()) {
                        hideUnreadTip();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0 && linearLayoutManager.findFirstVisibleItemPosition() < 5) {
                    getIMMessageList(UP_LOAD_MORE);
                }
                if (getChatEnv().isReadOnly() && dy > 0 && mChatAdapter.getItemCount() - linearLayoutManager.findLastVisibleItemPosition() < 5) {
                    if (skipUpLoadMore) {
                        skipUpLoadMore = false;
                    } else {
                        getIMMessageList(DOWN_LOAD_MORE);
                    }

                }
                if (dy == 0 && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    setHasRead(firstVisibleItemPosition, linearLayoutManager.findLastVisibleItemPosition());
                    if (locationMsg != null) {
                        int position = mChatAdapter.findItemPosition(locationMsg);
                        if (position < firstVisibleItemPosition) {
                            scrollUpTo(position);
                        }
                    } else {
                        showAtMsgTip();
                    }
                }
                if (chatNewMsgLayout.getVisibility() == View.VISIBLE) {
                    int newMsgCount = mChatAdapter.getItemCount() - 1 - mChatAdapter.getLastBindPosition();
                    if (newMsgCount > 0) {
                        chatNewMsgTv.setText(newMsgCount > 99 ? "99+" : String.valueOf(newMsgCount));
                    } else {
                        hideNewMsgTip();
                    }
                }
            }

            private void setHasRead(int first, int last) {
                if (first < 0 || last < 0 || last < first)
                    return;
                setMsgHasRead(mChatAdapter.getMsgList().subList(first, Math.min(mChatAdapter.getMsgList().size(), last + 1)), true);
            }
        });
        chatTipsLayout.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (atMeMsgList != null && atMeMsgList.size() > 0) {
                IMMessage message = atMeMsgList.remove(0);
                scrollUpTo(mChatAdapter.findItemPositionFromStart(message));
            }
            if (atMeMsgList != null && atMeMsgList.isEmpty()) {
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
                v.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(v, View.GONE);
            }
        });


        chatUnreadLayout.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            scrollUpTo(Math.max(0, mChatAdapter.getItemCount() - getChatEnv().getUnReadCount() - 1));
            hideUnreadTip();
        });
        chatNewMsgLayout.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            scrollToBottom();
            hideNewMsgTip();
        });

        if (!getChatEnv().isReadOnly()) {
            //SDK新消息监听
            MIMClient.registerListener(getLifecycle(), (NonTraceMessageListener) message -> {
                int position = mChatAdapter.findItemPositionFromEnd(message);
                mChatAdapter.notifyItemChanged(position);
                if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_NON_TRACE_IMAGE) {
                    RecyclerView.ViewHolder holderForAdapterPosition = chatListView.findViewHolderForAdapterPosition(position);
                    ImageView imageView = holderForAdapterPosition != null ? (ImageView) holderForAdapterPosition.itemView.findViewById(R.id.image) : null;
                    ImageViewerActivity.previewImage(V5ChatFragment.this, imageView, message, true);
                }
            });
            MIMClient.registerListener(getLifecycle(), new V5ChatFragment$6(this));
        }
        //load message list
        getIMMessageList(IDLE);

        RxFileBus.getDefault().toObservable(IMFileEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(imFileEvent -> {
                    if (imFileEvent.getRequest().getTag() instanceof IMMessage) {
                        IMMessage message = (IMMessage) imFileEvent.getRequest().getTag();
                        if (!ImMessageFileHelper.isLocalChatFile(message) &&
                                (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_IMAGE
                                        || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_NON_TRACE_IMAGE
                                        || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AUDIO)) {
                            return;
                        }
                        if (mChatAdapter.contains(message)) {
                            switch (imFileEvent.getState()) {
                                case PROCESS:
                                    message.setProcess(imFileEvent.getImFileTask().getProcess());
                                    mChatAdapter.updateProgress(message);
                                    break;
                                case DONE:
                                    message.setProcess(1);
                                    mChatAdapter.updateProgress(message);
                                    break;
                                case ERROR:
                                    mChatAdapter.update(message);
                                    break;
                            }
                        }
                    }
                }, MLog::e);

        avChatBean.init();

        startTimer();
    }

    private void startTimer() {
        Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    updateNonTrackMessage();
                    checkReEditExpire();
                }, e -> {
                    MLog.e(e);
                });
    }

    final void requestReadNonTrace(IMMessage message) {
        Observable.fromCallable(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                MessageBuilder.notifyMsgBuilder()
                        .mids(message)
                        .visible(false)
                        .subType(MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_NON_TRACE)
                        .buildAndSend();
                return new JsonObject();
            }
        }).subscribeOn(AppUtil.appPool()).subscribe();
    }

    private void checkReEditExpire() {
        try {
            if (isResumed()) {
                int start = linearLayoutManager.findFirstVisibleItemPosition();
                int end = linearLayoutManager.findLastVisibleItemPosition();
                if (start < 0) {
                    return;
                }
                for (int position = start; position <= end && position < mChatAdapter.getItemCount(); position++) {
                    IMMessage item = mChatAdapter.getItem(position);
                    if (item != null && item.isRecalled() && MessageType.isTextType(item.getMessageSubType())) {
                        if (!ChatMessageHelper.isInRecallTimeLimit(item)) {
                            int finalPosition = position;
                            chatListView.post(() -> mChatAdapter.notifyItemChanged(finalPosition));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateNonTrackMessage() {
        try {
            if (getChatEnv().isGroupChat() || !isResumed()) {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                return;
            }
            int size = mChatAdapter.getItemCount() - 1;
            int start = linearLayoutManager.findFirstVisibleItemPosition();
            int end = linearLayoutManager.findLastVisibleItemPosition();
            boolean foundInViewport = false;
            int msgState;
            for (int position = 0; position <= size; position++) {
                IMMessage item = mChatAdapter.getItem(position);
                if (NonTraceManagerKt.isNonTrackMsg(item)) {
                    if (!item.isSender() && position >= start && position <= end
                            && NonTraceManagerKt.getReadState(item.getMid()) == 1) {
                        foundInViewport = true;
                    }
                    msgState = NonTraceManagerKt.getReadState(NonTraceManager.Companion.get().remainingTime(item.getMid()));
                    switch (msgState) {
                        case 1:
                            int finalPosition = position;
                            // partial-update payload
                            chatListView.post(() -> mChatAdapter.notifyItemChanged(finalPosition, V5ChatAdapter.UPDATE_UN_TRACE));
                            break;
                        case 2:
                            mChatAdapter.delete(item);
                            Observable.just(item).subscribeOn(Schedulers.io())
                                    .subscribe(message -> {
                                        MessageManager.get().updateVisible(item.getMid(), 0); //不可见
                                    }, MLog::e);
                            break;
                    }
                }
            }
            if (foundInViewport) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Deprecated
    private void handleAudioPlay() {
        String modeFormat = getString(R.string.p_session_chat_audio_tips_mode);
        String modeSwitch = getString(R.string.p_session_chat_audio_tips_switch);
        String speakerStr = getString(R.string.p_session_chat_audio_tips_speaker);
        String receiverStr = getString(R.string.p_session_chat_audio_tips_receiver);
        AudioManager audioManager = AudioManager.get();
        int playMode = audioManager.getPlayMode();
        View audioTip = LayoutInflater.from(getActivity()).inflate(R.layout.p_session_chat_audio_tips, null, false);
        audioTip.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

        TextView tvMode = audioTip.findViewById(R.id.p_session_audio_tip_mode);
        TextView tvSwitch = audioTip.findViewById(R.id.p_session_audio_tip_switch);
        ImageView ivClose = audioTip.findViewById(R.id.p_session_audio_tip_close);

        tvMode.setText(String.format(modeFormat, playMode == AudioManager.MODE_RECEIVER ? receiverStr : speakerStr));
        tvSwitch.setText(String.format(modeSwitch, playMode == AudioManager.MODE_RECEIVER ? speakerStr : receiverStr));

        RxView.clicks(ivClose)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    audioTip.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(audioTip, View.GONE);
                });
        RxView.clicks(tvSwitch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (audioManager.getPlayMode() == AudioManager.MODE_RECEIVER) {
                        audioManager.changeToSpeaker();
                    } else {
                        audioManager.changeToReceiver();
                    }
                    int playMode1 = audioManager.getPlayMode();
                    tvMode.setText(String.format(modeFormat, playMode1 == AudioManager.MODE_RECEIVER ? receiverStr : speakerStr));
                    tvSwitch.setText(String.format(modeSwitch, playMode1 == AudioManager.MODE_RECEIVER ? speakerStr : receiverStr));
                });

        chatLayout.addView(audioTip);
        audioTip.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(audioTip, View.GONE);
        AudioManager.OnAudioListener audioListener = new AudioManager.OnAudioListener() {

            @Override
            public void onPlay() {
                audioTip.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(audioTip, View.VISIBLE);
            }

            @Override
            public void onFinish() {
                audioTip.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(audioTip, View.GONE);
            }

            @Override
            public void onChangeMode() {
                int playMode = audioManager.getPlayMode();
                tvMode.setText(String.format(modeFormat, playMode == AudioManager.MODE_RECEIVER ? receiverStr : speakerStr));
                tvSwitch.setText(String.format(modeSwitch, playMode == AudioManager.MODE_RECEIVER ? speakerStr : receiverStr));
            }

            @Override
            public void onDestroy() {
                getChatEnv().getAudioManager().removeOnAudioModeChangeListener(this);
            }
        };
        getLifecycle().addObserver(audioListener);
        getChatEnv().getAudioManager().addOnAudioModeChangeListener(audioListener);
    }

    @McAspect
    private void addWaterMarkDrawable(FrameLayout layout, String sid, String name) {
        UserAppAccess.addObserver(getLifecycle(), () -> {
            if (UserAppAccess.hasBGWaterMark()) {
                String waterMark = WaterMarkHelperKt.getChatWaterMarkBySid(sid, name);
                if (!TextUtils.isEmpty(waterMark)) {
                    layout.setForeground(new WaterMarkDrawable(waterMark));
                }
            }
        });
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.drarezo.session.chat.V5ChatFragment");
        super.onResume();
        mChatAdapter.doBatchUpdate();
        updateNonTrackMessage();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.drarezo.session.chat.V5ChatFragment");
    }

    private Observable<List<IMMessage>> getDataSource(final int loadType) {
        if (getChatEnv().isReadOnly()) {
            if (getArguments() == null)
                return Observable.empty();
            return Observable.just((Date) getArguments().getSerializable("date"))
                    .map(date -> {
                        loadingMsgData |= loadType;
                        List<IMMessage> messages;
                        if (loadType == UP_LOAD_MORE) {
                            messages = MessageManager.get().getRoamingMessageByEndId(getChatEnv().getSid(), mChatAdapter.getItem(0).getMid(), PAGE_SIZE, Roaming.getFilterSubType());
                        } else if (loadType == DOWN_LOAD_MORE) {
                            messages = MessageManager.get().getRoamingMessageByBeginId(getChatEnv().getSid(), mChatAdapter.getItem(mChatAdapter.getItemCount() - 1).getMid(), PAGE_SIZE, Roaming.getFilterSubType());
                        } else {
                            messages = MessageManager.get().getRoamingMessage(getChatEnv().getSid(), date.getTime() / 1000, PAGE_SIZE * 2, Roaming.getFilterSubType());
                        }
                        return messages;
                    })
                    .subscribeOn(Schedulers.io())
                    .doOnNext(messages -> {
                        if (loadType == DOWN_LOAD_MORE && messages.size() > 0)
                            messages.remove(0);
                        if (messages.size() > 0) {
                            for (IMMessage message : messages) {
                                message.setTimestamp(message.getTimestamp() * 1000L + message.getTimestamp_u() % 1000);
                                message.setVisible(0);  //隐藏、用于删除消息
                                message.setIsLocalRead(1);    //已读
                                message.setMsgIsRemoteRead(1);    //已读
                                message.setMsgState("3");
                            }
                            MessageManager.get().createIfNotExists(messages);
                        }
                    });
        } else {
            return Observable.fromCallable(() -> {
                loadingMsgData |= loadType;
                List<IMMessage> messages;
                if (loadType == IDLE) {
                    long unReadCount = Math.max(LAST_UNREAD_RECORD, getChatEnv().getUnReadCount());
                    //群组@消息筛选范围扩大
                    if (getChatEnv().isGroupChat()) {
                        atMeMsgList = getChatEnv().getMessageManager().queryAtMsgList(getChatEnv().getSid(), true);
                        if (atMeMsgList.size() > 0) {
                            IMMessage lastAtMsg = atMeMsgList.get(0);
                            unReadCount = Math.max(unReadCount, getChatEnv().getMessageManager().queryMsgOffset(lastAtMsg));
                        }
                    }
                    //需要定位的消息
                    if (getArguments() != null) {
                        locationMsg = (IMMessage) getArguments().getSerializable("msgId");
                        if (locationMsg != null) {
                            unReadCount = Math.max(unReadCount, getChatEnv().getMessageManager().getMsgOffset(getChatEnv().getSid(), locationMsg.getTimestamp()));
                        }
                    }
                    messages = getChatEnv().getMessageManager().queryChatList(getChatEnv().getSid(), unReadCount + PAGE_SIZE, mChatAdapter.getMsgList().size(), true);
                } else {
                    messages = getChatEnv().getMessageManager().queryChatList(getChatEnv().getSid(), PAGE_SIZE, mChatAdapter.getMsgList().size(), true);
                }
                return messages;
            });
        }
    }


    final void getIMMessageList(int loadType) {
        if ((loadingMsgData & loadType) == loadType || (noMoreData & loadType) == loadType || (noMoreData & IDLE) == IDLE) {
            return;
        }
        getDataSource(loadType)
                .doOnNext(messages -> {
                    for (IMMessage message : messages)
                        ImMessageFileHelper.serial(message);
                })
                .subscribeOn(AppUtil.chatPool())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<IMMessage>>(getContext()) {

                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        refreshMessageListUI(messages, loadType);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public void onFinal() {
                        super.onFinal();
                        loadingMsgData = loadingMsgData ^ loadType;
                    }

                    @Override
                    public void report(Context context, Throwable e) {

                    }
                });
    }

    private void refreshMessageListUI(List<IMMessage> imMsgList, final int loadType) {
        if (imMsgList == null) {
            return;
        }
        if (imMsgList.size() < PAGE_SIZE) {
            noMoreData |= loadType;
        }
        if (loadType == UP_LOAD_MORE) {
            mChatAdapter.addAll(0, imMsgList);
        } else {
            mChatAdapter.addAll(imMsgList);
            if (!getChatEnv().isReadOnly() && locationMsg == null) {
                scrollToBottom();
                showUnreadTip();
            }
        }
    }

    private void showAtMsgTip() {
        if (atMeMsgList == null || atMeMsgList.isEmpty())
            return;
        Looper.myQueue().addIdleHandler(() -> {
            if (atMeMsgList != null && atMeMsgList.size() > 0) {
                chatTipsLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(chatTipsLayout, View.VISIBLE);
                IMMessage atMsg = atMeMsgList.get(0);
                GlideUtil.createContactHead(chatTipsHeadIv, atMsg);
                chatTipsLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
            }
            return false;
        });
    }

    private void hideAtMsgTip() {
        chatTipsLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
        chatTipsLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(chatTipsLayout, View.GONE);
    }


    private void showUnreadTip() {
        Looper.myQueue().addIdleHandler(() -> {
            if (getChatEnv().getUnReadCount() > LAST_UNREAD_RECORD) {
                firstUnReadMsg = mChatAdapter.getItem(Math.max(0, mChatAdapter.getItemCount() - getChatEnv().getUnReadCount() - 1));
                chatUnreadLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(chatUnreadLayout, View.VISIBLE);
                chatUnreadTv.setText(getChatEnv().getUnReadCount() > 99 ? "99+" : String.valueOf(getChatEnv().getUnReadCount()));
                chatUnreadLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
            }
            return false;
        });
    }

    private void hideUnreadTip() {
        chatUnreadLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
        chatUnreadLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(chatUnreadLayout, View.GONE);
    }

    private void showNewMsgTip() {
        Looper.myQueue().addIdleHandler(() -> {
            int newMsgCount = mChatAdapter.getItemCount() - 1 - mChatAdapter.getLastBindPosition();
            if (newMsgCount > 0) {
                chatNewMsgTv.setText(newMsgCount > 99 ? "99+" : String.valueOf(newMsgCount));
                if (chatNewMsgLayout.getVisibility() != View.VISIBLE) {
                    chatNewMsgLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(chatNewMsgLayout, View.VISIBLE);
                    chatNewMsgLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
                }
            }
            return false;
        });
    }

    private void hideNewMsgTip() {
        chatNewMsgLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
        chatNewMsgLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(chatNewMsgLayout, View.GONE);
    }

    private void removeAtMsgTip(List<IMMessage> imMsgList) {
        if (atMeMsgList == null || atMeMsgList.size() <= 0) {
            return;
        }
        for (IMMessage message : imMsgList) {
            if (message.getIsAtMe() != 0) {
                for (IMMessage atMsg : atMeMsgList) {
                    if (message.equals(atMsg)) {
                        atMeMsgList.remove(atMsg);
                        break;
                    }
                }
            }
        }
        if (atMeMsgList.isEmpty()) {
            hideAtMsgTip();
        } else {
            IMMessage atMsg = atMeMsgList.get(0);
            GlideUtil.createContactHead(chatTipsHeadIv, atMsg);
        }
    }

    final void setMsgHasRead(List<IMMessage> msgList, boolean breakAudio) {
        if (!getChatEnv().isReadOnly()) {
            removeAtMsgTip(msgList);
            Observable.fromIterable(msgList)
                    .subscribeOn(Schedulers.io())
                    //批量已读时只处理非语音的@消息
                    .filter(message -> !breakAudio || message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_AUDIO
                            && message.getIsAtMe() != 0)
                    //发送成功的消息才设置已读
                    .filter(message -> {
                        IMMessage.DeliveryState deliveryState = message.getDeliveryStateType();
                        if (deliveryState == null
                                || !(deliveryState == IMMessage.DeliveryState.MSG_SEND_SUCCESS
                                || deliveryState == IMMessage.DeliveryState.FILE_DOWNLOADING)) {
                            return false;
                        }
                        return true;
                    })
                    .compose(bindToLifecycle())
                    .subscribe(new McObserver<IMMessage>(getContext()) {
                        @Override
                        public void onSuccess(IMMessage msg) {
                            ChatManager.get().hasRead(msg, MucSdk.uid(), getChatEnv().getToAppkey());
                            msg.setIsAtMe(0);
                            try {
                                if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AUDIO) {
                                    msg.setLocalExtValue("extra_audio_played", "1");
                                    msg.update();
                                }
                            } catch (Exception e) {
                                MLog.e(e);
                            }
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            MLog.e(e);
                        }

                        @Override
                        public void report(Context context, Throwable e) {

                        }
                    });

        }
    }

    @Override
    public ChatEnv getChatEnv() {
        return (ChatEnv) getContext();
    }

    public void scrollToBottom() {
        if (chatListView == null || mChatAdapter == null) {
            return;
        }
        runOnUiThread(() -> {
            if (mChatAdapter.getItemCount() - linearLayoutManager.findLastVisibleItemPosition() > 10) {
                chatListView.scrollToPosition(mChatAdapter.getItemCount() - 10);
                chatListView.smoothScrollToPosition(mChatAdapter.getItemCount());
            } else {
                chatListView.smoothScrollToPosition(mChatAdapter.getItemCount());
            }
        });
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    public void scrollUpTo(int position) {
        if (chatListView == null || mChatAdapter == null) {
            return;
        }
        runOnUiThread(() -> {
            skipUpLoadMore = true;
            if (linearLayoutManager.findFirstVisibleItemPosition() - position > PAGE_SIZE * 2) {
                chatListView.scrollToPosition(position + PAGE_SIZE * 2);
                chatListView.postDelayed(() -> chatListView.smoothScrollToPosition(position), 500);
            } else {
                chatListView.smoothScrollToPosition(position);
            }
        });
    }

    public void setEditMode(boolean editMode) {
        if (mChatAdapter != null) {
            mChatAdapter.setEditMode(editMode);
        }
    }

    @Nullable
    public Set<IMMessage> getSelectedMessage() {
        if (mChatAdapter != null) {
            return mChatAdapter.getSelectedSet();
        }
        return null;
    }

    public void selectedMessage(IMMessage imMessage) {
        if (mChatAdapter != null) {
            mChatAdapter.selectMessage(imMessage);
            mChatAdapter.update(imMessage, 8);
        }
    }

    @Nullable
    public V5ChatAdapter getChatAdapter() {
        return mChatAdapter;
    }

    public boolean isEditMode() {
        return mChatAdapter != null && mChatAdapter.isEditMode();
    }


    public void setShowLeftPlaceholder(boolean isShow) {
        if (mChatAdapter != null) {
            mChatAdapter.setShowLeftPlaceholder(isShow);
        }
    }

    public void setShowRightPlaceholder(boolean isShow) {
        if (mChatAdapter != null) {
            mChatAdapter.setShowRightPlaceholder(isShow);
        }
    }

    final void previewImage(@NonNull View sharedView,
                            @NonNull IMMessage msg,
                            @NonNull String url) {
        ImageViewerActivity.previewImage(this, sharedView, msg.getSId(), url,
                new SharedElementCallback() {
                    @Override
                    public void onMapSharedElements(List<String> names,
                                                    Map<String, View> sharedElements) {
                        // Locate the ViewHolder for the particular adapter element so we can
                        // locate it's view.
                        if (mReenterState != null) {
                            String startShareElementId =
                                    mReenterState.getString("start_share_element_id");
                            String endShareElementId =
                                    mReenterState.getString("end_share_element_id");
                            if (!TextUtils.equals(startShareElementId, endShareElementId)) {
                                // Map the first shared element name to the child ImageView.
                                View selectedView = chatListView.findViewWithTag(endShareElementId);
                                if (selectedView != null) {
                                    names.clear();
                                    sharedElements.clear();

                                    names.add(ViewCompat.getTransitionName(selectedView));
                                    sharedElements.put(ViewCompat.getTransitionName(selectedView),
                                            selectedView);
                                }
                            }
                            // Clear mReenterState.
                            mReenterState = null;
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IMAGE_VIEWER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                mReenterState = data.getExtras();
            }
        }
    }

    public void showTransferMsgPopup() {
        new ChatPopupMenuHelper(getChatEnv()).showTransferMsgPopup((BaseActivity) getActivity(),
                getSelectedMessage());
    }


    public void notifyMsg(IMMessage message) {
        try {
            chatListView.post(() -> {
                mChatAdapter.update(message);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @McAspect
    public void clickZoomVideoItem(Activity activity, IMMessage msg) {
        // intercepted via @McAspect
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.drarezo.session.chat.V5ChatFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.session.chat.V5ChatFragment");
    }

}

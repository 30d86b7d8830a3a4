/*
 * Builds and shows the long-press action menus for chat message bubbles. The constructor fills two
 * lists of ChatPopupMenuAction once. showMenu and showExtMenu then filter one of those lists for a
 * message through each action's suit and pass what is left to showChatItemMenu, which places a
 * SessionMenuPopupWindow next to the bubble. Each action gives its label through toString, its
 * icon through getDrawable and its work through action, often an RxJava chain that updates the
 * message and then calls env.notifyMsg. showTransferMsgPopup shows a separate full-screen sheet
 * whose buttons forward a collection of messages.
 */
package com.drarezo.session.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.coco.CocoHelperKt;
import com.drarezo.coco.TaskType;
import com.drarezo.favorites.Favorites;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.NonTraceManagerKt;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.network.ImResponse;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.chat.ChatEnv;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.session.chat.V5ChatAdapter;
import com.drarezo.session.chat.V5ChatCellHolder;
import com.drarezo.session.model.ChatPopupMenuAction;
import com.drarezo.tanslate.TranslateHelper;
import com.drarezo.tanslate.TranslateResult;
import com.drarezo.util.ResUtils;
import com.drarezo.util.ScreenUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.voiceConvert.ConvertHelper;
import com.drarezo.voiceConvert.ConvertResult;
import com.branoro.bean.UserAppAccess;
import com.branoro.commonui.util.ScreenUtil;
import com.branoro.connect.BuildConfig;
import com.branoro.utils.AppUtil;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChatPopupMenuHelper {
    /**
     * Actions for the main bubble; the filtered lists keep this insertion order.
     */
    private List<ChatPopupMenuAction> actionList = new ArrayList<>();
    /**
     * Actions for the extended bubble, which holds a translation or speech-to-text result.
     */
    private List<ChatPopupMenuAction> extActionList = new ArrayList<>();
    private ChatEnv env;
    /**
     * Only DeleteAction reads this, to remove a deleted message from the list; while it is null a
     * deletion still runs but the adapter is not told.
     */
    private V5ChatAdapter chatAdapter;

    public ChatPopupMenuHelper(ChatEnv env) {
        this.env = env;
        // Every action keeps this context and uses it later for its label and icon, so the context
        // lives as long as the helper.
        init(env.getContext());
    }

    public void setChatAdapter(V5ChatAdapter chatAdapter) {
        this.chatAdapter = chatAdapter;
    }

    private void init(Context context) {
        // On a new instance both lists start empty, so each is filled exactly once; the isEmpty
        // guards make a second init call add nothing.
        if (actionList.isEmpty()) {
            //语音扬声器模式
            actionList.add(new AudioPlayModeAction(context));
            //语音转文字
            actionList.add(new SpeechToTextAction(context));
            //复制
            actionList.add(new CopyAction(context));
            //转发
            actionList.add(new TransferAction(context));
            //撤回
            actionList.add(new WithdrawnAction(context));
            //回复
            actionList.add(new ReplyAction(context));
            //待办
            actionList.add(new TodoAction(context));
            //收藏
            actionList.add(new FavoriteAction(context));
            //翻译
            actionList.add(new TranslateAction(context));
            //删除
            actionList.add(new DeleteAction(context));
            //多选
            actionList.add(new MoreAction(context));
            // The three CocoAction entries share one class and differ only in label, TaskType and
            // icon; their icons are loaded once here rather than on each getDrawable call.
            actionList.add(new CocoAction(context, R.string.mc_chat_pop_menu_coco_schedule, TaskType.Schedule, context.getResources().getDrawable(com.branoro.connect.R.drawable.p_session_menu_transfer_schedule)));
            actionList.add(new CocoAction(context, R.string.mc_chat_pop_menu_coco_task, TaskType.Mission,context.getResources().getDrawable(com.branoro.connect.R.drawable.p_session_menu_transter_duty)));
            actionList.add(new CocoAction(context, R.string.mc_chat_pop_menu_coco_meeting, TaskType.Meeting,context.getResources().getDrawable(com.branoro.connect.R.drawable.p_session_menu_transfer_meeting)));
        }

        if (extActionList.isEmpty()) {
            //气泡翻译/语音转文字
            //气泡复制
            this.extActionList.add(new ExtBubbleCopyAction(context));
            //气泡转发
            this.extActionList.add(new ExtBubbleTransferAction(context));
        }
    }

    public void showMenu(@NonNull BaseActivity activity, V5ChatCellHolder holder, IMMessage message, int position) {
        // The anchor is the main bubble; if no action suits the message, showChatItemMenu returns
        // without showing anything.
        showChatItemMenu(activity, holder, holder.bubbleLayout, message, getPopupMenuActions(message, position));
    }

    public void showExtMenu(@NonNull BaseActivity activity, V5ChatCellHolder holder, IMMessage message, int position) {
        // Same flow as showMenu, but it filters extActionList and anchors the menu to
        // extendBubbleLayout.
        showChatItemMenu(activity, holder, holder.extendBubbleLayout, message, getExtPopupMenuActions(message, position));
    }

    private void show(BaseActivity activity, V5ChatCellHolder holder, IMMessage message, List<ChatPopupMenuAction> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // 工具列表的容器
        CardView container = new CardView(holder.itemView.getContext());
        container.setUseCompatPadding(true);
        container.setCardElevation(5);
        container.setRadius(5);

        // 工具列表
        RecyclerView recyclerView = new RecyclerView(holder.itemView.getContext());
        PopupWindow popWindow = new PopupWindow(container, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        PopListAdapter adapter = new PopListAdapter(list);
        adapter.setOnClickList((itemView, action, position) -> {
            action.action(activity, holder, env, message, position);
            popWindow.dismiss();
        });
        recyclerView.setAdapter(adapter);
        container.addView(recyclerView);
        container.measure(0, 0);
        popWindow.setHeight(Math.min(container.getMeasuredHeight(), (int) (holder.bubbleLayout.getRootView().getHeight() * 0.9)));
        popWindow.setOnDismissListener(() -> {
            holder.bubbleLayout.setSelected(false);
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        holder.bubbleLayout.setSelected(true);
        showAtLocation(popWindow, holder.bubbleLayout);
    }


    private void showAtLocation(PopupWindow popWindow, View anchor) {
        int[] location = new int[2];
        int x, y;
        View rootView = anchor.getRootView();
        anchor.getLocationInWindow(location);
        if (location[1] >= popWindow.getHeight()) {
            location[1] = location[1] - popWindow.getHeight();
        } else if (location[1] + popWindow.getHeight() > rootView.getHeight()) {
            location[1] = rootView.getHeight() / 2 - popWindow.getHeight() / 2;
        }
        if (location[0] >= popWindow.getWidth()) {
            location[0] = location[0] - popWindow.getWidth();
        } else if (location[0] + popWindow.getWidth() > rootView.getWidth()) {
            location[0] = rootView.getWidth() / 2 - popWindow.getWidth() / 2;
        }
        x = location[0];
        y = location[1];
        popWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        VdsAgent.showAtLocation(popWindow, anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 消息转发弹框
     */
    public void showTransferMsgPopup(final BaseActivity activity, final Collection<IMMessage> ibeanList) {
        // Inflated with no parent, so the sheet's size comes only from the setWidth and setHeight
        // calls below.
        @SuppressLint("InflateParams")
        View cardsView = View.inflate(activity, com.branoro.connect.R.layout.p_session_chat_transfer_message_popup, null);
        // One PopupWindow is shared by all four listeners, so any of them can dismiss it.
        final PopupWindow popWindow = new PopupWindow(cardsView);
        // 转发给朋友
        cardsView.findViewById(com.branoro.connect.R.id.chat_transfer_msg_btn).setOnClickListener(new ChatPopupMenuHelper$1(this, activity, ibeanList, popWindow));
        //合并转发
        cardsView.findViewById(com.branoro.connect.R.id.chat_transfer_msg_merge_btn).setOnClickListener(new ChatPopupMenuHelper$2(this, activity, ibeanList, popWindow));
        //取消
        cardsView.findViewById(com.branoro.connect.R.id.chat_transfer_msg_cancel_btn).setOnClickListener(new ChatPopupMenuHelper$3(this, popWindow));

        // Tapping chat_transfer_rl closes the sheet the same way the cancel button does.
        cardsView.findViewById(com.branoro.connect.R.id.chat_transfer_rl).setOnClickListener(new ChatPopupMenuHelper$4(this, popWindow));

        //设置external菜单的宽度和高度
        popWindow.setWidth(LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the sheet cover the whole window, so every touch
        // lands on the sheet or its buttons.
        popWindow.setHeight(LayoutParams.MATCH_PARENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable on older platform versions before outside
        // touches dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setTouchable(true);
        popWindow.update();
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置external菜单的动画
        popWindow.setAnimationStyle(com.branoro.connect.R.style.SessionTransferMsgAnimStyle);
        // Anchoring on the decor view with Gravity.BOTTOM and zero offsets pins the sheet to the
        // window's bottom edge.
        View rootView = activity.getWindow().getDecorView();
        popWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Reports the same show to VdsAgent with the same arguments; keep the two calls in step if
        // the placement changes.
        VdsAgent.showAtLocation(popWindow, rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns true for exactly three subtypes, TOMAN, COMMON and RICHTEXT, and false for all
     * others, such as images or audio. Reply, copy, transfer and the Coco check all build on this.
     * The message must not be null.
     */
    public static boolean isTextMsg(IMMessage message) {
        if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_TOMAN) {
            return true;
        }

        if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_COMMON) {
            return true;
        }

        if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new list on each call, so filtering never changes actionList; an action appears
     * only if its suit returns true for this message and position.
     */
    private List<ChatPopupMenuAction> getPopupMenuActions(IMMessage message, int position) {
        List<ChatPopupMenuAction> actions = new ArrayList<>();
        for (ChatPopupMenuAction popupMenuAction : actionList) {
            if (popupMenuAction.suit(env, message, position)) {
                actions.add(popupMenuAction);
            }
        }
        return actions;
    }

    /**
     * The same filter run over extActionList; with an empty list or no suiting action the result
     * is empty and no menu shows.
     */
    private List<ChatPopupMenuAction> getExtPopupMenuActions(IMMessage message, int position) {
        List<ChatPopupMenuAction> actions = new ArrayList<>();
        for (ChatPopupMenuAction popupMenuAction : extActionList) {
            if (popupMenuAction.suit(env, message, position)) {
                actions.add(popupMenuAction);
            }
        }
        return actions;
    }


    /**
     * Positions the menu from an estimated height of ceil(actions / 5) × 60dp and the anchor's
     * place in the window, choosing between two placements.
     */
    private void showChatItemMenu(@NonNull BaseActivity activity, V5ChatCellHolder holder, View anchor, IMMessage message, List<ChatPopupMenuAction> actions) {
        if (actions == null || actions.isEmpty()) {
            return;
        }
        // The anchor's context, not the activity, is used for sizing and the popup.
        Context context = anchor.getContext();
        SessionMenuPopupWindow sessionMenuPopupWindow = new SessionMenuPopupWindow(context, actions, env, holder, message, activity);
        // The content is measured before showing, so getMeasuredHeight is ready for the yoff sums
        // below.
        sessionMenuPopupWindow.getContentView().measure(SessionMenuPopupWindow.makeDropDownMeasureSpec(sessionMenuPopupWindow.getWidth()), SessionMenuPopupWindow.makeDropDownMeasureSpec(sessionMenuPopupWindow.getHeight()));
        // a is the action count divided by five, rounded up. For example, 7 actions give 7 / 5 =
        // 1, the remainder 2 adds one more, so a = 2; 10 actions give exactly 2.
        int a = actions.size() / 5;
        if (actions.size() % 5 != 0) {
            a = a + 1;
        }
        // With a = 2 this is twice the pixel size of 60dp, for example 360 px on a screen where
        // 60dp is 180 px.
        int mHeight = a * ScreenUtil.dip2px(context, 60);

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Math.abs turns a negative y, for an anchor whose top has scrolled above the window, into
        // its distance from the top.
        int y = Math.abs(location[1]);
        // Reduces to the anchor's centre minus half the screen width. For example, with a 1080 px
        // screen, left 600 and width 200, x = 540 − (1080 − 600 − 100) = 160, which equals the
        // centre 700 minus 540.
        int x = (ScreenUtils.getScreenWidth(context) / 2) - (ScreenUtils.getScreenWidth(context) - location[0] - anchor.getWidth() / 2);

        // Compares 4/3 of the estimated height with the anchor's y. With mHeight 360, the limit is
        // 480: an anchor at y 400 takes this branch, and one at y 600 takes the other.
        if ((mHeight * 4 / 3) > y) {
            // The direction values 2 and 4 are passed to SessionMenuPopupWindow as they are; both
            // branches use the same triangle offset x.
            sessionMenuPopupWindow.setDirection(2);
            sessionMenuPopupWindow.setTriangleOffset(x);
            // Example: screen height 2000, measured menu 300, anchor y 200 and anchor height 100
            // give yoff = 1000 − 150 − 200 − 100 = 550, so the popup is shown with a y offset of
            // −550.
            int yoff = ScreenUtils.getScreenHeight(context) / 2 - sessionMenuPopupWindow.getContentView().getMeasuredHeight() / 2 - location[1] - anchor.getHeight();
            sessionMenuPopupWindow.showAtLocation(anchor, Gravity.CENTER_HORIZONTAL, 0, -yoff);
            VdsAgent.showAtLocation(sessionMenuPopupWindow, anchor, Gravity.CENTER_HORIZONTAL, 0, -yoff);
        } else {
            sessionMenuPopupWindow.setDirection(4);
            sessionMenuPopupWindow.setTriangleOffset(x);
            // Unlike the other branch, this adds half the menu height and leaves out the anchor
            // height. With the same numbers, yoff = 1000 + 150 − 200 = 950.
            int yoff = ScreenUtils.getScreenHeight(context) / 2 + sessionMenuPopupWindow.getContentView().getMeasuredHeight() / 2 - location[1];
            sessionMenuPopupWindow.showAtLocation(anchor, Gravity.CENTER_HORIZONTAL, 0, -yoff);
            // Mirrors the show call to VdsAgent with identical offsets.
            VdsAgent.showAtLocation(sessionMenuPopupWindow, anchor, Gravity.CENTER_HORIZONTAL, 0, -yoff);
        }
    }



    private static class PopListHolder extends RecyclerView.ViewHolder {
        TextView text;

        public PopListHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }


    private static class PopListAdapter extends RecyclerView.Adapter<PopListHolder> {
        private OnItemClickListener mOnClickListener;
        private List<ChatPopupMenuAction> actions;

        public PopListAdapter(List<ChatPopupMenuAction> actions) {
            this.actions = actions;
        }

        @NonNull
        @Override
        public PopListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PopListHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PopListHolder holder, int position) {
            ChatPopupMenuAction action = actions.get(position);
            holder.text.setBackground(ResUtils.getAttrDrawable(holder.itemView.getContext(), com.daasuu.bl.R.attr.selectableItemBackground));
            holder.text.setText(action.toString());
            holder.text.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(v, action, holder.getAdapterPosition());
                }
            });

        }

        @Override
        public int getItemCount() {
            return actions.size();
        }

        public void setOnClickList(OnItemClickListener listener) {
            mOnClickListener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(View v, ChatPopupMenuAction action, int position);
        }


    }

    /**
     * Marks a message as to-do on the server; it is offered only when the to-do build flag is on
     * and the message is not a red packet, a sticker or a non-trace type.
     */
    static class TodoAction extends BaseAction implements ChatPopupMenuAction {

        TodoAction(Context context) {
            super(context);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            return BuildConfig.F_MESSAGE_TODO
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_RED_PACKET
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_STICKER
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_NON_TRACE_IMAGE
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_NON_TRACE_TEXT
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_NON_TRACE_STICKER;
        }

        @Override
        public void action(BaseActivity context, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            // A bit test on the flags: if the message already carries FLAG_TODO, the success tip
            // is shown with no network call.
            if ((message.getFlags() & IMMessage.FLAG_TODO) == IMMessage.FLAG_TODO) {
                context.showTips(2, context.getString(com.branoro.connect.R.string.p_session_add_todo_flag_success));
                return;
            }
            // markAsTodo runs on the chat pool. The loading view appears at subscription, the
            // chain is tied to the activity lifecycle, and results arrive on the main thread.
            Observable.fromCallable(() -> {
                return ChatManager.get().markAsTodo(true, message);
            })
                    .subscribeOn(AppUtil.chatPool())
                    .doOnSubscribe(disposable -> {
                        context.showLoading();
                    })
                    .compose(context.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new McObserver<ImResponse>(context) {
                        @Override
                        public void onSuccess(ImResponse imResponse) throws Exception {
                            context.hideTipsDialog();
                            // A response that arrives but is not successful is sent into onFailed,
                            // so both kinds of failure hide the dialog and show the same failure
                            // tip.
                            if (imResponse.isSuccess()) {
                                context.showTips(2, context.getString(com.branoro.connect.R.string.p_session_add_todo_flag_success));
                            } else {
                                onFailed(new Exception(imResponse.getErrorMsg()));
                            }
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            context.hideTipsDialog();
                            context.showTips(3, context.getString(com.branoro.connect.R.string.p_session_add_todo_flag_failed));
                        }

                        // Overridden with an empty body, so this observer's report step does
                        // nothing.
                        @Override
                        public void report(Context context, Throwable e) {
                        }
                    });
        }

        @Override
        public String toString() {
            return context.getString(com.branoro.connect.R.string.p_session_chat_pop_menu_msg_todo);
        }

        @Override
        public Drawable getDrawable() {
            return context.getResources().getDrawable(com.branoro.connect.R.drawable.p_session_menu_deal_later);
        }
    }

    /**
     * Sends a text, rich-text or image message to CocoHelperKt as a task of the given TaskType. It
     * holds its own context because it does not extend BaseAction.
     */
    static class CocoAction implements ChatPopupMenuAction{

        int nameRes;
        TaskType taskType;
        Context context;
        /**
         * Loaded once in init and returned on every getDrawable call.
         */
        Drawable drawable;

        public CocoAction(Context context,int nameRes, TaskType taskType,Drawable drawable) {
            this.nameRes = nameRes;
            this.taskType = taskType;
            this.context = context;
            this.drawable = drawable;
        }

        @Override
        public String toString() {
            return context.getString(nameRes);
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // The result does not depend on taskType, so the three CocoAction entries always
            // appear together or not at all.
            return checkCocoSuit(env,message,position,taskType);
        }

        @McAspect
        private boolean checkCocoSuit(ChatEnv env, IMMessage message, int position,TaskType taskType) {
            // isTextMsg already covers RICHTEXT, so this is true when Coco is enabled and the
            // message is TOMAN, COMMON, RICHTEXT or IMAGE.
            return CocoHelperKt.isCocoEnable() && (isTextMsg(message) || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_IMAGE);
        }

        @Override
        public void action(BaseActivity activity, V5ChatCellHolder holder,  ChatEnv env, IMMessage message, int position) {
            createAction( activity,env, message,taskType);
        }

        @McAspect
        private void createAction(BaseActivity activity, ChatEnv env, IMMessage message,TaskType taskType) {
            // The session is identified by env.getSid(), so env must not be null here.
            CocoHelperKt.createTask(activity,env.getSid(),message,taskType);
        }
    }

    /**
     * Turns an audio message into text through ConvertHelper and stores the text on the message
     * for the extended bubble.
     */
    @NBSInstrumented
    public static class SpeechToTextAction extends BaseAction implements ChatPopupMenuAction {

        SpeechToTextAction(Context context) {
            super(context);
        }

        @Override
        public String toString() {
            return context.getString(R.string.mc_chat_pop_menu_speech_to_text);
        }

        @Override
        public Drawable getDrawable() {
            return context.getResources().getDrawable(com.branoro.connect.R.drawable.p_session_menu_transfer_word);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // Offered only when the speech-to-text build flag is on and the message is a non-null
            // audio message.
            return BuildConfig.F_SPEECH_TO_TEXT
                    && message != null
                    && message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AUDIO;
        }

        @Override
        public void action(BaseActivity activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            convert(activity, message, env);
        }

        /**
         * Static so it can be called without a menu. The bubble moves to loading, then to success
         * with the text or to fail, and env.notifyMsg runs after each change.
         */
        public static void convert(BaseActivity activity, IMMessage message, ChatEnv env) {
            Observable.just(message)
                    .doOnSubscribe(disposable -> {
                        // Because subscribeOn sits below this step, this callback and the maps
                        // before subscribeOn run on the io scheduler, not on the caller's thread.
                        env.getExtBubbleStateHelper().onLoading(message);
                        env.notifyMsg(message);
                    })
                    .map(message2 -> {
                        // Reads the local file path of the audio; the upload below sends that
                        // file.
                        String path = ImMessageFileHelper.filePath(message2);
                        return new File(path);
                    })
                    .compose(activity.bindToLifecycle())
                    .map(file -> {
                        return ConvertHelper.getInstance().post(file);
                    })
                    .subscribeOn(Schedulers.io())
                    .map(s -> {
                        // The raw reply string is parsed as a ConvertResult with Gson.
                        ConvertResult convertResult = NBSGsonInstrumentation.fromJson(new Gson(), s, ConvertResult.class);
                        // On failure, a toast shows ret_msg and the map returns null; RxJava 2
                        // treats a null from map as an error, so the chain ends in the fail
                        // handler below.
                        if (!convertResult.isSuccess()) {
                            ToastUtils.showShort(activity, convertResult.getRet_msg());
                            return null;
                        }
                        return convertResult;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(convertResult -> {
                        // Only the first result string is used. An empty array throws here, and
                        // the exception is sent to the error handler, so the bubble shows fail.
                        String content = convertResult.getResult()[0];
                        // Stored under the same key that ExtBubbleHideAction removes; update
                        // persists the message before the bubble state changes.
                        message.setLocalExtValue("extra_speech_to_text", content);
                        message.update();
                        env.getExtBubbleStateHelper().onSuccess(message, content);
                        env.notifyMsg(message);
                    }, e -> {
                        MLog.e(e);
                        env.getExtBubbleStateHelper().onFail(message);
                        env.notifyMsg(message);
                    });
        }

    }


    /**
     * 翻译
     */
    @SuppressWarnings("all")
    public static class TranslateAction extends BaseAction implements ChatPopupMenuAction {

        TranslateAction(Context context) {
            super(context);
        }

        @Override
        public String toString() {
            return context.getString(R.string.mc_chat_pop_menu_translate);
        }

        @Override
        public Drawable getDrawable() {
            return context.getResources().getDrawable(com.branoro.connect.R.drawable.p_session_menu_translate);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // TranslateHelper alone decides which messages may be translated.
            return TranslateHelper.Companion.suit(env.getContext(), message);
        }

        @Override
        public void action(BaseActivity activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            translate(activity, message, env);
        }


        /**
         * Static, like SpeechToTextAction.convert. It translates the message's common text and
         * keeps the result on the message under extra_translate_content.
         */
        public static void translate(BaseActivity context, IMMessage message, ChatEnv env) {
            // The text is read on the calling thread, before any subscription.
            String commonText = ChatMessageHelper.getCommonText(context, message);
            Observable<TranslateResult> observable = TranslateHelper.Companion.translate(context, commonText);
            // The bubble moves to loading at subscription, the work runs on the chat pool, and the
            // chain is bound to the activity lifecycle. No observeOn follows, so the callbacks run
            // on whatever thread the translate observable emits on.
            observable.doOnSubscribe(disposable -> {
                env.getExtBubbleStateHelper().onLoading(message);
                env.notifyMsg(message);
            })
                    .subscribeOn(AppUtil.chatPool())
                    .compose(context.bindToLifecycle())
                    .subscribe(new McObserver<TranslateResult>(context) {
                        @Override
                        public void onSuccess(TranslateResult translateResult) throws Exception {
                            if (translateResult.isSuccess()) {
                                message.setLocalExtValue("extra_translate_content", translateResult.getTranslation());
                                // Persisted through MessageManager.createOrUpdate, whereas
                                // speech-to-text calls message.update.
                                MessageManager.get().createOrUpdate(message);
                                env.getExtBubbleStateHelper().onSuccess(message, translateResult.getTranslation());
                                env.notifyMsg(message);
                            } else {
                                // A response that is not successful marks the bubble failed and
                                // shows the result's desc as a toast.
                                env.getExtBubbleStateHelper().onFail(message);
                                env.notifyMsg(message);
                                ToastUtils.showShort(context, translateResult.getDesc());
                            }
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            // An error marks the bubble failed and is logged.
                            env.getExtBubbleStateHelper().onFail(message);
                            env.notifyMsg(message);
                            MLog.e(e);
                        }

                        @Override
                        public boolean showToast(Throwable e) {
                            return true;
                        }

                        @Override
                        public void report(Context context, Throwable e) {
                        }
                    });
        }
    }

    /**
     * 多选
     */
    static class MoreAction extends BaseAction implements ChatPopupMenuAction {

        /**
         * Starts multi-select mode with this message already selected.
         */
        MoreAction(Context context) {
            super(context);
        }

        @Override
        public String toString() {
            return context.getString(com.branoro.connect.R.string.mc_chat_pop_menu_more);
        }

        @Override
        public Drawable getDrawable() {
            return context.getResources().getDrawable(com.branoro.connect.R.drawable.p_session_muti_selection);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // Messages without a mid are excluded, and so are red packets and non-trace messages.
            if (TextUtils.isEmpty(message.getMid())) {
                return false;
            }
            if(message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RED_PACKET) {
                return false;
            }
            if (NonTraceManagerKt.isNonTrackMsg(message)) {
                return false;
            }
            // A null env allows the action here, but action then calls env.selectMessage, so env
            // must be set whenever the menu is actually used.
            return env == null || !env.isReadOnly();
        }

        @Override
        public void action(BaseActivity activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            env.selectMessage(true, message);
        }
    }

    /**
     * An inner class, not static, so it holds the helper instance. It is offered for audio
     * messages only when the audio-progress build flag is on.
     */
    public class AudioPlayModeAction extends BaseAction implements ChatPopupMenuAction {
        AudioPlayModeAction(Context context) {
            super(context);
        }

        @Override
        public String toString() {
            return context.getString(R.string.mc_chat_pop_menu_audio_speaker);
        }

        @Override
        public Drawable getDrawable() {
            return context.getResources().getDrawable(com.branoro.connect.R.drawable.p_session_menu_loudspeaker);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            return message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AUDIO && BuildConfig.F_ENABLE_AUDIO_PROGRESS;
        }

        @Override
        public void action(BaseActivity activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            // If this audio is playing, output switches to the speaker; otherwise playback starts.
            // The holder must be an audio holder, because asAudioHolder is called without a check.
            if (holder.asAudioHolder().audioView.isPlaying()) {
                holder.asAudioHolder().audioView.changeToSpeaker();
            } else {
                holder.asAudioHolder().audioView.play(message);
            }
        }
    }

    /**
     * 收藏
     */
    static class FavoriteAction extends BaseAction implements ChatPopupMenuAction {

        FavoriteAction(Context context) {
            super(context);
        }

        @Override
        public String toString() {
            return context.getString(com.branoro.connect.R.string.mc_chat_pop_menu_favorite);
        }

        @Override
        public Drawable getDrawable() {
            return context.getResources().getDrawable(com.branoro.connect.R.drawable.p_session_menu_collection);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // Favorites alone decides which subtypes may be saved.
            return Favorites.Companion.canFav(message.getMessageSubType());
        }

        @Override
        public void action(BaseActivity activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            // The favourite is filed under the chat's name from env; the third argument is passed
            // as null.
            Favorites.Companion.getInstance(activity).addFavorite(activity, env.getName(), null, message);
        }
    }

    /**
     * 回复
     */
    static class ReplyAction extends BaseAction implements ChatPopupMenuAction {

        ReplyAction(Context context) {
            super(context);
        }

        @Override
        public String toString() {
            return context.getString(com.branoro.connect.R.string.mc_chat_pop_menu_reply);
        }

        @Override
        public Drawable getDrawable() {
            return context.getResources().getDrawable(com.branoro.connect.R.drawable.p_session_menu_reply);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // Unlike WithdrawnAction and DeleteAction, this check does not allow for a null env.
            if (env.isReadOnly()) {
                return false;
            }
            // Reply is offered only on text-like messages that the user received, never on the
            // user's own messages.
            if (!isTextMsg(message)) {
                return false;
            }
            if (message.isSender()) {
                return false;
            }
            return !message.isSender();
        }

        @Override
        public void action(BaseActivity activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            ChatMessageHelper.reply(activity, message);
        }
    }

    /**
     * 消息撤回
     */
    class WithdrawnAction extends BaseAction implements ChatPopupMenuAction {

        /**
         * Written by suit and read by action, so action uses whatever the latest suit call on this
         * instance stored. suit must run for the same message before action, and the field keeps
         * an older value whenever the group branch below is skipped.
         */
        private Member member;

        WithdrawnAction(Context context) {
            super(context);
        }

        @Override
        public String toString() {
            return context.getString(com.branoro.connect.R.string.mc_chat_pop_menu_withdrawn);
        }

        @Override
        public Drawable getDrawable() {
            return context.getResources().getDrawable(com.branoro.connect.R.drawable.p_session_menu_withdraw);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            if (env != null && env.isReadOnly()) {//只读模式不显示撤回
                return false;
            }
            if(message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RED_PACKET) {
                return false;
            }
            // Only messages that were sent successfully and have a mid can be recalled.
            boolean suit = message.getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS
                    && !TextUtils.isEmpty(message.getMid());
            if (!suit) {
                return false;
            }
            // With the manager-recall flag on in a group chat, the local member record for the
            // current user is looked up. A record whose isGroupMember is false allows recall even
            // for other people's messages.
            if(BuildConfig.F_MANAGER_RECALL && env != null && env.isGroupChat()) {
                member = getMember(env);
                if (member != null && !member.isGroupMember()) {
                    return true;
                }
            }
            // Apart from that case, users can recall only messages they sent.
            if (message.isSender()) {
                return true;
            }
            return false;
        }

        /**
         * Reads only the local member data for this session, the current uid and the app key.
         */
        private Member getMember(ChatEnv env) {
            try {
                return GroupManager.get().getMember(env.getSid(), MucSdk.uid(), MucSdk.appKey(), DataFetchType.LOCAL);
            } catch (Exception e) {
                MLog.e(e);
            }
            // Any lookup exception is logged and gives null, which skips the group branch in suit.
            return null;
        }

        @Override
        public void action(BaseActivity activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            // Passes the member stored by the latest suit call along with the message and env.
            ChatMessageHelper.recall(activity, message,env,member);
        }
    }

    /**
     * 删除
     */
    class DeleteAction extends BaseAction implements ChatPopupMenuAction {

        DeleteAction(Context context) {
            super(context);
        }

        @Override
        public String toString() {
            return context.getString(com.branoro.connect.R.string.mc_chat_pop_menu_delete);
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.branoro.connect.R.drawable.p_session_menu_del);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // Non-trace messages are never offered deletion. Otherwise, a null env allows
            // deletion, and read-only sessions block it.
            if (NonTraceManagerKt.isNonTrackMsg(message)) {
                return false;
            }
            if (env == null) {
                return true;
            }
            return !env.isReadOnly();
        }

        @Override
        public void action(BaseActivity activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            // Deletes the message at this position. The chain is bound to the env's lifecycle, so
            // env must not be null here, and the adapter update runs on the main thread.
            ChatMessageHelper
                    .deleteMessage(message, position)
                    .compose(env.getLifecycleProvider().bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(message1 -> {
                        // The adapter removes the message the deletion emits, not the menu's
                        // message directly; errors are only logged.
                        if (chatAdapter != null) {
                            chatAdapter.delete(message1);
                        }
                    }, MLog::e);

        }

    }

    /**
     * 隐藏扩展气泡
     */
    class ExtBubbleHideAction extends BaseAction implements ChatPopupMenuAction {

        ExtBubbleHideAction(Context context) {
            super(context);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // Offered only when the extended bubble for this message is in its success state.
            return env.getExtBubbleStateHelper().isSuccess(message);
        }

        @Override
        public void action(BaseActivity activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            // Runs on the io scheduler; notifyMsg is called on the main thread only after the
            // message has been saved.
            Observable
                    .fromCallable(() -> {
                        // Removes both the translation key and the speech-to-text key, whichever
                        // one the bubble used.
                        message.removeLocalExtByKey("extra_translate_content", "extra_speech_to_text");
                        // State 0 is written before message.update, so the cleared state and the
                        // removed keys are saved together.
                        env.getExtBubbleStateHelper().setState(message, 0);
                        message.update();
                        return message;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(env::notifyMsg, MLog::e);
        }

        @Override
        public String toString() {
            return context.getString(R.string.mc_chat_pop_menu_hide);
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.branoro.connect.R.drawable.p_session_popup_menu_hide);
        }
    }

    /**
     * 转发扩展气泡内容
     */
    class ExtBubbleTransferAction extends TransferAction {

        /**
         * Keeps TransferAction's label and icon, but forwards the extended bubble's text instead
         * of the message.
         */
        ExtBubbleTransferAction(Context context) {
            super(context);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // Replaces TransferAction's rules with one check: the extended bubble must be in its
            // success state.
            return env.getExtBubbleStateHelper().isSuccess(message);
        }

        @Override
        public void action(BaseActivity activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            try {
                String result = env.getExtBubbleStateHelper().getResult(message);
                // Works on a deep clone, so the original message and its stored result stay
                // unchanged.
                IMMessage traceMsg = message.deepClone();
                // The clone becomes a COMMON text message whose body is the result text; its local
                // extras are cleared so that no translation or speech-to-text value is forwarded
                // with it.
                traceMsg.setSubType(MessageType.SubType.MESSAGE_CHAT_COMMON.getValue());
                traceMsg.setMsgLocalExt(null);
                traceMsg.setBody(result);
                ChatMessageHelper.forwardMessage(activity, traceMsg);
            } catch (Exception e) {
                // Any exception, including one from deepClone, is printed and dropped, so nothing
                // is forwarded and no message is shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * 转发
     */
    static class TransferAction extends BaseAction implements ChatPopupMenuAction {

        TransferAction(Context context) {
            super(context);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // The checks run in order. Non-trace messages are rejected first, then the user's own
            // messages that were not sent successfully. Text-like messages are accepted before
            // canForward is asked.
            if (NonTraceManagerKt.isNonTrackMsg(message)) {
                return false;
            }
            if (message.isSender() && message.getDeliveryStateType() != IMMessage.DeliveryState.MSG_SEND_SUCCESS) {
                return false;
            }
            if (isTextMsg(message)) {
                return true;
            }
            // For other types, canForward decides, and images also need image access for the user.
            if (!ChatMessageHelper.canForward(message)) {
                return false;
            }
            if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_IMAGE) {
                if (!UserAppAccess.hasImageAccess()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void action(BaseActivity activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            ChatMessageHelper.forwardMessage(activity, message);
        }

        @Override
        public String toString() {
            return context.getString(com.branoro.connect.R.string.mc_chat_pop_menu_transfer);
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.branoro.connect.R.drawable.p_session_menu_forward);
        }
    }


    /**
     * Copies the extended bubble's text by changing only suit and getText; the clipboard handling
     * comes from CopyAction.
     */
    @SuppressWarnings("all")
    public static class ExtBubbleCopyAction extends CopyAction {
        ExtBubbleCopyAction(Context context) {
            super(context);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // Offered only when the extended bubble for this message is in its success state.
            return env.getExtBubbleStateHelper().isSuccess(message);
        }

        @Override
        public String getText(ChatEnv env, IMMessage message) {
            // Returns the stored translation or speech-to-text result instead of the message's own
            // text.
            return env.getExtBubbleStateHelper().getResult(message);
        }
    }

    /**
     * 复制
     */
    @SuppressWarnings("all")
    public static class CopyAction extends BaseAction implements ChatPopupMenuAction {

        CopyAction(Context context) {
            super(context);
        }

        @Override
        public String toString() {
            return context.getString(com.branoro.connect.R.string.mc_chat_pop_menu_cop);
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.branoro.connect.R.drawable.p_session_menu_copy);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            return isTextMsg(message);//只允许消息为text的类型进行复制操作
        }

        @Override
        public void action(BaseActivity activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            // If the clipboard service is not available, the copy is skipped without any message.
            ClipboardManager systemService = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (systemService != null) {
                // The clip gets a null label. Its text comes from getText, which subclasses
                // override.
                systemService.setPrimaryClip(ClipData.newPlainText(null, getText(env, message)));
            }

        }

        /**
         * The hook that ExtBubbleCopyAction overrides; here it returns the message's common text.
         */
        public String getText(ChatEnv env, IMMessage message) {
            return ChatMessageHelper.getCommonText(context, message);
        }
    }

    /**
     * Shared base for the actions that keep the context they were built with and use it later for
     * labels and icons.
     */
    private static class BaseAction {
        protected Context context;

        BaseAction(Context context) {
            this.context = context;
        }
    }
}

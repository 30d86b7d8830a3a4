/*
 * Shows a single mail message and offers a quick reply to it. onCreate parses the message
 * reference from the intent and loads the message locally on an IO thread, falling back to a
 * remote fetch when that fails. Either path then asks MessageLoaderHelper for a MessageViewInfo,
 * whose callbacks fill the header, the WebView body and an attachment grid. The bottom reply bar
 * builds its message through createMessageBuilder, using recipients that refreshQuickReply
 * computes for the mode isReplyAllMode selects; sending goes through SendMessageTask, and success
 * comes back through the MessagingListener registered in onCreate. Pressing back with unsent reply
 * text offers to save it as a draft or discard it, while EventBus events update attachment rows or
 * close the screen.
 */
package com.drarezo.mail.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Flag;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.internet.MimeHeader;
import com.melletix.k9.mail.internet.MimeMessage;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.log.MLog;
import com.drarezo.mail.Account;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.activity.compose.MessageActions;
import com.drarezo.mail.adapter.AttachmentAdapter;
import com.drarezo.mail.controller.MessagingController;
import com.drarezo.mail.controller.MessagingListener;
import com.drarezo.mail.controller.NewAttachmentController;
import com.drarezo.mail.controller.SendMessageTask;
import com.drarezo.mail.event.AttachmentLoadCompleteEvent;
import com.drarezo.mail.event.AttachmentProgressEvent;
import com.drarezo.mail.event.MailAuthFailed;
import com.drarezo.mail.event.MailViewFinishEvent;
import com.drarezo.mail.event.UnreadMessageActionEvent;
import com.drarezo.mail.fragment.MailDetailActionMoreFragment;
import com.drarezo.mail.helper.AuthFailedDialogHelper;
import com.drarezo.mail.helper.Contacts;
import com.drarezo.mail.helper.HtmlConverter;
import com.drarezo.mail.helper.MessageHelper;
import com.drarezo.mail.helper.ReplyHelper;
import com.drarezo.mail.helper.ReplyToParser;
import com.drarezo.mail.mailstore.AttachmentResolver;
import com.drarezo.mail.mailstore.AttachmentViewInfo;
import com.drarezo.mail.mailstore.IAttachment;
import com.drarezo.mail.mailstore.LocalMessage;
import com.drarezo.mail.mailstore.MessageViewInfo;
import com.drarezo.mail.message.MessageBuilder;
import com.drarezo.mail.view.MailAttachmentDevider;
import com.drarezo.mail.view.MessageWebView;
import com.drarezo.mail.view.MultiAddressLayout;
import com.drarezo.mail.view.NonLockingScrollView;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.util.ScreenUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.drarezo.widget.kpswitch.util.KeyboardUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mMessage is set by the loader's data callback and curMessage by showMessage, so both stay null
 * until loading finishes; this is why the reply-bar and switch-receiver handlers check curMessage
 * before doing anything.
 */
@NBSInstrumented
public class MessageViewActivity extends BaseMailActivity {
    /**
     * Rows for the sheet that onBackPressed shows when reply text is pending. Row 0 saves the text
     * as a draft and row 1 closes the screen without saving; after either, the sheet is dismissed.
     */
    public class MailComposeCancelAdapter extends RecyclerView.Adapter<McActionSheet.ItemHolder> {
        @NonNull
        @Override
        public McActionSheet.ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new McActionSheet.ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mail_view_compose_cancel_sheet_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull McActionSheet.ItemHolder itemHolder, int i) {
            // composeArray is read from R.array.mail_compose_cancel_sheet in onCreate, before any
            // back press can show this sheet, so it is set whenever rows are bound.
            itemHolder.option.setText(composeArray[i]);
            // Only the discard row (index 1) gets the mail_draft_del text colour; the save row
            // keeps the layout's colour.
            if(i == 1){
                itemHolder.option.setTextColor(getResources().getColor(R.color.mail_draft_del));
            }
            // The action runs inside map so that doFinally can dismiss the sheet once the action
            // completes or throws; with no scheduler given, the chain runs at once on the clicking
            // thread.
            itemHolder.option.setOnClickListener(v -> Observable.just(i).map(integer -> {
                switch (i){
                    case 0:
                        checkToSaveDraftAndSave();
                        break;
                    case 1:
                        finish();
                        break;
                }
                return "";
            }).doFinally(() -> {
                // cancelSheet points at the sheet most recently built by onBackPressed; the null
                // check covers a click arriving before any sheet was assigned.
                if(cancelSheet != null){
                    runOnUiThread(()->{
                        cancelSheet.dismiss();
                    });
                }
            }).subscribe());
        }

        @Override
        public int getItemCount() {
            return composeArray.length;
        }
    }

    /**
     * Codes for mHandler's messages; only MSG_SAVED_DRAFT changes state, storing the draft id that
     * saveDraft reports in msg.obj.
     */
    private static final int MSG_PROGRESS_ON = 1;
    private static final int MSG_PROGRESS_OFF = 2;
    public static final int MSG_SAVED_DRAFT = 4; //保存草稿
    private static final int MSG_DISCARDED_DRAFT = 5; //丢弃草稿
    /**
     * Intent extra keys written by intent() and read back in onCreate.
     */
    private static final String ARG_REFERENCE = "reference";
    private static final String ARG_UNREAD = "unread";
    private static final int ACTIVITY_CHOOSE_FOLDER_MOVE = 1;
    private static final int ACTIVITY_CHOOSE_FOLDER_COPY = 2;
    private static final int ACTIVITY_CHOOSE_DIRECTORY = 3;

    private MessagingController mController;
    private MessageLoaderHelper messageLoaderHelper;
    private MessageReference mMessageReference;
    /**
     * Local copy of the message as delivered by onMessageDataLoadFinished; the delete, flag and
     * read actions all act on it.
     */
    LocalMessage mMessage;
    Account mAccount;
    /**
     * Starts from the ARG_UNREAD extra and is moved up or down by onRead; setLeftUnread shows it
     * on the back button.
     */
    private int unreadMessageCount;

    private String[] composeArray;

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null before that call, so initWebView
     * and all listeners are set up only after it.
     */
    @BindView(R.id.nonLockingScrollView)
    NonLockingScrollView nonLockingScrollView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sender)
    TextView sender;
    @BindView(R.id.receiver)
    TextView receiver;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.state_flagged)
    ImageView stateFlagged;
    @BindView(R.id.attachment)
    TextView attachment;
    @BindView(R.id.reply_text)
    TextView reply_text;
    @BindView(R.id.reply_receivers)
    TextView reply_receivers;
    @BindView(R.id.labelCopy)
    TextView labelCopy;
    @BindView(R.id.action_more)
    TextView actionMore;
    @BindView(R.id.action_hide)
    TextView actionHide;
    @BindView(R.id.cc_address)
    MultiAddressLayout ccAddress;
    @BindView(R.id.receiver_address)
    MultiAddressLayout receiverAddress;
    @BindView(R.id.sender_address)
    MultiAddressLayout senderAddress;
    @BindView(R.id.content_container)
    LinearLayout container;
    @BindView(R.id.detail_header)
    View detailHeader;
    @BindView(R.id.simple_header)
    View simpleHeader;
    @BindView(R.id.unread)
    View unRead;
    @BindView(R.id.view_attachment)
    View attachmentLayout;
    @BindView(R.id.bottom_edit_bar)
    View bottom_edit_bar;
    @BindView(R.id.forward_btn)
    View forward_btn;
    @BindView(R.id.input_maximize_btn)
    View input_maximize_btn;
    @BindView(R.id.replay_send_btn)
    View replay_send_btn;
    @BindView(R.id.mail_switch_receiver)
    View mail_switch_receiver;
    @BindView(R.id.mail_switch_receiver_label)
    View mail_switch_receiver_label;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appbar;
    @BindView(R.id.et_replay_content)
    EditText et_replay_content;

    /**
     * Built in code by initWebView and inserted at index 0 of container, so the body stays above
     * the attachment grid that displayMessageViewContainer may append later.
     */
    MessageWebView mMessageContentView;
    private AttachmentAdapter mAttachmentAdapter;
    /**
     * Message taken from the last MessageViewInfo shown; quick-reply recipients, the reply builder
     * and the switch sheet all read it.
     */
    private com.melletix.k9.mail.Message curMessage;

    /**
     * Built once on the first back press with pending text and reused; the sheet itself is rebuilt
     * on every press.
     */
    private RecyclerView.Adapter<McActionSheet.ItemHolder> cancelAdapter;
    private McActionSheet cancelSheet;
    /**
     * Set by loadMailImage once it has started downloading missing image attachments, so reloads
     * that call showMessage again do not start the download a second time.
     */
    private boolean hasLoaded=false;
    /**
     * Kept so onDestroy removes the same listener instance that onCreate added to the
     * MessagingController.
     */
    private MessagingListener lifecycleListener;

    /**
     * 跳转到邮件详情
     *
     * @param context
     * @param reference
     */

    public static void start(Context context, MessageReference reference, int unreadMessageCount) {
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added in
        // that case only.
        Intent intent = intent(context, reference, unreadMessageCount);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The reference travels as its identity string; onCreate turns it back with
     * MessageReference.parse, so the two forms must stay in step.
     */
    public static Intent intent(Context context, MessageReference reference, int unreadMessageCount) {
        Intent i = new Intent(context, MessageViewActivity.class);
        i.putExtra(ARG_REFERENCE, reference.toIdentityString());
        i.putExtra(ARG_UNREAD, unreadMessageCount);
        return i;
    }

    @Override
    public void setStatusBarColor(int color) {
        // The colour passes through compactWhiteBackgroundTxtColor before StatusBarUtil applies it
        // to the swipe-back status bar.
        StatusBarUtil.setColorForSwipeBack(this, compactWhiteBackgroundTxtColor(color));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mail_message_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete asks for confirmation first and more opens the action sheet; both still fall
        // through to the superclass handler.
        int i = item.getItemId();
        if (i == R.id.delete_button) {
            postDeleteAction();
        } else if (i == R.id.more_button) {
            showBottomSheet();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletion starts only after the user confirms; the listener then posts
     * UnreadMessageActionEvent on the default EventBus and closes the screen. The cancel button
     * has no listener and only dismisses the dialog.
     */
    private void postDeleteAction() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.mail_delete_mail_tip)
                .setPositiveButton(R.string.mail_action_sure, (dialogInterface, i) -> {
                    mController.deleteMessage(mMessage.makeMessageReference(), new MessagingListener(){
                        @Override
                        public void deleteMessageFinished(Account account, String folderName, String uid) {
                            super.deleteMessageFinished(account, folderName, uid);
                            EventBus.getDefault().post(new UnreadMessageActionEvent());
                            finish();
                        }
                    });
                })
                .setNegativeButton(R.string.mail_action_cancel,null)
                .show();
    }

    private void showBottomSheet() {
        // Labels are chosen from the flags as they are now: a seen message offers mark-as-unread,
        // an unseen one mark-as-read. onFlag and onRead compare against these captured strings to
        // decide which way to set each flag.
        String read = getString(mMessage.isSet(Flag.SEEN) ? R.string.mark_as_unread_action: R.string.mark_as_read_action);
        String flag = getString(mMessage.isSet(Flag.FLAGGED) ? R.string.unflag_action : R.string.flag_action);
        MailDetailActionMoreFragment fragment = MailDetailActionMoreFragment.newInstance();
        fragment.setFlag(flag);
        fragment.setRead(read);
        fragment.setOnActionListener(new MailDetailActionMoreFragment.OnActionListener() {


            @Override
            public void onReply() {
                MessageActions.actionReply(MessageViewActivity.this, mMessageReference, false, null);
            }

            @Override
            public void onReplyAll() {
                MessageActions.actionReply(MessageViewActivity.this, mMessageReference, true, null);
            }

            @Override
            public void onForward() {
                MessageActions.actionForward(MessageViewActivity.this, mMessageReference, null);
            }

            @Override
            public void onFlag() {
                // isStar is true when the sheet offered flag_action, meaning the message was not
                // flagged. For example, an unflagged message gets FLAGGED set to true and the star
                // icon shown.
                boolean isStar = TextUtils.equals(flag, getString(R.string.flag_action));
                mController.setFlag(mAccount, mMessage.getFolder().getName(), Collections.singletonList(mMessage), Flag.FLAGGED, isStar);
                stateFlagged.setVisibility(isStar ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onRead() {
                // isRead is true when the sheet offered mark-as-read. Example: an unread message
                // with the counter at 3 is marked read, the unread dot hides, the counter
                // pre-decrements to 2 and the back button shows (2).
                boolean isRead = TextUtils.equals(read, getString(R.string.mark_as_read_action));
                mController.setFlag(mAccount, mMessage.getFolder().getName(), Collections.singletonList(mMessage), Flag.SEEN, TextUtils.equals(read, getString(R.string.mark_as_read_action)));
                unRead.setVisibility(isRead ? View.GONE : View.VISIBLE);
                // The pre-increment or pre-decrement updates the field and yields the new value in
                // one step, so the field and the label stay equal.
                int count = unRead.getVisibility() == View.VISIBLE ? ++unreadMessageCount : --unreadMessageCount;
                setLeftUnread(count);
            }

            @Override
            public void onDelete() {
               postDeleteAction();
            }
        });
        fragment.show(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initWebView, because it adds the WebView into container.
        setContentView(R.layout.activity_message_view);
        ButterKnife.bind(this);
        initWebView();
        // The more item of the cc row opens the full cc list, titled with the cc header string
        // minus its last character; a header such as "Cc:" becomes "Cc".
        ccAddress.setOnItemClickListener((index, data) -> {
            if (index == R.id.action_more) {
                String title = getString(R.string.message_compose_quote_header_cc);
                int i = title.length() - 1;
                AddressListActivity.start(this, title.substring(0, i), ccAddress.getAddresses()
                );
            }
        });
        mController = MessagingController.getInstance(getContext());
        // messageLoaderCallbacks is a field initialised when the activity is constructed, so it is
        // already set when the helper receives it here.
        messageLoaderHelper = new MessageLoaderHelper(getContext(), getSupportLoaderManager(), getSupportFragmentManager(),
                messageLoaderCallbacks);
        mMessageReference = MessageReference.parse(getIntent().getStringExtra(ARG_REFERENCE));
        // The account is looked up by the uuid held in the parsed reference.
        mAccount = Preferences.getPreferences(getApplicationContext()).getAccount(mMessageReference.getAccountUuid());
        // The local load runs on an IO thread and its result is not used directly: success only
        // triggers refreshDetail so the loader builds the view, while any error switches to
        // loadRemote.
        Observable.just(mMessageReference)
                .map(reference ->  mController.loadMessage(mAccount, mMessageReference.getFolderName(), mMessageReference.getUid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myMessage -> {
                	refreshDetail();
        }, e -> loadRemote(mAccount, mMessageReference));
        // A missing extra gives 0, which makes setLeftUnread show the plain back label.
        unreadMessageCount = getIntent().getIntExtra(ARG_UNREAD, 0);
        setLeftUnread(unreadMessageCount);
        composeArray = getResources().getStringArray(R.array.mail_compose_cancel_sheet);
        mail_switch_receiver.setOnClickListener(v -> showSwitchReceiverSheet());
        // The reply bar opens only after a message has been shown; it focuses the input, raises
        // the keyboard and recomputes the recipients for the current reply mode.
        reply_text.setOnClickListener(v -> {
            if(curMessage == null){
                return;
            }
            bottom_edit_bar.setVisibility(View.VISIBLE);
            showSoftInput(et_replay_content);
            refreshQuickReply(curMessage);
        });
        forward_btn.setOnClickListener(v -> MessageActions.actionForward(this, mMessageReference, null));
        // Opens the full compose screen with focus position 5 and the text typed so far; the mode
        // comes from isReplyAllMode because null is passed.
        input_maximize_btn.setOnClickListener(v -> reply(5,null));
        // Send starts disabled; the TextWatcher enables it only while the input holds at least one
        // character, so clearing the text in onSendSuccess disables it again.
        replay_send_btn.setEnabled(false);
        et_replay_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                replay_send_btn.setEnabled(charSequence != null && charSequence.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        replay_send_btn.setOnClickListener(v ->  sendReply());
        // Two keyboard hooks close the reply bar: this one calls hideEditPanel when the keyboard
        // hides, and the next one hides the bar when the reported keyboard height drops to zero or
        // below.
        KeyboardUtil.attach(this, isShowing -> {
            if(!isShowing){
                hideEditPanel();
            }
        });

        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            if(bottom_edit_bar.getVisibility() == View.VISIBLE && height <= 0){
                bottom_edit_bar.setVisibility(View.GONE);
            }
        });

        // Once the scroll position passes the bottom edge of the detailed header, the view
        // switches to the simple header; the listener never switches back.
        nonLockingScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if(detailHeader.getVisibility() == View.VISIBLE){
                    int y2 = detailHeader.getBottom();
                    int y = nonLockingScrollView.getScrollY();
                    if(y > y2){
                        showDetailHeader(false);
                    }
                }
            }
        });
        // One listener serves as a lifecycle observer and as a MessagingController listener, so
        // send results reach this screen; onDestroy removes it from the controller.
        LifecycleListener listener = new LifecycleListener();
        lifecycleListener = listener;
        getLifecycle().addObserver(listener);
        MessagingController.getInstance(MessageViewActivity.this).addListener(listener);

    }

    /**
     * Receives send outcomes from the controller. The MailAuthFailed handler shows the auth dialog
     * only while the activity is not finishing.
     */
    private class LifecycleListener extends MessagingListener implements LifecycleObserver{
        @SuppressLint("RxLeakedSubscription")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(MailAuthFailed event) {
            if(!isFinishing()){
                AuthFailedDialogHelper.getInstance().showAuthFailedDialog(MessageViewActivity.this, event);
            }
        }

        @Override
        public void sendPendingMessagesCompleted(Account account) {
            super.sendPendingMessagesCompleted(account);
            onSendSuccess();
        }

        @Override
        public void sendPendingMessagesFailed(Account account, @Nullable final Throwable cause) {
            super.sendPendingMessagesFailed(account, cause);
            // A failure is passed to the dialog helper only when it names an account and the
            // activity is still alive.
            if (account != null) {
                if(!isFinishing()){
                    AuthFailedDialogHelper.getInstance().dealSendMessageFailed(MessageViewActivity.this, account, cause);
                }
            }
        }
    }
    /**
     * Shows the loading dialog and fetches the message from the server. Both callbacks hide the
     * dialog, and act only when the reported uid matches this reference: on success the loader
     * reloads the view, on failure a short toast appears.
     */
    private void loadRemote(Account account, MessageReference messageReference){
        try {
            showLoading();
            mController.loadMessageRemote(account, messageReference.getFolderName(), messageReference.getUid(), new MessagingListener(){
                @Override
                public void loadMessageRemoteFinished(Account account, String folder, String uid) {
                    hideTipsDialog();
                    super.loadMessageRemoteFinished(account, folder, uid);
                    if(TextUtils.equals(uid, messageReference.getUid())){
                        refreshDetail();
                    }
                }

                @Override
                public void loadMessageRemoteFailed(Account account, String folder, String uid, Throwable throwable) {
                    hideTipsDialog();
                    super.loadMessageRemoteFailed(account, folder, uid, throwable);
                    if(TextUtils.equals(uid, messageReference.getUid())){
                        ToastUtils.showShort(MessageViewActivity.this, R.string.mail_load_remote_failed);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * subscribeOn(mainThread) starts the loader on the main thread whichever thread calls this,
     * whether the local-load observer or a remote-load callback; errors are logged with MLog.e.
     */
    private void refreshDetail() {
        Observable.just("")
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        messageLoaderHelper.asyncStartOrResumeLoadingMessage(mMessageReference, null);
                    }
                }, MLog::e);
    }

    /**
     * Builds a non-draft reply and hands it to SendMessageTask. Success is not handled here but
     * arrives through LifecycleListener.sendPendingMessagesCompleted; a cancelled or failed build
     * shows a tip for 1000 ms.
     */
    private void sendReply(){
        createMessageBuilder(false).buildAsync(new MessageBuilder.Callback() {
            @Override
            public void onMessageBuildSuccess(MimeMessage message, boolean isDraft) {
                SendMessageTask listener = new SendMessageTask(getApplicationContext(), mAccount, Contacts.getInstance(MessageViewActivity.this),
                        message, null, mMessageReference);
                listener.execute();
            }

            @Override
            public void onMessageBuildCancel() {
                showTips(3,getString(R.string.mail_send_cancel),1000);
            }

            @Override
            public void onMessageBuildException(MessagingException me) {
                showTips(3,getString(R.string.mail_action_send_fail),1000);
            }

            @Override
            public void onMessageBuildReturnPendingIntent(PendingIntent pendingIntent, int requestId) {

            }
        });
    }

    /**
     * Reply and reply-all recipient sets, both filled by refreshQuickReply; isReplyAllMode picks
     * which one createMessageBuilder and the reply bar use, and the switch sheet toggles it.
     */
    private ReplyToParser.ReplyToAddresses replyToAddresses;
    private ReplyToParser.ReplyToAddresses replyToAddressesAll;
    private ReplyToParser replyToParser = new ReplyToParser();
    private boolean isReplyAllMode = true;
    /**
     * Needs refreshQuickReply to have run for curMessage, since it reads both recipient sets. The
     * arrays are copied into ArrayLists before being passed to the builder. The draft flag marks a
     * build for saveDraft rather than for sending.
     */
    public MessageBuilder createMessageBuilder(boolean draft) {
        Address[] toAddresses = isReplyAllMode ? replyToAddressesAll.to : replyToAddresses.to;
        Address[] ccAddresses = isReplyAllMode ? replyToAddressesAll.cc : replyToAddresses.cc;
        List<Address> to = new ArrayList<>(Arrays.asList(toAddresses));
        List<Address> cc = new ArrayList<>(Arrays.asList(ccAddresses));
        String content = et_replay_content.getText().toString();
        MessageBuilder messageBuilder = ReplyHelper.createMessageBuilder(curMessage, content, mAccount, getResources())
                .setMessageReference(mMessageReference)
                .setTo(to)
                .setCc(cc);
        if(isReplyAllMode){
            messageBuilder.setReplyType(MimeHeader.ReplyType.REPLY_ALL);
        }else{
            messageBuilder.setReplyType(MimeHeader.ReplyType.REPLY);
        }
        messageBuilder.setDraft(draft);
        return messageBuilder;
    }

    /**
     * Runs on the UI thread: hides the dialog and reply bar, clears the input (which disables send
     * through the watcher) and shows the success tip.
     */
    final void onSendSuccess() {
        runOnUiThread(() -> {
            hideTipsDialog();
            hideEditPanel();
            KeyboardUtil.hideKeyboard(et_replay_content);
            et_replay_content.setText("");
            showTips(2, getString(R.string.mail_action_send_success));
        });
    }

    final void hideEditPanel() {
        bottom_edit_bar.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(et_replay_content);
    }

    /**
     * all counts the reply-all recipients in to and cc. With more than one and reply-all mode on,
     * the receiver line is built by refreshReplyAllReplyText, deferred to a one-shot layout
     * listener while the view has no width yet, because ellipsizing needs the measured width.
     * Otherwise the first reply-to address is named; an error there is only printed, and the hint
     * stays as it was.
     */
    private void refreshQuickReply(com.melletix.k9.mail.Message message) {
        // 分别获取回复全部和回复的收件人
        replyToAddressesAll = replyToParser.getRecipientsToReplyAllTo(message, mAccount);
        replyToAddresses = replyToParser.getRecipientsToReplyTo(message, mAccount);
        int all = replyToAddressesAll.to.length + replyToAddressesAll.cc.length;
        if(all > 1 && isReplyAllMode){
            reply_text.setHint(R.string.reply_all_action);
            if(reply_receivers.getWidth() == 0){
                ReplyTextViewListener listener = new ReplyTextViewListener();
                reply_receivers.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }else {
                refreshReplyAllReplyText();
            }
        }else{
            try {
                String str = getString(R.string.mail_action_reply_someone, getAddressName(replyToAddresses.to[0]));
                reply_text.setHint(str);
                reply_receivers.setText(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 切换到回复
         */
        reply_receivers.setOnClickListener(v -> {
            // all is fixed when this listener is set, but isReplyAllMode is read at click time;
            // the full compose screen opens with focus position 1.
            boolean allTemp = all > 1 && isReplyAllMode;
            reply(1,allTemp);
        });
        // The switch control appears only when reply-all would reach more than one recipient; with
        // a single recipient, reply and reply-all coincide.
        if(all > 1){
            mail_switch_receiver.setVisibility(View.VISIBLE);
            mail_switch_receiver_label.setVisibility(View.VISIBLE);
        }else{
            mail_switch_receiver.setVisibility(View.GONE);
            mail_switch_receiver_label.setVisibility(View.GONE);
        }
    }

    /**
     * 自动省略带...的回复全部
     */
    private void refreshReplyAllReplyText(){
        try{
            int maxWidth = reply_receivers.getWidth();
            if(maxWidth == 0){
                return;
            }
            // The set is recomputed from curMessage, so the text matches the current message even
            // when the layout listener calls this later.
            replyToAddressesAll = replyToParser.getRecipientsToReplyAllTo(curMessage, mAccount);
            int minCount = 5;
            String replyAll = "";
            int i =0;
            for(; i< minCount && i < replyToAddressesAll.to.length; i++){
                Address address = replyToAddressesAll.to[i];
                replyAll += getAddressName(address) + "、";
            }
            int y =0;
            for(; i< minCount && y < replyToAddressesAll.cc.length; y++,i++){
                Address address = replyToAddressesAll.cc[y];
                replyAll += getAddressName(address) + "、";
            }
            int count = replyToAddressesAll.to.length + replyToAddressesAll.cc.length;
            String orgCount = getString(R.string.mail_action_reply_all_sum, count);
            String orgReplyText = getString(R.string.mail_action_reply_all, replyAll);
            float drawTo = reply_receivers.getPaint().measureText(orgCount);
            int replyTextMaxWidth = (int) (maxWidth - reply_receivers.getPaddingLeft() - reply_receivers.getPaddingRight() - drawTo);
            //处理省略号
            CharSequence ellipsize = TextUtils.ellipsize(orgReplyText, reply_receivers.getPaint(),
                    replyTextMaxWidth, TextUtils.TruncateAt.END);
            reply_receivers.setText(ellipsize + orgCount);
        }catch (Exception e){
            MLog.e(e);
        }
    }

    /**
     * Prefers the personal name and falls back to the bare address; a null address gives null.
     */
    private String getAddressName(Address address){
        if(address == null){
            return null;
        }
        if(address.getPersonal() != null){
            return address.getPersonal();
        }
        return address.getAddress();
    }

    /**
     * Offers reply and reply all. The reply label names the first From address, using its email
     * when the personal part is empty or the literal "null". Each action sets isReplyAllMode and
     * reruns refreshQuickReply.
     */
    private void showSwitchReceiverSheet(){
        if(curMessage == null){
            return;
        }
        List<SwitchAction> list = new ArrayList<>();
        String replyName = curMessage.getFrom()[0].getPersonal();
        if(TextUtils.isEmpty(replyName) || TextUtils.equals(replyName,"null")){
            replyName = curMessage.getFrom()[0].getAddress();
        }
        SwitchAction replyAction = new SwitchAction(getString(R.string.mail_action_reply_someone, replyName)) {
            @Override
            public void run() {
                isReplyAllMode = false;
                refreshQuickReply(curMessage);
            }
        };
        SwitchAction replyAllAction = new SwitchAction(getString(R.string.reply_all_action)) {
            @Override
            public void run() {
                isReplyAllMode = true;
                refreshQuickReply(curMessage);
            }
        };

        list.add(replyAction);
        list.add(replyAllAction);

        McActionSheet.ListAdapter<SwitchAction> adapter = new McActionSheet.ListAdapter<>(list);
        adapter.setOnItemClickListener((sheet, holder, item) -> {
            // Adapter positions follow list order, so 0 runs the reply action and 1 the reply-all
            // action.
            list.get(holder.getAdapterPosition()).run();
            sheet.dismiss();
        });

        new McActionSheet.Builder().setAdapter(adapter)
                .build()
                .show(getSupportFragmentManager());
    }

    /**
     * A sheet entry: the label travels in name and the action in run(); toString returns the
     * label, or "" when name is null.
     */
    abstract static class SwitchAction implements Runnable{
        public String name;
        public SwitchAction(String name){
            this.name = name;
        }

        @Override
        public String toString() {
            if(name != null){
                return name;
            }
            return "";
        }
    }

    /**
     * 回复区域的解析Listener
     */
    private class ReplyTextViewListener implements ViewTreeObserver.OnGlobalLayoutListener{
        /**
         * Removes itself first so it fires once, then builds the reply-all text now that
         * reply_receivers has a width.
         */
        @Override
        public void onGlobalLayout() {
            reply_receivers.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            MLog.d("onGlobalLayout width=" + reply_receivers.getWidth() + " height=" + reply_receivers.getHeight());
            refreshReplyAllReplyText();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller listener is removed first; the loader helper then gets
        // onDestroyChangingConfigurations during a configuration change and onDestroy otherwise,
        // and finally the WebView is destroyed and taken out of container.
        MessagingController.getInstance(MessageViewActivity.this).removeListener(lifecycleListener);
        if (isChangingConfigurations()) {
            messageLoaderHelper.onDestroyChangingConfigurations();
        } else {
            messageLoaderHelper.onDestroy();
        }
        mMessageContentView.destroy();
        container.removeView(mMessageContentView);
    }

    /**
     * Counts above 99 show as "(99+)", others as "(n)" in the default locale, for example 5 gives
     * "(5)"; zero or negative restores the plain back label.
     */
    private void setLeftUnread(int unreadMessageCount) {
        if (unreadMessageCount > 0) {
            String num = unreadMessageCount > 99 ? "(99+)" : String.format(Locale.getDefault(), "(%d)", unreadMessageCount);
            getNavigationButton().setText(getString(R.string.mail_back_with_num, num));
        } else {
            getNavigationButton().setText(R.string.button_back);
        }
    }


    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * The WebView goes in at index 0 with full width and content height; configure runs after it
     * is attached.
     */
    public void initWebView() {
        mMessageContentView = new MessageWebView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(mMessageContentView,0, params);
        mMessageContentView.configure();
    }

    @OnClick(R.id.action_hide)
    public void hideDetailHeader() {
        showDetailHeader(false);
    }

    /**
     * curMessage is set first because refreshQuickReply and the header read it; the loader calls
     * this for both successful and failed view info.
     */
    private void showMessage(MessageViewInfo messageViewInfo) {
        curMessage = messageViewInfo.message;

        refreshQuickReply(curMessage);

        populateHeader(messageViewInfo.message);

        loadMailImage(messageViewInfo);

        displayMessageViewContainer(messageViewInfo);
    }

    private void populateHeader(com.melletix.k9.mail.Message message) {
        // An empty or missing subject falls back to general_no_subject.
        CharSequence subject = TextUtils.isEmpty(message.getSubject())? getString(R.string.general_no_subject) : message.getSubject();
        title.setText(subject);
        Contacts contacts = Contacts.getInstance(this);
        CharSequence senderStr = MessageHelper.toFriendly(message.getFrom(), contacts);
        CharSequence receiverStr = MessageHelper.toFriendly(message.getRecipients(com.melletix.k9.mail.Message.RecipientType.TO), contacts);
        Address[] senders = message.getFrom();
        Address[] receivers = message.getRecipients(com.melletix.k9.mail.Message.RecipientType.TO);
        Address[] ccReceivers = message.getRecipients(com.melletix.k9.mail.Message.RecipientType.CC);

        sender.setText(senderStr);
        receiver.setText(receiverStr);
        senderAddress.setData(senders);
        receiverAddress.setData(receivers);
        // The cc row and its label show only when the message has at least one cc recipient.
        if (ccReceivers != null && ccReceivers.length > 0) {

            ccAddress.setVisibility(View.VISIBLE);
            labelCopy.setVisibility(View.VISIBLE);
            ccAddress.setData(ccReceivers);
		} else {
            ccAddress.setVisibility(View.GONE);
            labelCopy.setVisibility(View.GONE);
		}
        if (message.hasAttachments()) {
            attachment.setVisibility(View.VISIBLE);
            attachmentLayout.setVisibility(View.VISIBLE);
        } else {
            attachment.setVisibility(View.GONE);
            attachmentLayout.setVisibility(View.GONE);
        }
        stateFlagged.setVisibility(message.isSet(Flag.FLAGGED) ? View.VISIBLE : View.GONE);
        // Sent date with date, time and year, all abbreviated, in the device's locale and format.
        String dataStr = DateUtils.formatDateTime(this, message.getSentDate().getTime(), DateUtils.FORMAT_SHOW_DATE |
                DateUtils.FORMAT_SHOW_TIME |
                DateUtils.FORMAT_SHOW_YEAR |
                DateUtils.FORMAT_ABBREV_ALL);
        date.setText(dataStr);

        // The more action opens the full sender, to and cc lists.
        actionMore.setOnClickListener(v -> AddressListActivity.start(MessageViewActivity.this, senders, receivers, ccReceivers));
    }

    /**
     * Shows the attachment count with the total size in readable units from
     * Formatter.formatFileSize.
     */
    private void setAttachmentView(int count, long size) {
        String attachmentSize = Formatter.formatFileSize(this, size);
        attachment.setText(String.format(getString(R.string.mail_header_attachment_count), count, attachmentSize));
    }

    private void showDetailHeader(boolean detail) {
        simpleHeader.setVisibility(detail ? View.GONE : View.VISIBLE);
        detailHeader.setVisibility(detail ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs its work only until hasLoaded is set. Image attachments whose content is not yet
     * available are downloaded, and when the download ends, successfully or not, the message is
     * reloaded so the images can render. If there are no image attachments, it returns before
     * setting hasLoaded, so a later call classifies again.
     */
    private void loadMailImage(MessageViewInfo info){

        if(!hasLoaded){
            info.classifyAttachment();
            if(info.imageAttachments == null || info.imageAttachments.isEmpty()){
                return;
            }
            List<AttachmentViewInfo> imageAllAttachmentsViewInfo = new ArrayList<>();
            for (AttachmentViewInfo attachmentViewInfo : info.imageAttachments) {
                if(!attachmentViewInfo.isContentAvailable){
                    imageAllAttachmentsViewInfo.add(attachmentViewInfo);
                }
            }
            if(imageAllAttachmentsViewInfo.size() > 0){
                NewAttachmentController
                        .getInstance(MessageViewActivity.this)
                        .downloadAttachment(imageAllAttachmentsViewInfo)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(new Action() {
                            @Override
                            public void run() throws Exception {
                                messageLoaderHelper.asyncReloadMessage();
                            }
                        })
                        .compose(bindToLifecycle())
                        .subscribe(result -> { }, MLog::e);
            }
            hasLoaded = true;
        }
    }

    private void displayMessageViewContainer(MessageViewInfo messageViewInfo) {

        // A null body is replaced by a wrapped webview_empty_message status text.
        String text = messageViewInfo.text;
        if (text == null) {
            text = HtmlConverter.wrapStatusMessage(getString(R.string.webview_empty_message));
        }
        // Runs after the page finishes loading. The grid is added only while container holds just
        // the WebView and attachments exist, so a reload does not append a second grid.
        MessageWebView.OnPageFinishedListener onPageFinishedListener = () -> {
            if (container.getChildCount() < 2 && messageViewInfo.attachments != null && messageViewInfo.attachments.size() > 0) {
                RecyclerView recyclerView = new RecyclerView(MessageViewActivity.this);
                container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				mAttachmentAdapter = new AttachmentAdapter(messageViewInfo);
                // A tap stores the chosen attachment in NewAttachmentController and then opens
                // AttachmentDownloadActivity.
                mAttachmentAdapter.setOnItemClickListener((adapter, holder, attachmentViewInfo) -> {
                    AttachmentViewInfo info = (AttachmentViewInfo) attachmentViewInfo;
                    NewAttachmentController.getInstance(MessageViewActivity.this).setClickedItem(info);
                    startActivity(new Intent(MessageViewActivity.this , AttachmentDownloadActivity.class));
                });
                recyclerView.setAdapter(mAttachmentAdapter);
                recyclerView.setLayoutManager(new GridLayoutManager(MessageViewActivity.this, 2));
                recyclerView.addItemDecoration(new MailAttachmentDevider(MessageViewActivity.this));
                // Nested scrolling is turned off so the outer NonLockingScrollView handles all
                // scrolling of the two-column grid.
                recyclerView.setNestedScrollingEnabled(false);
                // Tapping the attachment label collapses the app bar by 56/640 of the screen
                // height and scrolls to the bottom, where the grid sits. Example: a 1920 px screen
                // gives 168, so the offset is set to -168 unless the current offset already equals
                // 168.
                attachment.setOnClickListener(view -> {
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
                    CoordinatorLayout.Behavior behavior = lp.getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior topBarBehavior = ((AppBarLayout.Behavior) behavior);
                        int topBarOffset = topBarBehavior.getTopAndBottomOffset();
                        int screenHeight = ScreenUtils.getScreenHeight(getApplicationContext());
                        int offset = (int) (screenHeight / 640f * 56);
                        if (offset != topBarOffset) {
                            topBarBehavior.setTopAndBottomOffset(-offset);
                        }
                    }
                    nonLockingScrollView.fullScroll(View.FOCUS_DOWN);
                });
				// Sizes of all non-null attachments are summed; the count shown comes from the
				// message itself.
				long size = 0;
                for (IAttachment iAttachment : messageViewInfo.attachments) {
                    if (iAttachment != null) {
                        size += iAttachment.getSize();
                    }
                }

                setAttachmentView(messageViewInfo.message.getAttachmentCount(), size);
            }
        };
        displayHtmlContentWithInlineAttachments(text, messageViewInfo.attachmentResolver, onPageFinishedListener);
    }

    private void displayHtmlContentWithInlineAttachments(String html, AttachmentResolver attachmentResolver, MessageWebView.OnPageFinishedListener onPageFinishedListener) {
        mMessageContentView.displayHtmlContentWithInlineAttachments(html, attachmentResolver, onPageFinishedListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AttachmentLoadCompleteEvent event) {
        AttachmentViewInfo viewInfo = event.getAttachmentViewInfo();
        if (mAttachmentAdapter != null) {
            for (int i = 0; i < mAttachmentAdapter.getAttachments().size(); i++) {
                if (viewInfo.getUri() == mAttachmentAdapter.getAttachments().get(i).getUri()) {
                    ((AttachmentViewInfo)(mAttachmentAdapter.getAttachments().get(i))).setContentAvailable(true);
                    mAttachmentAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AttachmentProgressEvent event) {
        // Progress is forwarded by tag to the adapter, and only once the grid exists.
        if (mAttachmentAdapter != null)
            mAttachmentAdapter.notifyAttachmentDownloadProgress(event.getTag(), event.getCurrent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MailViewFinishEvent event) {
        finish();
    }

    /**
     * Bit 8 (256) is ORed into loader-helper request codes; for example, request 3 becomes 259.
     */
    public static final int REQUEST_MASK_LOADER_HELPER = (1 << 8);
    public static final int REQUEST_MASK_CRYPTO_PRESENTER = (1 << 9);

    /**
     * The data callback stores mMessage; success and failure of the view info both go to
     * showMessage; loading state is mapped onto the activity's own dialog.
     */
    private MessageLoaderHelper.MessageLoaderCallbacks messageLoaderCallbacks = new MessageLoaderHelper.MessageLoaderCallbacks() {
        @Override
        public void onMessageDataLoadFinished(LocalMessage message) {
            mMessage = message;
        }

        @Override
        public void onMessageDataLoadFailed() {
            Toast.makeText(MessageViewActivity.this.getApplicationContext(), R.string.status_loading_error, Toast.LENGTH_LONG).show();

        }

        @Override
        public void onMessageViewInfoLoadFinished(MessageViewInfo messageViewInfo) {

            showMessage(messageViewInfo);
        }

        @Override
        public void onMessageViewInfoLoadFailed(MessageViewInfo messageViewInfo) {
            showMessage(messageViewInfo);
        }

        @Override
        public void onDownloadErrorMessageNotFound() {

        }

        @Override
        public void onDownloadErrorNetworkError() {

        }

        @Override
        public void showLoading() {
            getActivity().showLoading();
        }

        @Override
        public void hideLoading() {
            getActivity().hideTipsDialog();
        }

        @Override
        public void startIntentSenderForMessageLoaderHelper(IntentSender si, int requestCode, Intent fillIntent, int flagsMask, int flagsValues, int extraFlags) {
            requestCode |= REQUEST_MASK_LOADER_HELPER;
            try {
                // If the IntentSender cannot be started, the exception is swallowed and nothing
                // else happens.
                startIntentSenderForResult(si, requestCode, fillIntent, flagsMask, flagsValues, extraFlags);
            } catch (IntentSender.SendIntentException e) {

            }

        }

        @Override
        public void setLoadingProgress(int current, int max) {
        }
    };

    /**
     * Pending reply text opens the save-or-discard sheet instead of leaving; with an empty input,
     * back behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (et_replay_content.getText().length() > 0){
            if(cancelAdapter == null){
                cancelAdapter = new MailComposeCancelAdapter();
            }

            cancelSheet = new McActionSheet.Builder().setAdapter(cancelAdapter).build();
            cancelSheet.show(getSupportFragmentManager());
		}else{
			super.onBackPressed();
		}
    }

    /**
     * Draft id reported by saveDraft through mHandler; -1 before any save.
     */
    long mDraftId = -1;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_ON:

                    break;
                case MSG_PROGRESS_OFF:

                    break;
                case MSG_SAVED_DRAFT:
                    mDraftId = (Long) msg.obj;
                    break;
                case MSG_DISCARDED_DRAFT:
                    // Don't need to do anything here
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    public void finish() {
        // The keyboard for the reply input is hidden after the finish request.
        super.finish();
        KeyboardUtil.hideKeyboard(et_replay_content);
    }

    /**
     * Needs a drafts folder, else it toasts and stays. The draft builds asynchronously; on success
     * saveDraft gets false as its last argument while no draft id is known and true otherwise, the
     * id is reset and the screen closes. A cancelled or failed build leaves the screen open.
     */
    private void checkToSaveDraftAndSave() {
        if (!mAccount.hasDraftsFolder()) {
            Toast.makeText(this,R.string.compose_error_no_draft_folder, Toast.LENGTH_SHORT).show();
            return;
        }

        createMessageBuilder(true).buildAsync(new MessageBuilder.Callback() {
            @Override
            public void onMessageBuildSuccess(MimeMessage message, boolean isDraft) {
                if (mDraftId == MessagingController.INVALID_MESSAGE_ID) {
                    mController.saveDraft(mAccount, message, mMessageReference, mHandler, MSG_SAVED_DRAFT, false);
                } else {
                    mController.saveDraft(mAccount, message, mMessageReference, mHandler, MSG_SAVED_DRAFT, true);
                }
                mDraftId = MessagingController.INVALID_MESSAGE_ID;
                finish();
            }

            @Override
            public void onMessageBuildCancel() {

            }

            @Override
            public void onMessageBuildException(MessagingException me) {

            }

            @Override
            public void onMessageBuildReturnPendingIntent(PendingIntent pendingIntent, int requestId) {

            }
        });
    }

    /**
     * Makes the view focusable in touch mode and requests focus before asking for the keyboard;
     * nothing happens when no input method service is returned.
     */
    public static void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A null isReplyAll falls back to the current mode. The focus position and typed text go to
     * compose as the focus_position and content extras; callers here pass 1 from the receiver line
     * and 5 from the maximise button.
     */
    private void reply(int find_position, Boolean isReplyAll) {
        if(isReplyAll == null){
            isReplyAll = isReplyAllMode;
        }
        Intent action = MessageActions.getActionReplyIntent(this, mMessageReference, isReplyAll, null);
        String content = et_replay_content.getText().toString();
        action.putExtra("focus_position", find_position);
        action.putExtra("content",content);
        startActivity(action);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the tracing agent before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onRestart() {
        // Each lifecycle override below wraps the superclass call with the tracing agent's start
        // and end hooks.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

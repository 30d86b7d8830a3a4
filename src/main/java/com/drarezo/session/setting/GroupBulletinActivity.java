/*
 * Shows the group's latest bulletin and lets the owner and managers post a new one. On open, the
 * most recent bulletin message of the session is queried on an io thread, and its content, or a
 * placeholder, is shown. Posting sends a bulletin message whose JSON body carries the content and
 * the current username. On success, the input is cleared and the posted text is shown directly,
 * without querying again.
 */
package com.drarezo.session.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.activity.McBaseActivity;
import com.branoro.bean.MessageBuilder;
import com.branoro.connect.R;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.util.ToastUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The group's bulletin: the latest one, and for the owner and managers a box to post a new one (a
 * bulletin message in the group). Extras "sid" and "member".
 */
public class GroupBulletinActivity extends McBaseActivity {

    /**
     * Session id, kept for both the query and posting.
     */
    private String sid;
    private TextView current;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_activity_group_bulletin);
        setToolbarTitle(R.string.p_session_group_bulletin);
        sid = getIntent().getStringExtra("sid");
        Member member = (Member) getIntent().getSerializableExtra("member");
        current = findViewById(R.id.group_bulletin_current);
        input = findViewById(R.id.group_bulletin_input);
        View post = findViewById(R.id.group_bulletin_post);
        // A missing member extra counts as no rights, so the input and the post button stay
        // hidden.
        boolean canPost = member != null && (member.isOwner() || member.isManager());
        input.setVisibility(canPost ? View.VISIBLE : View.GONE);
        post.setVisibility(canPost ? View.VISIBLE : View.GONE);
        // The listener is attached even when the button is hidden; a GONE view cannot be clicked.
        post.setOnClickListener(v -> post());
        Observable.fromCallable(() -> {
            IMMessage last = MessageManager.get().queryLast(sid, MessageType.SubType.MESSAGE_CHAT_BULLETIN);
            IMMessage.ElementGroupBulletin bulletin = last == null ? null : last.getElementGroupBulletin();
            // Returns "" rather than null, because RxJava 2 does not allow a callable to emit
            // null. An empty string covers no message, no bulletin element and null content alike.
            return bulletin == null || bulletin.content == null ? "" : bulletin.content;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::showBulletin, e -> ToastUtils.showShort(getContext(), e.getMessage()));
    }

    private void showBulletin(String text) {
        // An empty text shows the "no bulletin" string instead of a blank line.
        current.setText(TextUtils.isEmpty(text) ? getString(R.string.p_session_group_bulletin_none) : text);
    }

    private void post() {
        String text = input.getText().toString().trim();
        // Blank or whitespace-only input sends nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // For example, "Meeting at 9" becomes {"content":"Meeting at 9","account":<current
        // username>}.
        JsonObject body = new JsonObject();
        body.addProperty("content", text);
        body.addProperty("account", MIMClient.getUsername());
        // The trimmed text is also passed to push, and the message is built and sent on an io
        // thread.
        MessageBuilder.builder().sid(sid).subType(MessageType.SubType.MESSAGE_CHAT_BULLETIN)
                .body(body.toString()).push(text).buildObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(message -> {
                    // text was captured before sending, so edits made while the request runs do
                    // not change what is shown.
                    input.setText("");
                    showBulletin(text);
                }, e -> ToastUtils.showShort(getContext(), e.getMessage()));
    }
}

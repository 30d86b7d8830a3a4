/*
 * Loads the session's filtered history once into memory and filters it locally on every change to
 * the search box. While the box is empty, the shortcut rows to the date, member, file and media
 * screens show instead of results. Each shortcut starts its screen with a copy of this screen's
 * intent, so every extra is passed on unchanged. A tapped result opens the chat read-only at that
 * message. The history list and the results adapter are shared by the load callback and search,
 * and both run on the main thread.
 */
package com.drarezo.session.roaming;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.SidType;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The chat history of a session: search its text, or look it up by date, by member (groups),
 * files, pictures and videos. Extras "sid", "name", "uid" (passed on to each).
 */
public class RoamingIndexActivity extends McBaseActivity {

    /**
     * Every loaded message, in the reverse of the emitted order. It stays empty until the load
     * arrives, so a keyword typed earlier matches nothing until the callback re-runs the search.
     */
    private final List<IMMessage> history = new ArrayList<>();
    private RoamingMessageAdapter results;
    /**
     * Container of the shortcut rows, hidden while a keyword is present.
     */
    private View entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_activity_roaming_index);
        setToolbarTitle(R.string.p_session_roaming_title);
        String sid = getIntent().getStringExtra("sid");
        entries = findViewById(R.id.roaming_entries);
        ListView list = findViewById(R.id.list_view);
        results = new RoamingMessageAdapter(this);
        list.setAdapter(results);
        // The name and uid extras are read when the row is tapped, and the message is taken from
        // the adapter at that position.
        list.setOnItemClickListener((parent, view, position, id) -> V5ChatActivity.intent(this).sid(sid)
                .name(getIntent().getStringExtra("name")).uid(getIntent().getStringExtra("uid"))
                .msg(results.getItem(position)).readOnly(true).start());
        open(R.id.roaming_by_date, RoamingDateActivity.class);
        open(R.id.roaming_by_member, RoamingGroupMemberActivity.class);
        open(R.id.roaming_files, RoamingFileActivity.class);
        open(R.id.roaming_media, RoamingMediaActivity.class);
        // The member shortcut only makes sense for group chats, so it is hidden for every other
        // session type.
        findViewById(R.id.roaming_by_member).setVisibility(SidManager.get().getType(sid) == SidType.GROUPCHAT ? View.VISIBLE : View.GONE);
        ((EditText) findViewById(R.id.roaming_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes a box that holds only spaces count as empty, which brings the
                // shortcuts back.
                search(s.toString().trim());
            }
        });
        Roaming.history(sid, Roaming.getFilterSubType())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(messages -> {
                    history.clear();
                    history.addAll(messages);
                    // The reversal runs after clear and addAll, so a repeated emission replaces
                    // the list rather than adding to it.
                    Collections.reverse(history);
                    // Re-applies whatever is already in the box, so text typed before the load
                    // finished filters the fresh history.
                    search(((EditText) findViewById(R.id.roaming_search)).getText().toString().trim());
                }, e -> ToastUtils.showShort(getContext(), e.getMessage()));
    }

    private void open(int id, Class<?> screen) {
        // new Intent(getIntent()) copies the action and extras, and setClass then points the copy
        // at the target screen, so sid, name and uid all go along.
        findViewById(id).setOnClickListener(v -> startActivity(new Intent(getIntent()).setClass(this, screen)));
    }

    /**
     * Clears first, then keeps the messages whose common text contains the keyword, ignoring case.
     * For example, "Hi" matches "oh hi there". Messages with null text are skipped, and an empty
     * keyword leaves no results.
     */
    private void search(String keyword) {
        results.clear();
        if (!TextUtils.isEmpty(keyword)) {
            for (IMMessage message : history) {
                String text = ChatMessageHelper.getCommonText(this, message);
                if (text != null && text.toLowerCase().contains(keyword.toLowerCase())) {
                    results.add(message);
                }
            }
        }
        // Results and shortcuts take turns: the shortcuts show only while the keyword is empty.
        entries.setVisibility(TextUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
    }
}

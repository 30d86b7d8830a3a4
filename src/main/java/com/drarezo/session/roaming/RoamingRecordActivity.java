/*
 * Loads the session's filtered history and keeps only the messages whose sender id equals the
 * "memberUid" extra. It reverses them and shows them in the shared message row adapter, with an
 * empty view when none match. A tapped row opens the chat read-only at that message. The
 * "memberName" extra becomes the toolbar title.
 */
package com.drarezo.session.roaming;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * What one member said in a chat, newest first; a tap opens the chat at that message. Extras
 * "sid", "name", "uid", "memberUid", "memberName".
 */
public class RoamingRecordActivity extends McBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_activity_roaming_list);
        String sid = getIntent().getStringExtra("sid");
        // Compared against each message's sender id (getFId), not its display name.
        String member = getIntent().getStringExtra("memberUid");
        setToolbarTitle(getIntent().getStringExtra("memberName"));
        ListView list = findViewById(R.id.list_view);
        View empty = findViewById(R.id.empty_layout);
        RoamingMessageAdapter adapter = new RoamingMessageAdapter(this);
        list.setAdapter(adapter);
        // Reads name and uid from the intent at tap time and passes the tapped message so the chat
        // opens on it.
        list.setOnItemClickListener((parent, view, position, id) -> V5ChatActivity.intent(this).sid(sid)
                .name(getIntent().getStringExtra("name")).uid(getIntent().getStringExtra("uid"))
                .msg(adapter.getItem(position)).readOnly(true).start());
        Roaming.history(sid, Roaming.getFilterSubType())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(messages -> {
                    // A new list is built, so the emitted list itself is left untouched.
                    List<IMMessage> said = new ArrayList<>();
                    for (IMMessage message : messages) {
                        // TextUtils.equals treats two nulls as equal, so without a "memberUid"
                        // extra only messages with a null sender id match.
                        if (TextUtils.equals(message.getFId(), member)) {
                            said.add(message);
                        }
                    }
                    // Reversed after filtering, into the opposite of the emitted order.
                    Collections.reverse(said);
                    adapter.addAll(said);
                    // The empty layout shows when this member has no matching message.
                    empty.setVisibility(said.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> ToastUtils.showShort(getContext(), e.getMessage()));
    }
}

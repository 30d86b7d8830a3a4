/*
 * Shows the notices stored in the session given by the "sid" extra, in reverse of the query order,
 * and clears the session's unread count on each load. Each row is built in code. Ordinary notices
 * show their common text; a join request shows who asked to join which group, followed by either
 * the recorded outcome or pass and reject buttons. Answering calls GroupManager off the main
 * thread and reloads the whole list on success. Callers pass the sid and the unread count of other
 * sessions through IntentBuilder.
 */
package com.drarezo.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.activity.McBaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The group notices session: requests to join the groups the user owns (accepted or declined
 * here) and the other group notices, newest first. Opening it marks the session read.
 */
public class GroupNoticeActivity extends McBaseActivity {

    public static final String EXTRA_SID = "sid";
    public static final String EXTRA_SESSION_UNREADS = "sessionUnreads";

    /**
     * Entry point: set sid and sessionUnreads on the builder, then call start().
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;

        IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, GroupNoticeActivity.class);
        }

        public IntentBuilder sid(String sid) {
            intent.putExtra(EXTRA_SID, sid);
            return this;
        }

        /** The unread messages of the other sessions, shown by the back button. */
        public IntentBuilder sessionUnreads(int sessionUnreads) {
            intent.putExtra(EXTRA_SESSION_UNREADS, sessionUnreads);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }
    }

    private String sid;
    private ArrayAdapter<IMMessage> adapter;
    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_activity_roaming_list);
        setToolbarTitle(R.string.p_session_group_notice);
        sid = getIntent().getStringExtra(EXTRA_SID);
        int unreads = getIntent().getIntExtra(EXTRA_SESSION_UNREADS, 0);
        // A positive count of other sessions' unread messages is shown on the navigation button;
        // zero or a missing extra leaves the button as it is.
        if (unreads > 0 && getNavigationButton() != null) {
            getNavigationButton().setText(String.valueOf(unreads));
        }
        empty = findViewById(R.id.empty_layout);
        // Resource id 0 is passed because getView builds each row itself instead of inflating one;
        // convertView is not reused.
        adapter = new ArrayAdapter<IMMessage>(this, 0) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                return row(getItem(position), parent);
            }
        };
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        load();
    }

    private void load() {
        Observable.fromCallable(() -> {
            // Clears the unread count and notifies session listeners before querying, so counts
            // shown elsewhere update when this screen loads.
            MessageManager.get().clearUnReadSync(sid);
            SessionManager.get().notifyChanged();
            // Fetches at most 200 messages of this session, starting at offset 0.
            return MessageManager.get().queryChatList(sid, 200, 0, true);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe((List<IMMessage> notices) -> {
                    adapter.clear();
                    // Adds the messages in reverse of the order the query returned them.
                    for (int i = notices.size() - 1; i >= 0; i--) {
                        adapter.add(notices.get(i));
                    }
                    empty.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> ToastUtils.showShort(getContext(), e.getMessage()));
    }

    /**
     * Reads a field as a string, giving "" when the key is absent or holds JSON null.
     */
    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private View row(IMMessage notice, ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        int p = SizeUtils.dp2px(parent.getContext(), 12);
        row.setPadding(p, p, p, p);
        TextView text = new TextView(parent.getContext());
        row.addView(text);
        JsonElement element = notice.getBodyElement();
        // A body that is missing or is not an object becomes an empty object, so every field read
        // below yields "".
        JsonObject body = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        // Anything other than a join request shows only its common text.
        if (notice.getMessageSubType() != MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_APPLY_INVITE) {
            text.setText(ChatMessageHelper.getCommonText(this, notice));
            return row;
        }
        String from = string(body, "from");
        String teamId = string(body, "team_id");
        text.setText(getString(R.string.p_session_group_apply, CommonApplication.getApp().getNickName(from), string(body, "teamname")));
        // A stored apply state means the request was already answered: "pass" shows accepted, and
        // any other non-empty value shows rejected.
        String state = notice.getLocalExtValue("extra_apply_state");
        if (!TextUtils.isEmpty(state)) {
            TextView done = new TextView(parent.getContext());
            done.setText("pass".equals(state) ? R.string.p_session_group_apply_passed : R.string.p_session_group_apply_rejected);
            row.addView(done);
            return row;
        }
        LinearLayout buttons = new LinearLayout(parent.getContext());
        // Two buttons, pass then reject, each capturing its own flag for answer().
        for (boolean pass : new boolean[]{true, false}) {
            TextView button = new TextView(parent.getContext());
            button.setText(pass ? R.string.p_session_group_apply_pass : R.string.p_session_group_apply_reject);
            button.setTextColor(pass ? 0xFF1E88E5 : 0xFFE53935);
            button.setPadding(0, p / 2, p * 2, 0);
            button.setOnClickListener(v -> answer(teamId, from, pass));
            buttons.addView(button);
        }
        row.addView(buttons);
        return row;
    }

    /**
     * Sends the decision on an io thread and reloads the whole list on success; on failure a toast
     * shows the error and the row is left as it was.
     */
    private void answer(String teamId, String from, boolean pass) {
        Observable.fromCallable(() -> {
            GroupManager.get().answerApply(teamId, from, pass);
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(done -> load(), e -> ToastUtils.showShort(getContext(), e.getMessage()));
    }
}

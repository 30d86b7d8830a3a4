/*
 * Runs a four-digit private-group screen: the user taps digits on an on-screen keypad, and the
 * fourth digit triggers a check that rejects "1234" and four equal digits. A passing code triggers
 * a one-shot location lookup, then a private-group create call with the code and coordinates. On
 * success the keypad is replaced by an enter button, and the returned accounts fill a four-column
 * grid, which also grows as join events arrive for the same code. Enter applies to the group,
 * builds a session, opens the chat screen and finishes. Keypad listeners are detached while the
 * create request is in flight and reattached afterwards.
 */
package com.drarezo.session.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImExceptionConsumer;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.listener.TeamPrivateListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.PrivateCreateResult;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.bean.V5SessionBean;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ErrorTipBean;
import com.branoro.bean.MapBean;
import com.branoro.glide.GlideUtil;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class PrivateGroupActivity extends McBaseActivity {
    /**
     * Fade-in duration in milliseconds for the enter button.
     */
    private static final int DURATION = 200;
    /**
     * The four code slots; each has an oval placeholder that is visible only while its slot is
     * empty.
     */
    @BindView(com.branoro.connect.R.id.private_group_num1)
    TextView private_group_num1;
    @BindView(com.branoro.connect.R.id.private_group_num2)
    TextView private_group_num2;
    @BindView(com.branoro.connect.R.id.private_group_num3)
    TextView private_group_num3;
    @BindView(com.branoro.connect.R.id.private_group_num4)
    TextView private_group_num4;
    @BindView(com.branoro.connect.R.id.private_group_info)
    TextView private_group_info;
    @BindView(com.branoro.connect.R.id.private_group_same_num_msg)
    TextView private_group_same_num_msg;
    @BindView(com.branoro.connect.R.id.private_group_num1_oval)
    ImageView oval1;
    @BindView(com.branoro.connect.R.id.private_group_num2_oval)
    ImageView oval2;
    @BindView(com.branoro.connect.R.id.private_group_num3_oval)
    ImageView oval3;
    @BindView(com.branoro.connect.R.id.private_group_num4_oval)
    ImageView oval4;
    @BindView(com.branoro.connect.R.id.private_group_enter)
    Button enterBtn;

    /**
     * Digit keys; NumListener takes the digit from the tapped key's own text.
     */
    @BindView(com.branoro.connect.R.id.num1)
    TextView num1;
    @BindView(com.branoro.connect.R.id.num2)
    TextView num2;
    @BindView(com.branoro.connect.R.id.num3)
    TextView num3;
    @BindView(com.branoro.connect.R.id.num4)
    TextView num4;
    @BindView(com.branoro.connect.R.id.num5)
    TextView num5;
    @BindView(com.branoro.connect.R.id.num6)
    TextView num6;
    @BindView(com.branoro.connect.R.id.num7)
    TextView num7;
    @BindView(com.branoro.connect.R.id.num8)
    TextView num8;
    @BindView(com.branoro.connect.R.id.num9)
    TextView num9;
    @BindView(com.branoro.connect.R.id.num0)
    TextView num0;

    @BindView(com.branoro.connect.R.id.view_num_keyboard)
    RelativeLayout view_num_keyboard;
    @BindView(com.branoro.connect.R.id.private_group_top)
    RelativeLayout private_group_top;
    @BindView(com.branoro.connect.R.id.private_group_input_num)
    View private_group_input_num;
    @BindView(R.id.delete_layout)
    RelativeLayout deleteBtn;
    @BindView(com.drarezo.mail.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.saicmotor.imap.R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The typed code, assigned only once a location is obtained; it filters join events and is
     * sent again in applyPrivateGroup.
     */
    String privateGroupId;
    /**
     * Non-null only after a successful create; it is cleared on every create error, and
     * EnterListener does nothing while it is null.
     */
    private PrivateCreateResult privateCreateResult;

    private UserAdapter userAdapter;
    /**
     * Written in the map step on an io thread and read later in doFinally on the main thread.
     */
    private IMSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.branoro.connect.R.layout.activity_private_group);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        setToolbarTitle(com.branoro.connect.R.string.session_shortcut_new_private_group);
        TextView navigationButton = getNavigationButton();
        if (navigationButton != null) {
            // Removes the navigation icon so the button shows only the cancel text.
            navigationButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            navigationButton.setText(android.R.string.cancel);
        }
        initNumViews(true);

        userAdapter = new UserAdapter();
        recyclerView.setAdapter(userAdapter);
        recyclerView.setHasFixedSize(true);
        // Four columns, so for example nine members take three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        // Join events for other group codes are ignored; matching usernames go through add, which
        // skips duplicates.
        MIMClient.listener((TeamPrivateListener) (groupId, username, appKey) -> {
            if (TextUtils.equals(groupId, privateGroupId)) {
                userAdapter.add(username);
            }
        }).lifecycle(getLifecycle()).register();
        MIMClient.listener(new TeamListener() {
            @Override
            public void p2pJoined(TeamInfo teamInfo, IMMessage message) {

            }

            @Override
            public void membersAdded(List<String> users, String groupId, String appKey, List<String> invitees, List<String> blocks) {
            }
        }).lifecycle(getLifecycle()).register();
    }

    private void request() {
        // The four slot texts are concatenated in order, so slots 5, 0, 7, 3 give the code "5073".
        String num1 = private_group_num1.getText().toString();
        String num2 = private_group_num2.getText().toString();
        String num3 = private_group_num3.getText().toString();
        String num4 = private_group_num4.getText().toString();
        String group = num1 + num2 + num3 + num4;
        // Only the exact string "1234" or four equal digits such as "7777" are rejected; "1233"
        // passes. The error stays visible and the slots clear after 500 ms, while the keypad
        // listeners remain attached and no location or network call is made.
        if (TextUtils.equals(num1 + num2 + num3 + num4, "1234") || (TextUtils.equals(num1, num2) && TextUtils.equals(num2, num3) && TextUtils.equals(num3, num4))) {
            showInfo(true, getString(com.branoro.connect.R.string.private_group_error_num_msg));
            //delay
            Flowable.timer(500, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> resetAllNumView());
            return;
        }
        // Detaching the key listeners stops further digits or deletes from changing the code while
        // the request runs; the keypad is dimmed to 30% opacity as a visual cue.
        initNumViews(false);
        private_group_info.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        view_num_keyboard.setAlpha(0.3f);

        MapBean.getInstance(this).location(new MapBean.LocationOnceCallBack() {
            @Override
            public void onResult(AMapLocation map) {
                // The code is stored only here, so a failed location lookup never sets
                // privateGroupId.
                privateGroupId = group;
                // The double coordinates are narrowed to float to match createPrivateGroup's
                // signature.
                createPrivateGroup(privateGroupId, (float) map.getLongitude(), (float) map.getLatitude());
            }

            @Override
            public void onFail() {
                // Both dialog buttons finish this activity; the positive one first opens this
                // app's system settings page so location permission can be granted.
                new AlertDialog.Builder(getContext())
                        .setTitle(com.branoro.connect.R.string.mc_request_permission_title)
                        .setMessage(com.branoro.connect.R.string.mc_request_location_permission)
                        .setPositiveButton(com.branoro.connect.R.string.mc_request_permission_to_settings, (dialog, which) -> {
                            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                            localIntent.setData(uri);
                            startActivity(localIntent);
                            finish();
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                            finish();
                        }).show();
            }
        });
    }

    private void setErrorView(String error) {
        // Unlike reset, this keeps the info line visible with the error text while clearing the
        // slots and restoring the keypad.
        showInfo(true, error);
        progressBar.setVisibility(View.GONE);
        resetAllNumView();
        view_num_keyboard.setAlpha(1f);
        initNumViews(true);
    }

    private void reset() {
        // Used for the toast path, so the info line is hidden instead of showing the error.
        private_group_info.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        resetAllNumView();
        view_num_keyboard.setAlpha(1f);
        initNumViews(true);
    }

    final void createPrivateGroup(String group, float longitude, float latitude) {
        // The blocking create call runs on an io thread, and the result and errors are delivered
        // on the main thread.
        Flowable.fromCallable(() -> GroupManager.get().createPrivate(group, MucSdk.appKey(), MIMClient.getUsername(), MucSdk.curUserInfo().getName(), longitude, latitude))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    this.privateCreateResult = result;
                    view_num_keyboard.setAlpha(1f);
                    // Listeners are restored even though createPrivateGroupSuccessfully then hides
                    // the keypad.
                    initNumViews(true);
                    createPrivateGroupSuccessfully();
                    // setData only appends and does not notify, so the full refresh on the next
                    // line is required.
                    userAdapter.setData(result.getAccount());
                    userAdapter.notifyDataSetChanged();
                }, new ImExceptionConsumer() {
                    @Override
                    public void onError(String code, String message) {
                        privateCreateResult = null;
                        // An empty server message falls back to the generic server-error string
                        // before ErrorTipBean resolves the text for the code.
                        String errMsg = ErrorTipBean.getErrorMsg(code, TextUtils.isEmpty(message) ? getString(R.string.mc_exception_server) : message);
                        // Code "19200" shows a toast and resets the input with no info line; every
                        // other code is shown in the info line in the error colour.
                        if (TextUtils.equals(code, "19200")) {
                            ToastUtils.showShort(getContext(), errMsg);
                            reset();
                        } else {
                            setErrorView(errMsg);
                        }
                    }

                    @Override
                    public void onOtherError(Throwable throwable) {
                        super.onOtherError(throwable);
                        privateCreateResult = null;
                        // Non-IM failures always show the generic server-error text.
                        setErrorView(getString(R.string.mc_exception_server));
                    }
                });
    }

    private void createPrivateGroupSuccessfully() {

        // Info colour, not error colour, because the group was created.
        showInfo(false, getString(com.branoro.connect.R.string.private_group_join_msg));
        progressBar.setVisibility(View.GONE);

        // slide the top area up by the message height plus 15dp
        int height = SizeUtils.dp2px(this, 15) + private_group_same_num_msg.getHeight();
        private_group_top.animate().translationY(-height).start();
        // The keypad is removed from the layout, so the enter button is the only action left on
        // the screen.
        view_num_keyboard.setVisibility(View.GONE);
        enterBtn.setVisibility(View.VISIBLE);
        enterBtn.animate().alpha(1).setDuration(DURATION).start();
        // The listener is attached only on success, so the button has no click action before a
        // group exists.
        enterBtn.setOnClickListener(new EnterListener());
    }


    /**
     * Clears the last filled slot by scanning from slot 4 back to slot 1; with all slots empty, a
     * tap does nothing.
     */
    class DelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(private_group_num4.getText())) {
                resetNumView(private_group_num4, oval4);
            } else if (!TextUtils.isEmpty(private_group_num3.getText())) {
                resetNumView(private_group_num3, oval3);
            } else if (!TextUtils.isEmpty(private_group_num2.getText())) {
                resetNumView(private_group_num2, oval2);
            } else if (!TextUtils.isEmpty(private_group_num1.getText())) {
                resetNumView(private_group_num1, oval1);
            }
        }
    }

    class EnterListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (privateCreateResult != null) {
                // Applies with the server's group id from the create result, while
                // applyPrivateGroup separately sends the typed code.
                applyPrivateGroup(privateCreateResult.getGroup_id());
            }
        }
    }

    private void applyPrivateGroup(String team) {
        // The loading dialog is always hidden in doFinally, on both success and error.
        showLoading();
        Observable.fromCallable(() -> GroupManager.get().applyPrivate(privateGroupId, team, MucSdk.appKey(), MIMClient.getUsername()))
                .subscribeOn(Schedulers.io())
                .map(teamInfo -> {
                    // Session creation and the change notification run on the io thread inside
                    // map, before results switch to the main thread.
                    session = SessionManager.get().privateGroupCreate(teamInfo, getString(com.branoro.connect.R.string.private_group_team_tip, privateGroupId));
                    SessionManager.get().notifyChanged(session);
                    return session;
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // doFinally sits after observeOn, so it runs on the main thread; the chat is
                    // opened only if the map step assigned a session.
                    if (session != null) {
                        V5ChatActivity.intent(this)
                                .sid(session.getSid())
                                .rollback(0)
                                .name(session.getName())
                                .lastUnread(session.getUnread())
                                .sessionUnread(V5SessionBean.Companion.getInstance().getUnReads() - session.getUnread())
                                .uid(session.getUid())
                                .start();
                        finish();
                    }
                    hideTipsDialog();
                })
                .subscribe(session -> {

                }, new ImExceptionConsumer() {
                    @Override
                    public void onError(String code, String message) {
                        // Close finishes the activity, while OK only dismisses the dialog and
                        // leaves the enter button available for another try.
                        AlertDialog dialog = new AlertDialog.Builder(PrivateGroupActivity.this)
                                .setMessage(ErrorTipBean.getErrorMsg(code, message))
                                .setNegativeButton(com.branoro.connect.R.string.close, (dialog1, which) -> {
                                    finish();
                                })
                                .setPositiveButton(android.R.string.ok, null)
                                .create();
                        dialog.show();
                    }

                    @Override
                    public void onOtherError(Throwable throwable) {
                        super.onOtherError(throwable);
                        // Other failures are only logged; no message is shown to the user.
                        MLog.e(throwable);
                    }
                });
    }

    /**
     * @param error true=error false=info
     */
    private void showInfo(boolean error, String msg) {
        private_group_info.setVisibility(View.VISIBLE);
        // R06 is used for errors and M08 for info messages.
        private_group_info.setTextColor(ContextCompat.getColor(getContext(), error ? com.branoro.news.R.color.R06 : com.branoro.news.R.color.M08));
        private_group_info.setText(msg);
    }

    private void initNumViews(boolean use) {
        // With use=true, fresh listeners are attached; with false, null removes click handling
        // from every digit key and the delete button.
        NumListener numListener = use ? new NumListener() : null;
        num1.setOnClickListener(numListener);
        num2.setOnClickListener(numListener);
        num3.setOnClickListener(numListener);
        num4.setOnClickListener(numListener);
        num5.setOnClickListener(numListener);
        num6.setOnClickListener(numListener);
        num7.setOnClickListener(numListener);
        num8.setOnClickListener(numListener);
        num9.setOnClickListener(numListener);
        num0.setOnClickListener(numListener);

        deleteBtn.setOnClickListener(use ? new DelListener() : null);
    }

    private void resetAllNumView() {
        resetNumView(private_group_num1, oval1);
        resetNumView(private_group_num2, oval2);
        resetNumView(private_group_num3, oval3);
        resetNumView(private_group_num4, oval4);
    }

    private void resetNumView(TextView textView, ImageView oval) {
        // Clearing the text matters because NumListener and DelListener both test slot emptiness
        // by text, not by visibility.
        textView.setText(null);
        textView.setVisibility(View.INVISIBLE);
        oval.setVisibility(View.VISIBLE);
    }

    class NumListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The cast holds because only the ten digit TextViews get this listener.
            String num = ((TextView) v).getText().toString();
            // Fills the first empty slot; once all four are full, further taps do nothing.
            if (TextUtils.isEmpty(private_group_num1.getText())) {
                setNumber(private_group_num1, num, oval1);
            } else if (TextUtils.isEmpty(private_group_num2.getText())) {
                setNumber(private_group_num2, num, oval2);
            } else if (TextUtils.isEmpty(private_group_num3.getText())) {
                setNumber(private_group_num3, num, oval3);
            } else if (TextUtils.isEmpty(private_group_num4.getText())) {
                setNumber(private_group_num4, num, oval4);
                // The fourth digit is written before request, because request reads all four slot
                // texts.
                request();
            }
        }

        private void setNumber(TextView textView, String num, ImageView oval) {
            textView.setText(num);
            textView.setVisibility(View.VISIBLE);
            oval.setVisibility(View.INVISIBLE);
        }

    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        TextView name;

        private ViewHolder(View itemView) {
            super(itemView);
            // Both views come from the user item layout inflated in onCreateViewHolder.
            icon = itemView.findViewById(R.id.icon_iv);
            name = itemView.findViewById(R.id.name_tv);
        }
    }

    private class UserAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Holds usernames in display order and backs the member grid.
         */
        private List<String> mDatas = new ArrayList<>();

        public void setData(List<String> data) {
            if (data != null && !data.isEmpty()) {
                mDatas.addAll(data);
            }
        }

        public void add(String data) {
            // Each username is kept at most once, so repeated join events do not add rows.
            if (!mDatas.contains(data)) {
                mDatas.add(data);
                // After the append, the last index is the new row; with three items it notifies
                // position 2.
                notifyItemInserted(getItemCount() - 1);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.branoro.connect.R.layout.view_private_group_user_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String username = mDatas.get(position);
            // The avatar is set right away, while the display name is looked up on an io thread.
            GlideUtil.createContactHead(holder.icon, username);
            Flowable.fromCallable(() -> V5SessionBean.Companion.getInstance().getUser(username, MIMClient.getAppKey()))
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(user -> {
                        holder.name.setText(user.getCn());
                    }, throwable -> holder.name.setText(username));
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }
}

/*
 * Lets the user edit a state text, pre-filled from the "state" intent extra, with a character
 * counter that updates on every change. Preset buttons replace the text through clickStateWork.
 * Saving checks the length and sends the text through the organization client. When the server
 * accepts it, the text is written to the local user table, a SignatureEvent is posted and the
 * screen finishes. A failure keeps the screen open and shows a toast.
 */
package com.drarezo.me.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.drarezo.log.MLog;
import com.drarezo.me.events.SignatureEvent;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.widget.ChatEditText;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McButton;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.branoro.core.impl.Organization;
import com.branoro.database.factory.OrgDaoFactory;

import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's state (signature): typed, or one of the ready states (at work, on business, on
 * vacation, in a meeting); saving sends it to the contacts server and tells the me screens.
 */
public class MyStateActivity extends McBaseActivity {
    /**
     * Upper bound for the trimmed state, checked in save and shown as the counter's denominator.
     * For example, 12 typed characters show 12/30.
     */
    public static final int MAX_LENGTH = 30;

    ChatEditText chatEditText;
    AppCompatTextView stateSizeTV;
    McButton state_work;
    McButton state_business;
    McButton state_vacation;
    McButton state_meet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_state);
        butterknife.ButterKnife.bind(this);
        chatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is not capped, so 35 characters show 35/30. The limit is enforced
                // only when saving.
                stateSizeTV.setText(String.format(Locale.getDefault(), "%d/%d", s.length(), MAX_LENGTH));
            }
        });
        String state = getIntent().getStringExtra("state");
        // A missing extra starts with an empty field, and the cursor is then placed at the end of
        // the text.
        chatEditText.setText(state == null ? "" : state);
        chatEditText.setSelection(chatEditText.length());
    }

    @Override
    public int getActionBarTitle() {
        return R.string.p_me_my_state;
    }

    /** A ready state replaces the text. */
    public void clickStateWork(View view) {
        // Shared by every preset button: the text comes from whichever button was tapped, and the
        // cursor moves to its end.
        chatEditText.setText(((McButton) view).getText());
        chatEditText.setSelection(chatEditText.length());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.action_save, 0, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Sends the state; on success the me screens show it. */
    final void save() {
        // The text is trimmed before the check, so surrounding spaces are neither counted against
        // the limit nor sent.
        String sign = chatEditText.getText().toString().trim();
        if (sign.length() > MAX_LENGTH) {
            ToastUtils.showShort(this, getString(R.string.p_me_my_state_too_long, MAX_LENGTH));
            return;
        }
        Organization.getInstance(this).getOrgClient().updateSign(MucSdk.appKey(), MucSdk.uid(), sign)
                .map(result -> {
                    if (!result.isSuccess()) throw new IllegalStateException(result.getMsg());
                    OrgDaoFactory.getUserDao(this).updateUserSignature(MucSdk.empId(), MucSdk.appKey(), sign);
                    return result;
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> showLoading())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::hideTipsDialog)
                .subscribe(result -> {
                    EventBus.getDefault().post(new SignatureEvent(sign, null));
                    finish();
                }, e -> {
                    MLog.e(e);
                    // Shows the error's message when it has one, otherwise a generic failure text.
                    ToastUtils.showShort(this, TextUtils.isEmpty(e.getMessage()) ? getString(R.string.p_me_my_state_failed) : e.getMessage());
                });
    }
}

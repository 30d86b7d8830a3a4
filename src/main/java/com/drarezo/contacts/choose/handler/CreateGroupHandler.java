/*
 * Makes a group chat of the picked people and the user, then opens it. handle builds the account
 * set and the group name, creates the group on an io thread and, back on the main thread, either
 * clears the shared picks, opens the chat and closes the chooser, or shows a failure toast and
 * keeps the picks.
 */
package com.drarezo.contacts.choose.handler;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.ToastUtils;
import com.branoro.connect.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** A new group of the picked people and oneself (action 4); its chat opens. */
public class CreateGroupHandler extends SelectHandler {

    CreateGroupHandler(ChooseEnv env) {
        super(env);
    }

    @Override
    public String title() {
        return env.context().getString(R.string.p_contacts_create_group_title);
    }

    @Override
    public boolean onlySelectUser() {
        return true;
    }

    /**
     * The limit counts the people picked, not the picks.
     */
    @Override
    public boolean useSelectedSetCount() {
        return false;
    }

    @Override
    protected void handle(@NonNull List<SelectedItem> items, @Nullable Bundle extras) {
        Set<String> accounts = new LinkedHashSet<>();
        // Own uid goes in first, so picking oneself adds no duplicate account and no name.
        accounts.add(MucSdk.uid());
        List<String> names = new ArrayList<>();
        for (SelectedItem item : items) {
            // Only new accounts are named, at most three. E.g. picks Ann, oneself, Bob, Cid, Dan
            // give five accounts and the name "Ann、Bob、Cid".
            if (accounts.add(item.uniqueKey()) && names.size() < 3) names.add(item.name());
        }
        String name = android.text.TextUtils.join("、", names);
        env.context().showLoading();
        Observable.fromCallable(() -> GroupManager.get().create(accounts.toArray(new String[0]), null, null, null, MucSdk.uid(), name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(team -> {
                    env.context().hideTipsDialog();
                    env.getViewModel().clear();
                    V5ChatActivity.intent(env.context()).sid(team.getTeam_id()).name(team.getName()).start();
                    env.context().finish();
                }, e -> {
                    // On failure the loading dialog closes and the shared picks are left as they
                    // were.
                    MLog.e(e);
                    env.context().hideTipsDialog();
                    ToastUtils.showShort(env.context(), R.string.p_contacts_create_group_failed);
                });
    }
}

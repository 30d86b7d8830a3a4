package com.drarezo.contacts.choose.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.ChooseIndexFragment;
import com.drarezo.contacts.choose.McChooseFragment;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.contacts.fragment.OrganizationFragment;
import com.branoro.connect.R;
import com.branoro.model.OrganizationNode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What a kind of choice does with the picks. This one hands them back to the screen that asked
 * for them: the picked items, the people as JSON ("EXTRA_CHOOSE_USER", web pages), their uids as
 * JSON ("uids_identifier_json", group messages) and the picked departments ("chooseDepart").
 */
public class SelectHandler {
    /** Extra of a web page's choice: the uids picked before. */
    public static final String UIDS_EXTRA = "uids";
    /** Extra of a web page's choice: departments are chosen, not people. */
    public static final String CHOOSE_DEPART_EXTRA = "chooseDepart";

    protected final ChooseEnv env;

    protected SelectHandler(ChooseEnv env) {
        this.env = env;
    }

    /** The handler of the screen's kind of choice. */
    @NonNull
    public static SelectHandler create(@NonNull ChooseEnv env) {
        Intent intent = env.context().getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())
                || intent.hasExtra(Intent.EXTRA_STREAM) || intent.hasExtra(Intent.EXTRA_TEXT)) {
            return new SysShareHandler(env);
        }
        switch (env.getActionType()) {
            case 0:
                if (intent.hasExtra(ChooseActivity.MESSAGES_EXTRA)) return new SendFileHandler(env);
                return new SelectHandler(env);
            case 4:
                return new CreateGroupHandler(env);
            case 7:
            case 10:
                return new SendFileHandler(env);
            default:
                return new SelectHandler(env);
        }
    }

    public String title() {
        return env.context().getString(isChooseDepart() ? R.string.p_contacts_choose_dept_title : R.string.p_contacts_choose_title);
    }

    /** The first page of the chooser. */
    public McChooseFragment getIndexFragment(@Nullable Bundle extras) {
        if (isChooseDepart()) return OrganizationFragment.newInstance(OrganizationFragment.MODE_SELECT_DEPT);
        return ChooseIndexFragment.newInstance();
    }

    /** Whether the start intent says what is picked already (else the shared model does). */
    public boolean initSelectItemsFromExtra(@Nullable Bundle extras) {
        return extras != null && (extras.containsKey(ChooseActivity.SELECTED_ITEMS_EXTRA) || extras.containsKey(UIDS_EXTRA));
    }

    /** The picks the start intent names. */
    @NonNull
    public Set<SelectedItem> getSelectedItems(@Nullable Bundle extras) {
        Set<SelectedItem> items = new LinkedHashSet<>();
        if (extras == null) return items;
        Object list = extras.getSerializable(ChooseActivity.SELECTED_ITEMS_EXTRA);
        if (list instanceof List) {
            for (Object o : (List) list) {
                if (o instanceof SelectedItem) items.add((SelectedItem) o);
            }
        }
        ArrayList<String> uids = extras.getStringArrayList(UIDS_EXTRA);
        if (uids != null) {
            for (String uid : uids) items.add(UserSelectedItem.compact(uid, null));
        }
        return items;
    }

    /** The picks of the multiple choice are confirmed. */
    public void handleResult(@Nullable Bundle extras) {
        if (env.getSelectedItemSet().size() < env.minSelectedCount()) return;
        handle(new ArrayList<>(env.getSelectedItemSet()), extras);
    }

    /** One item was picked. */
    public void handleSingleSelect(@NonNull SelectedItem item, @Nullable Bundle extras) {
        List<SelectedItem> items = new ArrayList<>(1);
        items.add(item);
        handle(items, extras);
    }

    protected void handle(@NonNull List<SelectedItem> items, @Nullable Bundle extras) {
        Intent data = new Intent();
        data.putExtra(ChooseActivity.SELECTED_ITEMS_EXTRA, new ArrayList<>(items));
        JsonArray users = new JsonArray();
        JsonArray uids = new JsonArray();
        ArrayList<OrganizationNode> depts = new ArrayList<>();
        for (SelectedItem item : items) {
            if (item instanceof DeptSelectedItem) {
                if (((DeptSelectedItem) item).getDepart() != null) depts.add(((DeptSelectedItem) item).getDepart());
                continue;
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", item.uniqueKey());
            user.addProperty("appkey", item.appkey());
            user.addProperty("name", item.name());
            users.add(user);
            uids.add(item.uniqueKey());
        }
        data.putExtra("EXTRA_CHOOSE_RESULT", true);
        data.putExtra("EXTRA_CHOOSE_USER", users.toString());
        data.putExtra("uids_identifier_json", uids.toString());
        if (!depts.isEmpty()) data.putExtra(CHOOSE_DEPART_EXTRA, depts);
        env.getViewModel().clear();
        Activity activity = env.context();
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /** A page of the chooser could not load: the user is told. */
    public void onError(Throwable e) {
        com.drarezo.util.ToastUtils.showShort(env.context(), R.string.p_contacts_load_failed);
    }

    /** Whether the item may be picked in this kind of choice. */
    public boolean checkSelect(@NonNull SelectedItem item) {
        return !onlySelectUser() || item instanceof UserSelectedItem || item.getGroupType() == SelectedItem.GROUP_TYPE_USER;
    }

    /** Whether the limit counts the picks (true) or the people they stand for (false). */
    public boolean useSelectedSetCount() {
        return true;
    }

    /** Whether only people may be picked. */
    public boolean onlySelectUser() {
        return !isChooseDepart() && env.getActionType() == 9;
    }

    /** Whether the file transfer assistant may be picked. */
    public boolean supportFileTransfer() {
        return false;
    }

    protected boolean isChooseDepart() {
        return env.context().getIntent().getBooleanExtra(CHOOSE_DEPART_EXTRA, false);
    }
}

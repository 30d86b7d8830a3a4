/*
 * Loads one organisation user on the I/O scheduler, binds the stream to the activity lifecycle and
 * renders the result on the main thread through show, which rebuilds the field list that
 * FieldAdapter displays. The user field stays null until that load succeeds, so until then an
 * avatar tap does nothing and a started chat uses the uid as its name. Chat and add-contact read
 * the uid and app key from the intent again rather than from the loaded user.
 */
package com.drarezo.contacts.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarezo.contacts.model.VCardField;
import com.drarezo.contacts.model.VCardPhoneField;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.branoro.core.impl.Organization;
import com.branoro.events.ContactChangeEvent;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * A person's card (extras "uid", "appkey", "deptId"): photo, name, position, and the fields
 * (mobile and telephone with call, SMS and save, mail, department, employee number); from it a
 * chat starts or the person joins the user's contacts.
 */
public class V5VCardActivity extends McBaseActivity {
    /**
     * Backing list for FieldAdapter; only show replaces its contents, followed by a full refresh.
     */
    private final List<VCardField> fields = new ArrayList<>();
    private RecyclerView fieldList;
    private OrganizationUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_contacts_activity_vcard);
        fieldList = findViewById(R.id.field_list);
        fieldList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and fills once the user has loaded.
        fieldList.setAdapter(new FieldAdapter());
        String uid = getIntent().getStringExtra("uid");
        String appkey = getIntent().getStringExtra("appkey");
        GlideUtil.createContactHead((ImageView) findViewById(R.id.avatar), uid, appkey);
        findViewById(R.id.avatar).setOnClickListener(v -> {
            if (user != null) new com.drarezo.contacts.fragment.ProfilePictureFragment().showByUser((ImageView) v, user);
        });
        findViewById(R.id.send_msg_btn).setOnClickListener(v -> sendMessage());
        findViewById(R.id.add_contact_btn).setOnClickListener(v -> addContact());
        // An empty or missing app key extra falls back to the signed-in user's own app key.
        Organization.getInstance(this).getUser(OrgRequestHeaderBuilder.max(), uid,
                TextUtils.isEmpty(appkey) ? MucSdk.appKey() : appkey, getIntent().getStringExtra("deptId"))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> showLoading())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<OrganizationUser>(this) {
                    @Override
                    public void onSuccess(OrganizationUser result) {
                        show(result);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                        ((TextView) findViewById(R.id.name)).setText(uid);
                    }

                    @Override
                    public void onFinal() {
                        hideTipsDialog();
                    }
                });
    }

    @Override
    public int getActionBarTitle() {
        return R.string.p_contacts_vcard_title;
    }

    final void show(OrganizationUser user) {
        this.user = user;
        ((TextView) findViewById(R.id.name)).setText(user.getName());
        ((TextView) findViewById(R.id.description)).setText(user.getPositionname());
        // Cleared first so a second load replaces the rows instead of appending duplicates.
        fields.clear();
        // The mobile row is added even when empty and is the only phone row with base true; the
        // telephone row appears only when non-empty.
        fields.add(new PhoneField(true, R.string.p_contacts_vcard_mobile, user.getMobile(), user));
        if (!TextUtils.isEmpty(user.getTelephonenumber())) {
            fields.add(new PhoneField(false, R.string.p_contacts_vcard_telephone, user.getTelephonenumber(), user));
        }
        fields.add(new TextField(R.string.p_contacts_vcard_mail, user.getMail()));
        fields.add(new TextField(R.string.p_contacts_vcard_department, user.getDepartmentname()));
        fields.add(new TextField(R.string.p_contacts_vcard_employee_number, user.getEmployeenumber()));
        fieldList.getAdapter().notifyDataSetChanged();
        // The send button is hidden on the signed-in user's own card.
        findViewById(R.id.send_msg_btn).setVisibility(TextUtils.equals(user.getUid(), MucSdk.uid()) ? View.GONE : View.VISIBLE);
    }

    /** Opens the chat with the person. */
    final void sendMessage() {
        String uid = getIntent().getStringExtra("uid");
        String appkey = getIntent().getStringExtra("appkey");
        // Builds the session id from the signed-in uid and this person's uid, qualified by both
        // app keys.
        String sid = SidManager.get().createUniqueSid(SidManager.get().getChatSid(MucSdk.uid(), uid), MucSdk.appKey(), appkey);
        // Before the user has loaded, the uid stands in for the chat's name.
        V5ChatActivity.intent(this).sid(sid).uid(uid).name(user != null ? user.getName() : uid).start();
    }

    /** Adds the person to the user's contacts on the contacts server. */
    final void addContact() {
        String uid = getIntent().getStringExtra("uid");
        String appkey = getIntent().getStringExtra("appkey");
        Organization.getInstance(this).getOrgClient().addContact(MucSdk.appKey(), MucSdk.uid(), uid, appkey, null)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        ToastUtils.showShort(this, R.string.p_contacts_vcard_contact_added);
                        // Posted so subscribers to contact changes can refresh.
                        EventBus.getDefault().post(new ContactChangeEvent.AddContactEvent());
                    } else {
                        // A refused request shows the server's message; a thrown error shows the
                        // generic load-failed text.
                        ToastUtils.showShort(this, result.getMsg());
                    }
                }, e -> ToastUtils.showShort(this, R.string.p_contacts_load_failed));
    }

    /** A phone number: tap to call, send an SMS, save or copy it. */
    static class PhoneField extends VCardPhoneField {
        PhoneField(boolean base, int keyRes, String phone, OrganizationUser user) {
            super(base, keyRes, phone, null, user);
        }

        @Override
        public boolean clickable(Context context) {
            // Returns true for every context, so phone rows respond to taps.
            return true;
        }
    }

    /** A field shown as text. */
    static class TextField implements VCardField {
        private final int keyRes;
        private final String value;

        TextField(int keyRes, String value) {
            this.keyRes = keyRes;
            this.value = value;
        }

        @Override
        public void render(View view, int position) {
            ((TextView) view.findViewById(R.id.key)).setText(keyRes);
            ((TextView) view.findViewById(R.id.value)).setText(value);
        }

        @Override
        public boolean base() {
            return false;
        }

        @Override
        public int layoutId() {
            return R.layout.item_vcard_text;
        }
    }

    private class FieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // The row's layout id doubles as its view type, so onCreateViewHolder inflates
            // viewType directly and each distinct layout gets its own recycling pool.
            return fields.get(position).layoutId();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty anonymous holder is enough because each field's render finds its own views
            // in the item view.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            fields.get(position).render(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return fields.size();
        }
    }
}

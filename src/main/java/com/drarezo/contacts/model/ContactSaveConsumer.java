package com.drarezo.contacts.model;

import com.drarezo.base.BaseActivity;
import com.drarezo.util.ToastUtils;
import com.branoro.connect.R;

import io.reactivex.functions.Consumer;

/** Tells the user whether a person was saved to the phone's contacts. */
public class ContactSaveConsumer implements Consumer<Boolean> {
    private final BaseActivity<?> activity;

    public ContactSaveConsumer(BaseActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean saved) {
        ToastUtils.showShort(activity, saved ? R.string.p_contacts_vcard_save_success : R.string.p_contacts_vcard_save_failed);
    }
}

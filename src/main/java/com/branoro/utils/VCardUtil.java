package com.branoro.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.TypedValue;

import com.drarezo.log.MLog;

/**
 * Business-card QR codes: a vCard of a person (name, department, position, phones, mail) whose
 * X-IDENTIFY line names what the app opens on scanning it (e.g. "pkg#chat#uid").
 */
public final class VCardUtil {
    private static final String ENCODE = "com.google.zxing.client.android.ENCODE";
    private static final String IDENTIFY = "identify";

    private VCardUtil() {
    }

    /** The width in dp as pixels. */
    public static int completeWidth(int dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** The card's fields in an encode intent; null fields are left out. */
    public static Intent createVcardData(String name, String department, String position, String tel,
                                         String mobile, String mail, String identify) {
        Bundle bundle = new Bundle();
        bundle.putString(ContactsContract.Intents.Insert.NAME, name);
        bundle.putString(ContactsContract.Intents.Insert.COMPANY, department);
        bundle.putString(ContactsContract.Intents.Insert.JOB_TITLE, position);
        bundle.putString(ContactsContract.Intents.Insert.PHONE, tel);
        bundle.putString(ContactsContract.Intents.Insert.SECONDARY_PHONE, mobile);
        bundle.putString(ContactsContract.Intents.Insert.EMAIL, mail);
        bundle.putString(IDENTIFY, identify);
        return new Intent(ENCODE).putExtra("ENCODE_DATA", bundle);
    }

    /** The card of the intent as a square QR code of the size; null when it could not be made. */
    public static Bitmap createVcard2DCode(Context context, Intent intent, int size) {
        Bundle data = intent.getBundleExtra("ENCODE_DATA");
        StringBuilder card = new StringBuilder("BEGIN:VCARD\nVERSION:3.0\n");
        line(card, "FN:", data.getString(ContactsContract.Intents.Insert.NAME));
        line(card, "ORG:", data.getString(ContactsContract.Intents.Insert.COMPANY));
        line(card, "TITLE:", data.getString(ContactsContract.Intents.Insert.JOB_TITLE));
        line(card, "TEL;TYPE=WORK:", data.getString(ContactsContract.Intents.Insert.PHONE));
        line(card, "TEL;TYPE=CELL:", data.getString(ContactsContract.Intents.Insert.SECONDARY_PHONE));
        line(card, "EMAIL:", data.getString(ContactsContract.Intents.Insert.EMAIL));
        line(card, "X-IDENTIFY:", data.getString(IDENTIFY));
        try {
            return QRCodeUtil.createQRBitmap(card.append("END:VCARD").toString(), size, size);
        } catch (Exception e) {
            MLog.e(e);
            return null;
        }
    }

    private static void line(StringBuilder card, String key, String value) {
        if (value != null && !value.isEmpty()) card.append(key).append(value).append('\n');
    }
}

package com.lanrobex.office.word.resource;

import android.content.Context;

import com.branoro.connect.R;

/** The viewer's texts by number (array office_texts, translated like any resource). */
public class ResourceCenter {
    public static String getText(Context context, int id) {
        return context.getResources().getStringArray(R.array.office_texts)[id];
    }
}

package com.branoro.rest.result;

import android.content.Context;

import com.drarezo.http.rx.McObserver;

/** The observer of the organisation (contacts) server's answers: success, failure and the end, as McObserver. */
public abstract class OrgObserver<T> extends McObserver<T> {
    public OrgObserver(Context context) {
        super(context);
    }
}

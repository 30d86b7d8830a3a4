package com.branoro;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.drarezo.http.rx.AbsRequestReLoginFunction;

/** What the organisation (contacts) module asks of the app: who is signed in and where the server is. */
public interface IOrgContext {

    @NonNull
    String getBaseAppKey();

    @NonNull
    String getAccessToken();

    @NonNull
    String getUid();

    @NonNull
    String getEmpId();

    @NonNull
    String getOrgServerUrl();

    int getOrgVersion();

    /** The list of contacts the user may see in detail; null when not limited. */
    @Nullable
    String getContactAccessList();

    /** Signs in again when the server refuses the token. */
    @NonNull
    AbsRequestReLoginFunction getReLoginFunction();

    boolean isDebug();
}

/* Stand-in for the mobile-operations (MOP) client SDK (com.drarezo.mop: a client of a remote service, no file of it in the tree): the members the app calls. */
package com.drarezo.mop.api;

import android.support.annotation.Nullable;

/** Tells the MOP client who is signed in and on which device. */
public interface MopFetcher {
    @Nullable
    String fetchEmpId();

    @Nullable
    String fetchDeviceId();
}

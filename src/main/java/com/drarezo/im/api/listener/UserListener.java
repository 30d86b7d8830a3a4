package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.UserAccessInfo;

/** Told when the user's access rights change. */
public interface UserListener {
    void refreshAccess(UserAccessInfo userAccessInfo);
}

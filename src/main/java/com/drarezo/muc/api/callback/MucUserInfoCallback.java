/*
 * Receives the result of a callback-style user details lookup: the details or the error.
 */
package com.drarezo.muc.api.callback;

import com.drarezo.muc.api.model.UserDetail;

public interface MucUserInfoCallback {
    void success(UserDetail userDetail);

    void error(Throwable throwable);
}

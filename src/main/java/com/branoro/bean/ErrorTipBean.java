package com.branoro.bean;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.drarezo.http.error.HttpMessage;
import com.drarezo.http.error.McHttpException;
import com.drarezo.im.api.type.StatusCode;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/** The text shown for a server's error: the app's text for its code, else the given one. */
public final class ErrorTipBean {

    private ErrorTipBean() {
    }

    /** The text of the code (asset http_message.properties), else the message given. */
    public static String getErrorMsg(String code, String defaultMessage) {
        CommonApplication app = CommonApplication.getApp();
        if (app == null || TextUtils.isEmpty(code)) return defaultMessage;
        return HttpMessage.getInstance(app).getHttpProperties().getString(code, defaultMessage);
    }

    /** The text of an error: a server error's code or message, a network failure, or its message. */
    public static String getErrorMsg(Throwable throwable) {
        CommonApplication app = CommonApplication.getApp();
        if (throwable instanceof McHttpException) {
            McHttpException e = (McHttpException) throwable;
            return getErrorMsg(String.valueOf(e.getErrorCode()), TextUtils.isEmpty(e.getMessage()) ? String.valueOf(e.getErrorCode()) : e.getMessage());
        }
        if (app != null && throwable instanceof SocketTimeoutException) return app.getString(R.string.http_connect_timeout);
        if (app != null && throwable instanceof UnknownHostException) return app.getString(R.string.http_connect_failed);
        return throwable == null ? null : throwable.getMessage();
    }

    /** The text of a failed IM sign-in: signed out elsewhere, no network, or a failure. */
    public static String getErrMsg(Context context, StatusCode status) {
        if (status == StatusCode.KICKED) return context.getString(R.string.p_main_kicked_msg);
        if (status == StatusCode.NET_BROKEN) return context.getString(R.string.http_connect_failed);
        return context.getString(R.string.shell_im_login_failed);
    }
}

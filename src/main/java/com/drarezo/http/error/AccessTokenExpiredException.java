package com.drarezo.http.error;

/** The server refused the access token as expired (see ErrorHandler.EXPIRE_CODE). */
public class AccessTokenExpiredException extends McHttpException {

    public AccessTokenExpiredException(int errorCode, String message) {
        super(errorCode, message);
    }
}

package com.drarezo.im.api.exception;

import io.reactivex.functions.Consumer;

/**
 * An error consumer that hands IM errors on as a code and a message.
 */
public abstract class ImExceptionConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        Throwable e = throwable;
        if (e instanceof RuntimeException && e.getCause() != null) {
            e = e.getCause();
        }
        if (e instanceof ImResponseException) {
            onError(((ImResponseException) e).getErrorCode(), e.getMessage());
        } else if (e instanceof ImHttpException) {
            onError(String.valueOf(((ImHttpException) e).getErrorCode()), e.getMessage());
        } else {
            onError("", e.getMessage());
        }
    }

    public abstract void onError(String errorCode, String errorMsg);
}

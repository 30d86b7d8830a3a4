package com.drarezo.im.api.exception;

import io.reactivex.functions.Consumer;

/**
 * An error consumer that hands IM errors on as a code and a message, and other errors to onOtherError.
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
            onOtherError(e);
        }
    }

    /** An error that did not come from the IM server (no code); by default handed on without a code. */
    public void onOtherError(Throwable t) {
        onError("", t.getMessage());
    }

    public abstract void onError(String errorCode, String errorMsg);
}

package com.drarezo.dev.uikit.activity;

import android.content.Context;

import com.drarezo.log.MLog;
import com.drarezo.util.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * Error end of the developer demos' calls: logs the error and shows its message.
 */
public class BaseErrorConsumer implements Consumer<Throwable> {
    private final Context context;

    public BaseErrorConsumer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void accept(Throwable throwable) {
        MLog.e(throwable);
        ToastUtils.showShort(context, String.valueOf(throwable.getMessage()));
    }
}

package com.drarezo.start.activity;

import android.app.Activity;
import android.content.Context;

import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.util.ToastUtils;
import com.branoro.bean.ErrorTipBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives the result of a login started by a start screen. A successful result goes to
 * {@link #onSuccess}; a refused or failed login is logged and, while the screen is still open,
 * shown as a toast.
 */
public abstract class LoginSubscriber<T> implements Observer<Result<LoginInfo>> {
    private final Activity activity;
    private final Context context;

    public LoginSubscriber(Activity activity, Context context) {
        this.activity = activity;
        this.context = context.getApplicationContext();
    }

    protected abstract void onSuccess(T model);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Result<LoginInfo> result) {
        if (result.isSuccess()) {
            onSuccess((T) new LoginModel(result.getData()));
        } else {
            onError(new McHttpException(result.getCode(), result.getMsg()));
        }
    }

    @Override
    public void onError(Throwable e) {
        MLog.e(e);
        if (!activity.isFinishing()) {
            activity.runOnUiThread(() -> ToastUtils.showShort(context, ErrorTipBean.getErrorMsg(e)));
        }
    }

    @Override
    public void onComplete() {
    }
}

/*
 * Gives a DCloud web view a getCrcCode call whose first JSON argument is the callback ID. The
 * value is fetched through an Rx stream from CrcClientBean on the IO scheduler, with the Retry
 * transformer applied. A zero result code caches the fresh value in CrcClientBean and returns it
 * with OK status. A non-zero code or a stream error falls back to the previously cached code,
 * still with OK status. Only when nothing is cached does the callback receive "error" with ERROR
 * status.
 */
package com.drarezo.plugin;

import android.text.TextUtils;

import com.drarezo.client.CrcClientBean;
import com.drarezo.http.result.Result;
import com.drarezo.muc.rx.Retry;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;

public class MUIAccountPlugin extends StandardFeature{
    public final static String TAG= "CrcCode from MUI: ";

    public void getCrcCode(final IWebview pWebview, JSONArray jsonArray) {
        final String callBackID = jsonArray.optString(0);
        getData(callBackID,pWebview);
    }
    private void getData(final String callBackID, final IWebview pWebview){
        CrcClientBean.getInstance()
                .getCrcCode()
                .subscribeOn(Schedulers.io())
                .compose(new Retry<>())
                .subscribe(new Observer<Result<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Result<String> result) {
                        // Result code 0 is the only success case; only that branch updates the
                        // cache.
                        if (result.getCode() == 0 ){
                            CrcClientBean.getInstance().setCrcCode(result.getData());
                            JSUtil.execCallback(pWebview, callBackID, result.getData(),
                                    JSUtil.OK, false);
                        }else {
                            // Fallback example: the server replies with code 1 and "A1" is cached,
                            // so the page still gets "A1" as OK. With an empty cache it gets
                            // "error" as ERROR.
                            String code = CrcClientBean.getInstance().getcrcCode();
                            boolean empty = TextUtils.isEmpty(code);
                            JSUtil.execCallback(pWebview, callBackID, (empty?"error":code),
                                    (empty?JSUtil.ERROR:JSUtil.OK), false);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Stream errors use the same cached-code fallback as a non-zero result
                        // code, so the page sees the same reply for both.
                        String code = CrcClientBean.getInstance().getcrcCode();
                        boolean empty = TextUtils.isEmpty(code);
                        JSUtil.execCallback(pWebview, callBackID, (empty?"error":code),
                                (empty?JSUtil.ERROR:JSUtil.OK), false);
                    }
                    // No reply is sent here; every reply comes from onNext or onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}

package com.drarezo.client;

import android.annotation.SuppressLint;

import com.drarezo.log.MLog;
import com.branoro.events.CrcCodeResultEvent;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Fetches the CRC code for a web process and posts it (or the last code, or "" on failure) as a
 * CrcCodeResultEvent, which WebService relays to the process that asked.
 */
public final class GetCrcCode {
    private GetCrcCode() {
    }

    @SuppressLint("CheckResult")
    public static void getCrcCOde() {
        CrcClientBean bean = CrcClientBean.getInstance();
        bean.getCrcCode().subscribeOn(Schedulers.io()).subscribe(result -> {
            if (result.getCode() == 0) {
                bean.setCrcCode(result.getData());
            }
            post(result.getCode() == 0 ? result.getData() : bean.getcrcCode());
        }, e -> {
            MLog.e(e);
            post(bean.getcrcCode());
        });
    }

    private static void post(String code) {
        EventBus.getDefault().post(new CrcCodeResultEvent(code == null ? "" : code));
    }
}

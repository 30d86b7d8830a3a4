/*
 * A process-wide singleton that calls the service-account server through a lazily built REST
 * client and mirrors the results into the local store. loadService replaces the whole subscribed
 * set, while addSubscribe and delSubscribe change one account, each announcing the outcome on
 * EventBus. Network and database work runs on RxJava's io scheduler. doLogout drops the singleton,
 * so the next getInstance starts with a new client.
 */
package com.branoro.serviceno.bean;

import android.text.TextUtils;

import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.branoro.commonui.CommonApplication;
import com.branoro.map.sdk.util.pinyin.PinyinFormat;
import com.branoro.map.sdk.util.pinyin.PinyinHelper;
import com.branoro.serviceno.SNSDK;
import com.branoro.serviceno.dao.ServiceDao;
import com.branoro.serviceno.dao.db.ServiceDatabaseHelper;
import com.branoro.serviceno.event.ServiceSavePushEvent;
import com.branoro.serviceno.event.ServiceSubscribeChangeEvent;
import com.branoro.serviceno.event.SubscribeRefreshFailEvent;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServicePushInfo;
import com.branoro.serviceno.rest.SNRestClient;
import com.branoro.serviceno.rest.ServiceSearchResult;

import java.util.Date;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

/**
 * The service accounts of the signed-in user: the server's API, loading and changing the
 * subscriptions (kept in the local store, announced by ServiceSubscribeChangeEvent) and
 * storing messages made on the device.
 */
public class ServiceBean {
    private static ServiceBean instance;
    private SNRestClient snRestClient;

    private ServiceBean() {
    }

    public static synchronized ServiceBean getInstance() {
        if (instance == null) {
            instance = new ServiceBean();
        }
        return instance;
    }

    /**
     * Built once per instance on first use, against the host SNSDK gives at that moment.
     */
    public SNRestClient getSnRestClient() {
        if (snRestClient == null) {
            snRestClient = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(new OkHttpClient.Builder())
                    .url(SNSDK.getSnHost())
                    .build(SNRestClient.class);
        }
        return snRestClient;
    }

    /**
     * Read on every request, so calls follow whichever user signed in last.
     */
    private static String uid() {
        return CommonApplication.getApp().getLastUid();
    }

    /** Loads the subscribed accounts from the server into the local store; REFRESH when done. */
    public void loadService() {
        getSnRestClient().getSubscribed(uid())
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    // A failed result becomes an exception, which RxJava routes to the error
                    // consumer instead of the store.
                    if (!result.isSuccess()) {
                        throw new McHttpException(result.getCode(), result.getMsg());
                    }
                    List<ServiceInfo> list = result.getData();
                    for (ServiceInfo info : list) {
                        if (!TextUtils.isEmpty(info.getTitle())) {
                            // The title in toneless pinyin, upper-cased, becomes the letter whose
                            // first character getInitials returns; accounts with an empty title
                            // keep the letter they came with.
                            info.setLetter(PinyinHelper.convertToPinyinString(info.getTitle(), "", PinyinFormat.WITHOUT_TONE).toUpperCase());
                        }
                    }
                    // Saved before the REFRESH event, so listeners that read the store see the new
                    // set.
                    new ServiceDao(CommonApplication.getAppContext()).saveSubscribed(list);
                    return list;
                })
                .subscribe(list -> EventBus.getDefault().post(new ServiceSubscribeChangeEvent(ServiceSubscribeChangeEvent.Action.REFRESH, null)),
                        e -> {
                            // With no observeOn, this consumer and the success consumer both run
                            // on the io thread, so both events are posted from there.
                            MLog.e(e);
                            EventBus.getDefault().post(new SubscribeRefreshFailEvent(e));
                        });
    }

    public void addSubscribe(ServiceInfo info) {
        addSubscribe(info, null);
    }

    /** Subscribes on the server, keeps the account as subscribed, then runs onDone on the main thread. */
    public void addSubscribe(ServiceInfo info, Runnable onDone) {
        change(info, true, onDone);
    }

    public void delSubscribe(ServiceInfo info) {
        change(info, false, null);
    }

    /**
     * Shared by subscribe and unsubscribe; a null account is ignored and onDone is not run.
     */
    private void change(ServiceInfo info, boolean subscribe, Runnable onDone) {
        if (info == null) {
            return;
        }
        (subscribe ? getSnRestClient().subscribe(uid(), info.getSid()) : getSnRestClient().unsubscribe(uid(), info.getSid()))
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    if (!result.isSuccess()) {
                        throw new McHttpException(result.getCode(), result.getMsg());
                    }
                    // The flag is set on the caller's own object, and that object is then created
                    // or updated in the store.
                    info.setHasSubed(subscribe);
                    new ServiceDao(CommonApplication.getAppContext()).getDao().createOrUpdate(info);
                    // Posted from the io thread with the id as a String, before onDone runs on the
                    // main thread.
                    EventBus.getDefault().post(new ServiceSubscribeChangeEvent(subscribe
                            ? ServiceSubscribeChangeEvent.Action.ADD : ServiceSubscribeChangeEvent.Action.DELETE, String.valueOf(info.getSid())));
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (onDone != null) {
                        // Runs on the main thread after the store and event; on any failure the
                        // toast consumer shows the error message instead and onDone is skipped.
                        onDone.run();
                    }
                }, e -> SNToastBean.getInstance(CommonApplication.getAppContext()).showToast(e.getMessage()));
    }

    /**
     * Returns the request without scheduling; the caller picks the threads and subscribes.
     */
    public Observable<Result<ServiceSearchResult>> getServiceForName(String name, int pageNo, int pageSize) {
        return getSnRestClient().getServiceForName(name, pageNo, pageSize);
    }

    /** Stores a text message of the account's chat made on the device and returns it. */
    public ServicePushInfo saveText(int sid, boolean isSend, String text) throws Exception {
        ServicePushInfo push = new ServicePushInfo();
        push.setSid(sid);
        push.setPushType("text");
        push.setContent(text);
        push.setSend(isSend);
        // Marked read and timed now, since it was made on this device; a store failure is thrown
        // to the caller before any event is posted.
        push.setRead(true);
        push.setPushTime(new Date());
        new ServiceDao(CommonApplication.getAppContext()).savePush(push);
        EventBus.getDefault().post(new ServiceSavePushEvent(push));
        return push;
    }

    /** Forgets the user's store and client on logout. */
    public static void doLogout() {
        ServiceDatabaseHelper.logout();
        instance = null;
    }
}

/*
 * Builds add and update calendar requests for a schedule REST service and sends them through one
 * shared REST client. Callers get the single instance from getInstance, and getRestClient builds
 * the client on first use from the schedule base URL, then reuses it. Each request method fills a
 * request object and flattens it into a sorted String-to-String map by writing it to JSON with
 * Gson and reading it back. It then copies that map and passes it to the matching client method,
 * returning the client's Flowable.
 */
package com.branoro.schedule.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarezo.http.core.HttpClientFactory;
import com.branoro.commonui.CommonApplication;
import com.branoro.schedule.ScheduleSDK;
import com.branoro.schedule.rest.ScheduleRestClientNew;
import com.branoro.schedule.rest.request.AddRequest;
import com.branoro.schedule.rest.request.UpdateRequest;
import com.branoro.schedule.rest.result.BaseResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import io.reactivex.Flowable;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ScheduleBeanNew {
    /**
     * Read once, when the single instance is constructed.
     */
    private String base_url = ScheduleSDK.getSchedule_url();
    private Retrofit retrofit;

    private ScheduleRestClientNew scheduleRestClient;

    private static ScheduleBeanNew instance;

    private ScheduleBeanNew(Context mContext) {

    }

    /**
     * Double-checked locking: only the first caller takes the lock and creates the instance with
     * the application context, and later callers return the stored one.
     */
    public static ScheduleBeanNew getInstance() {
        if (instance == null) {
            synchronized (ScheduleBeanNew.class) {
                if (instance == null) {
                    instance = new ScheduleBeanNew(CommonApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * The client is built on the first call and cached, so it keeps the URL that ScheduleSDK
     * returned at that moment.
     */
    public ScheduleRestClientNew getRestClient() {
        if (scheduleRestClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            scheduleRestClient = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(builder)
                    .url(ScheduleSDK.getSchedule_url())
                    .build(ScheduleRestClientNew.class);
        }

        return scheduleRestClient;
    }


    public Flowable<BaseResult> addUserCalendar(String userId, String calendar) {
        AddRequest baseRequest = new AddRequest();
        baseRequest.setUserid(userId);
        baseRequest.setCalendar(calendar);
        TreeMap<String, String> treeMap = createTreeMap(baseRequest);
        return getRestClient()
                .addUserCalendar(createMultiValueMap(treeMap));
    }

    public Flowable<BaseResult> updateUserCalendar(int ucalendarid, String calendar) {
        UpdateRequest updateRequest = new UpdateRequest();
        updateRequest.setUcalendarid(ucalendarid);
        updateRequest.setCalendar(calendar);

        TreeMap<String, String> treeMap = createTreeMap(updateRequest);
        return getRestClient().updateUserCalendar(createMultiValueMap(treeMap));
    }


    /**
     * Copies every entry into a new TreeMap, so the keys stay in sorted order and the map sent is
     * separate from the one passed in.
     */
    private TreeMap createMultiValueMap(TreeMap<String, String> treeMap) {
        TreeMap<String, String> multiValueMap = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            multiValueMap.put(entry.getKey(), entry.getValue());
        }
        return multiValueMap;
    }

    /**
     * Field values become map values keyed by their JSON names, sorted alphabetically. Gson leaves
     * out null fields by default, so an unset calendar sends no key, and a numeric ucalendarid
     * such as 42 is read back as the string "42".
     */
    private TreeMap createTreeMap(Object object) {
        Gson gson = new Gson();
        String json = NBSGsonInstrumentation.toJson(gson, object);
        Type type = new TypeToken<TreeMap<String, String>>() {
        }.getType();
        return NBSGsonInstrumentation.fromJson(gson, json, type);
    }
}

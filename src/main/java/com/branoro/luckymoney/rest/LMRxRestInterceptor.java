/*
 * Adds the appKey, nonce, sign and cnonce headers to each request. It looks the headers up by the
 * params map that Retrofit took as the call's first argument, which it finds through the request's
 * Invocation tag.
 */
package com.branoro.luckymoney.rest;

import com.branoro.luckymoney.model.LMHeaderInfo;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Invocation;

/**
 * Puts the signature headers prepared for a call's parameters (LMBean.createTreeMap) on that call;
 * a call whose parameters were not prepared there gets those of the last prepared request.
 */
public class LMRxRestInterceptor implements Interceptor {
    private volatile LMHeaderInfo headerInfo;
    /**
     * WeakHashMap compares keys with equals, so two maps with the same entries share one slot; a
     * key is dropped once no one holds the map. The map is synchronized so that put and get on
     * different threads do not clash.
     */
    private final Map<Map<String, String>, LMHeaderInfo> headerInfos = Collections.synchronizedMap(new WeakHashMap<Map<String, String>, LMHeaderInfo>());

    public void setLMHeaderInfo(Map<String, String> params, LMHeaderInfo headerInfo) {
        headerInfos.put(params, headerInfo);
        this.headerInfo = headerInfo;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Invocation invocation = request.tag(Invocation.class);
        // The first argument is the @FieldMap of every LMRxRestClient method; a request that has
        // no Invocation tag goes straight to the fallback.
        LMHeaderInfo info = invocation == null ? null : headerInfos.get(invocation.arguments().get(0));
        // The fallback is the last headers set, whichever request they were made for.
        if (info == null) info = headerInfo;
        // When no headers were ever set, the request goes out with none added.
        if (info != null) {
            request = request.newBuilder()
                    .header("appKey", info.getAppKey())
                    .header("nonce", info.getNonce())
                    .header("sign", info.getSign())
                    .header("cnonce", info.getCnonce())
                    .build();
        }
        return chain.proceed(request);
    }
}

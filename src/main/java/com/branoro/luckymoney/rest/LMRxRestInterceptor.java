package com.branoro.luckymoney.rest;

import com.branoro.luckymoney.model.LMHeaderInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Puts the signature headers of the last prepared request (LMBean.createTreeMap) on the calls. */
public class LMRxRestInterceptor implements Interceptor {
    private volatile LMHeaderInfo headerInfo;

    public void setLMHeaderInfo(LMHeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        LMHeaderInfo info = headerInfo;
        Request request = chain.request();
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

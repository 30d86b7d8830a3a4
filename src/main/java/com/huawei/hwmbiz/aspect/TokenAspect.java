/*
 * Installs an OkHttp interceptor into RxHttp before any method annotated with CheckToken runs, and
 * that interceptor retries requests that come back with HTTP 401. On a 401 it reads the stored
 * token on a background scheduler. If the request's authorization header holds a different token,
 * it retries at once with the stored one. If the header holds the same token, it registers a
 * one-shot EventBus subscriber, asks the login logic to refresh, and retries when a TokenState
 * with a new token arrives. The calling thread blocks on a CountDownLatch until one path releases
 * it, then returns either the retried response or the original 401.
 */
package com.huawei.hwmbiz.aspect;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.eventbus.TokenState;
import com.huawei.hwmbiz.login.api.impl.LoginLogicProxy;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.RxHttp;

@Aspect
public class TokenAspect {
    static final String TAG = TokenAspect.class.getSimpleName();

    /**
     * Matches every method carrying the CheckToken annotation; the empty body only gives the
     * pointcut a name for the advice below.
     */
    @Pointcut("@annotation(com.huawei.hwmbiz.aspect.CheckToken)")
    public void checkTokenBehavior() {

    }

    /**
     * Runs before each matched method, so the interceptor is in place on RxHttp before that method
     * sends requests; every call passes the same interceptor instance.
     */
    @Before("checkTokenBehavior()")
    public void authPoint(JoinPoint joinPoint) {
        RxHttp.updateInterceptor(tokenInterceptor);
    }

    private Interceptor tokenInterceptor = chain -> {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Only status 401 enters the refresh logic; every other response is returned untouched.
        if ("401".equals(String.valueOf(response.code()))) {
            // The class-wide lock handles concurrent 401s one at a time, so a later request sees
            // the token stored by an earlier refresh and takes the direct-retry branch.
            synchronized (TokenAspect.class) {
                HCLog.e(TAG, "token auth failed. request url: " + request.url().encodedPath());
                // One-element arrays let the lambdas and the anonymous subscriber write results
                // back, since captured locals must be effectively final.
                final Response[] newResponses = new Response[1];
                // With a count of one, every branch below must count down at least once, or await
                // blocks this thread forever.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                final String[] storedToken = new String[1];
                final boolean[] refreshed = new boolean[1];
                // without a current activity nothing would count the latch down
                if (HCActivityManager.getInstance().getCurActivity() == null) {
                    return response;
                }
                Application application = HCActivityManager.getInstance().getCurActivity().getApplication();
                // The token arrives on a sub-thread scheduler while this interceptor thread waits
                // on the latch below.
                LoginInfoCache.getInstance(application).getTokenBlock()
                        .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .subscribe(token -> {
                            storedToken[0] = token;
                            final boolean[] capital = new boolean[1];
                            final boolean[] hasBasic = new boolean[1];
                            final Request[] newRequests = new Request[1];
                            //鉴权头的格式有三种：1.Bearer header 2.Basic + headers 3.自定义鉴权头。
                            //此处需要区分大小写，且考虑到自定义的鉴权头这种情况，此处对于其他两种格式做兼容适配
                            if (request.header("Authorization") == null && request.header("authorization") == null) {
                                // With no standard authorization header, the request uses a custom
                                // header, so there is no retry and the original 401 is returned.
                                countDownLatch.countDown();
                                return;
                            }
                            String headerToken;
                            // The lowercase header is read only when the capitalized one is
                            // absent; capital records which name getNewRequest must write back.
                            if (request.header("Authorization") == null) {
                                headerToken = request.header("authorization");
                            } else {
                                capital[0] = true;
                                headerToken = request.header("Authorization");
                            }
                            // For example, "Basic abc" sets hasBasic, and only "abc" is compared
                            // with the stored token.
                            if (!TextUtils.isEmpty(headerToken) && headerToken.contains("Basic")) {
                                hasBasic[0] = true;
                                headerToken = headerToken.replace("Basic ", "");
                            }
                            // A different stored token means the token changed after this request
                            // was built, so a plain retry with it is enough.
                            if (!token.equals(headerToken)) {
                                HCLog.w(TAG, "request retry. request url: " + request.url().encodedPath());
                                getNewRequest(request, token, capital, hasBasic, newRequests);
                                // This blocking call runs on the scheduler thread; if it throws,
                                // RxJava routes the error to the error consumer below, which
                                // releases the latch.
                                newResponses[0] = RxHttp.getOkHttpClient().newCall(newRequests[0]).execute();
                                refreshed[0] = true;
                                countDownLatch.countDown();
                            } else {
                                HCLog.i(TAG, "token was invalid. refresh token. old token: " + StringUtil.formatString(headerToken));
                                // Holds the subscriber so it can unregister itself by reference on
                                // its first event.
                                final Object[] objects = new Object[1];
                                //获取刷新后的token
                                objects[0] = new Object() {
                                    @Subscribe(threadMode = ThreadMode.MAIN)
                                    public void subscriberTokenState(TokenState tokenState) throws IOException {
                                        String refreshedToken = tokenState != null ? tokenState.getToken() : null;
                                        EventBus.getDefault().unregister(objects[0]);
                                        // Only a non-empty token that differs from the stored one
                                        // triggers a retry; a null event or an unchanged token
                                        // releases the latch, and the original response is
                                        // returned.
                                        if (!TextUtils.isEmpty(refreshedToken) && !refreshedToken.equals(storedToken[0])) {

                                            // The retry moves off the main thread because execute
                                            // is a blocking network call.
                                            Observable.just(refreshedToken).subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                                                    .subscribe(s -> {
                                                                HCLog.i(TAG, "request with refreshedToken, url: " + request.url().encodedPath());
                                                                getNewRequest(request, s, capital, hasBasic, newRequests);
                                                                newResponses[0] = RxHttp.getOkHttpClient().newCall(newRequests[0]).execute();
                                                                refreshed[0] = true;
                                                                countDownLatch.countDown();
                                                            },
                                                            e -> {
                                                                HCLog.e(TAG, e.toString());
                                                                countDownLatch.countDown();
                                                            }
                                                    );
                                        } else {
                                            countDownLatch.countDown();
                                        }
                                    }
                                };
                                // 注册订阅token刷新事件
                                EventBus.getDefault().register(objects[0]);
                                // 刷新token
                                if (!new LoginLogicProxy(application).handlerAccessToken()) {
                                    HCLog.i(TAG, "only allow to refresh once in 20s");
                                    countDownLatch.countDown();
                                }
                            }
                        }, error -> {
                            HCLog.e(TAG, error.toString());
                            countDownLatch.countDown();
                        });

                try {
                    // If interrupted, the code falls through and returns whatever the refreshed
                    // flag holds at that moment.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    HCLog.e(TAG, "countDownLatch await failed:" + e.toString());
                }
                // The refreshed flag is set only after a retry has executed, so newResponses holds
                // a response whenever this is true.
                if (refreshed[0]) {
                    HCLog.i(TAG, "request retry success. request url:" + request.url().encodedPath());
                    return newResponses[0];
                } else {
                    HCLog.i(TAG, "request retry failed. request url:" + request.url().encodedPath());
                    return response;
                }
            }
        }
        return response;
    };

    /**
     * 构建拼接token的新请求
     *
     * @param request     具体请求
     * @param token       token
     * @param capital     是否是大写A
     * @param hasBasic    头里面是否有basic这个单词
     * @param newRequests 重构的新请求
     */
    final void getNewRequest(Request request, String token, boolean[] capital, boolean[] hasBasic, Request[] newRequests) {
        // Rebuilds the request with the header name and prefix the original used; for example,
        // capital true, hasBasic false and token "t2" give "Authorization: t2".
        if (capital[0] && hasBasic[0]) {
            newRequests[0] = request.newBuilder().header("Authorization", "Basic " + token).build();
        } else if (capital[0] && !hasBasic[0]) {
            newRequests[0] = request.newBuilder().header("Authorization", token).build();
        } else if (!capital[0] && hasBasic[0]) {
            newRequests[0] = request.newBuilder().header("authorization", "Basic " + token).build();
        } else {
            newRequests[0] = request.newBuilder().header("authorization", token).build();
        }
    }
}

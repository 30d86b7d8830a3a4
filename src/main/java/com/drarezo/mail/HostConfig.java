package com.drarezo.mail;

import com.branoro.commonui.CommonApplication;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.map.sdk.rest.interceptor.MapRestInterceptor;
import com.branoro.map.sdk.rest.result.MailConfig;
import com.branoro.model.OrganizationUser;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McFunction;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.BuildConfigHelper;
import com.google.gson.Gson;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The host app as the mail module sees it: the signed-in user's address (the organisation's
 * record of them) and sign-in password, and the mail server configurations and mail account
 * records the app-management server keeps for the user.
 */
public class HostConfig implements Config {
    interface MailRestClient {
        @GET("v5/mail/configs")
        Observable<Result<List<MailConfig>>> configs();

        @FormUrlEncoded
        @POST("v5/mail/account/add")
        Observable<Result<String>> addAccount(@Field("email") String email);

        @FormUrlEncoded
        @POST("v5/mail/account/delete")
        Observable<Result<String>> deleteAccount(@Field("email") String email);
    }

    private static MailRestClient rest() {
        return new HttpClientFactory.Builder()
                .okHttpClientBuilder(new OkHttpClient.Builder().addNetworkInterceptor(new MapRestInterceptor()))
                .url(BuildConfigHelper.Companion.mamApi())
                .build(MailRestClient.class);
    }

    @Override
    public String getEmail() {
        OrganizationUser user = OrgDaoFactory.getUserDao(CommonApplication.getAppContext()).searchUserByUid(MucSdk.uid(), MucSdk.appKey());
        return user != null ? user.getMail() : null;
    }

    @Override
    public String getPassword() {
        return MucSdk.canLogin() ? MucSdk.getInstance().lastPassword() : null;
    }

    /** The default configuration, or the first one when none is marked default. */
    @Override
    public Observable<String> config() {
        return configs().map(configs -> {
            for (MailConfig config : configs) {
                if (config.isDefaultX()) {
                    return config.toString();
                }
            }
            return configs.get(0).toString();
        });
    }

    @Override
    public Observable<String> multiConfig() {
        return configs().map(configs -> new Gson().toJson(configs));
    }

    private Observable<List<MailConfig>> configs() {
        return rest().configs().concatMap(new McFunction<>(CommonApplication.getAppContext())).map(Result::getData);
    }

    @Override
    public Observable<?> uploadEmailAccountInfo(Account account) {
        return rest().addAccount(account.getEmail()).concatMap(new McFunction<>(CommonApplication.getAppContext()));
    }

    @Override
    public Observable<Result<String>> deleteEmailAccountInfo(String email) {
        return rest().deleteAccount(email).concatMap(new McFunction<>(CommonApplication.getAppContext()));
    }

    @Override
    public boolean isSupportMultiAccount() {
        return true;
    }

    @Override
    public void reportException(Throwable throwable) {
        CommonApplication.getApp().reportException(throwable);
    }
}

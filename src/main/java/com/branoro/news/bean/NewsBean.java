package com.branoro.news.bean;

import android.content.Context;

import com.drarezo.http.core.HttpClientFactory;
import com.branoro.news.R;
import com.branoro.news.rest.NewsFileRestClient;
import com.branoro.news.rest.NewsRestClient;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Holder of the news clients, made on first use from the settings base_url and
 * news_file_trans_url. The system property "news.url", when set, takes the place of the scheme,
 * host and port of every call (it points runs and tests at the news server replacement).
 */
public class NewsBean {
    private static NewsBean instance;
    private final Context context;
    private NewsRestClient restClient;
    private NewsFileRestClient fileRestClient;

    private NewsBean(Context context) {
        this.context = context;
    }

    public static synchronized NewsBean getInstance(Context context) {
        if (instance == null) {
            instance = new NewsBean(context.getApplicationContext());
        }
        return instance;
    }

    private static OkHttpClient.Builder client() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            String override = System.getProperty("news.url");
            HttpUrl to = override == null ? null : HttpUrl.parse(override);
            if (to == null) {
                return chain.proceed(chain.request());
            }
            HttpUrl url = chain.request().url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        });
    }

    public NewsRestClient getRestClient() {
        if (restClient == null) {
            restClient = new HttpClientFactory.Builder().okHttpClientBuilder(client())
                    .url(context.getString(R.string.base_url)).build(NewsRestClient.class);
        }
        return restClient;
    }

    public NewsFileRestClient getFileRestClient() {
        if (fileRestClient == null) {
            fileRestClient = new HttpClientFactory.Builder().okHttpClientBuilder(client())
                    .url(context.getString(R.string.news_file_trans_url)).build(NewsFileRestClient.class);
        }
        return fileRestClient;
    }
}

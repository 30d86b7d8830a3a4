/*
 * Builds the login screen's link entries from a list of LoginHref records and places them in three
 * LinearLayouts, chosen by each record's position. getLoginHref first queues a read of the list
 * cached under sys_login_href_cache. It then fetches the list over HTTP, sorts it by seq, caches
 * it as JSON and renders it. Both paths end in refreshLoginHref on the main thread. init must run
 * before either path renders, because rendering indexes the layout array directly. Tapping an
 * entry opens its url, or its hrefContent when url is empty, through WebLinkHelperKt.toWeb.
 */
package com.drarezo.start.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarezo.decorate.WebLinkHelperKt;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.LocaleHelper;
import com.branoro.bean.ConfigBean;
import com.branoro.connect.R;
import com.branoro.glide.GlideApp;
import com.branoro.map.sdk.rest.MapRestClient;
import com.branoro.map.sdk.rest.interceptor.MapRestInterceptor;
import com.branoro.map.sdk.rest.result.LoginHref;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class LoginHrefBean {
    private Context context;
    /**
     * 登录页面跳转标签，下标即 LoginHref 的 position
     */
    private LinearLayout[] loginHrefLayouts = new LinearLayout[3];

    public LoginHrefBean(Context context) {
        this.context = context;
    }

    /**
     * Slot 0 takes linearLayout, slot 1 takes linearLayoutRightUp and slot 2 takes
     * linearLayoutLeftBottom, and a LoginHref position selects the slot. Returns this so the call
     * can be chained onto the constructor.
     */
    public LoginHrefBean init(LinearLayout linearLayoutRightUp, LinearLayout linearLayout, LinearLayout linearLayoutLeftBottom) {
        loginHrefLayouts[1] = linearLayoutRightUp;
        loginHrefLayouts[0] = linearLayout;
        loginHrefLayouts[2] = linearLayoutLeftBottom;
        return this;
    }

    /**
     * Reads the cached JSON on the io scheduler. An empty or absent value stops the chain at the
     * filter, so nothing renders. A JSON parse error is only logged by MLog::e.
     */
    private void loadLoginHrefCache() {
        Single.just("sys_login_href_cache")
                .map(s->ConfigBean.getInstance().get(s, ""))
                .filter(s->!TextUtils.isEmpty(s))
                .map(s -> {
                    // The TypeToken keeps the List<LoginHref> element type, which erasure would
                    // otherwise drop, so Gson builds LoginHref objects instead of generic maps.
                    Type type = new TypeToken<List<LoginHref>>() {
                    }.getType();
                    return (List<LoginHref>) new Gson().fromJson(s, type);
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshLoginHref, MLog::e);
    }

    /**
     * Runs the cache read and the network fetch side by side, and neither waits for the other.
     * Each refresh clears all slots before adding entries, so whichever result reaches the main
     * thread last is the one that stays on screen.
     */
    public void getLoginHref() {
        loadLoginHrefCache();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addNetworkInterceptor(new MapRestInterceptor())
                .addNetworkInterceptor(chain -> {
                    Request request = chain.request();
                    String language = LocaleHelper.getLanguage(context);
                    String lang;
                    // Matches by suffix. A language ending in ja sends ja_JP, one ending in zh
                    // sends zh_CN, and any other, such as en, falls back to en_US.
                    if (language.endsWith("ja")) {
                        lang = "ja_JP";
                    } else if (language.endsWith("zh")) {
                        lang = "zh_CN";
                    } else {
                        lang = "en_US";
                    }
                    Request newRequest = request.newBuilder()
                            .addHeader("lang", lang)
                            .build();
                    return chain.proceed(newRequest);
                });
        // The request passes the app key. A result whose isSuccess is false is dropped by the
        // filter, so neither the cache nor the layouts change.
        new HttpClientFactory.Builder()
                .okHttpClientBuilder(builder)
                .url(MamSdk.mamApi())
                .build(MapRestClient.class)
                .getLoginHref(MucSdk.appKey())
                .filter(Result::isSuccess)
                .map(result -> {
                    // Sorts the data list in place by ascending seq. For seq 3 against seq 1 the
                    // comparator gives 2, so the seq 1 entry comes first.
                    Collections.sort(result.getData(), (l, r) -> l.getSeq() - r.getSeq());
                    return result.getData();
                })
                .map(these -> {
                    // 加入缓存
                    ConfigBean.getInstance().config("sys_login_href_cache", new Gson().toJson(these));
                    return these;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<LoginHref>>(context) {
                    @Override
                    public void onSuccess(List<LoginHref> obj) {
                        // Runs on the main thread because of observeOn, which the view changes
                        // require.
                        refreshLoginHref(obj);
                    }

                    // Errors are neither reported nor handled here, so a failed fetch leaves on
                    // screen whatever the cache rendered.
                    @Override
                    public void report(Context context, Throwable error) {

                    }

                    @Override
                    public void onFailed(Throwable error) {

                    }
                });
    }

    private void refreshLoginHref(List<LoginHref> obj) {
        // A null or empty list leaves the current entries in place. A cached "[]" parses to an
        // empty list and also stops here.
        if (obj == null || obj.isEmpty()) {
            return;
        }
        // 清除全部
        for (LinearLayout layout : loginHrefLayouts) {
            // Every slot must have been set by init. Clearing all three first keeps a second
            // refresh from stacking duplicate entries.
            layout.removeAllViews();
        }
        for (LoginHref hrefBean : obj) {
            addLoginHref(hrefBean);
        }
        // Counts are read by slot index: middleCount is slot 1, topCount is slot 0 and bottomCount
        // is slot 2.
        int middleCount = loginHrefLayouts[1].getChildCount();
        int topCount = loginHrefLayouts[0].getChildCount();
        int bottomCount = loginHrefLayouts[2].getChildCount();

        // Example: two records at position 0 and none elsewhere give counts 0, 2, 0, so slots 1
        // and 2 are hidden and slot 0 is shown. Records only at position 2 give a topCount of 0,
        // so slot 0 is hidden and the other slots keep their visibility.
        if (middleCount == 0 && bottomCount == 0 && topCount > 0) {
            loginHrefLayouts[1].setVisibility(View.GONE);
            loginHrefLayouts[2].setVisibility(View.GONE);
            loginHrefLayouts[0].setVisibility(View.VISIBLE);
        }
        if (topCount == 0) {
            loginHrefLayouts[0].setVisibility(View.GONE);
        }

    }


    /**
     * @param hrefBean 登录跳转链接
     */
    private void addLoginHref(final LoginHref hrefBean) {
        // Inflated with a null parent, so the LayoutParams built below are what place the item in
        // its target layout.
        View item = View.inflate(context, R.layout.p_start_login_href_item, null);
        ImageView icon = item.findViewById(butterknife.R.id.icon);
        TextView hrefName = item.findViewById(R.id.tv_href_name);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The position picks both the alignment and the slot. Any value outside 0 to 2 returns
        // here, and the inflated item is never added.
        switch (hrefBean.getPosition()) {
            case 0:
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                hrefName.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 1:
                layoutParams.gravity = Gravity.START;
                hrefName.setGravity(Gravity.START);
                break;
            case 2:
                layoutParams.gravity = Gravity.END;
                hrefName.setGravity(Gravity.END);
                break;
            default:
                return;
        }
        // 设置名称
        hrefName.setText(hrefBean.getHrefName());
        // An empty icon URL hides the image view, so that entry shows only its name.
        if (!TextUtils.isEmpty(hrefBean.getIcon())) {
            GlideApp.with(context).load(hrefBean.getIcon()).into(icon);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        // 跳转链接
        if (hrefName.getVisibility() == View.VISIBLE) {
            item.setOnClickListener((v) -> {
                toHref(hrefBean);
            });
        }

        // This is the same position the switch checked, already limited to 0 to 2, so the index
        // stays inside the three-slot array.
        loginHrefLayouts[hrefBean.getPosition()].addView(item, layoutParams);
    }

    private void toHref(final LoginHref hrefBean) {
        if (!TextUtils.isEmpty(hrefBean.getUrl())) {
            WebLinkHelperKt.toWeb(hrefBean.getUrl(), context, false, hrefBean.getHrefName());
        } else {
            WebLinkHelperKt.toWeb(hrefBean.getHrefContent(), context, false, hrefBean.getHrefName());
        }

    }
}

/*
 * Renders a workplace card that holds an auto-scrolling image banner of advertisements. The first
 * render inflates and binds the layout, wires click handling, and then subscribes twice through
 * handlerBannerData. One subscription reads the ad page cached in per-employee preferences, and
 * the other fetches it from the server and overwrites that cache before display. Each result is
 * filtered to ads whose time window contains the current time, flattened into one banner item per
 * media and handed to the adapter, and visible() then reports whether any item exists. Touches on
 * the banner are also forwarded to the enclosing card list.
 */
package com.drarezo.app.card;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.util.MMKVExtension;
import com.drarezo.util.McPreferences;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.connect.BuildConfig;
import com.branoro.connect.R;
import com.branoro.map.sdk.model.AdPage;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.widget.banner.BannerViewOne;
import com.branoro.widget.banner.BannerViewOneAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public class WPlaceBannerCard extends WPlaceCardView {
    @BindView(R.id.banner_layout)
    View banner_layout;
    @BindView(R.id.bv_main)
    BannerViewOne bv_main;
    @BindView(R.id.ll_bv_guide)
    LinearLayout ll_bv_guide;

    private BannerViewOneAdapter bannerAdp;

    public WPlaceBannerCard(CardViewManager manager, ModuleInfo moduleInfo, CardViewRenderCallBack cardViewCallBack) {
        super(manager, moduleInfo, cardViewCallBack);
    }

    @Override
    public void renderView() {
        // The null check makes all setup run once per card instance, so later renderView calls do
        // nothing.
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.p_workplace_card_banner, null);
            ButterKnife.bind(this, contentView);
            bv_main.initial(10 * 1000);
            bv_main.setOvalLayout(ll_bv_guide, R.layout.view_banner_item,
                    R.id.banner_item_v,
                    R.drawable.banner_focused_bg, R.drawable.banner_normal_bg);
            // The adapter starts with no data and only gets items through refreshBanners, so
            // visible() stays false until a result yields at least one active media.
            bannerAdp = new BannerViewOneAdapter(null);
            bv_main.setMyOnClickListener(view -> {
                if (getContext() == null) {
                    return;
                }
                // Views without a tag are ignored, and a tag is cast to BannerItem, so the adapter
                // must tag each page view with its item.
                if (view.getTag() != null) {
                    BannerViewOneAdapter.BannerItem bannerItem = (BannerViewOneAdapter.BannerItem) view.getTag();
                    // Type 2 opens linkUrl as an identifier with From.MAIN and the item's extra,
                    // while any other type loads linkUrl as a web page with From.WEB; with an
                    // empty linkUrl a click does nothing in either branch.
                    if (bannerItem.type != 2) {
                        if (!TextUtils.isEmpty(bannerItem.linkUrl)) {
                            // The fallback title is written into the item itself, so later clicks
                            // on the same item reuse it.
                            if (TextUtils.isEmpty(bannerItem.title)) {
                                bannerItem.title = "广告";
                            }
                            WebHelper.intent(getContext())
                                    .url(bannerItem.linkUrl)
                                    .from(From.WEB)
                                    .userAgent(UserAgentType.AppStore)
                                    .title(bannerItem.title)
                                    .start();
                        }

                    } else {
                        if (!TextUtils.isEmpty(bannerItem.linkUrl)) {
                            WebHelper
                                    .intent(getContext())
                                    .identifier(bannerItem.linkUrl)
                                    .from(From.MAIN)
                                    .userAgent(UserAgentType.AppStore)
                                    .extra(bannerItem.extra)
                                    .start();

                        }
                    }
                }
            });
            bannerAdp.attach(bv_main);
            // Show the cached ad page first, then load and cache the latest one from the server
            Observable<Result<AdPage>> observable1 = Observable.fromCallable(() -> {
                McPreferences preferences = MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId());
                // An empty string means nothing is cached yet, and the filter below then drops it,
                // so this observable completes without emitting.
                return preferences.getString("user_app_ad", "");
            }).subscribeOn(Schedulers.io())
                    .filter(s -> !TextUtils.isEmpty(s))
                    .map(s -> new Gson().fromJson(s, new TypeToken<Result<AdPage>>() {
                    }.getType()));
            // The two subscriptions are not ordered against each other, and each successful result
            // replaces the adapter's whole list, so the last one to arrive is what stays shown.
            handlerBannerData(observable1);
            Observable<Result<AdPage>> observable2 = MamSdk.restClient().getHomePage()
                    .subscribeOn(Schedulers.io())
                    .compose(new Retry<Result<AdPage>>())
                    .map(adPageResult -> {
                        McPreferences preferences = MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId());
                        // The whole Result is stored as JSON under the key read above, and map
                        // runs only for an emitted response, so the next first render can show
                        // this page at once.
                        preferences.putString("user_app_ad", new Gson().toJson(adPageResult));
                        return adPageResult;
                    });
            handlerBannerData(observable2);
            // Touches starting on the banner are passed to the card_list RecyclerView so that the
            // list also receives those gestures.
            bv_main.setOnTouchEventDelegate(new BannerViewOne.OnTouchEventDelegate() {
                @Override
                public void onTouchEvent(MotionEvent ev) {
                    ((RecyclerView) manager.getFragment().getView().findViewById(R.id.card_list)).onTouchEvent(ev);
                }
            });
        }
    }

    @NonNull
    private BannerViewOneAdapter.BannerItem getBannerItem() {
        // Builds a placeholder item that shows the bundled default banner drawable, scaled down if
        // needed but never enlarged.
        BannerViewOneAdapter.BannerItem bannerItem = new BannerViewOneAdapter.BannerItem();
        bannerItem.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        bannerItem.backResId = R.drawable.p_app_default_app_banner;
        return bannerItem;
    }

    private void handlerBannerData(Observable<Result<AdPage>> observable) {
        // doOnTerminate fires on completion and on error, so onRenderSuccess is called once per
        // observable, even when the cache observable emits nothing.
        observable.observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> cardViewCallBack.onRenderSuccess(this))
                .subscribe(new MapObserver<Result<AdPage>>() {
                    @Override
                    public void onSuccess(Result<AdPage> pageResult) throws Exception {
                        // When ads are disabled or the build flag hides the banner, nothing is
                        // refreshed and the current list stays as it is.
                        if (pageResult.getData().isAdDisplay() && !BuildConfig.F_DEFAULT_HIDE_APP_BANNER) {
                            List<AdPage.Advertisement> temp = new ArrayList<>();
                            final long now = System.currentTimeMillis();
                            for (AdPage.Advertisement advertisement : pageResult.getData().getAdList()) {
                                try {
                                    // Both bounds are exclusive and compared in epoch
                                    // milliseconds. For example, start 1000 and end 2000 keep the
                                    // ad only for now from 1001 to 1999. A time that fails to
                                    // parse only prints a stack trace, so that ad is skipped.
                                    if (now > Long.parseLong(advertisement.getStartTime()) && now < Long.parseLong(advertisement.getEndTime())) {
                                        temp.add(advertisement);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            refreshBanners(temp);
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                    }

                    @Override
                    public boolean showToast(Throwable e) {
                        return false;
                    }
                });
    }


    /**
     * A null list gives an empty result, and every media becomes its own item carrying the ad's
     * title. For example, an ad with three medias yields three items.
     */
    private List<BannerViewOneAdapter.BannerItem> toBannerItem(List<AdPage.Advertisement> advertisements) {
        List<BannerViewOneAdapter.BannerItem> temp = new ArrayList<>();
        if (advertisements == null) {
            return temp;
        }
        for (final AdPage.Advertisement advertisement : advertisements) {
            for (final AdPage.Media media : advertisement.getMedias()) {
                BannerViewOneAdapter.BannerItem item = new BannerViewOneAdapter.BannerItem();
                item.imageUrl = media.getUrl();
                item.linkUrl = media.getLink();
                item.type = media.getType();
                item.title = advertisement.getTitle();
                temp.add(item);
            }
        }
        return temp;
    }

    @Override
    public boolean visible() {
        return bannerAdp != null && bannerAdp.getCount() > 0;
    }

    private void refreshBanners(List<AdPage.Advertisement> advertisements) {
        List<BannerViewOneAdapter.BannerItem> list = toBannerItem(advertisements);
        // The list is replaced whole rather than merged, so an empty list clears the banner and
        // visible() turns false.
        bannerAdp.setDataList(list);
    }
}

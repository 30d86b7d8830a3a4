package com.drarezo.app.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;
import com.drarezo.app.card.event.WeexCardPageAppearEvent;
import com.drarezo.app.card.event.WeexRefreshByUserEvent;
import com.drarezo.log.MLog;
import com.branoro.common.sdk.util.URL;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * A card whose view is a weex page: the "card.js" of the installed card module. It renders again
 * when the module is updated or the user refreshes, or when the workplace shows and it had no page.
 */
public class WeexCard extends WPlaceCardView implements IWXRenderListener {
    /** The weex page of a card module, in the module's folder. */
    static final String CARD_PAGE = "card.js";

    private FrameLayout container;
    private WXSDKInstance instance;

    public WeexCard(CardViewManager manager, ModuleInfo moduleInfo, CardViewRenderCallBack cardViewCallBack) {
        super(manager, moduleInfo, cardViewCallBack);
    }

    /** The path of the module's weex page, or null when the module has none installed. */
    public static String getWeexPath(Context context, ModuleInfo moduleInfo) {
        File page = new File(URL.getModuleMuiPath(moduleInfo.getIdentifier(), moduleInfo.getPlatform() == 5), CARD_PAGE);
        return page.isFile() ? page.getPath() : null;
    }

    /** The user pulled the workplace to refresh. */
    public static void notifyRefreshByUser() {
        EventBus.getDefault().post(new WeexRefreshByUserEvent());
    }

    public static void notifyCardPageVisible(boolean visible) {
        EventBus.getDefault().post(new WeexCardPageAppearEvent(visible));
    }

    @Override
    public void renderView() {
        if (contentView == null) {
            container = new FrameLayout(getContext());
            contentView = container;
            EventBus.getDefault().register(this);
            render();
        }
        cardViewCallBack.onRenderSuccess(this);
    }

    private void render() {
        String path = getWeexPath(getContext(), moduleInfo);
        if (path == null) return;
        if (instance != null) instance.destroy();
        instance = new WXSDKInstance(getContext());
        instance.registerRenderListener(this);
        instance.render(moduleInfo.getIdentifier(), WXFileUtils.loadFileOrAsset(path, getContext()), null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        MLog.e("weex card " + moduleInfo.getIdentifier() + ": " + errCode + " " + msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        if (TextUtils.equals(event.getModuleId(), moduleInfo.getIdentifier()) && event.getState() == ModuleInfo.STATE_INSTALLED) {
            render();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeexRefreshByUserEvent event) {
        render();
    }

    /** The workplace shows again: a card whose page was not there yet tries again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeexCardPageAppearEvent event) {
        if (event.isVisible() && container.getChildCount() == 0) render();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        instance = null;
    }
}

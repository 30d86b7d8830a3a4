package com.drarezo.app.card;

import android.view.View;

import com.branoro.activity.McBaseActivity;
import com.branoro.map.sdk.model.ModuleInfo;

/**
 * A card of the workplace for one card module: it makes its view in renderView() and then tells
 * the callback; onDestroy() lets it go.
 */
public abstract class WPlaceCardView {
    protected final CardViewManager manager;
    protected final ModuleInfo moduleInfo;
    protected final CardViewRenderCallBack cardViewCallBack;
    /** The card's view, once made. */
    protected View contentView;

    public WPlaceCardView(CardViewManager manager, ModuleInfo moduleInfo, CardViewRenderCallBack cardViewCallBack) {
        this.manager = manager;
        this.moduleInfo = moduleInfo;
        this.cardViewCallBack = cardViewCallBack;
    }

    public McBaseActivity getContext() {
        return manager.getContext();
    }

    public ModuleInfo getModuleInfo() {
        return moduleInfo;
    }

    public View getContentView() {
        return contentView;
    }

    /** Makes (or refreshes) the view and calls the callback when it can be shown. */
    public abstract void renderView();

    /** Whether the card has something to show: by default, once its view is made. */
    public boolean visible() {
        return contentView != null;
    }

    public void onDestroy() {
    }
}

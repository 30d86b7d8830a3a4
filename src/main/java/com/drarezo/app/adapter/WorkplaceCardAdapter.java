/*
 * Shows one row per card module, sorted by cardSeq. Each row is a bare FrameLayout, and the card's
 * own view is moved into it. cards keeps one WPlaceCardView per identifier across setData calls,
 * so a card is built once and reused. containers maps each identifier to the row bound to it now,
 * and onRender, handed to every card as its callback, puts the card's view into that row.
 * Subclasses supply getRecyclerView and the CardViewManager methods.
 */
package com.drarezo.app.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarezo.app.activity.CardEditActivity;
import com.drarezo.app.card.CardViewManager;
import com.drarezo.app.card.CardViewRenderCallBack;
import com.drarezo.app.card.WPlaceAppCard;
import com.drarezo.app.card.WPlaceBannerCard;
import com.drarezo.app.card.WPlaceCardView;
import com.drarezo.app.card.WeexCard;
import com.drarezo.card.SWPlaceAppCard;
import com.branoro.connect.R;
import com.branoro.map.sdk.model.ModuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cards of the workplace, one a row: the banner ("com.drarezo.native.ad"), the favourite apps
 * ("com.drarezo.native.app"), the apps of a category ("com.drarezo.native.widgetcategory_..."),
 * the hint to add cards ("com.drarezo.native.empty"), or a card module's weex page.
 */
public abstract class WorkplaceCardAdapter extends RecyclerView.Adapter<WorkplaceCardAdapter.CardHolder> implements CardViewManager {
    public static final String CARD_AD = "com.drarezo.native.ad";
    public static final String CARD_APP = "com.drarezo.native.app";
    /**
     * Matched with startsWith in cardOf, so any suffix gives a category card.
     */
    public static final String CARD_CATEGORY_PREFIX = "com.drarezo.native.widgetcategory_";
    public static final String CARD_EMPTY = "com.drarezo.native.empty";

    private final List<ModuleInfo> data = new ArrayList<>();
    /**
     * Cards by identifier; a module with a null identifier is stored under "".
     */
    private final Map<String, WPlaceCardView> cards = new HashMap<>();
    /** The row each card shows in now. */
    private final Map<String, FrameLayout> containers = new HashMap<>();
    /** A card's view is ready: it goes into the card's row. */
    private final CardViewRenderCallBack onRender = card -> {
        // A row that was rebound to another card is no longer mapped to this card, so a view that
        // renders late is not placed there.
        FrameLayout container = containers.get(card.getModuleInfo().getIdentifier());
        View view = card.getContentView();
        // Nothing to do when the view is already in this row.
        if (container == null || view == null || view.getParent() == container) return;
        // A view can have only one parent, so it is taken out of its old row before addView.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        container.removeAllViews();
        container.addView(view);
    };

    public abstract RecyclerView getRecyclerView();

    /** Shows the cards of the modules, in their card order; cards of modules gone are let go. */
    public void setData(List<ModuleInfo> modules) {
        // Sorted on a copy, so the caller's list keeps its order; Collections.sort is stable, so
        // equal cardSeq values keep their input order.
        List<ModuleInfo> sorted = new ArrayList<>(modules);
        java.util.Collections.sort(sorted, (a, b) -> Integer.compare(a.getCardSeq(), b.getCardSeq()));
        Map<String, WPlaceCardView> kept = new HashMap<>();
        for (ModuleInfo module : sorted) {
            // Kept cards are taken out of cards, so what is left afterwards belongs only to
            // modules no longer listed.
            WPlaceCardView card = cards.remove(module.getIdentifier());
            if (card != null) kept.put(module.getIdentifier(), card);
        }
        // Cards that are dropped get onDestroy, which for a WeexCard unregisters it from EventBus.
        for (WPlaceCardView gone : cards.values()) gone.onDestroy();
        cards.clear();
        cards.putAll(kept);
        data.clear();
        data.addAll(sorted);
        notifyDataSetChanged();
    }

    /**
     * A card is created on first request and reused after that. The identifier picks the kind: the
     * native ones by exact match, category cards by prefix, and any other identifier gets a
     * WeexCard.
     */
    private WPlaceCardView cardOf(ModuleInfo module) {
        CardViewRenderCallBack callBack = onRender;
        // A null identifier becomes "" so the checks below cannot throw; it then gets a WeexCard.
        String id = module.getIdentifier() == null ? "" : module.getIdentifier();
        WPlaceCardView card = cards.get(id);
        if (card == null) {
            if (CARD_AD.equals(id)) {
                card = new WPlaceBannerCard(this, module, callBack);
            } else if (CARD_APP.equals(id)) {
                card = new WPlaceAppCard(this, module, callBack);
            } else if (id.startsWith(CARD_CATEGORY_PREFIX)) {
                card = new SWPlaceAppCard(this, module, callBack);
            } else if (CARD_EMPTY.equals(id)) {
                card = new EmptyCard(this, module, callBack);
            } else {
                card = new WeexCard(this, module, callBack);
            }
            cards.put(id, card);
        }
        return card;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        // Full width, and as tall as the card's view.
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        ModuleInfo module = data.get(position);
        // The row is emptied and unmapped from the card it showed before it is mapped to this one;
        // otherwise a late render of the old card could refill it.
        holder.container.removeAllViews();
        containers.values().remove(holder.container);
        containers.put(module.getIdentifier(), holder.container);
        WPlaceCardView card = cardOf(module);
        // The first bind renders the card. Later binds reuse its view through onRender, which
        // moves it into the current row.
        if (card.getContentView() == null) {
            card.renderView();
        } else {
            onRender.onRenderSuccess(card);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final FrameLayout container;

        CardHolder(FrameLayout container) {
            super(container);
            this.container = container;
        }
    }

    /** No card besides the native ones: a hint that opens the card editor. */
    static class EmptyCard extends WPlaceCardView {
        EmptyCard(CardViewManager manager, ModuleInfo moduleInfo, CardViewRenderCallBack callBack) {
            super(manager, moduleInfo, callBack);
        }

        @Override
        public void renderView() {
            // The view is inflated once; later calls only report it again.
            if (contentView == null) {
                // Inflated without a parent; onRender adds it to its row.
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.p_workplace_card_empty, null);
                contentView.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), CardEditActivity.class)));
            }
            cardViewCallBack.onRenderSuccess(this);
        }
    }
}

package com.drarezo.app.card;

/** Told when a card has its view ready to show. */
public interface CardViewRenderCallBack {
    void onRenderSuccess(WPlaceCardView cardView);
}

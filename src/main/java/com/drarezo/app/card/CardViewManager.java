package com.drarezo.app.card;

import android.support.v4.app.Fragment;

import com.branoro.activity.McBaseActivity;

/** What the cards of the workplace ask of the page that shows them. */
public interface CardViewManager {
    McBaseActivity getContext();

    Fragment getFragment();
}

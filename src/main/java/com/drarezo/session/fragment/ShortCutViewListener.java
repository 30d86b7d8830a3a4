package com.drarezo.session.fragment;

import android.view.View;

import com.drarezo.session.widget.sessionshortcut.SessionShortCutView;

/** Carries out an action of the "+" menu from the view that opened it. */
class ShortCutViewListener implements SessionShortCutView.OnSessionActionListener {

    private final View view;

    ShortCutViewListener(View view) {
        this.view = view;
    }

    @Override
    public void onSessionAction(SessionAction action) {
        if (view != null) {
            SessionShortCutView.handlerAction(view.getContext(), action);
        }
    }
}

/*
 * Action that runs when the click stream ends. It shows the loading state on the stored activity,
 * then opens team work, in that order.
 */
package com.branoro.activity;

import io.reactivex.functions.Action;

class OpenTeamWorkActivity$1$1 implements Action {
    final OpenTeamWorkActivity$1 this$1;

    OpenTeamWorkActivity$1$1(OpenTeamWorkActivity$1 listener) {
        this.this$1 = listener;
    }

    @Override
    public void run() throws Exception {
        this.this$1.activity.showLoading();
        this.this$1.activity.openTeamWork();
    }
}

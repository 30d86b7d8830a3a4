package com.drarezo.fragment;

import com.branoro.map.sdk.event.MdEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The second version of the workplace (apps) tab that the event index names: the page of
 * SAppFragment, refreshed by a RefreshModuleEvent as it is.
 */
public class SWorkplaceFragmentV2 extends SAppFragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(MdEvent.RefreshModuleEvent event) {
        super.onEvent(event);
    }
}

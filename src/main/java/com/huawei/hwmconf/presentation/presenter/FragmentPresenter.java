package com.huawei.hwmconf.presentation.presenter;

import android.os.Bundle;

/**
 * The presenter of a page of the meeting screen's pager.
 */
public interface FragmentPresenter {
    void onCreate(Bundle savedInstanceState);

    void onCreateView();

    void onDestroy();

    /**
     * The page was tapped: the meeting screen shows or hides its toolbars.
     */
    void showOrHideToolbar();
}

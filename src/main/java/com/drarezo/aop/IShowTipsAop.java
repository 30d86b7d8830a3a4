package com.drarezo.aop;

/** A page that shows or hides the tips bar (e.g. "no network") at its top when told to. */
public interface IShowTipsAop {
    void showTips(boolean show);
}

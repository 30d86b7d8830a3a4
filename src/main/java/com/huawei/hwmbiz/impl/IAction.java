package com.huawei.hwmbiz.impl;

/**
 * One SDK action (login, book, create or join a meeting...) that runs when performed.
 */
public interface IAction {
    void actionPerformed();
}

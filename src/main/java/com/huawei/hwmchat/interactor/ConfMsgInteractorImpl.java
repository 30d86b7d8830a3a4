/*
 * Implements the method-free ConfMsgInteractor interface and holds no state.
 */
package com.huawei.hwmchat.interactor;

public class ConfMsgInteractorImpl implements ConfMsgInteractor {

}

/*
 * Declares an empty interface with no methods, so implementers take on no contract.
 */
package com.huawei.hwmchat.interactor;

public interface ConfMsgInteractor {

}

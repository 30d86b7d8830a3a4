package com.branoro.commonui.event;

import java.util.Map;

/** Asks the wallet to pay a red packet with these parameters (url, param, ...). */
public class WalletPayLuckyMoneyEvent {
    private final Map<String, String> payParam;

    public WalletPayLuckyMoneyEvent(Map<String, String> payParam) {
        this.payParam = payParam;
    }

    public Map<String, String> getPayParam() {
        return payParam;
    }
}

package com.branoro.luckymoney.model;

/** Where and with what the wallet pays a packed red packet. */
public class LMPayResult extends LMBase<LMPayResult.PayResult> {
    public static class PayResult {
        private String url;
        private String param;

        public String getUrl() {
            return url;
        }

        public String getParam() {
            return param;
        }
    }
}

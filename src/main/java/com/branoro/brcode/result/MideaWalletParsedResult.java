/*
 * Holds the scanned text, its kind and its query parameters, all fixed at construction. The
 * display result is the raw text.
 */
package com.branoro.brcode.result;

import java.util.HashMap;

/**
 * A wallet code "mcwallet://receipt?action=...&money=...&jid=...": a receipt to pay into, or a
 * payment code.
 */
public class MideaWalletParsedResult extends ParsedResult {
    /**
     * The wallet parser picks RECEIPT when the code's host is "receipt" in any case, and PAYMENT
     * for any other host, including none.
     */
    public enum MideaWalletQRCodeType {
        RECEIPT, PAYMENT
    }

    private final String text;
    private final MideaWalletQRCodeType mideaWalletQRCodeType;
    private final HashMap<String, String> value;

    public MideaWalletParsedResult(String text, MideaWalletQRCodeType type, HashMap<String, String> value) {
        super(ParsedResultType.MIDEA_WALLET);
        this.text = text;
        this.mideaWalletQRCodeType = type;
        this.value = value;
    }

    public MideaWalletQRCodeType getMideaWalletQRCodeType() {
        return mideaWalletQRCodeType;
    }

    public HashMap<String, String> getValue() {
        return value;
    }

    @Override
    public String getDisplayResult() {
        return text;
    }
}

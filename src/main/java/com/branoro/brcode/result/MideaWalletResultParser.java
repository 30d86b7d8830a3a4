package com.branoro.brcode.result;

import com.google.zxing.Result;

import java.util.HashMap;

/**
 * Wallet codes of the "mcwallet" scheme; the option names the kind (receipt or payment).
 */
class MideaWalletResultParser extends ResultParser {
    @Override
    public ParsedResult parse(Result result) {
        HashMap<String, String> params = UriCodeParser.params(result.getText(), "mcwallet");
        if (params == null) {
            return null;
        }
        // Only the option "receipt" (any case) makes a receipt; any other option, even an empty
        // one, counts as a payment.
        MideaWalletParsedResult.MideaWalletQRCodeType type = "receipt".equalsIgnoreCase(UriCodeParser.option(result.getText()))
                ? MideaWalletParsedResult.MideaWalletQRCodeType.RECEIPT : MideaWalletParsedResult.MideaWalletQRCodeType.PAYMENT;
        return new MideaWalletParsedResult(result.getText(), type, params);
    }
}

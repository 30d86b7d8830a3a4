package com.branoro.brcode.result;

/**
 * The kinds of scanned content the app tells apart.
 */
public enum ParsedResultType {
    MIDEA, MIDEA_ADDRESS_BOOK, MIDEA_CLOUD, MIDEA_JSON, MIDEA_WALLET, MXP, MIDEA_KIT_QRCODE, URI, SIGE_JSON, SIGE_URL, TEXT
}

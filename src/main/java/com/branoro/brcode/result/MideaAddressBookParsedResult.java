/*
 * Wraps a ZXing AddressBookParsedResult. Each contact getter forwards to that card unchanged, and
 * the X-IDENTIFY value is kept beside it as the parser extracted it. The card and the value are
 * fixed at construction.
 */
package com.branoro.brcode.result;

import com.google.zxing.client.result.AddressBookParsedResult;

/**
 * A contact card (vCard) of the app: the card's fields, and its X-IDENTIFY of the form
 * "type#how#id" (how: chat or groupchat) that says what scanning it opens.
 */
public class MideaAddressBookParsedResult extends ParsedResult {
    private final AddressBookParsedResult card;
    /**
     * The text after the colon of the first X-IDENTIFY line, trimmed by the parser. The line must
     * have at least one character after the colon, but if those are only spaces the value is "".
     */
    private final String xIdentify;

    public MideaAddressBookParsedResult(AddressBookParsedResult card, String xIdentify) {
        super(ParsedResultType.MIDEA_ADDRESS_BOOK);
        this.card = card;
        this.xIdentify = xIdentify;
    }

    public String getXIdentify() {
        return xIdentify;
    }

    public String[] getNames() {
        return card.getNames();
    }

    public String[] getNicknames() {
        return card.getNicknames();
    }

    public String getPronunciation() {
        return card.getPronunciation();
    }

    public String[] getPhoneNumbers() {
        return card.getPhoneNumbers();
    }

    public String[] getPhoneTypes() {
        return card.getPhoneTypes();
    }

    public String[] getEmails() {
        return card.getEmails();
    }

    public String[] getEmailTypes() {
        return card.getEmailTypes();
    }

    public String getInstantMessenger() {
        return card.getInstantMessenger();
    }

    public String getNote() {
        return card.getNote();
    }

    public String[] getAddresses() {
        return card.getAddresses();
    }

    public String[] getAddressTypes() {
        return card.getAddressTypes();
    }

    public String getTitle() {
        return card.getTitle();
    }

    public String getOrg() {
        return card.getOrg();
    }

    public String[] getURLs() {
        return card.getURLs();
    }

    public String getBirthday() {
        return card.getBirthday();
    }

    public String[] getGeo() {
        return card.getGeo();
    }

    @Override
    public String getDisplayResult() {
        // Uses the card's own display text, so the X-IDENTIFY value is not shown.
        return card.getDisplayResult();
    }
}

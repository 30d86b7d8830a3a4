/*
 * Converts between mail addresses and the tokens of a token-completion field. tokenText gives the
 * label shown for an address, and convertObject parses typed text back into an address.
 */
package com.drarezo.mail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.drarezo.mail.tokenautocomplete.TokenCompleteTextView;
import com.melletix.k9.mail.Address;

/**
 * The token field of mail addresses: a token reads as the name and address.
 */
public class MailCompletionView extends TokenCompleteTextView<Address> {
    public MailCompletionView(Context context) {
        super(context);
    }

    public MailCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String tokenText(Address address) {
        // Shows only the bare address when there is no display name or the name just repeats the
        // address; otherwise the label reads as "Name <address>".
        return TextUtils.isEmpty(address.getPersonal()) || address.getPersonal().equals(address.getAddress())
                ? address.getAddress() : address.getPersonal() + " <" + address.getAddress() + ">";
    }

    @Override
    protected Address convertObject(String text) {
        // When the text holds several addresses, only the first is kept. Text that parses to none
        // is handed to the base class.
        Address[] parsed = Address.parse(text);
        if (parsed.length > 0) {
            return parsed[0];
        }
        return super.convertObject(text);
    }
}

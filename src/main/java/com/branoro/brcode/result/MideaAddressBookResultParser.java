/*
 * Accepts only text that begins with "BEGIN:VCARD" and has an X-IDENTIFY line. The whole result is
 * then given to ZXing's vCard parser, and if that parser returns null this one does too.
 */
package com.branoro.brcode.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.VCardResultParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A vCard that carries an X-IDENTIFY line; its other fields are read by ZXing's vCard parser.
 */
class MideaAddressBookResultParser extends ResultParser {
    /**
     * MULTILINE lets ^ and $ match at each line, and [^:]* allows parameters before the colon. For
     * example, "X-IDENTIFY;X=1:user#chat#42" captures "user#chat#42".
     */
    private static final Pattern X_IDENTIFY = Pattern.compile("^X-IDENTIFY[^:]*:(.+)$", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);

    @Override
    public ParsedResult parse(Result result) {
        String text = result.getText();
        Matcher matcher = X_IDENTIFY.matcher(text);
        // The BEGIN:VCARD check is case-sensitive, while the X-IDENTIFY match ignores case.
        if (!text.startsWith("BEGIN:VCARD") || !matcher.find()) {
            return null;
        }
        AddressBookParsedResult card = new VCardResultParser().parse(result);
        return card == null ? null : new MideaAddressBookParsedResult(card, matcher.group(1).trim());
    }
}

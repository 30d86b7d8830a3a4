package com.branoro.brcode.result;

import android.text.TextUtils;

import com.google.zxing.Result;

import java.util.regex.Pattern;

/**
 * Reads a scanned text as the first kind of content whose parser accepts it: a contact card, a
 * wallet code, an app code, a business (SiGe) code, a service-account or app JSON code, a link;
 * anything else is plain text.
 */
public abstract class ResultParser {
    private static final Pattern URI_PATTERN = Pattern.compile("^((https?|ftp)://|www\\.)\\S+$", Pattern.CASE_INSENSITIVE);

    private static final ResultParser[] PARSERS = {
            new MideaAddressBookResultParser(),
            new MideaWalletResultParser(),
            new MideaResultParser(),
            new SiGeCodeResultParser(),
            new MideaJsonResultParser(),
    };

    /** The content read from the text, or null when it is not of this parser's kind. */
    public abstract ParsedResult parse(Result result);

    public static ParsedResult parseResult(Result result) {
        for (ResultParser parser : PARSERS) {
            ParsedResult parsed = parser.parse(result);
            if (parsed != null) {
                return parsed;
            }
        }
        String text = result.getText() == null ? "" : result.getText().trim();
        boolean uri = !TextUtils.isEmpty(text) && URI_PATTERN.matcher(text).matches();
        return new TextParsedResult(result.getText(), uri ? ParsedResultType.URI : ParsedResultType.TEXT);
    }
}

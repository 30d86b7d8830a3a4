package com.branoro.brcode.result;

import com.google.zxing.Result;

import java.util.HashMap;

/**
 * App codes of the "mc" scheme.
 */
class MideaResultParser extends ResultParser {
    static final String SCHEME = "mc";

    @Override
    public ParsedResult parse(Result result) {
        HashMap<String, String> params = UriCodeParser.params(result.getText(), SCHEME);
        return params == null ? null : new MideaParsedResult(result.getText(), UriCodeParser.option(result.getText()), params);
    }
}

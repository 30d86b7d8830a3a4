package com.branoro.brcode.result;

import java.util.HashMap;

/**
 * An app code "mc://option?key=value...": e.g. option "ow" with w_id opens that web module with the
 * other parameters as its extras.
 */
public class MideaParsedResult extends ParsedResult {
    private final String text;
    private final String option;
    private final HashMap<String, String> value;

    public MideaParsedResult(String text, String option, HashMap<String, String> value) {
        super(ParsedResultType.MIDEA);
        this.text = text;
        this.option = option;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public String getOption() {
        return option;
    }

    public HashMap<String, String> getValue() {
        return value;
    }

    @Override
    public String getDisplayResult() {
        return text;
    }
}

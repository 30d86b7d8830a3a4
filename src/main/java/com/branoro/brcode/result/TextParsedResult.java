package com.branoro.brcode.result;

/**
 * Content of no known kind (or a plain link): the text itself.
 */
public class TextParsedResult extends ParsedResult {
    private final String text;

    public TextParsedResult(String text, ParsedResultType type) {
        super(type);
        this.text = text;
    }

    @Override
    public String getDisplayResult() {
        return text;
    }
}

package com.branoro.brcode.result;

/**
 * A scanned text read as one kind of content.
 */
public abstract class ParsedResult {
    private final ParsedResultType type;

    protected ParsedResult(ParsedResultType type) {
        this.type = type;
    }

    public final ParsedResultType getType() {
        return type;
    }

    /** The content as a person should see it. */
    public abstract String getDisplayResult();

    @Override
    public final String toString() {
        return getDisplayResult();
    }
}

/*
 * Maps each preview kind to the text kept in the database column, and back.
 */
package com.drarezo.mail.mailstore;

/**
 * What the preview column of a stored message holds.
 */
public enum DatabasePreviewType {
    NONE("none"), TEXT("text"), ENCRYPTED("encrypted");

    private final String databaseValue;

    DatabasePreviewType(String databaseValue) {
        this.databaseValue = databaseValue;
    }

    public static DatabasePreviewType fromDatabaseValue(String databaseValue) {
        for (DatabasePreviewType type : values()) {
            if (type.databaseValue.equals(databaseValue)) {
                return type;
            }
        }
        // Any other stored text, including null, throws, since equals never matches null.
        throw new AssertionError("Unknown database value: " + databaseValue);
    }

    public String getDatabaseValue() {
        return databaseValue;
    }
}

package com.branoro.rest.result;

/** One entry of the server list the MUC server gives the user: its code (e.g. "crccodeAPI") and value (JSON). */
public class MucServerResult {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}

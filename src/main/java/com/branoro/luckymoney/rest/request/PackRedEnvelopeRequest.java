/*
 * Holds the form fields used to pack a red packet. Every field is a String, so numbers such as the
 * count and the amounts must be passed already formatted as text. The setters only store their
 * value and check nothing.
 */
package com.branoro.luckymoney.rest.request;

/** Packs a red packet: sender, the chat or person, the chosen receivers, greeting, count, total, amount each, kind, source, token. Unset fields are left out. */
public class PackRedEnvelopeRequest {
    private String jid;
    private String received_id;
    private String received_ids;
    private String message;
    /**
     * The number of shares as text, e.g. "10".
     */
    private String quantity;
    private String total_amount;
    private String unit_amount;
    /**
     * The server's kind number as text, e.g. "3" for LMType.Direct.
     */
    private String type;
    private String src;
    private String accessToken;

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setReceived_id(String received_id) {
        this.received_id = received_id;
    }

    public void setReceived_ids(String received_ids) {
        this.received_ids = received_ids;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setUnit_amount(String unit_amount) {
        this.unit_amount = unit_amount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

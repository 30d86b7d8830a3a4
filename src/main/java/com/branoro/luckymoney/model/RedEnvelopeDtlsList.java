package com.branoro.luckymoney.model;

/** One share of a red packet: who took it, when, how much, the best luck, their message. */
public class RedEnvelopeDtlsList {
    private String jid;
    private double amount;
    private String openTime;
    private boolean bestLuck;
    private String message;

    public String getJid() {
        return jid;
    }

    public double getAmount() {
        return amount;
    }

    public String getOpenTime() {
        return openTime;
    }

    public boolean isBestLuck() {
        return bestLuck;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** One user takes one share of a packet, so a share is the same when its taker is. */
    @Override
    public boolean equals(Object o) {
        return o instanceof RedEnvelopeDtlsList && jid != null && jid.equals(((RedEnvelopeDtlsList) o).jid);
    }

    @Override
    public int hashCode() {
        return jid == null ? 0 : jid.hashCode();
    }
}

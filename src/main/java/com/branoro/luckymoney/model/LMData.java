package com.branoro.luckymoney.model;

import java.util.List;

/**
 * One red packet: id, kind, sender (jid), greeting, count and total, the sum given so far and how
 * many took one, the receivers of a Direct packet (sendee, comma-joined), how long it took to be
 * shared out (ms), when it expires, the share of the asking user, and a page of its shares.
 */
public class LMData {
    private int rid;
    private int type;
    private String jid;
    private String message;
    private int quantity;
    private double totalAmount;
    private double splitAmount;
    private int receivedCount;
    private boolean splitOver;
    private long duration;
    private String sendee;
    private String createTime;
    private String expiredTime;
    private double mySplitAmount;
    private int sendRecordId;
    private RedEnvelopeDtls redEnvelopeDtls;

    /** A page of shares. */
    public static class RedEnvelopeDtls {
        private boolean hasNextPage;
        private List<RedEnvelopeDtlsList> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public List<RedEnvelopeDtlsList> getList() {
            return list;
        }
    }

    /** A page of red packets. */
    public static class Page {
        private boolean hasNextPage;
        private List<LMData> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public List<LMData> getList() {
            return list;
        }
    }

    public int getRid() {
        return rid;
    }

    public int getType() {
        return type;
    }

    public String getJid() {
        return jid;
    }

    public String getMessage() {
        return message;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getSplitAmount() {
        return splitAmount;
    }

    public int getReceivedCount() {
        return receivedCount;
    }

    public boolean isSplitOver() {
        return splitOver;
    }

    public long getDuration() {
        return duration;
    }

    public String getSendee() {
        return sendee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public double getMySplitAmount() {
        return mySplitAmount;
    }

    public int getSendRecordId() {
        return sendRecordId;
    }

    public RedEnvelopeDtls getRedEnvelopeDtls() {
        return redEnvelopeDtls;
    }
}

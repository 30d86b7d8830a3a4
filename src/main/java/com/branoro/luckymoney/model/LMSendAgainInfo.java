package com.branoro.luckymoney.model;

/** A red packet sent once more to another chat: the record of that sending. */
public class LMSendAgainInfo extends LMBase<LMSendAgainInfo.Data> {
    public static class Data {
        private int sendRecordId;

        public int getSendRecordId() {
            return sendRecordId;
        }
    }
}

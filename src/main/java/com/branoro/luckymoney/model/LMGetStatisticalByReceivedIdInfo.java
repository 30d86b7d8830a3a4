package com.branoro.luckymoney.model;

/** The user's red packets of a year, in sum: how many, how many with the best luck, the money. */
public class LMGetStatisticalByReceivedIdInfo extends LMBase<LMGetStatisticalByReceivedIdInfo.Data> {
    public static class Data {
        private int quantity;
        private int bestLuckQuantity;
        private double totalAmount;

        public int getQuantity() {
            return quantity;
        }

        public int getBestLuckQuantity() {
            return bestLuckQuantity;
        }

        public double getTotalAmount() {
            return totalAmount;
        }
    }
}

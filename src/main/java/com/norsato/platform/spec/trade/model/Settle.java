package com.norsato.platform.spec.trade.model;

/**
 * POS settlement totals, per card category for sales
 */
public class Settle {

    // the card category, for sales
    private String cardName;

    // the number of transactions
    private long transCount;

    // the total money of the transactions
    private long transMoney;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public long getTransCount() {
        return transCount;
    }

    /**
     * One sale of Gift Card 100 is reported as count 1 and money 100.
     */
    public void setTransCount(long transCount) {
        this.transCount = transCount;
    }

    public long getTransMoney() {
        return transMoney;
    }

    /**
     * Consume totals use the same count and money, but with no card name.
     */
    public void setTransMoney(long transMoney) {
        this.transMoney = transMoney;
    }
}

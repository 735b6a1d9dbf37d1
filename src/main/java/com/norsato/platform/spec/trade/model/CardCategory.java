/*
 * Carries the name and face value of a CARD_CATEGORY row as plain fields.
 */
package com.norsato.platform.spec.trade.model;

/**
 * CARD_CATEGORY
 */
public class CardCategory {

    /**
     * Shown in replies as card-name, for example Gift Card 500.
     */
    private String cardName;

    // the face value of the card
    private long cardMoney;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public long getCardMoney() {
        return cardMoney;
    }

    public void setCardMoney(long cardMoney) {
        this.cardMoney = cardMoney;
    }
}

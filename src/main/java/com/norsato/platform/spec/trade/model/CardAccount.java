/*
 * Carries one CARD_ACCOUNT row, the money side of a gift card, as plain fields with getters and
 * setters and no checks of its own.
 */
package com.norsato.platform.spec.trade.model;

import java.util.Date;

/**
 * CARD_ACCOUNT
 */
public class CardAccount {

    // PK
    private String accountId;

    // the ref of giftcard
    private String cardId;

    // the ref of merchant
    private String merchantId;

    // the balance of the account
    private long accountBalance;

    // the account is valid until this time
    private Date validDate;

    // enable, sold
    private String accountStatus;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * The tests expect a consume of 30 to take this from 500 to 470 and a reverse to restore it,
     * and the reply prints the same number.
     */
    public long getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(long accountBalance) {
        this.accountBalance = accountBalance;
    }

    public Date getValidDate() {
        return validDate;
    }

    /**
     * The delay tests expect this to end up at 23:59:59 of the chosen day, not at its midnight.
     */
    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }
}

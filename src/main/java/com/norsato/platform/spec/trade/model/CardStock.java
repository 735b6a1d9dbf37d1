/*
 * Carries one CARD_STOCK row as plain fields with no checks of its own: the physical card, with
 * its status, owner merchant, sale store, category and account links. The tests read its status
 * next to the linked CARD_ACCOUNT row.
 */
package com.norsato.platform.spec.trade.model;

import java.util.Date;

/**
 * CARD_STOCK
 */
public class CardStock {

    // PK
    private String cardId;

    // the ref of merchant
    private String merchantId;

    // sale, sold, enable, overdue
    private String cardStatus;

    // the ref of card account
    private String accountId;

    // the store that sold the card
    private String saleStoreId;

    // the ref of card category
    private String categoryId;

    // the ref of card make
    private String makeId;

    // whether the card needs a password
    private String isPwd;

    /**
     * Kept as a String, and nothing in this class hashes, compares or validates it.
     */
    private String password;

    /**
     * Separate from password, and this class does not copy one into the other.
     */
    private String initPwd;

    // the time of the last status change
    private Date modifyTime;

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

    public String getCardStatus() {
        return cardStatus;
    }

    /**
     * Tests expect enable after a sellcard at store 1001 and after a delay of an overdue card. At
     * the manual store it is the account, not this field, that is checked for sold.
     */
    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Links to CardAccount.accountId, and CardAccount also holds cardId, so the link is stored on
     * both sides.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSaleStoreId() {
        return saleStoreId;
    }

    public void setSaleStoreId(String saleStoreId) {
        this.saleStoreId = saleStoreId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getIsPwd() {
        return isPwd;
    }

    public void setIsPwd(String isPwd) {
        this.isPwd = isPwd;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getInitPwd() {
        return initPwd;
    }

    public void setInitPwd(String initPwd) {
        this.initPwd = initPwd;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }
}

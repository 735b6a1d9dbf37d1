/*
 * Carries one CARD_RECORD row as plain fields without logic: a log entry of a card status change,
 * with who made it and where.
 */
package com.norsato.platform.spec.trade.model;

/**
 * CARD_RECORD
 */
public class CardRecord {

    // PK
    private String recordId;

    private String bizContent;

    /**
     * The back-office delay test finds its entry by this field holding the single delayed card.
     */
    private String cardIdStart;

    /**
     * Paired with cardIdStart, though this class sets no rule relating the two.
     */
    private String cardIdEnd;

    // the card status before the change
    private String preStatus;

    // the card status after the change
    private String currStatus;

    /**
     * Free text, and this class checks no set of allowed values.
     */
    private String recordType;

    private String merchantId;

    /**
     * Holds the operator, op1 in the calls the tests make.
     */
    private String operator;

    /**
     * Store id of the change, such as 1001.
     */
    private String storeId;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getBizContent() {
        return bizContent;
    }

    public void setBizContent(String bizContent) {
        this.bizContent = bizContent;
    }

    public String getCardIdStart() {
        return cardIdStart;
    }

    public void setCardIdStart(String cardIdStart) {
        this.cardIdStart = cardIdStart;
    }

    public String getCardIdEnd() {
        return cardIdEnd;
    }

    public void setCardIdEnd(String cardIdEnd) {
        this.cardIdEnd = cardIdEnd;
    }

    public String getPreStatus() {
        return preStatus;
    }

    /**
     * The delay entry is expected to read overdue here and enable in currStatus.
     */
    public void setPreStatus(String preStatus) {
        this.preStatus = preStatus;
    }

    public String getCurrStatus() {
        return currStatus;
    }

    public void setCurrStatus(String currStatus) {
        this.currStatus = currStatus;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}

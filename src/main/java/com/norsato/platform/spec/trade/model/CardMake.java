/*
 * Holds one card-making record as a plain mutable bean: its category, the start and end card ids,
 * planned and output counts, operator, creation time, status, validity date, merchant, store and
 * batch. It has no behaviour of its own, and each setter stores its argument unchecked.
 * queryCardMake in SpecAuthenticateImpl returns this type, cast from the result of the
 * GiftCard_SqlMap.selectCardMakeById query, so the mapping of columns to these properties lives in
 * that SQL map.
 */
package com.norsato.platform.spec.trade.model;

import java.util.Date;

/**
 * CARD_MAKE
 */
public class CardMake {

    // PK
    private String makeId;

    // the ref of categroy table
    private String categoryId;

    // start card id
    private String cardIdStart;

    // end card id
    private String cardIdEnd;

    // the count of card make
    private long makeCount;

    // output count
    private long outputCount;

    /**
     * Who made the cards, read back only through getOperator; the class puts no rule on its
     * format.
     */
    private String operator;

    private Date createTime;

    // make status
    private String makeStatus;

    /**
     * Kept by reference: setValidDate stores the caller's Date and getValidDate hands out that
     * same object, so changing it afterwards changes this record too.
     */
    private Date validDate;

    /**
     * Merchant and store ids are plain strings, and nothing here checks them against each other or
     * against categoryId.
     */
    private String merchantId;

    private String storeId;

    //batch id
    private String batchId;

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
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

    /**
     * Returns 0, never null, when the count was not set, because the field is a primitive long;
     * the same holds for getOutputCount.
     */
    public long getMakeCount() {
        return makeCount;
    }

    public void setMakeCount(long makeCount) {
        this.makeCount = makeCount;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getMakeStatus() {
        return makeStatus;
    }

    public void setMakeStatus(String makeStatus) {
        this.makeStatus = makeStatus;
    }

    public Date getValidDate() {
        return validDate;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Nothing ties outputCount to makeCount, so a value above makeCount is stored as given.
     */
    public long getOutputCount() {
        return outputCount;
    }

    public void setOutputCount(long outputCount) {
        this.outputCount = outputCount;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }
}

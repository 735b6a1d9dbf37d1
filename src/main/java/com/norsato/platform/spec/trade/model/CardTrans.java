package com.norsato.platform.spec.trade.model;

import java.util.Date;

/**
 * 电子卡交易表
 */
public class CardTrans {

    /**
     * These are the transType values. The field is a plain String that accepts any value, so
     * compare against these constants with equals.
     */
    public static final String TRANS_TYPE_DELAY = "delay"; 

    public static final String TRANS_TYPE_SALE = "sale"; 	
    
    public static final String TRANS_TYPE_CONSUME = "consume"; 
    
    public static final String TRANS_TYPE_SETTLE = "settle"; 

    public static final String TRANS_TYPE_REVERSE = "reverse"; 
    
    public static final String TRANS_TYPE_ENABLE = "enable"; 

    // PK
    private String transId;

    // the ref of card account
    private String accountId;

    // the ref of giftcard
    private String cardId;

    // the ref of merchant who produce the transaction
    private String merchantId;

    // the time of transaction
    private Date transTime;

    // the money of the transaction
    private long transMoney;

    // the pos who send the transaction
    private String posId;

    // the store eno which pos belongs to
    private String storeId;

    // reference to type table
    private String transType;

    // settle batch
    private String settleBatch;

    // settle status
    private String settleStatus;

    // the man who handle this transaction
    private String operator;

    // the reference to the old transaction, if this is delay or reversal
    private String oldTransId;

    // trans status
    private String transStatus;

    // the describe about the detail of transaction
    private String describe;

    // pos trace no
    private String bizContent;

    //the balance before this transaction
    private long balancePre;

    //the balance after this transaction
    private long balanceNow;

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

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
     * The Date is held by reference, not copied.
     */
    public Date getTransTime() {
        return transTime;
    }

    public void setTransTime(Date transTime) {
        this.transTime = transTime;
    }

    /**
     * Money is a long, so amounts are whole units of whatever scale callers store, with no
     * fractions.
     */
    public long getTransMoney() {
        return transMoney;
    }

    public void setTransMoney(long transMoney) {
        this.transMoney = transMoney;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getSettleBatch() {
        return settleBatch;
    }

    public void setSettleBatch(String settleBatch) {
        this.settleBatch = settleBatch;
    }

    

    public String getSettleStatus() {
        return settleStatus;
    }

    public void setSettleStatus(String settleStatus) {
        this.settleStatus = settleStatus;
    }

	public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * SpecAuthenticate.getOldCardTrans(String) looks up this id and throws code "06" when no row
     * matches.
     */
    public String getOldTransId() {
        return oldTransId;
    }

    public void setOldTransId(String oldTransId) {
        this.oldTransId = oldTransId;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * getOldCardTrans(bizId, posId) matches this value together with posId to find an earlier
     * transaction.
     */
    public String getBizContent() {
        return bizContent;
    }

    public void setBizContent(String bizContent) {
        this.bizContent = bizContent;
    }

	/**
	 * balancePre and balanceNow are set independently. Nothing here makes their difference equal
	 * transMoney, for example 1000 before, 300 spent and 700 after.
	 */
	public long getBalancePre() {
		return balancePre;
	}

	public void setBalancePre(long balancePre) {
		this.balancePre = balancePre;
	}

	public long getBalanceNow() {
		return balanceNow;
	}

	public void setBalanceNow(long balanceNow) {
		this.balanceNow = balanceNow;
	}
	
}

package com.norsato.platform.spec.trade.service;

import java.util.Date;

/**
 * Writes and updates card transaction records for the trade managers.
 */
public interface SpecRecordManager {

    /**
     * 记录交易
     * @param accountId 账户ID
     * @param balanceNow 交易后账户余额
     * @param balancePre 交易前账户余额
     * @param bizContent 业务描述
     * @param cardId 卡号id
     * @param merchantId 商户id
     * @param oldTransId 原交易流水号id
     * @param operator 操作人
     * @param posId posid
     * @param settleBatch 结算流水
     * @param storeId 门店id
     * @param transId 交易流水id
     * @param transMoney 交易金额
     * @param transType 交易类型
     */
    public void addSpecTrans(String accountId,long balanceNow,long balancePre,String bizContent,String cardId,String merchantId,String oldTransId,String operator,String posId,String settleBatch,String storeId,String transId,long transMoney,String transType);
    
    /**
     * 将原交易流水标记为已撤销
     * @param transId 原交易流水号
     */
    public void reverseOldTrans(String transId);
    
    /**
     * pos机对交易进行结算
     * @param date 结算时间
     * @param posId pos机标识
     * @param settleBatch 结算流水
     */
    public void settleTrans(Date date,String posId,String settleBatch);
    
}

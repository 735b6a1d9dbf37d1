/*
 * Stores and updates card transaction records for the consume, delay and reverse flows.
 * addSpecTrans copies its arguments into a CardTrans with fixed initial settle and transaction
 * statuses and inserts it. reverseOldTrans and settleTrans each pass their inputs to a single
 * named mapped update.
 */
package com.norsato.platform.spec.trade.service.impl;

import com.norsato.platform.spec.trade.model.CardTrans;
import com.norsato.platform.spec.trade.service.SpecRecordManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class SpecRecordManagerImpl extends SqlMapClientDaoSupport implements SpecRecordManager{
    
    public void addSpecTrans(String accountId, long balanceNow,
            long balancePre, String bizContent, String cardId,
            String merchantId, String oldTransId, String operator, String posId,
            String settleBatch, String storeId, String transId,
            long transMoney, String transType) {
        CardTrans cardTrans=new CardTrans();
        cardTrans.setAccountId(accountId);
        cardTrans.setBalanceNow(balanceNow);
        cardTrans.setBalancePre(balancePre);
        cardTrans.setBizContent(bizContent);
        cardTrans.setCardId(cardId);
        cardTrans.setMerchantId(merchantId);
        cardTrans.setOldTransId(oldTransId);
        cardTrans.setOperator(operator);
        cardTrans.setPosId(posId);
        cardTrans.setSettleBatch(settleBatch);
        // Every new record starts as unsettled and normal. SpecReverseManagerImpl accepts an
        // original only if its status is normal.
        cardTrans.setSettleStatus("unsettled");
        cardTrans.setStoreId(storeId);
        cardTrans.setTransId(transId);
        cardTrans.setTransMoney(transMoney);
        cardTrans.setTransStatus("normal");
        cardTrans.setTransType(transType);
        this.getSqlMapClientTemplate().insert("GiftCard_SqlMap.insertCardTrans", cardTrans);
    }

    public void reverseOldTrans(String transId) {
        // The transaction id itself is the whole statement parameter.
        this.getSqlMapClientTemplate().update("GiftCard_SqlMap.reverseOldTrans", transId);
    }

    public void settleTrans(Date date, String posId, String settleBatch) {
        // The date, POS id and batch are bundled as named parameters for GiftCard_SqlMap.settle.
        Map<String,Object> para=new HashMap<String, Object>();
        para.put("posId", posId);
        para.put("date", date);
        para.put("settleBatch", settleBatch);
        this.getSqlMapClientTemplate().update("GiftCard_SqlMap.settle", para);
    }

}

/*
 * Undoes an earlier consume on a card. After checking the POS, the store, the card and its status
 * through SpecAuthenticate, reverse loads the original transaction. It accepts the original only
 * if it is normal, of type consume, and made at the same store on the same card. It then adds the
 * original amount back to the account, marks the original through SpecRecordManager and writes a
 * reverse record linked to it. The collaborators are set through setters before use.
 */
package com.norsato.platform.spec.trade.service.impl;

import com.norsato.osf.AppException;
import com.norsato.platform.spec.trade.model.CardAccount;
import com.norsato.platform.spec.trade.model.CardStock;
import com.norsato.platform.spec.trade.model.CardTrans;
import com.norsato.platform.spec.trade.security.SpecAuthenticate;
import com.norsato.platform.spec.trade.service.SpecRecordManager;
import com.norsato.platform.spec.trade.service.SpecReverseManager;
import com.norsato.platform.tip.merchant.model.Pos;
import com.norsato.platform.tip.merchant.model.Store;
import com.norsato.platform.tms.helper.DateUtil;
import com.norsato.platform.tms.trade.help.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class SpecReverseManagerImpl extends SqlMapClientDaoSupport implements SpecReverseManager{

    private SpecAuthenticate specAuthenticate;
    private SpecRecordManager specRecordManager;
    
    /**
     * One Spring transaction, joining a caller's if present, covers the balance restore, the
     * marking of the original and the new record.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Map<String, Object> reverse(Map<String, String> parameter) {
        //提取参数
        String posId=parameter.get("pos_no");
        String posPwd=parameter.get("pos_pwd");
        String storeId=parameter.get("store_no");
        String cardNum=parameter.get("card_no");
        String bizId=parameter.get("biz_no");
        String operator=parameter.get("operator");
        String batchId=parameter.get("batch_no");
        // old_trans_no names the earlier transaction to undo.
        String oldTransId=parameter.get("old_trans_no");
        
        //参数有效性检验
        Pos pos=specAuthenticate.posCheck(posId, posPwd);
        Store store=specAuthenticate.storeCheck(pos,storeId);
        CardStock cardStock=specAuthenticate.cardCheck(cardNum);
        specAuthenticate.cardStatusCheck(cardStock);
        //查询卡账户信息
        String merchantId=store.getMerchantId();
        String cardId=cardStock.getCardId();
        CardAccount cardAccount=specAuthenticate.queryCardAccount(cardId, merchantId);
        //查询旧交易
        CardTrans cardTrans=specAuthenticate.getOldCardTrans(oldTransId);
        String status=cardTrans.getTransStatus();
        //旧纪录的状态是否可撤销
        if(!status.equals("normal")){
            // Every rejection in this sequence raises the same code 58.
            throw new AppException("58");
        }
        //原纪录的类型是否为消费类型
        String transType=cardTrans.getTransType();
        // Records written here have type reverse, so a reversal cannot itself be reversed through
        // this method.
        if(!transType.equals("consume")){
            throw new AppException("58");
        }
        //检查交易门店编号是否一致
        String oldStoreId=cardTrans.getStoreId();
        // The reversal has to come from the store, and be for the card, of the original consume.
        if(!oldStoreId.equals(storeId)){
            throw new AppException("58");
        }
        //检查旧卡号是否一致
        String oldCardId=cardTrans.getCardId();
        if(!oldCardId.equals(cardId)){
            throw new AppException("58");
        }
        //在卡账户中加上已消费的金额
        String accountId=cardAccount.getAccountId();
        long transMoney=cardTrans.getTransMoney();
        long balancePre=cardAccount.getAccountBalance();
        // The amount comes from the stored original, not from the request; e.g. a balance of 3800
        // plus 1200 consumed gives 5000.
        reverse(accountId, transMoney);
        long balanceNow=transMoney+balancePre;
        //记录交易流水
        specRecordManager.reverseOldTrans(cardTrans.getTransId());
        String transId=StringUtils.generateTransId();
        specRecordManager.addSpecTrans(accountId, balanceNow, balancePre, bizId, cardId, merchantId, cardTrans.getTransId(), operator, posId, batchId, storeId, transId, transMoney, "reverse");
        
        String transTime=DateUtil.dateToString("yyyy-MM-dd HH:mm:ss", new Date());
        // The original record is returned to the caller with transTime cleared, while the result's
        // transTime holds the current time.
        cardTrans.setTransTime(null);
      //封装返回值
        Map<String,Object> result=new HashMap<String, Object>();
        result.put("status-code", "00");
        // balance and balanceNow carry the same value, and balancePre is the value read before the
        // restore.
        result.put("balance", balanceNow);
        result.put("status", cardAccount.getAccountStatus());
        result.put("cardId", cardAccount.getCardId());
        result.put("cardTrans", cardTrans);
        result.put("transTime", transTime);
        result.put("transId", transId);
        result.put("balancePre", balancePre);
        result.put("balanceNow", balanceNow);
        return result;
    }
    
    /**
     * 增加账户金额
     * @param accountId  账户id
     * @param transMoney  金额
     */
    private void reverse(String accountId,long transMoney){
        // Counterpart of the consume debit: runs GiftCard_SqlMap.addAccount with the account id
        // and the amount.
        Map<String,Object> para=new HashMap<String, Object>();
        para.put("accountId", accountId);
        para.put("transMoney", transMoney);
        this.getSqlMapClientTemplate().update("GiftCard_SqlMap.addAccount", para);
    }

    public void setSpecAuthenticate(SpecAuthenticate specAuthenticate) {
        this.specAuthenticate = specAuthenticate;
    }

    public void setSpecRecordManager(SpecRecordManager specRecordManager) {
        this.specRecordManager = specRecordManager;
    }
    
    
}

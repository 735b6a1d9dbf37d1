/*
 * Extends the validity of an overdue card and makes it usable again. After checking the POS, the
 * store and the card through SpecAuthenticate, delay requires the overdue status. It sets the new
 * end to the last second of the requested day and refuses dates earlier than the current validity.
 * Then, in order, it updates the account's validity, sets the card stock to enable, logs the
 * status change as a card record and writes a delay transaction through SpecRecordManager. The
 * three private helpers each issue one mapped statement. The collaborators are injected through
 * setters.
 */
package com.norsato.platform.spec.trade.service.impl;

import com.norsato.osf.AppException;
import com.norsato.platform.spec.trade.model.CardAccount;
import com.norsato.platform.spec.trade.model.CardRecord;
import com.norsato.platform.spec.trade.model.CardStock;
import com.norsato.platform.spec.trade.security.SpecAuthenticate;
import com.norsato.platform.spec.trade.service.SpecDelayManager;
import com.norsato.platform.spec.trade.service.SpecRecordManager;
import com.norsato.platform.spec.utils.ApiErrorCode;
import com.norsato.platform.tip.merchant.model.Pos;
import com.norsato.platform.tip.merchant.model.Store;
import com.norsato.platform.tms.helper.DateUtil;
import com.norsato.platform.tms.trade.help.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class SpecDelayManagerImpl extends SqlMapClientDaoSupport implements SpecDelayManager{

    private SpecAuthenticate specAuthenticate;
    private SpecRecordManager specRecordManager;
    
    /**
     * One Spring transaction, joining a caller's if present, covers the account, stock, card
     * record and transaction writes below.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Map<String, Object> delay(Map<String, String> parameter) {
        //提取参数
        String posId=parameter.get("pos_no");
        String posPwd=parameter.get("pos_pwd");
        String storeId=parameter.get("store_no");
        String cardNum=parameter.get("card_no");
        String bizId=parameter.get("biz_no");
        String operator=parameter.get("operator");
        String batchId=parameter.get("batch_no");
        String timeContent=parameter.get("delay_time");
        //参数有效性检验
        Pos pos=specAuthenticate.posCheck(posId, posPwd);
        Store store=specAuthenticate.storeCheck(pos, storeId);
        CardStock cardStock=specAuthenticate.cardCheck(cardNum);
        //卡状态为overdue才能延期
        if(!"overdue".equals(cardStock.getCardStatus())){
            throw new AppException(ApiErrorCode.NOT_OVERDUE_ERROR);
        }
        //数据库操作，对卡片有效期进行修改
        String merchantId=store.getMerchantId();
        String cardId=cardStock.getCardId();
        // The account is looked up per card and the store's merchant, the same way the consume
        // flow does it.
        CardAccount cardAccount=specAuthenticate.queryCardAccount(cardId, merchantId);
        //新有效期为延期日期当天的23:59:59
         Date date=DateUtil.formatDate("yyyy-MM-dd", timeContent);
         Calendar c=Calendar.getInstance();
         c.setTime(date);
         c.set(Calendar.HOUR_OF_DAY, 23);
         c.set(Calendar.MINUTE, 59);
         c.set(Calendar.SECOND, 59);
         
         Date originalDate=cardAccount.getValidDate();
         // Only a new end strictly earlier than the current validity is rejected. Asking again for
         // a day that already ends at 23:59:59 gives an equal time, which passes.
         if(originalDate.after(c.getTime())){
             throw new AppException(ApiErrorCode.DELAY_DATE_ERROR);
         }
        //更改有效期
         String accountId=cardAccount.getAccountId();
        // Order of writes: extend the validity, re-enable the stock entry, then log the change,
        // all inside the same transaction.
        delayAccount(accountId, c.getTime());
        //更改卡状态为可用状态
        this.updateCardStock(merchantId, cardId, storeId, "enable", accountId);
        //生成变更记录
        this.insertCardRecord(bizId, cardId, merchantId, operator, storeId, "enable");
        //记录交易
        String transId=StringUtils.generateTransId();
        // The balance does not change, so the current balance is passed as both the before and
        // after values and also in the amount slot.
        specRecordManager.addSpecTrans(accountId, cardAccount.getAccountBalance(), cardAccount.getAccountBalance(), bizId, cardId, merchantId, null, operator, posId, batchId, storeId, transId, cardAccount.getAccountBalance(), "delay");
        //封装返回值
        Map<String,Object> result=new HashMap<String, Object>();
        result.put("status-code", "00");
        // The balance and status come from the account as read before the validity update.
        result.put("balance", cardAccount.getAccountBalance());
        result.put("status", cardAccount.getAccountStatus());
        result.put("cardId", cardAccount.getCardId());
        return result;
    }
    
    /**
     * 延长有效期日期
     * @param accountId  账户id
     * @param validDate   有效期
     */
    private void delayAccount(String accountId,Date validDate){
        // Passes the new end of validity as validDate to the GiftCard_SqlMap.delayAccount update.
        Map<String,Object> para=new HashMap<String, Object>();
        para.put("accountId", accountId);
        para.put("validDate", validDate);
        this.getSqlMapClientTemplate().update("GiftCard_SqlMap.delayAccount", para);
    }
    
    /**
     * 生成卡片状态改变的记录
     * @param bizContent   业务描述
     * @param cardIdStart   卡号id
     * @param merchantId    商户id
     * @param operator      操作员
     * @param storeId       门店id
     * @param cardStatus    卡状态
     */
    private void insertCardRecord(String bizContent,String cardIdStart,String merchantId,String operator,String storeId,String cardStatus){
        // Only one card changes, so the range start and end get the same id. The record type
        // equals the new status, and the previous status is fixed at overdue to match the check in
        // delay.
        CardRecord cardRecord=new CardRecord();
        cardRecord.setRecordId(StringUtils.generateUUID());
        cardRecord.setBizContent(bizContent);
        cardRecord.setCardIdEnd(cardIdStart);
        cardRecord.setCardIdStart(cardIdStart);
        cardRecord.setCurrStatus(cardStatus);
        cardRecord.setMerchantId(merchantId);
        cardRecord.setOperator(operator);
        cardRecord.setPreStatus("overdue");
        cardRecord.setRecordType(cardStatus);
        cardRecord.setStoreId(storeId);
        this.getSqlMapClientTemplate().insert("GiftCard_SqlMap.insertCardRecord", cardRecord);
    }
    
    /**
     * 修改卡库存的状态
     * @param merchantId  商户id
     * @param cardId       卡编号id
     * @param storeId      门店id
     * @param cardStatus   卡状态
     * @param accountId    账户id
     */
    private void updateCardStock(String merchantId,String cardId,String storeId,String cardStatus,String accountId){
        // Only the merchant, card id, new status and account id are set on the CardStock handed to
        // GiftCard_SqlMap.updateCardStock.
        CardStock cardStock=new CardStock();
        cardStock.setMerchantId(merchantId);
        cardStock.setCardId(cardId);
        cardStock.setCardStatus(cardStatus);
        cardStock.setAccountId(accountId);
        this.getSqlMapClientTemplate().update("GiftCard_SqlMap.updateCardStock", cardStock);
    }

    public void setSpecAuthenticate(SpecAuthenticate specAuthenticate) {
        this.specAuthenticate = specAuthenticate;
    }

    public void setSpecRecordManager(SpecRecordManager specRecordManager) {
        this.specRecordManager = specRecordManager;
    }
    

}

/*
 * Sells one gift card from stock at a store through a POS terminal and opens its account. The POS
 * and store are checked first, and the store supplies the merchant id. The card must be in stock
 * status "sale", and its category and make give the opening balance and valid date. The card
 * config of the store, or of the merchant's default store, decides between "manual" (the card
 * becomes "sold") and immediate activation (the card becomes "enable"). The stock update, account
 * row, card record and one or two trans rows are all written in a single transaction, and the
 * result map echoes the balance, status and the id of the "sale" trans.
 */
package com.norsato.platform.spec.trade.service.impl;

import com.norsato.osf.AppException;
import com.norsato.platform.spec.trade.model.CardAccount;
import com.norsato.platform.spec.trade.model.CardCategory;
import com.norsato.platform.spec.trade.model.CardMake;
import com.norsato.platform.spec.trade.model.CardRecord;
import com.norsato.platform.spec.trade.model.CardStock;
import com.norsato.platform.spec.trade.security.SpecAuthenticate;
import com.norsato.platform.spec.trade.service.SpecRecordManager;
import com.norsato.platform.spec.trade.service.SpecSellcardManager;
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

public class SpecSellcardManagerImpl extends SqlMapClientDaoSupport implements
        SpecSellcardManager {
    /**
     * Both collaborators are injected through the setters at the end of the class and must be set
     * before sellcard runs.
     */
    private SpecAuthenticate specAuthenticate;
    private SpecRecordManager specRecordManager;

    /**
     * Runs with REQUIRED propagation, so it joins a caller's transaction or opens a new one, and
     * every write below commits or rolls back as one unit.
     */
    @Override
    @SuppressWarnings("unchecked")
    @Transactional(readOnly=false, propagation=Propagation.REQUIRED)
    public Map<String, Object> sellcard(Map<String, String> parameter) {
        // Missing keys come back as null and are passed on unchanged to the checks and inserts.
        String posId=parameter.get("pos_no");
        String posPwd=parameter.get("pos_pwd");
        String storeId=parameter.get("store_no");
        String cardNum=parameter.get("card_no");
        String operator=parameter.get("operator");
        String bizId=parameter.get("biz_no");
        String batchId=parameter.get("batch_no");
        // The order matters: storeCheck needs the Pos returned by posCheck, and the Store gives
        // the merchantId used in every key below.
        Pos pos = specAuthenticate.posCheck(posId,posPwd);
        Store store = specAuthenticate.storeCheck(pos, storeId);
        CardStock cardStock = specAuthenticate.cardCheck(cardNum);
        String merchantId=store.getMerchantId();
        String cardId=cardStock.getCardId();
        String cardStatus=cardStock.getCardStatus();
        // Only cards still in stock status "sale" can be sold. Any other status, including "sold"
        // or "enable" set by an earlier sale, throws code "12" before anything is written, so
        // selling the same card twice fails.
        if (!cardStatus.equals("sale")){
            throw new AppException("12");
        }
        // The account id joins the merchant and card ids with a dot. For example, merchant "M01"
        // and card "8800123" give "M01.8800123", and the same id goes on the stock row, the
        // account and every trans.
        String accountId=merchantId +"."+cardId;
        CardCategory cardCategory= specAuthenticate.queryCardCategory(cardStock.getCategoryId());
        CardMake cardMake=specAuthenticate.queryCardMake(cardStock.getMakeId());
        // The opening balance is the category's face value, and it is used as the amount,
        // before-balance and after-balance of each trans.
        long balance=cardCategory.getCardMoney();
        Date validDate=cardMake.getValidDate();
        String status=null;
        // The per-store config is tried first, then the config of the merchant's default store. If
        // both are null, the else branch (immediate "enable") is taken.
        String cardConfig=(String)this.getSqlMapClientTemplate().queryForObject("GiftCard_SqlMap.queryCardConfig",storeId);
        if (cardConfig==null){
            String defaultStoreId=(String)this.getSqlMapClientTemplate().queryForObject("GiftCard_SqlMap.queryDefaultStore",merchantId);
            cardConfig=(String)this.getSqlMapClientTemplate().queryForObject("GiftCard_SqlMap.queryCardConfig",defaultStoreId);
        }
        String saleDate=DateUtil.dateToString("yyyy-MM-dd HH:mm:ss",new Date());
        String transId=StringUtils.generateTransId();
        // A "sale" trans is written in both branches before the mode is applied. Its transId is
        // the one returned to the caller.
        specRecordManager.addSpecTrans(accountId,balance,balance,bizId,cardId,merchantId,null,operator,posId,batchId,storeId,transId,balance,"sale");
        // In "manual" mode the card is marked "sold" but gets no "enable" trans.
        if (cardConfig!=null && cardConfig.equals("manual")){
            status="sold";
            // update cardStock
            this.updateCardStock(merchantId,cardId,storeId,status,accountId);
            // add cardAccount
            this.insertCardAccount(merchantId,cardId,storeId,balance,accountId,validDate,status);
            // add cardRecord
            this.insertCardRecord(bizId,cardId,merchantId,operator,storeId,status);
        } else {
            // Any config other than "manual", including none, activates the card at once and adds
            // a second trans with a fresh transId that is not returned.
            status="enable";
            // update cardStock
            this.updateCardStock(merchantId,cardId,storeId,status,accountId);
            // add cardAccount
            this.insertCardAccount(merchantId,cardId,storeId,balance,accountId,validDate,status);
            // add cardRecord
            this.insertCardRecord(bizId,cardId,merchantId,operator,storeId,status);
            // add cardTrans
            specRecordManager.addSpecTrans(accountId,balance,balance,bizId,cardId,merchantId,null,operator,posId,batchId,storeId,StringUtils.generateTransId(),balance,"enable");
        }
        // At sale time, balance and totalMoney hold the same face value. The status is "sold" or
        // "enable" depending on the branch taken.
        Map<String, Object> result=new HashMap<String, Object>();
        result.put("status-code", "00");
        result.put("balance", balance);
        result.put("status", status);
        result.put("cardId", cardId);
        result.put("totalMoney", cardCategory.getCardMoney());
        result.put("cardName", cardCategory.getCardName());
        result.put("saleDate", saleDate);
        result.put("valieDate", DateUtil.dateToString("yyyy-MM-dd",validDate));
        result.put("transId", transId);
		return result;
	}

    /**
     * Creates the account row with the full face value as its balance and the status chosen by
     * sellcard. The storeId argument is not set on the account.
     */
    private void insertCardAccount(String merchantId,String cardId,String storeId,long balance,String accountId,Date validDate,String status){
        CardAccount cardAccount=new CardAccount();
        cardAccount.setMerchantId(merchantId);
        cardAccount.setCardId(cardId);
        cardAccount.setAccountBalance(balance);
        cardAccount.setValidDate(validDate);
        cardAccount.setAccountId(accountId);
        cardAccount.setAccountStatus(status);
        this.getSqlMapClientTemplate().insert("GiftCard_SqlMap.insertCardAccount",cardAccount);        
    }

    /**
     * Fills only merchant, card, sale store, status and account id on a fresh CardStock. Which of
     * these fields pick the row to update is up to the mapped statement.
     */
    private void updateCardStock(String merchantId,String cardId,String storeId,String cardStatus,String accountId){
        CardStock cardStock=new CardStock();
        cardStock.setMerchantId(merchantId);
        cardStock.setCardId(cardId);
        cardStock.setSaleStoreId(storeId);
        cardStock.setCardStatus(cardStatus);
        cardStock.setAccountId(accountId);
        this.getSqlMapClientTemplate().update("GiftCard_SqlMap.updateCardStock",cardStock);                
    }

    /**
     * Writes a one-card range (start and end are both cardId) that moves from "sale" to the new
     * status. Each call gets a new UUID as its record id.
     */
    private void insertCardRecord(String bizId,String cardId,String merchantId,String operator,String storeId,String cardStatus){
        CardRecord record=new CardRecord();
        record.setRecordId(StringUtils.generateUUID());
        record.setBizContent(bizId);
        record.setCardIdEnd(cardId);
        record.setCardIdStart(cardId);
        record.setCurrStatus(cardStatus);
        record.setMerchantId(merchantId);
        record.setOperator(operator);
        record.setPreStatus("sale");
        record.setRecordType("sale");
        record.setStoreId(storeId);
        this.getSqlMapClientTemplate().insert("GiftCard_SqlMap.insertCardRecord",record);        
    }

    /**
     * Setter used for dependency injection.
     */
    public void setSpecAuthenticate(SpecAuthenticate specAuthenticate) {
        this.specAuthenticate = specAuthenticate;
    }

    public void setSpecRecordManager(SpecRecordManager specRecordManager) {
        this.specRecordManager = specRecordManager;
    }
}

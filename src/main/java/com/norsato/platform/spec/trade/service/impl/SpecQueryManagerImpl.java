/*
 * Answers a card query from a POS. After checking the POS, the store against that POS and the card
 * number through SpecAuthenticate, query loads the card's category and make. It reads the account
 * balance, the password fields and the sale store and date only when the card's status is enable.
 * The face value, card name and validity date are filled for any status. The store lookup uses a
 * StoreService obtained through TipProxy, while SpecAuthenticate is injected by setter.
 */
package com.norsato.platform.spec.trade.service.impl;

import com.norsato.platform.spec.trade.model.CardAccount;
import com.norsato.platform.spec.trade.model.CardCategory;
import com.norsato.platform.spec.trade.model.CardMake;
import com.norsato.platform.spec.trade.model.CardStock;
import com.norsato.platform.spec.trade.security.SpecAuthenticate;
import com.norsato.platform.spec.trade.service.SpecQueryManager;
import com.norsato.platform.tip.merchant.StoreService;
import com.norsato.platform.tip.merchant.model.Pos;
import com.norsato.platform.tip.merchant.model.Store;
import com.norsato.platform.tip.sp.util.TipProxy;
import com.norsato.platform.tms.helper.DateUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SpecQueryManagerImpl implements SpecQueryManager{
    
    Log log=LogFactory.getLog(SpecQueryManagerImpl.class);
    private SpecAuthenticate specAuthenticate;
    /**
     * Resolved once, when the object is constructed, through TipProxy rather than injected like
     * specAuthenticate.
     */
    private StoreService storeService=(StoreService)TipProxy.getService("storeService");

    public Map<String, Object> query(Map<String, String> parameter) {
        //提取参数
        String posId=parameter.get("pos_no");
        String posPwd=parameter.get("pos_pwd");
        String storeId=parameter.get("store_no");
        String cardNum=parameter.get("card_no");
        
        //参数有效性检查
        Pos pos=specAuthenticate.posCheck(posId, posPwd);
        Store store=specAuthenticate.storeCheck(pos,storeId);
        // No status check follows, unlike the consume and reverse flows, so a card in any status
        // can be queried.
        CardStock cardStock=specAuthenticate.cardCheck(cardNum);
        
        // The category gives the face value and card name; the make gives the date returned as
        // validTime.
        CardCategory cardCategory=specAuthenticate.queryCardCategory(cardStock.getCategoryId());
        CardMake cardMake=specAuthenticate.queryCardMake(cardStock.getMakeId());
        
        String merchantId=store.getMerchantId();
        String cardId=cardStock.getCardId();
        String cardStatus=cardStock.getCardStatus();
        //数据库查询，返回卡账户金额等信息
        long balance=0;
        String saleStoreName=null;
        String saleDate=null;
        //密码
        String isPwd=null;
        String password=null;
        String initPwd=null;
        // Only enable cards get an account lookup and sale details; e.g. an overdue card reports
        // balance 0 and a null saleStore.
        if(cardStatus.equals("enable")){
            CardAccount cardAccount=specAuthenticate.queryCardAccount(cardId,merchantId);
            balance=cardAccount.getAccountBalance();
            //如果卡状态为可用状态
            isPwd=cardStock.getIsPwd();
            password=cardStock.getPassword();
            initPwd=cardStock.getInitPwd();
            String saleStoreId=cardStock.getSaleStoreId();
            Store saleStore=storeService.getStore(saleStoreId);
            saleStoreName=saleStore.getName();
            // The stock row's last modification time is reported as the sale date.
            saleDate=DateUtil.dateToString("yyyy-MM-dd", cardStock.getModifyTime());
        }
        //封装返回值
        Map<String, Object> result=new HashMap<String, Object>();
        result.put("status-code", "00");
        result.put("balance", balance);
        result.put("totalMoney", cardCategory.getCardMoney());
        result.put("status", cardStock.getCardStatus());
        result.put("saleStore", saleStoreName);
        result.put("cardName", cardCategory.getCardName());
        result.put("saleDate", saleDate);
        result.put("cardId", cardId);
        // Validity is taken from the card make, not from the card account whose validDate the
        // delay flow changes.
        result.put("validTime", DateUtil.dateToString("yyyy-MM-dd",cardMake.getValidDate()));
        result.put("isPwd",isPwd);
        result.put("password",password);
        result.put("initPwd",initPwd);
        return result;
    }

    public void setSpecAuthenticate(SpecAuthenticate specAuthenticate) {
        this.specAuthenticate = specAuthenticate;
    }

}

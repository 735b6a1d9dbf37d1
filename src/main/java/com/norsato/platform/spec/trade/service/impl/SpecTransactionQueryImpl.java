/*
 * Answers POS queries about past card activity without changing any data. Each method checks the
 * POS and store first. transaction looks up one earlier trans by its id and adds the card's face
 * value, name and valid date. consumeQuery and sellQuery pass the request filters to a mapped list
 * query and return the rows under "trade".
 */
package com.norsato.platform.spec.trade.service.impl;

import com.norsato.platform.spec.trade.model.CardAccount;
import com.norsato.platform.spec.trade.model.CardCategory;
import com.norsato.platform.spec.trade.model.CardMake;
import com.norsato.platform.spec.trade.model.CardStock;
import com.norsato.platform.spec.trade.model.CardTrans;
import com.norsato.platform.spec.trade.security.SpecAuthenticate;
import com.norsato.platform.spec.trade.service.SpecTransactionQuery;
import com.norsato.platform.tip.merchant.model.Pos;
import com.norsato.platform.tip.merchant.model.Store;
import com.norsato.platform.tms.helper.DateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class SpecTransactionQueryImpl extends SqlMapClientDaoSupport  implements
        SpecTransactionQuery {
	private SpecAuthenticate specAuthenticate;
	
	/**
	 * No transaction annotation is present; the methods only read.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map<String,Object> transaction(Map<String, String> parameter) {
        String posId=parameter.get("pos_no");
        String posPwd=parameter.get("pos_pwd");
        String storeId=parameter.get("store_no");
        String cardNum=parameter.get("card_no");
        String bizId=parameter.get("biz_no");
        String operator=parameter.get("operator");
        String batchId=parameter.get("batch_no");
        String queryType=parameter.get("query_type");
        String oldTransId=parameter.get("old_trans_no");

        Pos pos = specAuthenticate.posCheck(posId,posPwd);
        Store store = specAuthenticate.storeCheck(pos, storeId);

        String merchantId=store.getMerchantId();
        // The earlier trans is found by old_trans_no, and its card id is the default card for the
        // rest of the method.
        CardTrans cardTrans= specAuthenticate.getOldCardTrans(oldTransId);
        // The time is formatted before it is cleared on the object, so the returned cardTrans
        // carries no raw time and only the formatted string is returned.
        String transTime=DateUtil.dateToString("yyyy-MM-dd HH:mm:ss",cardTrans.getTransTime());
        cardTrans.setTransTime(null);
        String cardId=cardTrans.getCardId();
        String accountStatus=null;
        // For query_type "reverse", the card comes from card_no instead of the old trans, its
        // status is checked, and its account status is returned. For other types, status stays
        // null.
        if (queryType.equals("reverse")){
            CardStock cardStock = specAuthenticate.cardCheck(cardNum);
            specAuthenticate.cardStatusCheck(cardStock);
            cardId=cardStock.getCardId();
            CardAccount cardAccount=specAuthenticate.queryCardAccount(cardId,merchantId);
            accountStatus=cardAccount.getAccountStatus();
        }
        // The stock row is read by merchant and card id only to reach the category (face value,
        // name) and make (valid date).
        CardStock cardStock= specAuthenticate.getCardByID(merchantId,cardId);
        CardCategory cardCategory=specAuthenticate.queryCardCategory(cardStock.getCategoryId());
        CardMake cardMake=specAuthenticate.queryCardMake(cardStock.getMakeId());
        //build result Map
        Map<String,Object> result=new HashMap<String,Object>();
        result.put("status-code", "00");
        result.put("cardTrans", cardTrans);
        result.put("status", accountStatus);
        result.put("cardId", cardId);
        result.put("transTime", transTime);
        result.put("totalMoney", cardCategory.getCardMoney());
        result.put("cardName", cardCategory.getCardName());
        result.put("validTime",  DateUtil.dateToString("yyyy-MM-dd",cardMake.getValidDate()));

		return result;
	}

    /**
     * Sets no transType, so any filtering by type is left to the tradeRecord statement.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> consumeQuery(Map<String, String> parameter) {
        String posId=parameter.get("pos_no");
        String posPwd=parameter.get("pos_pwd");
        String storeId=parameter.get("store_no");
        String operator=parameter.get("operator");
        String transId=parameter.get("trans_id");
        String cardId=parameter.get("card_no");
        String cardName=parameter.get("card_name");

        Pos pos = specAuthenticate.posCheck(posId,posPwd);
        specAuthenticate.storeCheck(pos, storeId);

        // Absent request keys put null values in the filter map, and the mapped statement decides
        // how nulls are treated.
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("storeId",storeId);
        map.put("posId",posId);
        map.put("transId",transId);
        map.put("operator",operator);
        map.put("cardId",cardId);
        map.put("cardName",cardName);

        List trade= this.getSqlMapClientTemplate().queryForList("GiftCard_SqlMap.tradeRecord",map);
        Map<String,Object> result=new HashMap<String,Object>();
        result.put("status-code","00");
        result.put("trade",trade);
        return result;
    }

    /**
     * Works like consumeQuery, but fixes transType to "sale" and reads through salesRecord.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> sellQuery(Map<String, String> parameter) {
        String posId=parameter.get("pos_no");
        String posPwd=parameter.get("pos_pwd");
        String storeId=parameter.get("store_no");
        String operator=parameter.get("operator");
        String transId=parameter.get("trans_id");
        String cardId=parameter.get("card_no");
        String cardName=parameter.get("card_name");

        Pos pos = specAuthenticate.posCheck(posId,posPwd);
        specAuthenticate.storeCheck(pos, storeId);

        Map<String,Object> map=new HashMap<String,Object>();
        map.put("storeId",storeId);
        map.put("transType","sale");
        map.put("posId",posId);
        map.put("transId",transId);
        map.put("operator",operator);
        map.put("cardId",cardId);
        map.put("cardName",cardName);

        // The raw row list is returned as is under "trade" with status-code "00", including when
        // it is empty.
        List trade= this.getSqlMapClientTemplate().queryForList("GiftCard_SqlMap.salesRecord",map);
        Map<String,Object> result=new HashMap<String,Object>();
        result.put("status-code","00");
        result.put("trade",trade);
        return result;
    }

    /**
     * Setter used for dependency injection.
     */
    public void setSpecAuthenticate(SpecAuthenticate specAuthenticate) {
        this.specAuthenticate = specAuthenticate;
    }
}

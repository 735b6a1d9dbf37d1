package com.norsato.platform.spec.trade.security;

import com.norsato.platform.spec.trade.model.CardAccount;
import com.norsato.platform.spec.trade.model.CardCategory;
import com.norsato.platform.spec.trade.model.CardMake;
import com.norsato.platform.spec.trade.model.CardStock;
import com.norsato.platform.spec.trade.model.CardTrans;
import com.norsato.platform.tip.merchant.model.Pos;
import com.norsato.platform.tip.merchant.model.Store;
import com.norsato.platform.tms.trade.model.TransRecord;

/**
 * Lookups and checks run before a card transaction. In the implementation, the check methods
 * report failure by throwing AppException with a short code and never by returning a failure
 * value. Plain lookups such as cardCheck, getCardByID, queryCardCategory and queryCardMake return
 * null when nothing matches. Callers must handle both styles.
 */
public interface SpecAuthenticate {

    /**
     * 机合法性验证
     * @param posId
     * @param posPwd
     * @return
     */
    public Pos posCheck(String posId, String posPwd);

    /**
     * 根据卡号和商户号，获取礼品卡信息
     * @param merchantID
     * @param cardID
     * @return
     */
    public CardStock getCardByID(String merchantID, String cardID);

    /**
     * 检查礼品卡的状态是否有效
     * @param card
     */
    public void cardStatusCheck(CardStock card);

    /**
     * 门店合法性验证
     * @param pos
     * @param storeId
     * @return
     */
    public Store storeCheck(Pos pos, String storeId);

    /**
     * 卡信息合法性验证
     * @param track
     * @return
     */
    public CardStock cardCheck(String track);

    /**
     * @param cardId
     * @param merchantId
     * @return
     */
    CardAccount queryCardAccount(String cardId, String merchantId);

    /**
     * check card account validity, status and balance
     * @param account
     * @return
     */
    public boolean checkCardAccount(CardAccount account, long transMoney );
    
    /**
     * @param bizContent
     * @param storeId
     * @return
     */
    TransRecord getTransRecord(String bizContent, String storeId);
    
    /**
     * get card make record by make id
     * @param makeId
     * @return
     */
    public CardMake queryCardMake(String makeId);

    /**
     * get old card transaction
     * @param bizId
     * @param posId
     * @return
     */
    public CardTrans getOldCardTrans(String bizId, String posId);

    /**
     * check pos availability
     * @param posId
     * @return
     */
    
    public boolean isPosAvailable(String posId);
    
    /**
     * @return
     */
	CardTrans getOldCardTrans(String oldTransId);
	
	/**
     * check repeat transaction
     * @param posId
     * @return
     */
    public boolean checkRepeatTrans(String bizId, String posId);
    
    /**
     * get card category record by category id
     * @param categoryId
     * @return
     */
    public CardCategory queryCardCategory(String categoryId);
	
    /**
     * get max batch id
     */
    public Integer queryMaxBatchIdForPos(String posId);
}

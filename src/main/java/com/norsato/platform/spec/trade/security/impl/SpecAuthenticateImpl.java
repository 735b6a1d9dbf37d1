/*
 * Looks up and checks the POS terminal, store, card, card account and earlier transactions for a
 * trade request. Each check either returns the object it found or throws AppException with a short
 * error code. Data comes from two sources: iBatis SQL map statements through the inherited
 * getSqlMapClientTemplate, and card, store and POS services fetched from TipProxy when the object
 * is built. Some calls depend on earlier ones: storeCheck needs the Pos that posCheck returned,
 * and checkCardAccount takes the account that queryCardAccount loaded. A SqlMapClient must be set
 * on the inherited support class before any query method runs.
 */
package com.norsato.platform.spec.trade.security.impl;

import com.norsato.osf.AppException;
import com.norsato.platform.spec.trade.model.CardAccount;
import com.norsato.platform.spec.trade.model.CardCategory;
import com.norsato.platform.spec.trade.model.CardMake;
import com.norsato.platform.spec.trade.model.CardStock;
import com.norsato.platform.spec.trade.model.CardTrans;
import com.norsato.platform.spec.trade.security.SpecAuthenticate;
import com.norsato.platform.spec.utils.ApiErrorCode;
import com.norsato.platform.tip.card.CardService;
import com.norsato.platform.tip.merchant.PosService;
import com.norsato.platform.tip.merchant.StoreService;
import com.norsato.platform.tip.merchant.model.Pos;
import com.norsato.platform.tip.merchant.model.Store;
import com.norsato.platform.tip.sp.util.TipProxy;
import com.norsato.platform.tms.trade.model.SoftPosRegister;
import com.norsato.platform.tms.trade.model.TransRecord;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class SpecAuthenticateImpl extends SqlMapClientDaoSupport implements SpecAuthenticate {

    private CardService   cardService;
    private StoreService  storeService;
    private PosService    posService;
    private String        trainingServer;

    public SpecAuthenticateImpl() {
        super();
        // Services are resolved by name once, in the constructor, and kept for the life of this
        // object; each name must match a service that TipProxy has registered.
        cardService = (CardService) TipProxy.getService("cardService");
        storeService = (StoreService) TipProxy.getService("storeService");
        posService = (PosService) TipProxy.getService("posService");
    }

    /**
     * Does no validation of its own: it returns what selectCardByTrack maps, which is null when no
     * card matches the track.
     */
    public CardStock cardCheck(String track) {

        CardStock vo = (CardStock) this.getSqlMapClientTemplate().queryForObject("GiftCard_SqlMap.selectCardByTrack", track);
        return vo;

    }

    public CardStock getCardByID(String merchantID, String cardID) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // These key names must match the parameter names used in the selectCardByID statement.
        paramMap.put("MERCHANT_ID", merchantID);
        paramMap.put("CARD_ID", cardID);
        CardStock card = (CardStock) this.getSqlMapClientTemplate().queryForObject("GiftCard_SqlMap.selectCardByID", paramMap);
        return card;
    }

    public void cardStatusCheck(CardStock card) {
        String status = card.getCardStatus();
        // Only the exact status "enable" passes; any other value throws "12".
        if (!status.equals("enable")) {
            throw new AppException("12");
        }
    }

    /**
     * Checks run in a fixed order: missing POS throws "23", wrong password "55", status "locked"
     * "21". Only "locked" is refused, so any other status passes.
     */
    public Pos posCheck(String posId, String posPwd) {
        Pos pos = posService.getPos(posId);
        if (pos == null) {
            throw new AppException("23");

        }
        if (!pos.getPassword().equals(posPwd)) {
            throw new AppException("55");
        }
        String posState = pos.getStatus();
        if (posState.equals("locked")) {
            throw new AppException("21");
        }
        return pos;
    }

    /**
     * Store "23" is the same code as a missing POS. Store status must be exactly "normal" (else
     * "A1") before the POS is matched against this store (else "22").
     */
    public Store storeCheck(Pos pos, String storeId) {
        Store store = storeService.getStore(storeId);
        if (store == null) {
            throw new AppException("23");
        }
        String storeState = store.getStatus();
        if (!storeState.equals("normal")) {
            throw new AppException("A1");
        }

        String posStoreId = pos.getStoreId();
        if (!posStoreId.equals(storeId)) {
            throw new AppException("22");
        }
        return store;
    }

    @Override
    public boolean isPosAvailable(String posId) {
       // Never returns false: a missing registration throws "C6" and any status other than
       // "available" throws "C5".
       SoftPosRegister softPosRegister = (SoftPosRegister) this.getSqlMapClientTemplate().queryForObject("SoftPosRegister_SqlMap.getInstance", posId);
       if(softPosRegister == null){
    	   throw new AppException("C6");
       }
       String status = softPosRegister.getStatus();
       if(!status.equals("available")){
    	   throw new AppException("C5");
       }
       return true;
    }


    @Override
    public CardTrans getOldCardTrans(String bizId,String posId) {
    	// Finds the earlier card transaction by its bizContent together with the POS id, so the
    	// same bizContent sent from another POS is not found.
    	Map<String, Object> parameter = new HashMap<String, Object>();
    	parameter.put("bizContent", bizId);
    	parameter.put("posId", posId);
        CardTrans transRecord = (CardTrans) this.getSqlMapClientTemplate().queryForObject("GiftCard_SqlMap.selectCardTrans",parameter);
        if(transRecord==null) {
            throw new AppException("06") ;
        }

        return transRecord;
    }


    @Override
    public CardTrans getOldCardTrans(String oldTransId) {
        // Same "06" code as the two-key lookup above, so a caller cannot tell which lookup failed.
        CardTrans transRecord = (CardTrans) this.getSqlMapClientTemplate().queryForObject("GiftCard_SqlMap.selectCardTrans4TransId",oldTransId);
        if(transRecord==null) {
            throw new AppException("06") ;
        }

        return transRecord;
    }

    /**
     * Returns true only when no record exists for this bizId and POS; a duplicate throws "94", so
     * false is never returned.
     */
    @Override
    public boolean checkRepeatTrans(String bizId, String posId) {
    	Map<String, Object> parameter = new HashMap<String, Object>();
    	parameter.put("bizId", bizId);
    	parameter.put("posId", posId);
        TransRecord transRecord = (TransRecord) this.getSqlMapClientTemplate().queryForObject("TransRecord_SqlMap.getInstanceByBizId",parameter);
        if(transRecord!=null) {
            throw new AppException("94");
        }
        return true;
    }


    @Override
    public TransRecord getTransRecord(String bizContent, String storeId) {
        // Works in two steps: isExistTrans maps bizContent to a transaction id, then getInstance
        // loads the full record by that id.
        String transId = (String) this.getSqlMapClientTemplate().queryForObject("TransRecord_SqlMap.isExistTrans",bizContent);
        if(transId==null) {
            throw new AppException("06") ;
        }
        TransRecord transRecord = (TransRecord) this.getSqlMapClientTemplate().queryForObject("TransRecord_SqlMap.getInstance",transId);
        String transStoreId = transRecord.getStoreId();
        if(!storeId.equals(transStoreId)) {
            throw new AppException("58");
        }
        String rollback = transRecord.getRollback();
        // A rolled-back transaction throws "06", the same code as a missing one.
        if(rollback.equals("true")) {
            throw new AppException("06");
        }
        return transRecord;
    }

    @Override
    public CardAccount queryCardAccount(String cardId, String merchantId) {
      	Map<String, Object> parameter = new HashMap<String, Object>();
      	parameter.put("cardId", cardId);
      	parameter.put("merchantId", merchantId);
        CardAccount cardAccount = (CardAccount) this.getSqlMapClientTemplate().queryForObject("GiftCard_SqlMap.selectCardAccount",parameter);
        if(cardAccount==null) {
            throw new AppException("03") ;
        }
        return cardAccount;
    }

    @Override
    public boolean checkCardAccount(CardAccount account, long transMoney) {
        Date validTime = account.getValidDate();
        Date now = Calendar.getInstance().getTime();
        // Checks run in order: expiry, then status "enable", then balance. An account valid until
        // exactly now passes, because only a date strictly before now is refused.
        if(validTime.before(now)) {
            throw new AppException(ApiErrorCode.ACCOUNT_EXPIRED);
        }
        String status = account.getAccountStatus();
        if(!status.equals("enable")) {
            throw new AppException("12");
        }
        long balance = account.getAccountBalance();
        // Strict comparison: balance 500 with transMoney 800 throws, while balance 500 with
        // transMoney 500 passes.
        if(balance<transMoney) {
            throw new AppException(ApiErrorCode.CONSUMER_NUMBER_ERROR);
        }
        return false;
    }


	@Override
	public Integer queryMaxBatchIdForPos(String posId) {
		// The query result is cast and returned as is, so a null result stays null and is not
		// turned into 0.
		return (Integer) this.getSqlMapClientTemplate().queryForObject("TransRecord_SqlMap.queryMaxBatchIdForPos",posId);
	}


	/**
     * @param trainingServer the trainingServer to set
     */
    public void setTrainingServer(String trainingServer) {
        this.trainingServer = trainingServer;
    }

    @Override
    public CardCategory queryCardCategory(String categoryId) {
        // Unlike getOldCardTrans, this lookup and queryCardMake below return null on no match
        // instead of throwing.
        return (CardCategory) this.getSqlMapClientTemplate().queryForObject("GiftCard_SqlMap.selectCardCategory",categoryId);
    }

    @Override
	public CardMake queryCardMake(String makeId) {
    	 return (CardMake) this.getSqlMapClientTemplate().queryForObject("GiftCard_SqlMap.selectCardMakeById",makeId);
	}
}

/*
 * Settles a POS terminal for the period since its last settlement. After checking the POS and
 * store, it takes the last settle time, or a fallback date, as the start of the period. It then
 * queries the card sales list, the consume and reverse totals, and the count of enabled cards.
 * Unless settle_type is "query", it records the settlement under a minute-stamped batch id and
 * writes a zero-amount "settle" trans, so query mode only reports figures. Everything runs in one
 * transaction.
 */
package com.norsato.platform.spec.trade.service.impl;

import com.norsato.platform.spec.trade.model.Settle;
import com.norsato.platform.spec.trade.security.SpecAuthenticate;
import com.norsato.platform.spec.trade.service.SpecRecordManager;
import com.norsato.platform.spec.trade.service.SpecSettleManager;
import com.norsato.platform.tip.merchant.model.Pos;
import com.norsato.platform.tip.merchant.model.Store;
import com.norsato.platform.tms.helper.DateUtil;
import com.norsato.platform.tms.trade.help.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class SpecSettleManagerImpl extends SqlMapClientDaoSupport implements
        SpecSettleManager {
    private SpecAuthenticate specAuthenticate;
    private SpecRecordManager specRecordManager;

    /**
     * REQUIRED propagation keeps the settlement record and the "settle" trans in one commit with
     * the reads that produced the figures.
     */
    @Override
    @SuppressWarnings("unchecked")
    @Transactional(readOnly=false, propagation=Propagation.REQUIRED)
    public Map<String,Object> settle(Map<String,String> parameter) {
        String posId=parameter.get("pos_no");
        String posPwd=parameter.get("pos_pwd");
        String storeId=parameter.get("store_no");
        String operator=parameter.get("operator");
        String bizId=parameter.get("biz_no");
        String batchId=parameter.get("batch_no");
        // "query" gives a preview with nothing stored, and any other value commits the settlement.
        String transType=parameter.get("settle_type");
       
        Pos pos = specAuthenticate.posCheck(posId,posPwd);
        Store store = specAuthenticate.storeCheck(pos, storeId);

        String merchantId=store.getMerchantId();
        // Every query below uses this date as the start of the settlement period.
        Date date=getSettleTime(posId);
        List<Settle> sellCardSettle=settleSellcard(posId,date);
		// The same mapped query is run twice, with transType "consume" and then "reverse", and
		// each run returns one Settle.
		Settle consumeSettle=settleConsume(posId,date,"consume");
        Settle reverseSettle=settleConsume(posId,date,"reverse");
        Integer enableNum=settleEnableCard(posId,date);
        // The count query can return null, and it becomes 0 so enableNum is always a number in the
        // result.
        if (enableNum==null){
        	enableNum=0;
        }
        // The batch id is the current time to the minute in yyyyMMddHHmm form, 12 digits, so two
        // settlements in the same minute share it. It is returned as settleId even in query mode.
        String settleBatch=DateUtil.currenDateToString("yyyyMMddHHmm");
        // The settlement is recorded with the same start date and batch id. The trans that follows
        // has zero amounts and no card, with storeId in the account-id position.
        if (!transType.equals("query")){
	        // add settle trans
        	specRecordManager.settleTrans(date,posId,settleBatch);
	        // add cardTrans
	        String transId=StringUtils.generateTransId();
			specRecordManager.addSpecTrans(storeId,0L,0L,bizId,null,merchantId,null,operator,posId,batchId,storeId,transId,0L,"settle");
	    }
        Map<String, Object> result=new HashMap<String, Object>();
        result.put("status-code", "00");
        result.put("sellCardSettle", sellCardSettle);
        result.put("transTime", DateUtil.currenDateToString("yyyy-MM-dd HH:mm:ss"));
        result.put("settleId", settleBatch);
        result.put("consumeSettle", consumeSettle);
        result.put("reverseSettle", reverseSettle);
        result.put("enableNum",enableNum);
        return result;
    }

    /**
     * Returns a list of Settle rows, whose grouping depends on the mapped statement.
     */
    @SuppressWarnings("unchecked")
    private List<Settle> settleSellcard(String posId,Date date){
        Map<String,Object> para=new HashMap<String,Object>();
        para.put("posId",posId);
        para.put("date",date);
        return  this.getSqlMapClientTemplate().queryForList("GiftCard_SqlMap.settleSellcard",para);
    }

    /**
     * Shared by the consume and reverse totals, and only transType differs between the two calls.
     */
    private Settle settleConsume(String posId,Date date,String transType){
        Map<String,Object> para=new HashMap<String,Object>();
        para.put("posId",posId);
        para.put("transType",transType);
        para.put("date",date);
        return (Settle) this.getSqlMapClientTemplate().queryForObject("GiftCard_SqlMap.settleConsume",para);
    }

    private Integer settleEnableCard(String posId,Date date){
        Map<String,Object> para=new HashMap<String,Object>();
        para.put("posId",posId);
        para.put("date",date);
        return (Integer) this.getSqlMapClientTemplate().queryForObject("GiftCard_SqlMap.settleEnableCard",para);
    }

    /**
     * A POS with no earlier settlement gets the current moment with only the year changed to 2000.
     * Month, day and time are kept, so the first period reaches back to that date.
     */
    private Date getSettleTime(String posId){
        Date date=(Date) this.getSqlMapClientTemplate().queryForObject("GiftCard_SqlMap.getSettleTime",posId);
        if (date==null){
            Calendar calendar=Calendar.getInstance();
            calendar.set(Calendar.YEAR,2000);
            date=calendar.getTime();
        }
        return date;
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

/*
 * Debits a card account for a POS purchase. The public consume checks the POS, the store against
 * that POS, the card and its status through SpecAuthenticate. It then rejects non-positive
 * amounts, looks up the card's account for the store's merchant and checks it against the amount.
 * Next it lowers the balance through a mapped update and writes a consume transaction through
 * SpecRecordManager. Both collaborators come in through setters and must be set before consume
 * runs.
 */
package com.norsato.platform.spec.trade.service.impl;

import com.norsato.osf.AppException;
import com.norsato.platform.spec.trade.model.CardAccount;
import com.norsato.platform.spec.trade.model.CardStock;
import com.norsato.platform.spec.trade.security.SpecAuthenticate;
import com.norsato.platform.spec.trade.service.SpecConsumeManager;
import com.norsato.platform.spec.trade.service.SpecRecordManager;
import com.norsato.platform.spec.utils.ApiErrorCode;
import com.norsato.platform.spec.utils.RequestUtil;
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

public class SpecConsumeManagerImpl extends SqlMapClientDaoSupport implements SpecConsumeManager{

    private SpecAuthenticate specAuthenticate;
    private SpecRecordManager specRecordManager;
    
    /**
     * Runs in one Spring transaction, joining a caller's if one is open, so the balance update and
     * the inserted transaction record belong to the same unit of work.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Map<String, Object> consume(Map<String, String> parameter) {
        //提取参数
        String posId=parameter.get("pos_no");
        String posPwd=parameter.get("pos_pwd");
        String storeId=parameter.get("store_no");
        String cardNum=parameter.get("card_no");
        String operator=parameter.get("operator");
        String transMoney=parameter.get("trans_money");
        String bizId=parameter.get("biz_no");
        String batchId=parameter.get("batch_no");
        
        //参数有效性检验
        Pos pos=specAuthenticate.posCheck(posId, posPwd);
        Store store=specAuthenticate.storeCheck(pos,storeId);
        CardStock cardStock=specAuthenticate.cardCheck(cardNum);
        specAuthenticate.cardStatusCheck(cardStock);
        //数据库操作，生成消费交易流水
        String merchantId=store.getMerchantId();
        String cardId=cardStock.getCardId();
        long money=RequestUtil.toSafeDigit(transMoney);
        //交易金额须大于0
        if(money<=0){
            throw new AppException(ApiErrorCode.CONSUMER_NUMBER_ERROR);
        }
        // The account is keyed by both the card and the store's merchant.
        CardAccount cardAccount=specAuthenticate.queryCardAccount(cardId,merchantId);
        //卡账户的检验
        specAuthenticate.checkCardAccount(cardAccount, money);
        //生成消费记录
        String accountId=cardAccount.getAccountId();
        long balancePre=cardAccount.getAccountBalance();
        // Calls the private overload below. The new balance is worked out from the value read
        // before the update rather than read again, e.g. 5000 - 1200 = 3800.
        consume(accountId, money);
        long balanceNow=balancePre-money;
        String transId=StringUtils.generateTransId();
        // A consume has no original transaction id. SpecReverseManagerImpl later looks up this
        // record and requires its type to be consume.
        specRecordManager.addSpecTrans(accountId, balanceNow, balancePre, bizId, cardId, merchantId, null, operator, posId, batchId, storeId, transId, money, "consume");
        //封装返回值
        Map<String,Object> result=new HashMap<String, Object>();
        result.put("status-code", "00");
        result.put("lastBalance", balancePre);
        result.put("balance", balanceNow);
        // The status is the account's as read before the debit, and transMoney below echoes the
        // raw request string rather than the parsed amount.
        result.put("status", cardAccount.getAccountStatus());
        result.put("cardId", cardAccount.getCardId());
        result.put("transId", transId);
        result.put("transTime", DateUtil.dateToString("yyyy-MM-dd HH:mm:ss", new Date()));
        result.put("transMoney", transMoney);
        return result;
    }

    public void setSpecAuthenticate(SpecAuthenticate specAuthenticate) {
        this.specAuthenticate = specAuthenticate;
    }

    /**
     * 在卡账户中减去已消费的金额
     * @param accountId 账户id
     * @param transMoney 交易金额
     */
    private void consume(String accountId,long transMoney){
        // Only the account id and the amount are passed on; the arithmetic lives in the
        // GiftCard_SqlMap.deleteAccount statement.
        Map<String,Object> para=new HashMap<String, Object>();
        para.put("accountId", accountId);
        para.put("transMoney", transMoney);
        this.getSqlMapClientTemplate().update("GiftCard_SqlMap.deleteAccount", para);
    }

    public void setSpecRecordManager(SpecRecordManager specRecordManager) {
        this.specRecordManager = specRecordManager;
    }
    
    
}

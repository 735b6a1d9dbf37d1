/*
 * Implements both card operations against the database through the iBatis SqlMapClientTemplate.
 * Card and account lookups and checks are delegated to SpecAuthenticate, and transaction records
 * to SpecRecordManager; both are injected by setters. Each operation first resolves the store's
 * merchant id, which scopes the card lookups. delay moves an overdue card's validity to the end of
 * the given day, then writes a status record and the card's new status. reverse validates the
 * original transaction, credits its amount back to the account, marks the original reversed and
 * logs a reverse transaction.
 */
package com.norsato.platform.spec.tmp.manager.impl;

import com.norsato.osf.AppException;
import com.norsato.platform.spec.tmp.manager.TmpSpecManager;
import com.norsato.platform.spec.trade.model.CardAccount;
import com.norsato.platform.spec.trade.model.CardRecord;
import com.norsato.platform.spec.trade.model.CardStock;
import com.norsato.platform.spec.trade.model.CardTrans;
import com.norsato.platform.spec.trade.security.SpecAuthenticate;
import com.norsato.platform.spec.trade.service.SpecRecordManager;
import com.norsato.platform.spec.utils.ApiErrorCode;
import com.norsato.platform.tip.merchant.StoreService;
import com.norsato.platform.tip.merchant.model.Store;
import com.norsato.platform.tip.sp.util.TipProxy;
import com.norsato.platform.tms.trade.help.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class TmpSpecManagerImpl extends SqlMapClientDaoSupport implements TmpSpecManager {
	private SpecAuthenticate specAuthenticate;

	private SpecRecordManager specRecordManager;
	private StoreService storeService = (StoreService) TipProxy.getService("storeService");

	@Override
	public void delay(String storeId, String bizId, String cardId, String operator, String batchId, Date date) {
		Store store = storeService.getStore(storeId);
		String merchantId = store.getMerchantId();
		CardStock cardStock = specAuthenticate.getCardByID(merchantId, cardId);
		// Only a card whose stock status is exactly "overdue" can be delayed; a null status also
		// fails this test.
		if ("overdue".equals(cardStock.getCardStatus()) == false) {
			// 该卡的状态不为过期状态,不允许顺延
			throw new AppException(ApiErrorCode.NOT_OVERDUE_ERROR);
		}

		// 库存卡检车通过,读取账户信息
		CardAccount cardAccount = specAuthenticate.queryCardAccount(cardId, merchantId);

		// 以参数中的java.util.Date 构建一个新Calendar，与参数指定的新有效日期同一天的23点59分59秒
		Calendar cal = Calendar.getInstance();
		// The time of day is moved to 23:59:59 so the card stays valid through the whole given
		// day. Milliseconds keep whatever value date had.
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);

		// 验证参数中的新有效日期有效性.不得早于现在有效期
		Date current = cardAccount.getValidDate();
		// The new date is rejected only when the current validity is strictly later. A new date
		// equal to or after the current one passes, including the same day at 23:59:59.
		if (current.after(cal.getTime())) {
			// 新有效日期不合法
			throw new AppException(ApiErrorCode.DELAY_DATE_ERROR);
		}

		// 调用DAO更新for delay
		String accountId = cardAccount.getAccountId();
		// The balance is read before the update and passed as both balances and as the amount of
		// the delay transaction, because delaying moves no money.
		long accountMoney = cardAccount.getAccountBalance();
		delayAccount(accountId, cal.getTime()); // delay

		String transId = StringUtils.generateTransId();// 生成transId

		// 处理accountStatus, 只有激活的账户才记录交易
		String accountStatus = null;
		if ("enable".equals(cardAccount.getAccountStatus())) {
			// 激活卡,记录交易
			specRecordManager.addSpecTrans(accountId, accountMoney, accountMoney, bizId, cardId, merchantId, null, operator, null, batchId,
					storeId, transId, accountMoney, "delay");
			// The status written to the card record and card stock follows the account: "enable"
			// stays enable, and any other account status becomes sold.
			accountStatus = "enable";
		}
		else {
			// 非激活状态
			accountStatus = "sold";
		}

		// 插入CardRecord
		// 之前的状态为过期状态,现在为账户的状态:激活或已售
		insertCardRecord(bizId, cardId, merchantId, operator, storeId, accountStatus);

		// 更新卡信息
		updateCardStock(merchantId, cardId, storeId, accountStatus, accountId);
	}

	// 处理冲正情况
	@Override
	public void reverse(String storeId, String bizId, String cardId, String operator, String batchId, String oldTransId) {
		Store store = storeService.getStore(storeId);
		String merchantId = store.getMerchantId();

		// 检查卡状态
		CardStock cardStock = specAuthenticate.getCardByID(merchantId, cardId);
		// Unlike delay, reverse leaves the card-state rules to cardStatusCheck instead of testing
		// one status.
		specAuthenticate.cardStatusCheck(cardStock);

		// 读取帐户信息
		CardAccount cardAccount = specAuthenticate.queryCardAccount(cardId, merchantId);

		// 查询被冲正交易
		// 被冲正交易需要满足"正常"、"是消费交易"、"与发起冲正交易的storeId一致"
		CardTrans cardTrans = specAuthenticate.getOldCardTrans(oldTransId);
		// 检查被冲正交易是否为正常状态
		String status = cardTrans.getTransStatus();
		// All four checks throw the same code. The original must be a normal consume transaction
		// from this store and this card.
		if (status.equals("normal") == false) {
			throw new AppException("58");
		}
		String transType = cardTrans.getTransType();
		// 被冲正交易必需为消费交易
		if (transType.equals("consume") == false) {
			throw new AppException("58");
		}
		// 被冲正交易storeId必需与操作storeId一致
		String oldStoreId = cardTrans.getStoreId();
		if (oldStoreId.equals(storeId) == false) {
			throw new AppException("58");
		}
		// 被冲正交易cardId必需与冲正卡号一致
		if (cardTrans.getCardId().equals(cardId) == false) {
			throw new AppException("58");
		}

		String accountId = cardAccount.getAccountId();
		long transMoney = cardTrans.getTransMoney();
		long balancePre = cardAccount.getAccountBalance();

		// 调用DAO更新for reverse
		this.reverse(accountId, transMoney);

		// The new balance is derived from the balance read before the update rather than re-read.
		// For example, a balance of 500 with transMoney 200 records 700 after and 500 before.
		long balanceNow = balancePre + transMoney;

		// 把旧交易置为冲正状态
		specRecordManager.reverseOldTrans(cardTrans.getTransId());

		// The reverse record gets a new transId and points to the original through
		// cardTrans.getTransId().
		String transId = StringUtils.generateTransId();// 生成transId

		// 记录冲正交易
		specRecordManager.addSpecTrans(accountId, balanceNow, balancePre, bizId, cardId, merchantId, cardTrans.getTransId(), operator, null,
				batchId, storeId, transId, transMoney, "reverse");
	}

	/*
	 * 记录顺延前状态
	 */
	private void insertCardRecord(String bizId, String cardId, String merchantId, String operator, String storeId, String cardStatus) {
		CardRecord paraRecord = new CardRecord();
		paraRecord.setRecordId(StringUtils.generateUUID());
		paraRecord.setBizContent(bizId);
		paraRecord.setCardIdEnd(cardId);
		paraRecord.setCardIdStart(cardId);
		paraRecord.setCurrStatus(cardStatus);
		paraRecord.setMerchantId(merchantId);
		paraRecord.setOperator(operator);
		// preStatus is fixed to overdue because delay only proceeds for overdue cards; recordType
		// reuses the new status.
		paraRecord.setPreStatus("overdue");
		paraRecord.setRecordType(cardStatus);
		paraRecord.setStoreId(storeId);
		getSqlMapClientTemplate().insert("GiftCard_SqlMap.insertCardRecord", paraRecord);
	}

	/*
	 * 更新card_stock
	 */
	private void updateCardStock(String merchantId, String cardId, String storeId, String cardStatus, String accountId) {
		CardStock cardStock = new CardStock();
		cardStock.setMerchantId(merchantId);
		cardStock.setCardId(cardId);
		cardStock.setCardStatus(cardStatus);
		cardStock.setAccountId(accountId);
		getSqlMapClientTemplate().update("GiftCard_SqlMap.updateCardStock", cardStock);
	}

	/*
	 * 冲正放帐
	 */
	private void reverse(String accountId, long transMoney) {
		// The addAccount statement receives the amount to credit back. These keys must match the
		// parameter names used in the SQL map.
		Map<String, Object> para = new HashMap<String, Object>();
		para.put("accountId", accountId);
		para.put("transMoney", transMoney);
		getSqlMapClientTemplate().update("GiftCard_SqlMap.addAccount", para);
	}

	/*
	 * 顺延有效期
	 */
	private void delayAccount(String accountId, Date validDate) {
		Map<String, Object> para = new HashMap<String, Object>();
		para.put("accountId", accountId);
		para.put("validDate", validDate);
		getSqlMapClientTemplate().update("GiftCard_SqlMap.delayAccount", para);
	}

	public void setSpecAuthenticate(SpecAuthenticate specAuthenticate) {
		this.specAuthenticate = specAuthenticate;
	}

	public void setSpecRecordManager(SpecRecordManager specRecordManager) {
		this.specRecordManager = specRecordManager;
	}
}

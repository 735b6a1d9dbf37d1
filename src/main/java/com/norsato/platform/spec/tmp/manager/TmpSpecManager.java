/*
 * Declares two card operations: extending an overdue card's validity to a given date, and
 * reversing an earlier transaction.
 */
package com.norsato.platform.spec.tmp.manager;

import java.util.Date;

public interface TmpSpecManager {
    public void delay(String storeId, String bizId, String cardId,String operator,String batchId,Date date);
    
    public void reverse(String storeId, String bizId, String cardId,String operator,String batchId,String oldTransId);
}

/*
 * Contract for looking up a card's balance, status and sale details, with the parameter and result
 * keys listed on the method.
 */
package com.norsato.platform.spec.trade.service;

import java.util.Map;

public interface SpecQueryManager {

    /**
     * 卡信息查询
     * @param parameter 参数{pos_no,pos_pwd,store_no,card_no}
     * @return Map<String,Object> 返回参数{status-code,balance,totalMoney,status,saleStore,cardName,saleDate,cardId,validTime,isPwd,password,initPwd}
     */
    public Map<String,Object> query(Map<String,String> parameter);
    
}

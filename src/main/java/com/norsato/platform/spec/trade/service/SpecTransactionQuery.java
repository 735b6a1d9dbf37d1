package com.norsato.platform.spec.trade.service;

import java.util.Map;

/**
 * Read-only queries over card transactions, sales and consumption, driven by request parameters.
 */
public interface SpecTransactionQuery {

    /**
     * 查询交易流水
     * @param parameter 查询参数
     * @return Map<String,Object> 查询结果
     */
    public Map<String,Object> transaction(Map<String,String> parameter);
    
    /**
     * 售卡查询
     * @param parameter 查询参数
     * @return Map<String,Object> 查询结果
     */
    public Map<String,Object> sellQuery(Map<String,String> parameter);
    
    /**
     * 查询卡的消费记录
     * @param parameter 查询参数
     * @return Map<String,Object> 查询结果
     */
    public Map<String,Object> consumeQuery(Map<String,String> parameter);
    
}

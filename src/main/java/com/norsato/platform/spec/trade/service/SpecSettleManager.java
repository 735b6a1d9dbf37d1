/*
 * Contract for a POS settlement request given as string parameters.
 */
package com.norsato.platform.spec.trade.service;

import java.util.Map;

public interface SpecSettleManager {

  public Map<String,Object> settle(Map<String,String> parameter);
    
}

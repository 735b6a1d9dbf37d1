/*
 * Contract for extending a card's validity from request string parameters.
 */
package com.norsato.platform.spec.trade.service;

import java.util.Map;

public interface SpecDelayManager {

  public Map<String,Object> delay(Map<String,String> parameter);
    
}

/*
 * Contract for a card consume request given as string parameters.
 */
package com.norsato.platform.spec.trade.service;

import java.util.Map;

public interface SpecConsumeManager {

   public Map<String,Object> consume(Map<String,String> parameter);
    
}

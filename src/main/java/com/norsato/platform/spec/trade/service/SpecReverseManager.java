/*
 * Contract for undoing an earlier card transaction from request string parameters.
 */
package com.norsato.platform.spec.trade.service;

import java.util.Map;

public interface SpecReverseManager {

   public Map<String,Object> reverse(Map<String,String> parameter);
    
}

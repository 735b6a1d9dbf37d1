/*
 * Contract for a card sale request given as string parameters.
 */
package com.norsato.platform.spec.trade.service;

import java.util.Map;

public interface SpecSellcardManager {

    public Map<String,Object> sellcard(Map<String,String> parameter);
        
}

package com.norsato.platform.tip.merchant;

import com.norsato.platform.tip.merchant.model.Store;

/**
 * Stand-in for the maker's store service (outside code that cannot be had); TipProxy serves it.
 */
public interface StoreService {

	Store getStore(String storeId);
}

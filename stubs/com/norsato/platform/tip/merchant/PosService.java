package com.norsato.platform.tip.merchant;

import com.norsato.platform.tip.merchant.model.Pos;

/**
 * Stand-in for the maker's POS service (outside code that cannot be had); TipProxy serves it.
 */
public interface PosService {

	Pos getPos(String posId);
}

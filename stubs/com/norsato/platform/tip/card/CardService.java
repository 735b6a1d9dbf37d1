package com.norsato.platform.tip.card;

/**
 * Stand-in for the maker's card service (outside code that cannot be had); the project calls none
 * of its members. TipProxy serves it.
 */
public interface CardService {
}

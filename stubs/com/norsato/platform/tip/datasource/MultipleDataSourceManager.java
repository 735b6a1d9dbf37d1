package com.norsato.platform.tip.datasource;

/**
 * Stand-in for the maker's merchant to data source look-up (outside code that cannot be had);
 * TipProxy serves it.
 */
public interface MultipleDataSourceManager {

	String getDataSourceName(String merchantId);
}

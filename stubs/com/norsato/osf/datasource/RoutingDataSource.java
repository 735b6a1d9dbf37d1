package com.norsato.osf.datasource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * Stand-in for the maker's multiple data source (outside code that cannot be had): routes each
 * connection to the target data source named by {@link DataSourceUtil} for the current thread,
 * or to the default one when none is named.
 */
public class RoutingDataSource extends AbstractRoutingDataSource {

	protected Object determineCurrentLookupKey() {
		return DataSourceUtil.getCurrentDataSourceName();
	}
}

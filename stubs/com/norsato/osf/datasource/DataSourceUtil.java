package com.norsato.osf.datasource;

/**
 * Stand-in for the maker's data source switch (outside code that cannot be had): keeps the name
 * of the data source that the current thread's database work goes to.
 */
public class DataSourceUtil {

	private static final ThreadLocal<String> currentDataSourceName = new ThreadLocal<String>();

	public static void setCurrentDataSourceName(String dataSourceName) {
		currentDataSourceName.set(dataSourceName);
	}

	public static String getCurrentDataSourceName() {
		return currentDataSourceName.get();
	}
}

/*
 * Chooses the data source for a request from its store_no parameter. The store's merchant id is
 * looked up through StoreService and mapped to a data source name by MultipleDataSourceManager.
 * That name is set on DataSourceUtil, and the merchant id is stored as a merchantId thread
 * attribute. Both services are fetched from TipProxy when the filter is constructed. The chain is
 * called whether or not a store was resolved.
 */
package com.norsato.platform.spec.interceptor;

import com.norsato.osf.datasource.DataSourceUtil;
import com.norsato.platform.spec.utils.ParameterThreadLocal;
import com.norsato.platform.tip.datasource.MultipleDataSourceManager;
import com.norsato.platform.tip.merchant.StoreService;
import com.norsato.platform.tip.merchant.model.Store;
import com.norsato.platform.tip.sp.util.TipProxy;
import com.norsato.platform.tms.helper.ThreadUtil;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据源选择过滤器
 */
public class SwitchDatasourceFilter implements Filter {
	protected FilterConfig filterConfig = null;
	private MultipleDataSourceManager multiple = (MultipleDataSourceManager) TipProxy.getService("multipleDataSourceManager");
	private StoreService storeService = (StoreService) TipProxy.getService("storeService");
	/** Logger available to subclasses. */
	public static final Log log = LogFactory.getLog(SwitchDatasourceFilter.class);

	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		Map<String, String> parameterMap = ParameterThreadLocal.getParameters(); 
		String storeId = parameterMap.get("store_no");
		// Without store_no, this filter sets neither the data source nor merchantId.
		if(storeId != null){
			// Any failure, such as a null store, is swallowed and the request continues. If the
			// failure comes after setCurrentDataSourceName, the data source is set but merchantId
			// is not.
			try{
				Store store = storeService.getStore(storeId);
				String merchantId = store.getMerchantId();
				String dataSourceName = multiple.getDataSourceName(merchantId);
				DataSourceUtil.setCurrentDataSourceName(dataSourceName);
				ThreadUtil.setAttribute("merchantId", merchantId);
			}catch(Exception e){}
		}
		chain.doFilter(request, response);
	}

	public void destroy() {
		this.filterConfig = null;
	}
}

/*
 * Registers the API's own error codes and their messages in the errors map reached through
 * PosErrors, and looks messages up by code. Codes are compared as strings, so a lookup must use
 * the exact text, for example "99" and not "099".
 */
package com.norsato.platform.spec.utils;

import com.norsato.platform.tms.trade.help.PosErrors;

public class ApiErrorCode extends PosErrors{

	// 参数错误
	public static final String PARAMETER_ERROR = "99";
	
	/**
	 * 优惠卷不存在            
	 */
	public static final String COUPON_NOT_EXIST = "501";
	
	/**
	 * 优惠卷是已经使用过了
	 */
	public static final String COUPON_ALREADY_USED = "502";
	
	/**
	 * 优惠卷的限制金额和消费金额不匹配
	 */
	public static final String COUPON_LIMIT_ERROR = "503";
	
	/**
	 * 无足够预存
	 */
	public static final String PREPAY_NOT_ENOUGH = "504";
	
	/**
	 * 无足够积分
	 */
	public static final String POINT_NOT_ENOUGH = "505";
	
	/**
	 * 用户已经存在
	 */
	public static final String MEMBER_ALREADY_EXIST = "506";
	
	/**
	 * 充值金额错误
	 */
	public static final String DEPOSIT_NUMBER_ERROR = "508";
	
	/**
	 * 消费金额错误
	 */
	public static final String CONSUMER_NUMBER_ERROR = "509";
	
	/**
	 * 积分不允许抵现
	 */
	public static final String POINT_NOT_ALLOW_USE = "510";
	
	/**
	 * 礼品券不允许使用
	 */
	public static final String GIFT_NOT_ALLOW_USE = "511";
	
	/**
	 * 账户已经过期
	 */
	public static final String ACCOUNT_EXPIRED = "512";
	
	/**
	 * 延期日期错误
	 */
	public static final String DELAY_DATE_ERROR = "513";
	
	/**
	 * 未过期
	 */
	public static final String NOT_OVERDUE_ERROR = "514";
	
	
	static{
		// This block runs once, when ApiErrorCode is initialized. These messages are therefore
		// present only once this class has been loaded, not merely PosErrors.
		errors.put(PARAMETER_ERROR, "参数错误");
		errors.put(COUPON_NOT_EXIST, "优惠卷不存在");
		errors.put(COUPON_ALREADY_USED, "优惠卷已使用");
		errors.put(COUPON_LIMIT_ERROR, "优惠卷限制金额错误");
		errors.put(PREPAY_NOT_ENOUGH, "无足够预存");
		errors.put(POINT_NOT_ENOUGH, "无足够积分");
		// Code 96 has no named constant here. ResultUtil.processThrowable uses the same literal
		// for any exception that is not an OSFException, so the two must stay in step.
		errors.put("96", "系统异常");
		errors.put(MEMBER_ALREADY_EXIST, "会员已经存在");
		errors.put(DEPOSIT_NUMBER_ERROR, "冲值金额错误");
		errors.put(CONSUMER_NUMBER_ERROR, "消费金额错误");
		errors.put(POINT_NOT_ALLOW_USE, "积分不允许抵现");
		errors.put(GIFT_NOT_ALLOW_USE, "礼品券不允许使用");
		errors.put(ACCOUNT_EXPIRED, "账户已过期");
		errors.put(DELAY_DATE_ERROR, "延期日期错误");
		errors.put(NOT_OVERDUE_ERROR, "未过期");
	}
	
	/**
	 * ResultUtil.processThrowable passes every OSFException code straight in. Each code an
	 * exception can carry needs an entry here or in PosErrors to get message text.
	 */
	public static String getErrorInfo(String errorCode){
		return (String) errors.get(errorCode);
	}
}

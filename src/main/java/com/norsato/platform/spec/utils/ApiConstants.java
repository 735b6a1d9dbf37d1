/*
 * Holds the string keys shared by request handling and response building. PARAM_ constants are
 * snake_case names, and RETURN_ constants are lowercase, hyphenated keys for result maps that
 * ResultUtil turns into XML element names. ResultUtil.processThrowable writes RETURN_STATUS and
 * RETURN_ERROR_INFO directly into every error result.
 */
package com.norsato.platform.spec.utils;

public class ApiConstants {
	/**
	 * Each value is a literal key string, so changing a value changes the key that every user of
	 * that constant reads or writes.
	 */
	public static final String PARAM_STORE_ID = "store_no";
	public static final String PARAM_POS_ID = "pos_no";
	public static final String PARAM_POS_PWD = "pos_pwd";
	public static final String PARAM_CARD_ID = "card_no";
	public static final String PARAM_INCOME = "income";
	public static final String PARAM_TRANS_MONEY = "trans_money";
	public static final String PARAM_TRANS_PREPAY = "trans_prepay";
	public static final String PARAM_TRANS_POINT = "trans_point";
	public static final String PARAM_TRANS_COUPONS = "trans_coupon";
	public static final String PARAM_TRANS_GIFT = "trans_gift";
	public static final String PARAM_TRANS_CASH = "trans_cash";
	public static final String PARAM_AWARD_POINT = "award_point";
	public static final String PARAM_PRESENT_PREPAY = "present";
	public static final String PARAM_PRESENT_COUPON = "award_coupon";
	public static final String PARAM_INCOME_PWD = "income_pwd";
	public static final String PARAM_CARD_PWD = "card_pwd";
	public static final String PARAM_OLD_CARD_PWD = "old_card_pwd";
	public static final String PARAM_BATCH_ID = "batch_no";
	public static final String PARAM_SETTLE_TYPE = "settle_type";
	public static final String PARAM_BIZ_ID = "biz_no";
	public static final String PARAM_OLD_BIZ_ID = "old_biz_no";
	public static final String PARAM_OLD_TRANS_ID = "old_trans_no";
	public static final String PARAM_VERSION = "version";
	public static final String PARAM_OPERATOR = "operator";
	public static final String PARAM_USE_ORDER = "use_order";
	public static final String PARAM_ENCRYPT_CODE = "encrypt_code";
	public static final String PARAM_ACT = "act";
	public static final String PARAM_MEMBER_USER_NAME = "member_user_name";
	public static final String PARAM_MEMBER_MOBILE = "member_mobile";
	public static final String PARAM_MEMBER_GENDER = "member_gender";
	public static final String PARAM_MEMBER_GRADE = "member_grade";
	public static final String PARAM_MEMBER_DISCOUNT = "member_discount";
	public static final String PARAM_MEMBER_BIRTHDAY = "member_birthday";
	public static final String PARAM_MEMBER_EMAIL = "member_email";
	public static final String PARAM_MEMBER_ADDRESS = "member_address";
	public static final String PARAM_MEMBER_POST_CODE = "member_post_code";
	public static final String PARAM_DELAY_TIME = "delay_time";
	public static final String PARAM_TRANS_ID = "trans_id";
	public static final String PARAM_CARD_NAME = "card_name";
	public static final String PARAM_QUERY_TYPE = "query_type";

	/**
	 * These two keys always appear together in an error result: the status code, then the text
	 * that ApiErrorCode.getErrorInfo finds for that code.
	 */
	public static final String RETURN_STATUS = "status-code";
	public static final String RETURN_ERROR_INFO = "error-info";
	public static final String RETURN_CUSTOMER_GRADE = "customer-grade";
	public static final String RETURN_CUSTOMER_DISCOUNT = "customer-discount";
	public static final String RETURN_PREPAY = "prepay";
	public static final String RETURN_POINT = "point";
	public static final String RETURN_CARD_ID = "card-num";
	public static final String RETURN_NEED_PASSWORD = "need-password";
	public static final String RETURN_CUSTOMER_NAME = "customer-name";
	public static final String RETURN_AWARD_POINT = "award-point";
	public static final String RETURN_AWARD_COUPON = "award-coupon";
	public static final String RETURN_DEPOSIT_TIME = "deposit-time";
	public static final String RETURN_TOTAL_MONEY = "total-money";
	public static final String RETURN_COUPON_LIST = "coupon-list";
	/**
	 * Like the other RETURN_ keys, this one has no uppercase letters, so toElementName keeps it as
	 * it is. A result map entry under it becomes an element named next-batch-id.
	 */
	public static final String RETURN_NEXT_BATCH_ID = "next-batch-id";
	/**
	 * The settle keys carry no prefix, so a result map entry under one of them becomes an element
	 * named exactly as written, such as comsumer.
	 */
	public static final String RETURN_SETTLE_COMSUMER = "comsumer";
	public static final String RETURN_SETTLE_DEPOSIT = "deposit";
	public static final String RETURN_SETTLE_REVERSE_COMSUMER = "reverse-comsumer";
	public static final String RETURN_SETTLE_REVERSE_DEPOSIT = "reverse-deposit";
	public static final String RETURN_POS_ID = "pos-id";
	public static final String RETURN_STORE_ID = "store-id";

	public static final int BATCH_LENGTH = 6;
}

package com.norsato.platform.tms.trade.help;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's POS error codes (outside code that cannot be had): a message for each
 * POS code the project throws.
 */
public class PosErrors {

	public static final Map<String, String> errors = new HashMap<String, String>();

	static {
		errors.put("03", "卡账户不存在");
		errors.put("06", "原交易不存在");
		errors.put("12", "卡状态无效");
		errors.put("21", "POS已锁定");
		errors.put("22", "POS不属于该门店");
		errors.put("23", "POS或门店不存在");
		errors.put("55", "POS密码错误");
		errors.put("58", "不允许此交易");
		errors.put("94", "重复交易");
		errors.put("A1", "门店状态无效");
		errors.put("C5", "POS不可用");
		errors.put("C6", "POS未注册");
		errors.put("CE", "校验码错误");
	}
}

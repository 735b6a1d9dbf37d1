/*
 * Serializes a result map into an XML string, writes it to a servlet response, and builds error
 * result maps from exceptions. mapToString walks the map recursively. Nested maps become wrapper
 * elements, and lists become one element holding their items. Strings and boxed primitives become
 * escaped text. Any other object is expanded field by field by calling its getters through
 * reflection. Every key and field name passes through toElementName, so camelCase comes out as
 * hyphenated lowercase.
 */
package com.norsato.platform.spec.utils;

import com.norsato.osf.OSFException;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResultUtil {

	private static String encoding = "UTF-8";
	public static final Log log = LogFactory.getLog(ResultUtil.class);
	public static String mapToString(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		// The declaration states UTF-8, which matches the encoding that outputResult sets on the
		// response.
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		appendBegin(sb, "result");
		processMap(sb, map);
		appendEnd(sb, "result");
		return sb.toString();
	}

	public static void outputResult(String result,
			HttpServletResponse response) throws ServletException, IOException {

		response.setContentType("text/html");
		// The encoding is set before getWriter, because the servlet API ignores it once the writer
		// has been obtained. The writer is closed afterwards, so nothing more can be written to
		// this response.
		response.setCharacterEncoding(encoding);
		PrintWriter out = response.getWriter();
		out.println(result);
		out.flush();
		out.close();
	}

	public static Map<String, Object> processThrowable(Throwable e) {
		Map<String, Object> result = new HashMap<String, Object>();
		String transState = null;

		if (e instanceof OSFException) {
			transState = ((OSFException) e).getErrorCode();
		} else {
			// Any exception without its own OSF error code gets the generic code 96, whose message
			// ApiErrorCode registers.
			transState = "96";
			e.printStackTrace();
		}

		result.put(ApiConstants.RETURN_STATUS, transState);
		result.put(ApiConstants.RETURN_ERROR_INFO, ApiErrorCode.getErrorInfo(transState));

		return result;
	}

	public static Map<String, Object> processException(Exception e) {
		// Unwraps one level; an exception with no cause is processed itself.
		return processThrowable(e.getCause() != null ? e.getCause() : e);
	}

	private static void processMap(StringBuilder sb, Map<String, Object> map) {

		Iterator<Entry<String, Object>> ite = map.entrySet().iterator();

		while (ite.hasNext()) {
			Entry<String, Object> entry = ite.next();
			String key = entry.getKey();
			Object value = entry.getValue();

			// Entries with a null key or null value are skipped, so they produce no element rather
			// than an empty one.
			if (key == null || value == null) {
				continue;
			}

			if (value instanceof Map) {
				Map subMap = (Map) value;
				// Empty maps and lists emit nothing, not even an empty tag. For example, an entry
				// under coupon-list holding an empty list adds no element at all.
				if (subMap != null && subMap.size() != 0) {
					appendBegin(sb, key);
					processMap(sb, subMap);
					appendEnd(sb, key);
				}
			} else if (value instanceof List) {
				List list = (List) value;
				if (list != null && list.size() != 0) {
					processList(sb, list, key);
				}
			} else {
				processObject(sb, key, value);
			}
		}
	}

	private static void processList(StringBuilder sb, List list, String key) {

		// All items go inside one element named after the key. Basic items are appended with no
		// separator, so the list ["a","b"] under "tags" gives <tags>ab</tags>. Other objects each
		// get an element named after their class.
		appendBegin(sb, key);
		for (Object instance : list) {
			appendObject4List(sb, instance);
		}
		appendEnd(sb, key);

	}

	private static void processObject(StringBuilder sb, String key, Object value) {
		appendBegin(sb, key);
		appendObject(sb, value);
		appendEnd(sb, key);
	}

	private static void appendObject(StringBuilder sb, Object value) {
		if (isBasicType(value)) {
			sb.append(escapeXml(String.valueOf(value)));
		} else {
			appendInstance(sb, value);
		}

	}

	private static void appendObject4List(StringBuilder sb, Object value) {
		if (isBasicType(value)) {
			sb.append(escapeXml(String.valueOf(value)));
		} else {
			appendInstance4List(sb, value);
		}

	}

	// Escapes markup characters so values cannot alter the XML structure
	private static String escapeXml(String text) {
		// The & must be replaced first. Otherwise the & in &lt; and &gt; would be escaped again,
		// giving &amp;lt;.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static boolean isBasicType(Object value) {

		// Only String and these boxed primitives count as text. Any other type, such as BigDecimal
		// or Date, is expanded through reflection instead.
		if (value instanceof String) {
			return true;
		}

		if (value instanceof Integer) {
			return true;
		}

		if (value instanceof Short) {
			return true;
		}

		if (value instanceof Long) {
			return true;
		}

		if (value instanceof Double) {
			return true;
		}

		if (value instanceof Character) {
			return true;
		}

		if (value instanceof Boolean) {
			return true;
		}

		if (value instanceof Float) {
			return true;
		}

		if (value instanceof Byte) {
			return true;
		}
		return false;
	}

	private static void appendInstance(StringBuilder sb, Object instance) {
		Class clazz = instance.getClass();
		// getDeclaredFields returns only the fields declared by the runtime class itself, so
		// inherited fields produce no output.
		Field[] fields = clazz.getDeclaredFields();
		appendField(sb, instance, fields, clazz);
	}

	private static void appendInstance4List(StringBuilder sb, Object instance) {
		Class clazz = instance.getClass();
		Field[] fields = clazz.getDeclaredFields();
		String instanceName = clazz.getSimpleName();
		appendBegin(sb, instanceName);
		appendField(sb, instance, fields, clazz);
		appendEnd(sb, instanceName);
	}

	private static void appendField(StringBuilder sb, Object instance,
			Field[] fields, Class clazz) {
		for (Field field : fields) {
			String name = field.getName();
			if (name.equals("serialVersionUID")) {
				continue;
			}

			int modifier = field.getModifiers();
			// Constants are skipped, but static fields that are not final are still looked up
			// through a getter.
			if (Modifier.isFinal(modifier) && Modifier.isStatic(modifier)) {
				continue;
			}

			// The value comes from the getter, not from the field. A field with no matching get
			// method, or a getter that returns null, produces no element.
			Object methodValue = getMethodValue(instance, clazz, name);
			if (methodValue == null) {
				continue;
			}// end if

			// Only lists are handled specially here. Any other non-null value, including a Map,
			// goes through processObject.
			if (methodValue instanceof List) {
				List list = (List) methodValue;
				if (list != null && list.size() != 0) {
					processList(sb, list, name);
				}
			} else {
				processObject(sb, name, methodValue);
			}
		}// end for
	}

	private static Object getMethodValue(Object instance, Class clazz,
			String name) {
		Object result = null;
		try {
			String methodName = getMethod(name);
			// The lookup finds only a no-argument method declared on the exact runtime class. Any
			// failure is printed and treated as null, so the field is left out.
			Method method = clazz.getDeclaredMethod(methodName, null);
			result = method.invoke(instance, null);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	private static void appendBegin(StringBuilder sb, String name) {
		sb.append("<");
		sb.append(toElementName(name));
		sb.append(">");
	}

	private static void appendEnd(StringBuilder sb, String name) {
		sb.append("</");
		sb.append(toElementName(name));
		sb.append(">");
	}

	/**
	 * Turns camelCase into hyphenated lowercase, e.g. "totalMoney" becomes "total-money". Only
	 * ASCII A to Z is treated as uppercase.
	 */
	private static String toElementName(String name) {
		// The first character is lowercased without a hyphen, so "TotalMoney" also gives
		// "total-money".
		if (name == null || name.length() <= 0) {
			return name;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(Character.toLowerCase(name.charAt(0)));

		int length = name.length();
		for (int i = 1; i < length; i++) {
			char word = name.charAt(i);
			if (word >= 'A' && word <= 'Z') {
				sb.append("-");
				sb.append(Character.toLowerCase(word));
			} else {
				sb.append(word);
			}
		}

		return sb.toString();
	}

	private static String getMethod(String name) {
		// Only the first letter is capitalized, so the field "cardNum" maps to getCardNum.
		String first = name.substring(0, 1).toUpperCase();
		String left = name.substring(1);
		return "get" + first + left;
	}

}

package com.alipay.sdk.pay.util;

import java.util.Map;

/**
 * Stand-in that belongs with the Alipay payment SDK stand-in (not part of the SDK itself): reads a
 * payment result string of the form "resultStatus={9000};result={...};memo={...}" (parts in any
 * order) into its three values. A part that is missing reads as null; a value may not hold "};".
 * It also reads the map that PayTask.payV2 answers (keys "resultStatus", "result", "memo").
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		resultStatus = valueOf(rawResult, "resultStatus");
		result = valueOf(rawResult, "result");
		memo = valueOf(rawResult, "memo");
	}

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	/** The text between "key={" and the next "};" (or the last "}"), or null without the key. */
	private static String valueOf(String raw, String key) {
		if (raw == null) {
			return null;
		}
		String prefix = key + "={";
		int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
		if (start < 0) {
			return null;
		}
		start = raw.indexOf(prefix, start) + prefix.length();
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf("}");
		}
		return end < start ? null : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

}

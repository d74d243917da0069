package com.alipay.sdk.pay.util;

import java.util.Map;

/**
 * Stand-in that belongs with the Alipay payment SDK stand-in (not part of the SDK itself): reads
 * the map that PayTask.payV2 answers (keys "resultStatus", "result", "memo").
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

}

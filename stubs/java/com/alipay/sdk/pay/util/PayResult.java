package com.alipay.sdk.pay.util;

import java.util.Map;

/**
 * Stand-in that belongs with the Alipay payment SDK stand-in (not part of the SDK itself): reads
 * the map that PayTask.payV2 answers (keys "resultStatus" and "result").
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

}

package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay payment SDK: there is no payment service here, so a payment is answered
 * at once as cancelled by the user (resultStatus "6001") and nothing is paid. Only a test's own call
 * to {@link #setTestPaid(boolean)} makes it answer paid ("9000"); the result then carries the order
 * string it was given, for the app to confirm with its server, and, as the payment service does, the
 * merchant's server is notified of the payment (AiPay/Notify on the backend setting).
 */
public class PayTask {

	private static volatile boolean testPaid = false;

	/**
	 * Test-only: true makes every later payment answer paid ("9000"); false (the default) answers
	 * cancelled ("6001").
	 */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Pays the signed order string. Answers a map with "resultStatus", "result" and "memo".
	 */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		if (testPaid) {
			notifyServer(orderInfo);
			result.put("resultStatus", "9000");
			result.put("result", orderInfo);
			result.put("memo", "");
		} else {
			result.put("resultStatus", "6001");
			result.put("result", "");
			result.put("memo", "payment cancelled by the user");
		}
		return result;
	}

	/** The payment service's notice to the merchant's server: the order string and the trade's state. */
	private static void notifyServer(String orderInfo) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(
					System.getProperty("community.host") + "/AiPay/Notify").openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write((orderInfo + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
			c.getInputStream().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

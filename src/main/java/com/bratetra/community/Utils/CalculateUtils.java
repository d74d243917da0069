package com.bratetra.community.Utils;

import java.math.BigDecimal;

/**
 * 精确的加减乘运算，避免double直接运算的误差（如 0.3 - 0.1）
 */
public class CalculateUtils {

	/**
	 * 减法 v1 - v2
	 */
	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 乘法 v1 * v2
	 */
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}
}

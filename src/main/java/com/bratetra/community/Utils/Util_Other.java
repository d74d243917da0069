package com.bratetra.community.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Util_Other {

	/**
	 * 把bean中已赋值的字段复制到nbean（同一类型）中，返回nbean。
	 * Null fields, and primitive fields still at 0 or false, are left as nbean has them.
	 */
	public static Object beanToNBean(Object bean, Object nbean) {
		if (bean == null) {
			return nbean;
		}
		if (nbean == null) {
			return bean;
		}
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(bean);
					if (value == null || isDefault(field.getType(), value)) {
						continue;
					}
					field.set(nbean, value);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return nbean;
	}

	private static boolean isDefault(Class<?> type, Object value) {
		if (!type.isPrimitive()) {
			return false;
		}
		if (value instanceof Boolean) {
			return !((Boolean) value);
		}
		if (value instanceof Character) {
			return ((Character) value) == 0;
		}
		return ((Number) value).doubleValue() == 0;
	}
}

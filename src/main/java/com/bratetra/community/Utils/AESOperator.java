package com.bratetra.community.Utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密：AES/CBC/PKCS5Padding，密文为Base64文本（无换行）。
 * The key and the IV are both the UTF-8 bytes of one 16-character setting, the system property
 * "community.aes.key", whose default is DEFAULT_KEY; the server decrypts with the same setting.
 */
public class AESOperator {

	public static final String KEY_PROPERTY = "community.aes.key";
	public static final String DEFAULT_KEY = "communityAesKey1";
	public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static AESOperator instance = null;

	private final byte[] key;

	private AESOperator() {
		try {
			key = System.getProperty(KEY_PROPERTY, DEFAULT_KEY).getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized AESOperator getInstance() {
		if (instance == null) {
			instance = new AESOperator();
		}
		return instance;
	}

	// 加密
	public String encrypt(String sSrc) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		byte[] encrypted = cipher.doFinal(sSrc.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	// 解密
	public String decrypt(String sSrc) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		byte[] original = cipher.doFinal(Base64.decode(sSrc, Base64.NO_WRAP));
		return new String(original, "UTF-8");
	}
}

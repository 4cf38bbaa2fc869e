/*
 * Turns a Base64 string holding a PKCS#8-encoded RSA private key into a PrivateKey. Bad Base64 or
 * bad key data throws.
 */
package com.melvevo.employee.comm.helper;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class SSLHelper {

	/** Base64 编码的 PKCS#8 RSA 私钥 */
	public static PrivateKey getPrivateKey(String key) throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
	}
}

// Stand-in for the Alipay mobile payment SDK's order signing helper (outside payment service not served by any
// registry): RSA-SHA1 over the order string with a PKCS#8 key in Base64, as the payment protocol asks; an
// empty or bad key gives "".
package com.talrito.app.kid.ecmobile.comms.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtil {

	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature s = Signature.getInstance("SHA1WithRSA");
			s.initSign(key);
			s.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}

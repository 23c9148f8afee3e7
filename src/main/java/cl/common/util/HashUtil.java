/*
 * Hashes text with MD5 over its GB2312 bytes into 32 lowercase hex digits. If the digest or the
 * charset is unavailable, the input is returned unchanged.
 */
package cl.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
	public static String getMD5Code(String rawCode) {
		String md5Code = rawCode;
		try {
			// 使用MD5生成
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(rawCode.getBytes("gb2312"));
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; ++offset) {
				i = b[offset];
				// Bytes are signed, so -1 becomes 255 ("ff"). Values below 16 get a leading zero,
				// so 10 gives "0a".
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(i));
			}

			md5Code = buf.toString();
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}

		return md5Code;
	}
}

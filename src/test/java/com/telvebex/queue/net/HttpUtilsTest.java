package com.telvebex.queue.net;

import static org.junit.Assert.assertEquals;

import com.telvebex.commonandroidlib.net.http.HttpUtils;
import com.telvebex.commonandroidlib.net.http.OkHttpParams;
import com.telvebex.queue.QueueTestBase;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

public class HttpUtilsTest extends QueueTestBase {

    /** MD5 of the text's GB2312 bytes as 32 lowercase hex digits. */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("GB2312"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Rule: genToken signs name=value pairs in the order first put (a re-put keeps its place, null is empty), lowercased, then "&key=" + the key as given. */
    @Test
    public void genTokenSignsOrderedLowercasedPairs() throws Exception {
        OkHttpParams params = new OkHttpParams();
        params.put("dogNo", "V10001");
        params.put("dogPwd", "PassWord");
        params.put("count", 3);
        params.put("userId", null);
        params.put("storeName", "门店A");
        params.put("dogNo", "V20002");
        assertEquals(md5("dogno=v20002&dogpwd=password&count=3&userid=&storename=门店a&key=Sign-KEY"), HttpUtils.genToken(params, "Sign-KEY"));
        assertEquals(md5("&key=K"), HttpUtils.genToken(new OkHttpParams(), "K"));
    }
}

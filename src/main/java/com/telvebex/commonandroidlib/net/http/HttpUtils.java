/*
 * Static helpers for HTTP requests: URL-encoding a string, and building an MD5 signature token
 * from request parameters.
 */
package com.telvebex.commonandroidlib.net.http;

import cl.common.extension.StringExt;
import cl.common.util.HashUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class HttpUtils {

    public static String encodeUrl(String url){
        return encodeUrl(url,"UTF-8");
    }

    /**
     * Blank input and any encoding failure, such as an unknown charset name, both return an empty
     * string. URLEncoder escapes the whole string, so '/' and ':' are encoded too.
     */
    public static String encodeUrl(String url,String code){
        if(StringExt.isNullOrTrimEmpty(url)){
            return StringExt.emptyString();
        }else{
            String res=StringExt.emptyString();
            try {
                res=URLEncoder.encode(url,code);
            }catch (UnsupportedEncodingException uee){
                res=StringExt.emptyString();
            }
            catch (Exception e){
                res=StringExt.emptyString();
            }
            return res;
        }
    }

    /**
     * Parameters are joined in the map's key order, and several values for one name are run
     * together with no separator. Only the parameter string is lowercased; the key is appended
     * unchanged. Example: a=[X], b=[1,2] and key K give 'a=X&b=12', then 'a=x&b=12', then the MD5
     * of 'a=x&b=12&key=K'. With no parameters, the signed string is '&key=K'.
     */
    public static String genToken(OkHttpParams params,String key){
        String md5Token=StringExt.emptyString();
        String sign=StringExt.emptyString();
        int i=0;
        // 遍历参数拼接成一个字符串
        for (String name:params.urlParamsMap.keySet()){
            String value=StringExt.emptyString();
            List<String> li=params.urlParamsMap.get(name);
            for (String s:li) {
                value=value+s;
            }
            if(i==0){
                sign=sign+name+"="+value;
            }else{
                sign=sign+"&"+name+"="+value;
            }
            i++;
        }
        // 参数转换为小写
        sign=sign.toLowerCase();
        // 与key进行拼接
        sign=sign+"&key="+key;
        // MD5加密
        md5Token=HashUtil.getMD5Code(sign);
        return md5Token;
    }
}

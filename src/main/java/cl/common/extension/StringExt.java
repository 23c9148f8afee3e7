/*
 * Null-tolerant string helpers: blank checks, bounded substrings, defaults for blank input, number
 * parsing that falls back to a default, and a case-insensitive prefix cut. The blank test in
 * isNullOrTrimEmpty counts whitespace-only text as empty, and safeSubString and notNullString
 * share that rule and the one empty string from emptyString.
 */
package cl.common.extension;

public class StringExt {

    private static String emptyStr = "";

    /* empty string */
    public static String emptyString() {
        return emptyStr;
    }

    /**
     * 判断字符串是否为空
     *
     * @param src 源字符串
     * @return 如果源字符串为null或者trim后长度为0，返回true
     */
    public static boolean isNullOrTrimEmpty(String src) {
        return src == null || src.trim().length() == 0;
    }

    /**
     * 在该方法中，如果src长度不够，则返回空串（非空）
     *
     * @param src
     * @param pos
     * @return
     */
    public static String safeSubString(String src, int pos) {
        return safeSubString(src, pos, -1);
    }

    /**
     * A negative len, such as the -1 passed by the two-argument form, takes the rest of the string
     * from pos. For example, ("abcdef", 2, 3) gives "cde" and ("abcdef", 2, -1) gives "cdef".
     */
    public static String safeSubString(String src, int pos, int len) {

        // 源字符串为空
        if (isNullOrTrimEmpty(src)) {
            return emptyString();
        }

        // 起始位置超出字符串最大长度
        if (pos >= src.length()) {
            return emptyString();
        }

        // 截取长度为0
        if (pos == 0 && len == 0) {
            return emptyString();
        }

        // 截取长度未超出字符串最大长度
        if (len > 0 && pos + len < src.length()) {
            return src.substring(pos, pos + len);
        }

        // A len that reaches exactly to the end also lands here, which gives the same text that
        // the bounded substring would have.
        return (src.substring(pos));
    }

    /**
     * 把传入的字符串转换为非空字符串
     *
     * @param src
     * @return
     */
    public static String notNullString(String src) {
        return notNullString(src, emptyString());
    }

    /**
     * 防止空指针异常字符串转换
     *
     * @param src
     * @param defaultValue 字符串为空，或者长度为0时的默认值
     * @return
     */
    public static String notNullString(String src, String defaultValue) {

        if (src == null) {
            return defaultValue;
        }

        // Whitespace-only input also gets the default, so "  " with default "0" returns "0".
        // Non-blank input comes back untrimmed.
        if (src.trim().length() == 0) {
            return defaultValue;
        }

        return src;
    }

    /**
     * 字符串转换
     *
     * @param src
     * @param defaultValue
     * @return
     */
    public static int convertToInt(String src, int defaultValue) {

        // Any parse failure, including null or text with surrounding spaces, yields defaultValue
        // instead of throwing.
        int retValue = defaultValue;
        try {
            retValue = Integer.parseInt(src);
        } catch (Exception e) {
            retValue = defaultValue;
        }
        return retValue;
    }

    /**
     * 字符串转换
     *
     * @param src
     * @param defaultValue
     * @return
     */
    public static float convertToFloat(String src, float defaultValue) {

        float retValue = defaultValue;
        try {
            retValue = Float.parseFloat(src);
        } catch (Exception e) {
            retValue = defaultValue;
        }
        return retValue;
    }

    /**
     * 去除首次出现的start及其之前的部分，并且不区分大小写
     *
     * @param str
     * @param start
     * @return
     */
    public static String trimStart(String str, String start) {

        // The match is found on lower-cased copies, but the cut is made on the original text, so
        // ("ABCdef", "bc") returns "def". With no match, str comes back unchanged.
        int index = (str.toLowerCase()).indexOf(start.toLowerCase());
        if (index != -1) {
            return str.substring(index + start.length());
        }
        return str;
    }

}

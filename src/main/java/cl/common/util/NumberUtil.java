/*
 * Decimal rounding, formatting and arithmetic built on BigDecimal. Float inputs are first turned
 * into their Float.toString text, so rounding works on the shortest decimal form and not on the
 * float's binary value. The private trancate overloads round with setScale and return a float,
 * which the ToString methods then print to a fixed number of places through getDecimalPlaces.
 * changeNumberByMode picks one of these roundings by a mode code.
 */
package cl.common.util;

import cl.common.extension.StringExt;

import java.math.BigDecimal;
import java.math.MathContext;

public class NumberUtil {

	/**
	 * 取到固定的小数点位数，舍弃多余的小数点位数（直接舍去）
	 *
	 * @param sumToConvert
	 * @return
	 */
	public static String trancateDownToString(float sumToConvert,
			int decimalPlace) {
		return NumberUtil.getDecimalPlaces(
				NumberUtil.trancate("" + sumToConvert, decimalPlace,
						BigDecimal.ROUND_DOWN), decimalPlace);
	}

	public static String trancateDownToString(String sumToConvert,
			int decimalPlace) {
		return NumberUtil.getDecimalPlaces(
				NumberUtil.trancate(sumToConvert, decimalPlace,
						BigDecimal.ROUND_DOWN), decimalPlace);
	}

	/**
	 * 四舍五入
	 *
	 * @param sumToConvert
	 * @param decimalPlace
	 * @return
	 */
	public static float trancateHalfUp(String sumToConvert, int decimalPlace) {
		// Returns the rounded float; for example, "2.345" at 2 places gives 2.35f.
		return NumberUtil.trancate(sumToConvert, decimalPlace,
				BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 取到固定的小数点位数，舍弃多余的小数点位数（四舍五入）
	 *
	 * @param sumToConvert 待转换的数（浮点型，20.00 or 20.44）
	 * @param decimalPlace 保留的小数点位数，取值为0，1，2，3
	 * @return String
	 */
	public static String trancateHalfUpToString(float sumToConvert,
			int decimalPlace) {
		// For example, 2.675f is read as "2.675", rounds half up to 2.68, and prints as "2.68".
		// Rounding the float's exact binary value would give 2.67 instead.
		return NumberUtil.getDecimalPlaces(
				NumberUtil.trancate("" + sumToConvert, decimalPlace,
						BigDecimal.ROUND_HALF_UP), decimalPlace);
	}

	/**
	 * 取到固定的小数点位数，舍弃多余的小数点位数（四舍五入）
	 *
	 * @param sumToConvert
	 * @param decimalPlace
	 * @return String
	 */
	public static String trancateHalfUpToString(String sumToConvert,
			int decimalPlace) {
		return NumberUtil.getDecimalPlaces(
				NumberUtil.trancate(sumToConvert, decimalPlace,
						BigDecimal.ROUND_HALF_UP), decimalPlace);
	}

	/**
	 * 保留小数+四舍五入 十进制数进行四舍五入精确到所期望的小数位数
	 *
	 * @param sumToConvert
	 * @param decimalPlace
	 * @return float
	 */
	private static float trancate(float sumToConvert, int decimalPlace,
			int roundingMode) {
		return NumberUtil.trancate("" + sumToConvert, decimalPlace,
				roundingMode);
	}

	/**
	 * 保留小数+四舍五入 十进制数进行四舍五入精确到所期望的小数位数
	 *
	 * @param sumToConvert
	 * @param decimalPlace
	 * @return float
	 */
	private static float trancate(String sumToConvert, int decimalPlace,
			int roundingMode) {
		float retValue = -1.0f;
		try {
			// Unparsable text, null, or a float rendered as "NaN" or "Infinity" makes BigDecimal
			// throw, so -1.0f is returned and the ToString methods print it, for example as
			// "-1.00".
			retValue = new BigDecimal(sumToConvert).setScale(decimalPlace,
					roundingMode).floatValue();
		} catch (Exception e) {
			retValue = -1.0f;
		}
		return retValue;
	}

	/**
	 * 保留小数 保留小数点(位数) 保留有效的小数位数
	 *
	 * @param src
	 * @param pos
	 * @return
	 */
	public static String getDecimalPlaces(float src, int pos) {
		// The pattern is built from pos, so 2 gives "%.2f" and 2.5f becomes "2.50". The default
		// locale decides the decimal separator.
		String format = "%." + pos + "f";
		return String.format(format, src);
	}

	/**
	 * 去掉小数点，把小数精确到 int
	 *
	 * @param src
	 * @return
	 */
	public static String getShortString(float src) {
		int intPart = (int) src;
		float floatPart = src - intPart;
		if (floatPart != 0.0f) {
			// 3.25f gives "3.25", -3.25f gives "-3.25"; 3.0f gives "3".
			return src + "";
		}
		return intPart + "";
	}

	/**
	 * 字符串型浮点数去掉后面的0
	 *
	 * @param src
	 * @return
	 */
	public static String removeFloatEndZero(float src) {

		String strValue = "" + src;

		// 3.0f prints as "3.0", loses its trailing zero and then the dot to give "3". 2.50f prints
		// as "2.5" and stays that way.
		if (strValue.indexOf(".") != -1) {
			while (strValue.endsWith("0")) {
				strValue = strValue.substring(0, strValue.length() - 1);
			}

			if (strValue.endsWith(".")) {
				strValue = strValue.substring(0, strValue.length() - 1);
			}
		}

		return strValue;
	}

	/**
	 * 数值处理
	 *
	 * @param src
	 *            数值
	 * @param mode
	 *            "0"为无处理，"1"为两位小数点且四舍五入，"2"为1位小数点且四舍五入，"3"为两位小数点且舍去小数部分，"4"
	 *            为1位小数点且舍去小数部分，"5"为舍到1位小数后，小数部分不大于0.5取整数部分加0.5，否则取整数部分加1，
	 *            "6"为舍到1位小数后取整数部分加1
	 * @return
	 */
	public static float changeNumberByMode(float src, String mode) {

		float retValue = src;
		// A null or blank mode becomes "0", and any code not matched below also leaves src
		// unchanged.
		String modeValue = StringExt.notNullString(mode, "0");

		if ("1".equals(modeValue)) {
			retValue = NumberUtil.trancate(src, 2, BigDecimal.ROUND_HALF_UP);
		} else if ("2".equals(modeValue)) {
			retValue = NumberUtil.trancate(src, 1, BigDecimal.ROUND_HALF_UP);
		} else if ("3".equals(modeValue)) {
			retValue = NumberUtil.trancate(src, 2, BigDecimal.ROUND_DOWN);
		} else if ("4".equals(modeValue)) {
			retValue = NumberUtil.trancate(src, 1, BigDecimal.ROUND_DOWN);
		} else if ("5".equals(modeValue)) {
			// For example, 2.37 is cut to 2.3 and lifted to 2.5, while 2.7 goes to 3.0. 2.5 itself
			// stays 2.5 because 0.5 passes the <= test.
			float prefix = NumberUtil.trancate(src, 1, BigDecimal.ROUND_DOWN);
			int intPart = (int) prefix;
			float floatPart = prefix - intPart;
			if (floatPart <= 0.5) {
				retValue = (float) (intPart + 0.5);
			} else {
				retValue = (float) (intPart + 1.0);
			}
		} else if ("6".equals(modeValue)) {
			// Adds one even to whole values, so 2.37 and 2.0 both give 3.0.
			int intPart = (int) NumberUtil.trancate(src, 1,
					BigDecimal.ROUND_DOWN);
			retValue = (float) (intPart + 1.0);
		}

		return retValue;
	}

	public static float minusFloat(float m1, float m2) {
		// Going through Float.toString means 0.3f minus 0.1f is worked out from "0.3" and "0.1",
		// giving exactly 0.2 before the float conversion. NaN or infinite arguments make
		// BigDecimal throw NumberFormatException.
		return minusFloat(Float.toString(m1), Float.toString(m2));
	}

	public static float minusFloat(String m1, String m2) {
		BigDecimal valueM1 = new BigDecimal(m1);
		BigDecimal valueM2 = new BigDecimal(m2);
		return valueM1.subtract(valueM2).floatValue();
	}

	public static String minusStringFloat(float m1, float m2) {
		return minusStringFloat(Float.toString(m1), Float.toString(m2));
	}

	public static String minusStringFloat(String m1, String m2) {
		// The text keeps BigDecimal's scale, the larger of the two, so "1.50" minus "0.5" gives
		// "1.00".
		BigDecimal valueM1 = new BigDecimal(m1);
		BigDecimal valueM2 = new BigDecimal(m2);
		return valueM1.subtract(valueM2).toString();
	}

	public static String addStringFloat(String m1, String m2) {
		BigDecimal valueM1 = new BigDecimal(m1);
		BigDecimal valueM2 = new BigDecimal(m2);
		return valueM1.add(valueM2).toString();
	}

	public static String multiplyStringFloat(String m1, String m2) {
		// The product's scale is the sum of both scales, so "1.5" times "2.0" gives "3.00".
		BigDecimal valueM1 = new BigDecimal(m1);
		BigDecimal valueM2 = new BigDecimal(m2);
		return valueM1.multiply(valueM2).toString();
	}

	public static float divideFloat(String m1, String m2) {
		BigDecimal valueM1 = new BigDecimal(m1);
		BigDecimal valueM2 = new BigDecimal(m2);
		// Throws ArithmeticException when m2 is zero. A quotient with no finite decimal form, as
		// with "1" by "3", is rounded to 16 digits.
		return valueM1.divide(valueM2, MathContext.DECIMAL64).floatValue();
	}

	public static String divideStringFloat(String m1, String m2) {
		BigDecimal valueM1 = new BigDecimal(m1);
		BigDecimal valueM2 = new BigDecimal(m2);
		// Same division as divideFloat, but the result is returned as text; for example, "1" by
		// "8" gives "0.125".
		return valueM1.divide(valueM2, MathContext.DECIMAL64).toString();
	}
}

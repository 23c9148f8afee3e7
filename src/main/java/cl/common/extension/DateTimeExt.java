package cl.common.extension;

import java.util.Date;

/**
 * 此工具负责所有的时间相关的操作
 */
public class DateTimeExt {
	/**
	 * 取出两个日期的间隔的秒数
	 *
	 * @param date
	 * @param otherDate
	 * @return
	 */
	public static long getSecondsBetweenDate(Date date, Date otherDate) {
		long timeFrom = date.getTime();
		long timeTo = otherDate.getTime();

		// Division truncates before abs, so 1999 ms apart gives 1, not 2.
		return Math.abs((timeFrom - timeTo) / 1000);
	}
}

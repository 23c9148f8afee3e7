/*
 * Converts dp to pixels using the screen density, adding 0.5 before truncating, so 3 dp at density
 * 1.5 gives 5 px.
 */
package com.telvebex.commonandroidlib.common;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp转px, 四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

// Stand-in for the SmartRefreshLayout library's DensityUtil: dp / px conversion with the system density.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float px2dp(float pxValue) {
        return pxValue / density();
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * density() + 0.5f);
    }
}

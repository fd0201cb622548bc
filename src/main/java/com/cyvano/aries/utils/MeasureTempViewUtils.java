package com.cyvano.aries.utils;

import android.view.View;

public class MeasureTempViewUtils {
    /** {width, height} of a view not yet laid out, measured without limits. */
    public static int[] measureView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}

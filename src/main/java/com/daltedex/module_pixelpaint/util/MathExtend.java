package com.daltedex.module_pixelpaint.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathExtend {

    /**
     * v1 / v2 rounded half up to scale decimal places.
     */
    public static double divide(float v1, float v2, int scale) {
        return new BigDecimal(Float.toString(v1))
                .divide(new BigDecimal(Float.toString(v2)), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }
}

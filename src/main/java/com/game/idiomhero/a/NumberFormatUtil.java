package com.game.idiomhero.a;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number display: coins as yuan (10000 coins to the yuan), and amounts without trailing zeros.
 */
public class NumberFormatUtil {

    /** 12345 coins give "1.23", 5000 give "0.5". */
    public static String formatCoin(double coins) {
        return formatNoZero(coins / 10000);
    }

    /** At most two decimals, rounded down, trailing zeros dropped: 2.50 gives "2.5", 3.0 gives "3". */
    public static String formatNoZero(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }
}

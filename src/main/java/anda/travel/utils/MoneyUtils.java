package anda.travel.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class MoneyUtils {
    /**
     * An amount with at most two decimals and no trailing zeros, e.g. 12.50 gives "12.5", 8.0
     * gives "8".
     */
    public static String format(double money) {
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
                .toPlainString();
    }

    /**
     * An amount with two decimals, e.g. "12.50".
     */
    public static String formatMoney(double money) {
        return String.format(Locale.CHINA, "%.2f", money);
    }
}

package com.ld.sdk.charge.util;

import java.math.BigDecimal;

public class MoneyUtils {

    /** "1234" fen -> "12.34" yuan */
    public static String fenToYuan(String fen) {
        return String.format("%.2f", Double.parseDouble(fen) / 100.0d);
    }

    /** a fen amount as a whole number of fen: "600.0" -> "600" */
    public static String toFenString(String amount) {
        return String.valueOf(Math.round(Double.parseDouble(amount)));
    }

    public static String formatThreshold(int threshold) {
        return formatMoney(String.valueOf(threshold));
    }

    /** fen -> yuan without trailing zeros: "500" -> "5", "550" -> "5.5" */
    public static String formatMoney(String fen) {
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}

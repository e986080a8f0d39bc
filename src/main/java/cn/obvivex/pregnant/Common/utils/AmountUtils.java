package cn.obvivex.pregnant.Common.utils;

import java.math.BigDecimal;

/**
 * Money arrives from the server in fen (1/100 yuan); these turn it into yuan text with two
 * decimals, e.g. "1250" gives "12.50". A value that is not a number throws
 * NumberFormatException; callers catch it.
 */
public class AmountUtils {
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    /**
     * fen must be a whole number of fen.
     */
    public static String changeF2Y(String fen) {
        if (fen == null || !fen.trim().matches("-?\\d+")) {
            throw new NumberFormatException("not an amount in fen: " + fen);
        }
        return new BigDecimal(fen.trim()).divide(HUNDRED).setScale(2, BigDecimal.ROUND_UNNECESSARY).toPlainString();
    }

    /**
     * V3 screens: fen may also carry decimals (e.g. a per-meal price "1666.67"); the result is
     * rounded half-up to the cent.
     */
    public static String v3_changeF2Y(String fen) {
        if (fen == null) {
            throw new NumberFormatException("null amount");
        }
        return new BigDecimal(fen.trim()).divide(HUNDRED).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}

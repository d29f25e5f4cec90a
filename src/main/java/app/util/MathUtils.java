/*
 * Scales long values by a ratio without overflowing the intermediate product.
 */
package app.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Arithmetic on long values whose intermediate products may not fit in a long.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** value * multiplier / divisor, exact until the final rounding. */
    public static long multiplyDivide(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        // Example: multiplyDivide(7, 3, 2, HALF_UP) forms 21 as a BigInteger and divides to zero
        // decimals, giving 11, while DOWN gives 10. A zero divisor throws ArithmeticException, and
        // a quotient outside the long range keeps only its low-order bits through longValue.
        BigInteger product = BigInteger.valueOf(value).multiply(BigInteger.valueOf(multiplier));
        return new BigDecimal(product).divide(BigDecimal.valueOf(divisor), 0, roundingMode).longValue();
    }
}

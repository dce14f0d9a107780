/*
 * Chooses how finely the fraction of a second is shown. Each constant pairs a divisor for leftover
 * milliseconds with the digits that remain: for Hundredth, 456 ms divided by 10 gives 45, which is
 * two places.
 */
package com.zennorex.sleep.time.format;

public enum SecondFractionDisplay {
    Tenth(100, 1), Hundredth(10, 2), Millis(1, 3);

    private final int mDivisor;

    private final int mDecimalPlaces;

    private SecondFractionDisplay(int divisor, int decimalPlaces) {
        mDivisor = divisor;
        mDecimalPlaces = decimalPlaces;
    }

    public int getDecimalPlaces() {
        return mDecimalPlaces;
    }

    public int getDivisor() {
        return mDivisor;
    }

}

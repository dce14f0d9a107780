/*
 * Splits a millisecond duration into hours, minutes, seconds and leftover milliseconds, then hands
 * them to a subclass's format. formatElapsedTime is final, so every subclass shares this split.
 */
package com.zennorex.sleep.time.format;

public abstract class AbstractSplitSecondFormatter implements IMillisFormatter {

    private static final long MILLIS_IN_SECOND = 1000;
    private static final long MILLIS_IN_MINUTE = 1000 * 60;
    private static final long MILLIS_IN_HOUR = 1000 * 60 * 60;

    @Override
    public final String formatElapsedTime(long time) {
        // For example, 3,723,456 ms gives 1 h with 123,456 left, then 2 min with 3,456 left, then
        // 3 s and 456 ms. Hours are not capped at 24.
        final long hours = time / MILLIS_IN_HOUR;
        time -= hours * MILLIS_IN_HOUR;

        final long minutes = time / MILLIS_IN_MINUTE;
        time -= minutes * MILLIS_IN_MINUTE;

        final long seconds = time / MILLIS_IN_SECOND;
        time -= seconds * MILLIS_IN_SECOND;

        final long secondFraction = time;
        return format(hours, minutes, seconds, secondFraction);
    }

    protected abstract String format(long hours, long minutes, long seconds, long secondFraction);

}

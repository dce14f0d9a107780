/*
 * Formats a millisecond duration as Android's elapsed-time text, dropping any fraction of a
 * second.
 */
package com.zennorex.sleep.time.format;

import android.text.format.DateUtils;

public final class DateUtilsMillisFormatter implements IMillisFormatter {

    /**
     * Reused by every call to avoid allocating a new builder.
     */
    private final StringBuilder mRecycleBuilder = new StringBuilder(8);

    @Override
    public String formatElapsedTime(long time) {
        // Integer division truncates, so 1,999 ms becomes 1 s.
        long seconds = time / 1000;

        return DateUtils.formatElapsedTime(mRecycleBuilder, seconds);
    }

}

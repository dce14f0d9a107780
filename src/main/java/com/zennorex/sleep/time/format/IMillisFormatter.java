/*
 * Turns a count of milliseconds into display text, as AbstractSplitSecondFormatter and
 * DateUtilsMillisFormatter do.
 */
package com.zennorex.sleep.time.format;

public interface IMillisFormatter {
    String formatElapsedTime(long millis);
}

package com.zennorex.sleep.time.common;

/**
 * Lifecycle of a timer that can be started, stopped, restarted and reset.
 */
public interface IStartStop {
    /** Init and Start timer. */
    void start();

    void restart();

    /** Stop timer. */
    void stop();

    void reset();

    boolean isRunning();
}

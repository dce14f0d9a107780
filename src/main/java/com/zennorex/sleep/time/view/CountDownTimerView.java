/*
 * Keeps a countdown whose end is a fixed point on SystemClock.elapsedRealtime(), set by start().
 * Each tick recomputes the time left from that point instead of counting ticks, so a late or
 * paused tick loses no time. updateRunning() posts or removes the single tick runnable whenever
 * started, window-visible and shown all become true, or stop being so. Reaching zero shows zero,
 * stops, and then calls onFinish.
 */
package com.zennorex.sleep.time.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zennorex.sleep.time.common.IStartStop;
import com.zennorex.sleep.time.format.DateUtilsMillisFormatter;
import com.zennorex.sleep.time.format.IMillisFormatter;

/**
 * Counts down from a set length, showing the time left about once a second. Like Chronometer,
 * it only runs while it is shown: a hidden countdown gives no tick and no finish.
 */
public class CountDownTimerView extends TextView implements IStartStop {

	public interface OnCountDownListener {
		/**
		 * Called after the text is updated, with the time left in milliseconds, which is always
		 * above zero here.
		 */
		void onCountDownTick(CountDownTimerView countDownTimerView, long remainingTimeInMills);

		void onFinish(CountDownTimerView countDownTimerView);
	}

	private static final long TICK_MILLIS = 1000;

	private final IMillisFormatter mFormatter = new DateUtilsMillisFormatter();
	private OnCountDownListener mListener;
	/**
	 * Length in milliseconds; reset() shows it and start() adds it to the clock.
	 */
	private long mCountDownTime;
	/** SystemClock.elapsedRealtime() at which the time left reaches zero. */
	private long mEndTime;
	/**
	 * Set by start() and cleared by stop(); this is only one of the three conditions that
	 * updateRunning() combines.
	 */
	private boolean mStarted;
	private boolean mWindowVisible;
	/**
	 * Whether the tick runnable is currently posted; updateRunning() compares against it so that
	 * it never posts twice.
	 */
	private boolean mRunning;

	private final Runnable mTickRunnable = new Runnable() {
		@Override
		public void run() {
			long remaining = mEndTime - SystemClock.elapsedRealtime();
			if (remaining <= 0) {
				setText(mFormatter.formatElapsedTime(0));
				// Stopping before onFinish lets a listener call start() or restart() from inside
				// onFinish without that new run being removed afterwards.
				stop();
				if (mListener != null)
					mListener.onFinish(CountDownTimerView.this);
				return;
			}
			setText(mFormatter.formatElapsedTime(remaining));
			if (mListener != null)
				mListener.onCountDownTick(CountDownTimerView.this, remaining);
			// Waits one second, or only the time left when that is less, so the finish falls on
			// the end time: with 1500 ms left it waits 1000 ms, then 500 ms, then takes the zero
			// branch.
			postDelayed(this, Math.min(TICK_MILLIS, remaining));
		}
	};

	public CountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Setting a length always resets the text and starts counting at once.
	 */
	public void setCountDownTime(long millis) {
		mCountDownTime = millis;
		restart();
	}

	public void setOnCountDownListener(OnCountDownListener listener) {
		mListener = listener;
	}

	@Override
	public void start() {
		// A length of zero or less makes the first tick finish straight away.
		mEndTime = SystemClock.elapsedRealtime() + mCountDownTime;
		mStarted = true;
		updateRunning();
	}

	@Override
	public void restart() {
		reset();
		start();
	}

	@Override
	public void stop() {
		mStarted = false;
		updateRunning();
	}

	@Override
	public void reset() {
		stop();
		setText(mFormatter.formatElapsedTime(mCountDownTime));
	}

	@Override
	public boolean isRunning() {
		return mRunning;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		mWindowVisible = visibility == VISIBLE;
		updateRunning();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		updateRunning();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// mStarted is kept, so becoming visible again resumes against the same end time, and time
		// spent detached is counted as gone.
		mWindowVisible = false;
		updateRunning();
	}

	/** The first tick is posted, so a length set straight after showing the view is counted. */
	private void updateRunning() {
		boolean running = mWindowVisible && mStarted && isShown();
		// Acting only on a change keeps repeated calls with the same state from queueing a second
		// runnable.
		if (running != mRunning) {
			if (running) {
				post(mTickRunnable);
			} else {
				removeCallbacks(mTickRunnable);
			}
			mRunning = running;
		}
	}
}

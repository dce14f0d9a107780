/*
 * Starts the first sound before each test, then drives the timer spinner and advances the paused
 * main looper in simulated time. Tests read the countdown view's text, visibility and isRunning(),
 * and the player's state, to check when sounds stop. One test hides the activity's window to check
 * that sounds still stop after the countdown view has stopped ticking.
 */
package com.zennorex.sleep;

import static com.zennorex.sleep.MainActivityTest.backgroundOf;
import static com.zennorex.sleep.MainActivityTest.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.zennorex.sleep.time.common.IStartStop;
import com.zennorex.sleep.time.format.DateUtilsMillisFormatter;
import com.zennorex.sleep.time.view.CountDownTimerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The sleep timer spinner, its countdown view and TimerThread. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
	/**
	 * Spinner positions: no timer, five minutes and fifteen minutes.
	 */
	private static final int NO_TIMER = 0;
	private static final int FIVE_MIN = 1;
	private static final int FIFTEEN_MIN = 2;

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private Spinner spinner;
	private CountDownTimerView countDown;

	@Before
	public void startMainActivityWithSoundOne() {
		// A sound as long as the longest wait, so the host's clock is not spent on its loops.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		spinner = activity.findViewById(R.id.spinTimer);
		countDown = activity.findViewById(R.id.tvCountDownTimer);
		// With a sound already playing, each test can check when the timer stops it.
		activity.findViewById(R.id.powerbutton1).performClick();
	}

	private void choose(int position) {
		spinner.setSelection(position);
		// Idling delivers the spinner's selection callback, which is posted rather than called at
		// once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void wait(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	@Test
	public void chosenLengthCountsDownThenStopsEverySound() {
		assertEquals(View.INVISIBLE, countDown.getVisibility());
		choose(FIVE_MIN);
		assertEquals(View.VISIBLE, countDown.getVisibility());
		assertEquals("05:00", countDown.getText().toString());
		assertTrue(((IStartStop) countDown).isRunning());
		wait(Duration.ofSeconds(1));
		// One second later the text drops to 04:59, so the view ticks in whole seconds from the
		// chosen length.
		assertEquals("04:59", countDown.getText().toString());
		assertTrue(player(activity, 0).isPlaying());

		// 1 + 299 s makes the full five minutes: the view hides, the spinner returns to no timer,
		// and the sound pauses with its button off.
		wait(Duration.ofSeconds(299));
		assertEquals(View.INVISIBLE, countDown.getVisibility());
		assertEquals(NO_TIMER, spinner.getSelectedItemPosition());
		assertFalse(player(activity, 0).isPlaying());
		assertEquals(R.drawable.onekhz_off, backgroundOf(activity, R.id.powerbutton1));
	}

	@Test
	public void noTimerCancelsAndANewLengthCountsAnew() {
		choose(FIVE_MIN);
		wait(Duration.ofMinutes(1));
		choose(NO_TIMER);
		assertEquals(View.INVISIBLE, countDown.getVisibility());
		assertFalse(((IStartStop) countDown).isRunning());
		// Waiting past the old end time leaves the sound playing, so choosing no timer cancelled
		// the stop as well as the view.
		wait(Duration.ofMinutes(5));
		assertTrue(player(activity, 0).isPlaying());

		choose(FIFTEEN_MIN);
		assertEquals("15:00", countDown.getText().toString());
		// The fifteen minutes run from the new choice, not from the cancelled one: the sound still
		// plays after 14 minutes and stops in the 15th.
		wait(Duration.ofMinutes(14));
		assertTrue(player(activity, 0).isPlaying());
		wait(Duration.ofMinutes(1));
		assertFalse(player(activity, 0).isPlaying());
	}

	@Test
	public void timerThreadPausesSoundsInTheBackground() {
		choose(FIVE_MIN);
		controller.pause().stop();
		// Android hides a stopped activity's views, which stops the countdown view; Robolectric's
		// controller leaves them shown, so the test hides them as the platform does.
		activity.getWindow().getDecorView().setVisibility(View.INVISIBLE);
		assertFalse(((IStartStop) countDown).isRunning());

		// The sound still plays at 290 s and has stopped by 305 s, so the stop at five minutes
		// comes from outside the hidden countdown view.
		wait(Duration.ofSeconds(290));
		assertTrue(player(activity, 0).isPlaying());
		wait(Duration.ofSeconds(15));
		assertFalse(player(activity, 0).isPlaying());
	}

	@Test
	public void formatterDropsTheMillisecondRemainder() {
		// 61999 ms is 61 whole seconds after dropping 999 ms, shown as 01:01 rather than rounded
		// up to 01:02.
		assertEquals("01:01", new DateUtilsMillisFormatter().formatElapsedTime(61999));
	}
}

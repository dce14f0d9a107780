/*
 * Launches the app the way the launcher does, by resolving the package's launch intent, and checks
 * the splash screen's look and timing. It then builds MainActivity from the intent the splash
 * started and checks that its main controls and banner exist. The paused main looper is advanced
 * by hand, so the splash delay is measured in simulated time.
 */
package com.zennorex.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.zennorex.sleep.time.view.CountDownTimerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The app starts as the launcher starts it, and the splash hands on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherActivityShowsSplashThenOpensMainActivity() throws Exception {
		// Robolectric's ShadowMediaPlayer needs media info for every data source before a
		// MediaPlayer can be created: here a 250 ms sound with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		// Application start-up must already have written exactly one FlurryAgent log line before
		// any activity runs.
		assertEquals(1, ShadowLog.getLogsForTag("FlurryAgent").size());

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zennorex.sleep");
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		assertTrue(splash instanceof SplashScreen);
		View splashRoot = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(0xFF1A237E, ((ColorDrawable) splashRoot.getBackground()).getColor());

		// No start after 1400 ms but one after 100 ms more pins the splash delay to between 1400
		// and 1500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// The first and last sound buttons and the timer spinner must be on screen, not just
		// inflated.
		for (int id : new int[] { R.id.powerbutton1, R.id.powerbutton12, R.id.spinTimer }) {
			assertTrue(main.findViewById(id).isShown());
		}
		assertTrue(main.findViewById(R.id.tvCountDownTimer) instanceof CountDownTimerView);
		// The ad container's first child must be the banner view added in code.
		assertTrue(((LinearLayout) main.findViewById(R.id.ad)).getChildAt(0) instanceof AdView);
	}
}

/*
 * Drives MainActivity through Robolectric's ActivityController and checks behaviour through
 * shadows: player state and button drawables, dialogs counted per simulated start, intents started
 * by dialog buttons and the menu, log lines from the ad code, and release of resources on destroy.
 * Every click or start runs the main looper until idle, so tasks posted by the activity have run
 * before assertions.
 */
package com.zennorex.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The sound buttons, dialogs, menu, Back, ads and lifecycle, through MainActivity as the app
 * starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final int[] POWER_BUTTONS = { R.id.powerbutton1, R.id.powerbutton2,
			R.id.powerbutton3, R.id.powerbutton4, R.id.powerbutton5, R.id.powerbutton6,
			R.id.powerbutton7, R.id.powerbutton8, R.id.powerbutton9, R.id.powerbutton10,
			R.id.powerbutton11, R.id.powerbutton12 };

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startMainActivity() {
		// Every MediaPlayer created needs shadow media info; here that is 250 ms, no preparation
		// delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	static MediaPlayer player(MainActivity activity, int index) {
		// Reads private fields by reflection, so renaming mLoopMediaPlayers or mPlayer breaks
		// these helpers; index follows the order of that list.
		List<LoopMediaPlayer> players = ReflectionHelpers.getField(activity, "mLoopMediaPlayers");
		return ReflectionHelpers.getField(players.get(index), "mPlayer");
	}

	static int backgroundOf(MainActivity activity, int buttonId) {
		// Gives the drawable resource id the background was created from, which tells on from off.
		return shadowOf(activity.findViewById(buttonId).getBackground()).getCreatedFromResId();
	}

	private void click(int viewId) {
		activity.findViewById(viewId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void startAgain() {
		// Runs onPause, onStop, onRestart, onStart and onResume as on returning to the app; the
		// tests count each call as one more start.
		controller.pause().stop().restart().resume();
	}

	/** Titles of the dialogs shown since the list had {@code from} entries. */
	private static List<String> dialogTitlesFrom(int from) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		List<String> titles = new ArrayList<>();
		// Only dialogs shown after index from are read; each is cast to AlertDialog, so any other
		// dialog type would throw here.
		for (Dialog dialog : shown.subList(from, shown.size())) {
			titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
		}
		return titles;
	}

	private String nextStartedUri() {
		// getNextStartedActivity consumes the intent, so back-to-back calls read intents in the
		// order they were started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void powerButtonsLoopOneSoundAtATime() {
		click(R.id.powerbutton1);
		// Clicking starts the first sound looping and turns its button image on.
		assertTrue(player(activity, 0).isPlaying());
		assertTrue(player(activity, 0).isLooping());
		assertEquals(R.drawable.onekhz_on, backgroundOf(activity, R.id.powerbutton1));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(player(activity, 0).isPlaying());

		// Starting another sound pauses the first and switches its image off; a second click on
		// the same button stops that sound.
		click(R.id.powerbutton2);
		assertFalse(player(activity, 0).isPlaying());
		assertEquals(R.drawable.onekhz_off, backgroundOf(activity, R.id.powerbutton1));
		assertTrue(player(activity, 1).isPlaying());
		assertEquals(R.drawable.twokhz_on, backgroundOf(activity, R.id.powerbutton2));

		click(R.id.powerbutton2);
		assertFalse(player(activity, 1).isPlaying());
		assertEquals(R.drawable.twokhz_off, backgroundOf(activity, R.id.powerbutton2));
	}

	@Test
	public void introShowsOnFirstStartOnly() {
		// The first launch shows exactly one dialog, the intro.
		assertEquals(List.of(activity.getString(R.string.str_intro_title)), dialogTitlesFrom(0));
		int shown = ShadowDialog.getShownDialogs().size();
		startAgain();
		assertFalse(dialogTitlesFrom(shown).contains(activity.getString(R.string.str_intro_title)));
	}

	@Test
	public void rateDialogShowsOnSecondAndFourthStartAndOpensMarket() {
		List<List<String>> titlesPerStart = new ArrayList<>();
		AlertDialog fourth = null;
		// setup() was the first start, so this loop covers starts two to five; a rate dialog is
		// expected on the second and fourth only.
		for (int start = 2; start <= 5; start++) {
			int shown = ShadowDialog.getShownDialogs().size();
			startAgain();
			titlesPerStart.add(dialogTitlesFrom(shown));
			if (start == 4)
				fourth = (AlertDialog) ShadowDialog.getLatestDialog();
		}
		List<String> rate = List.of("Rate and +1 for our app");
		assertEquals(List.of(rate, List.of(), rate, List.of()), titlesPerStart);

		// The latest dialog after the fourth start is its rate dialog, whose positive button opens
		// the store page.
		fourth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=com.zennorex.sleep", nextStartedUri());
	}

	@Test
	public void backWithNoInterstitialShowsQuitDialog() {
		// Back is consumed, and because no interstitial is loaded it shows the quit dialog
		// instead.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Quit", shadowOf(quit).getTitle().toString());

		// The neutral and negative buttons each start a view intent and leave the activity open;
		// only the positive one finishes it.
		quit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals("market://details?id=com.zennorex.sleep", nextStartedUri());
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("http://studio.example/p/privacy-policy_19.html", nextStartedUri());
		assertFalse(activity.isFinishing());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreAppsMenuItemOpensPublisherSearch() {
		RoboMenu menu = new RoboMenu(activity);
		// Inflates the options menu into a RoboMenu, so the first item can be read and selected
		// directly.
		assertTrue(activity.onCreateOptionsMenu(menu));
		MenuItem item = menu.getItem(0);
		assertEquals("Free Apps (ad)", item.getTitle().toString());
		assertTrue(activity.onOptionsItemSelected(item));
		assertEquals("market://search?q=pub:ExampleStudio", nextStartedUri());
	}

	@Test
	public void bannerStaysInAdLayoutOnceAfterResume() {
		LinearLayout ad = activity.findViewById(R.id.ad);
		// After setup's resume and this second one, the shared AdIDManager.adviewLayout must be
		// the ad layout's only child, not added twice.
		controller.pause().resume();
		assertEquals(1, ad.getChildCount());
		assertEquals(AdIDManager.adviewLayout, ad.getChildAt(0));
	}

	@Test
	public void inGameInterstitialIsAskedForOnSeventhAndThirteenthSoundStart() {
		int dialogsShown = ShadowDialog.getShownDialogs().size();
		List<Integer> askedAt = new ArrayList<>();
		for (int start = 1; start <= 13; start++) {
			int before = ShadowLog.getLogsForTag("interstitialAd").size();
			// Buttons are taken in turn, wrapping with % 12, so the thirteenth start clicks the
			// first button again and every click starts a different sound from the last.
			click(POWER_BUTTONS[(start - 1) % 12]);
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("interstitialAd")
					.subList(before, ShadowLog.getLogsForTag("interstitialAd").size())) {
				// The interstitial is not ready, so this log line marks each start at which one
				// was asked for.
				if (item.msg.equals("Interstitial ad was not ready to be shown.1"))
					askedAt.add(start);
			}
		}
		assertEquals(List.of(7, 13), askedAt);
		// Asking for an interstitial that is not ready must show no dialog.
		assertEquals(dialogsShown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void adListenerNamesEachErrorCode() {
		AdIDListener listener = new AdIDListener(activity);
		int[] codes = { AdRequest.ERROR_CODE_INTERNAL_ERROR, AdRequest.ERROR_CODE_INVALID_REQUEST,
				AdRequest.ERROR_CODE_NETWORK_ERROR, AdRequest.ERROR_CODE_NO_FILL, 42 };
		List<String> logged = new ArrayList<>();
		for (int code : codes) {
			listener.onAdFailedToLoad(code);
			List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Find it");
			logged.add(items.get(items.size() - 1).msg);
		}
		assertEquals(List.of("onAdFailedToLoad(Internal error)", "onAdFailedToLoad(Invalid request)",
				"onAdFailedToLoad(Network Error)", "onAdFailedToLoad(No fill)", "onAdFailedToLoad()"),
				logged);
	}

	@Test
	public void screenVolumeAndAdIdLiveWithTheActivity() throws Exception {
		// Runs the advertising id lookup before checking that the activity holds a wake lock and
		// steers media volume.
		activity.getIdThread();
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		MediaPlayer first = player(activity, 0);

		// Destroying must release the wake lock and every player (END state), and leave nothing
		// scheduled on the main looper two seconds later.
		controller.pause().stop().destroy();
		assertFalse(wakeLock.isHeld());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}

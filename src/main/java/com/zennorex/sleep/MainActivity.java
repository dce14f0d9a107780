/*
 * Plays one looping sound at a time from a grid of twelve buttons, with an optional sleep timer, a
 * dimmed-screen wake lock, banner and interstitial ads, and one-off help and rating dialogs.
 * Button i, startSound[i] and the i-th LoopMediaPlayer share one index, so the three stay in step
 * as long as onCreate fills them in the same order. Starting a sound first stops all others
 * through updatePowerButton, and a shared counter shows an interstitial after a set number of
 * starts. Two Runnables re-post themselves on a main-thread Handler. TimerThread counts down the
 * seconds that the countdown view reports and, once they run out while the activity is paused,
 * pauses the playing players. Back goes through an interstitial to a quit dialog.
 */
package com.zennorex.sleep;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.zennorex.sleep.time.view.CountDownTimerView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity {

	private static final String bannerKey = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; // Your Ad Id
	private static final String interstitialKey = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";

	private LinearLayout adview;
	private InterstitialAd interstitialAd;
	private static final int DLG_APP_DESCRIPTION = 1;
	private PowerManager pm;
	private PowerManager.WakeLock wl;
	public final int MENU_MORE = 1;

	private Intent intent;
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;

	private Handler handler;
	private PowerThread powerthread;
	private TimerThread timerThread;

	/**
	 * One flag per button, true while that button's sound is started; read and written by the
	 * click listener, updatePowerButton and TimerThread.
	 */
	private boolean[] startSound = new boolean[12];
	/**
	 * Filled in onCreate in resource order, so list position i is the player for button i; get(i)
	 * relies on all twelve being added before any tap or timer pass.
	 */
	private ArrayList<LoopMediaPlayer> mLoopMediaPlayers = new ArrayList<LoopMediaPlayer>();
	private Button[] powerbutton = new Button[12];

	private static final int TYPE_SPLASH = 0;
	private static final int TYPE_INGAME = 1;
	private static final int TYPE_EXIT = 2;
	/**
	 * Which purpose the last interstitial request was for, read later in onAdClosed; -1 until
	 * showInterstitialAd first runs.
	 */
	private int mTypeAds = -1;

	/**
	 * Toggles the tapped sound. Turning a sound off touches only that sound, while turning one on
	 * clears every other first, and only the on path counts toward an ad.
	 */
	View.OnClickListener powerbuttonListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Tags are "0" to "11", set in onCreate, so the parsed index addresses the button
			// array, startSound and the player list alike.
			int index = Integer.valueOf(v.getTag().toString());
			if (!startSound[index]) {
				// Runs while startSound[index] is still false, so only the other sounds are
				// stopped; this button is then switched on below.
				updatePowerButton();

				if (index == 0) {
					powerbutton[index].setBackgroundResource(R.drawable.onekhz_on);
					mLoopMediaPlayers.get(index).onStartPlayer();
					startSound[index] = true;

					// countAds is shared by all twelve buttons and checked before it is
					// incremented. Starting from 0, the seventh start sees 6, shows the ad, resets
					// to 0 and ends at 1. After that an ad comes on every sixth start (starts 7,
					// 13, 19 and so on).
					if (countAds == 6) {
						showInterstitialAd(TYPE_INGAME);
						countAds = 0;
					}
					countAds++;
				}
				if (index == 1) {
					powerbutton[index].setBackgroundResource(R.drawable.twokhz_on);
					mLoopMediaPlayers.get(index).onStartPlayer();
					startSound[index] = true;

					if (countAds == 6) {
						showInterstitialAd(TYPE_INGAME);
						countAds = 0;
					}
					countAds++;
				}
				if (index == 2) {
					powerbutton[index].setBackgroundResource(R.drawable.threekhz_on);
					mLoopMediaPlayers.get(index).onStartPlayer();
					startSound[index] = true;

					if (countAds == 6) {
						showInterstitialAd(TYPE_INGAME);
						countAds = 0;
					}
					countAds++;
				}
				if (index == 3) {
					powerbutton[index].setBackgroundResource(R.drawable.fourkhz_on);
					mLoopMediaPlayers.get(index).onStartPlayer();
					startSound[index] = true;

					if (countAds == 6) {
						showInterstitialAd(TYPE_INGAME);
						countAds = 0;
					}
					countAds++;
				}
				if (index == 4) {
					powerbutton[index].setBackgroundResource(R.drawable.fivekhz_on);
					mLoopMediaPlayers.get(index).onStartPlayer();
					startSound[index] = true;

					if (countAds == 6) {
						showInterstitialAd(TYPE_INGAME);
						countAds = 0;
					}
					countAds++;
				}
				if (index == 5) {
					powerbutton[index].setBackgroundResource(R.drawable.sixkhz_on);
					mLoopMediaPlayers.get(index).onStartPlayer();
					startSound[index] = true;

					if (countAds == 6) {
						showInterstitialAd(TYPE_INGAME);
						countAds = 0;
					}
					countAds++;
				}
				if (index == 6) {
					powerbutton[index].setBackgroundResource(R.drawable.sevenkhz_on);
					mLoopMediaPlayers.get(index).onStartPlayer();
					startSound[index] = true;

					if (countAds == 6) {
						showInterstitialAd(TYPE_INGAME);
						countAds = 0;
					}
					countAds++;
				}
				if (index == 7) {
					powerbutton[index].setBackgroundResource(R.drawable.eightkhz_on);
					mLoopMediaPlayers.get(index).onStartPlayer();
					startSound[index] = true;

					if (countAds == 6) {
						showInterstitialAd(TYPE_INGAME);
						countAds = 0;
					}
					countAds++;
				}
				if (index == 8) {
					powerbutton[index].setBackgroundResource(R.drawable.ninekhz_on);
					mLoopMediaPlayers.get(index).onStartPlayer();
					startSound[index] = true;

					if (countAds == 6) {
						showInterstitialAd(TYPE_INGAME);
						countAds = 0;
					}
					countAds++;
				}
				if (index == 9) {
					powerbutton[index].setBackgroundResource(R.drawable.tenkhz_on);
					mLoopMediaPlayers.get(index).onStartPlayer();
					startSound[index] = true;

					if (countAds == 6) {
						showInterstitialAd(TYPE_INGAME);
						countAds = 0;
					}
					countAds++;
				}
				if (index == 10) {
					powerbutton[index].setBackgroundResource(R.drawable.elevenkhz_on);
					mLoopMediaPlayers.get(index).onStartPlayer();
					startSound[index] = true;

					if (countAds == 6) {
						showInterstitialAd(TYPE_INGAME);
						countAds = 0;
					}
					countAds++;
				}
				if (index == 11) {
					powerbutton[index].setBackgroundResource(R.drawable.twelvekhz_on);
					mLoopMediaPlayers.get(index).onStartPlayer();
					startSound[index] = true;

					if (countAds == 6) {
						showInterstitialAd(TYPE_INGAME);
						countAds = 0;
					}
					countAds++;
				}

			} else {

				// Only this sound is stopped; no other flag can be true here, because starting a
				// sound clears the rest.
				if (index == 0) {
					powerbutton[index].setBackgroundResource(R.drawable.onekhz_off);
					mLoopMediaPlayers.get(index).onPausePlayer();
					startSound[index] = false;
				}
				if (index == 1) {
					powerbutton[index].setBackgroundResource(R.drawable.twokhz_off);
					mLoopMediaPlayers.get(index).onPausePlayer();
					startSound[index] = false;
				}
				if (index == 2) {
					powerbutton[index].setBackgroundResource(R.drawable.threekhz_off);
					mLoopMediaPlayers.get(index).onPausePlayer();
					startSound[index] = false;
				}
				if (index == 3) {
					powerbutton[index].setBackgroundResource(R.drawable.fourkhz_off);
					mLoopMediaPlayers.get(index).onPausePlayer();
					startSound[index] = false;
				}
				if (index == 4) {
					powerbutton[index].setBackgroundResource(R.drawable.fivekhz_off);
					mLoopMediaPlayers.get(index).onPausePlayer();
					startSound[index] = false;
				}
				if (index == 5) {
					powerbutton[index].setBackgroundResource(R.drawable.sixkhz_off);
					mLoopMediaPlayers.get(index).onPausePlayer();
					startSound[index] = false;
				}
				if (index == 6) {
					powerbutton[index].setBackgroundResource(R.drawable.sevenkhz_off);
					mLoopMediaPlayers.get(index).onPausePlayer();
					startSound[index] = false;
				}
				if (index == 7) {
					powerbutton[index].setBackgroundResource(R.drawable.eightkhz_off);
					mLoopMediaPlayers.get(index).onPausePlayer();
					startSound[index] = false;
				}
				if (index == 8) {
					powerbutton[index].setBackgroundResource(R.drawable.ninekhz_off);
					mLoopMediaPlayers.get(index).onPausePlayer();
					startSound[index] = false;
				}
				if (index == 9) {
					powerbutton[index].setBackgroundResource(R.drawable.tenkhz_off);
					mLoopMediaPlayers.get(index).onPausePlayer();
					startSound[index] = false;
				}
				if (index == 10) {
					powerbutton[index].setBackgroundResource(R.drawable.elevenkhz_off);
					mLoopMediaPlayers.get(index).onPausePlayer();
					startSound[index] = false;
				}
				if (index == 11) {
					powerbutton[index].setBackgroundResource(R.drawable.twelvekhz_off);
					mLoopMediaPlayers.get(index).onPausePlayer();
					startSound[index] = false;
				}

			}

		}
	};

	// rate app
	public final String COUNT_RATE = "count";
	/**
	 * Number of onStop calls stored in preferences under COUNT_RATE; onStart reads it to decide
	 * whether to show the rate dialog.
	 */
	public int count_rate = 0;

	private Spinner mSpinnerTimer;
	private TimerAdapter mAdapter;
	private CountDownTimerView tvCountDownTimerView;
	/**
	 * Sound starts since the last interstitial; see the check in the button listener.
	 */
	private int countAds = 0;
	/**
	 * Whole seconds left on the sleep timer, set from each countdown tick and lowered by one on
	 * each TimerThread pass.
	 */
	private long timerCountdown = 0;
	/**
	 * True between onPause and onResume; TimerThread only pauses players while this is set.
	 */
	private boolean isPause = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as window features cannot be requested once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mainactivity);

		// Flurry
		FlurryAgent.setContinueSessionMillis(0);
		FlurryAgent.onStartSession(this);

		// Hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initAds();
		initInterstitialAds();

		// The n-th add becomes index n-1, which must line up with powerbutton n and the drawables
		// the listener uses for index n-1.
		mLoopMediaPlayers.add(new LoopMediaPlayer(this, R.raw.sound01));
		mLoopMediaPlayers.add(new LoopMediaPlayer(this, R.raw.sound02));
		mLoopMediaPlayers.add(new LoopMediaPlayer(this, R.raw.sound03));
		mLoopMediaPlayers.add(new LoopMediaPlayer(this, R.raw.sound04));
		mLoopMediaPlayers.add(new LoopMediaPlayer(this, R.raw.sound05));
		mLoopMediaPlayers.add(new LoopMediaPlayer(this, R.raw.sound06));
		mLoopMediaPlayers.add(new LoopMediaPlayer(this, R.raw.sound07));
		mLoopMediaPlayers.add(new LoopMediaPlayer(this, R.raw.sound08));
		mLoopMediaPlayers.add(new LoopMediaPlayer(this, R.raw.sound09));
		mLoopMediaPlayers.add(new LoopMediaPlayer(this, R.raw.sound10));
		mLoopMediaPlayers.add(new LoopMediaPlayer(this, R.raw.sound11));
		mLoopMediaPlayers.add(new LoopMediaPlayer(this, R.raw.sound12));

		// Wake lock
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The dim lock keeps the screen on but dimmed. It is acquired once here and released in
		// onDestroy, so it is held for the activity's whole life, not only while a sound plays.
		wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WAKEUP-TAG");
		wl.acquire();

		powerbutton[0] = findViewById(R.id.powerbutton1);
		powerbutton[1] = findViewById(R.id.powerbutton2);
		powerbutton[2] = findViewById(R.id.powerbutton3);
		powerbutton[3] = findViewById(R.id.powerbutton4);
		powerbutton[4] = findViewById(R.id.powerbutton5);
		powerbutton[5] = findViewById(R.id.powerbutton6);
		powerbutton[6] = findViewById(R.id.powerbutton7);
		powerbutton[7] = findViewById(R.id.powerbutton8);
		powerbutton[8] = findViewById(R.id.powerbutton9);
		powerbutton[9] = findViewById(R.id.powerbutton10);
		powerbutton[10] = findViewById(R.id.powerbutton11);
		powerbutton[11] = findViewById(R.id.powerbutton12);

		// Each button gets the shared listener and its index as a string tag, and every flag
		// starts off.
		for (int i = 0; i < 12; i++) {
			powerbutton[i].setOnClickListener(powerbuttonListener);
			powerbutton[i].setTag(String.valueOf(i));
			startSound[i] = false;
		}

		tvCountDownTimerView = findViewById(R.id.tvCountDownTimer);
		mSpinnerTimer = findViewById(R.id.spinTimer);
		// The spinner is filled first; setCountDownTimer(0) then hides the countdown view until a
		// timer is chosen.
		setDataforSpinner();
		setCountDownTimer(0);

		// The handler must exist before either run() call below, since each run ends by posting
		// itself to it. run() is called directly, so the first pass happens here on the UI thread
		// and later passes follow from the handler every 250 ms and 1000 ms.
		handler = new Handler();
		powerthread = new PowerThread();
		powerthread.run();

		timerThread = new TimerThread();
		timerThread.run();
	}

	@Override
	public void onPause() {
		isPause = true;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Releases the single acquire made in onCreate.
		wl.release();

		// Frees all twelve players, so any sound still on stops with them.
		for (int i = 0; i < 12; i++) {
			mLoopMediaPlayers.get(i).onReleasePlayer();
		}

		// Without these removals the main-thread handler would keep running both self-posting
		// Runnables after the activity is gone.
		handler.removeCallbacks(powerthread);
		handler.removeCallbacks(timerThread);

		super.onDestroy();
	}

	private void initAds() {
		AdIDManager.getInstance();
		AdIDManager.initAdManager(this, AdSize.SMART_BANNER, bannerKey);

		adview = findViewById(R.id.ad);
		LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The banner view held by AdIDManager is added to the R.id.ad container at full size, and
		// the container is then handed back to AdIDManager.
		adview.addView(AdIDManager.adviewLayout, bannerLayoutParams);
		AdIDManager.setAdview(adview);

		// CALL EACH TIME FOR UPDATE AD ID
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getIdThread();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Connection errors and missing Play services are caught here and leave adInfo null, so the
	 * null check skips the reads. The repairable and IllegalStateException cases propagate to the
	 * thread in initAds, which prints them.
	 */
	public void getIdThread() throws IllegalStateException,
			GooglePlayServicesRepairableException {
		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
		} catch (IOException e) {
			// Error connecting to Google Play services.
		} catch (GooglePlayServicesNotAvailableException e) {
			// Google Play services is not available entirely.
		}
		if (adInfo != null) {
			adInfo.getId();
			adInfo.isLimitAdTrackingEnabled();
		}
	}

	@Override
	public void onResume() {
		// Cleared before the banner container is passed back to AdIDManager on each resume.
		isPause = false;
		AdIDManager.addtoParent(adview);
		super.onResume();
	}

	@Override
	// Creates the menu items
	public boolean onCreateOptionsMenu(Menu menu) {
		// MENU_MORE is the id onOptionsItemSelected matches; returning true lets the menu show.
		menu.add(0, MENU_MORE, 0, "Free Apps (ad)");
		return true;
	}

	@Override
	// Handles item selections
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case MENU_MORE:
			// Opens a Play Store search through a market: URI. Other item ids return false, so the
			// framework handles them.
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://search?q=pub:ExampleStudio"));
			startActivity(intent);
			return true;
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// prefs is set here and reused in onStop, which always follows an onStart, so it is
		// non-null there.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		count_rate = prefs.getInt(COUNT_RATE, 0);

		// count_rate holds the number of earlier onStop calls. The rate dialog therefore shows on
		// the second start (count 1) and the fourth (count 3), then never again, because the count
		// only rises.
		if (count_rate == 1)
			creatRateDialog();

		if (count_rate == 3)
			creatRateDialog();

		// SHOW_HELP defaults to false, so the intro dialog appears on the first start only; the
		// flag is committed straight after.
		boolean isShowHelp = prefs.getBoolean("SHOW_HELP", false);
		if (!isShowHelp) {
			showDialog(DLG_APP_DESCRIPTION);

			editor = prefs.edit();
			editor.putBoolean("SHOW_HELP", true);
			editor.commit();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		// Built for showDialog(DLG_APP_DESCRIPTION) in onStart; the OK button only closes it.
		case DLG_APP_DESCRIPTION:
			dialog = new AlertDialog.Builder(MainActivity.this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(R.string.str_intro_title)
					.setMessage(R.string.msg_intro_content)
					.setPositiveButton("Ok", null).create();
			break;

		// Any other id falls back to the platform's own handling.
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		editor = prefs.edit();
		// Counted on every stop, including when the user just switches away for a while, so
		// count_rate tracks stops, not launches.
		count_rate += 1;
		editor.putInt(COUNT_RATE, count_rate);
		editor.commit();
	}

	/**
	 * Not cancelable, so it closes only through Rate, which opens this app's store page, or
	 * through Later.
	 */
	public void creatRateDialog() {
		new AlertDialog.Builder(MainActivity.this)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("Rate and +1 for our app")
				.setMessage(
						"Do you like using our app? Please support our work and rate our app 5 Stars.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id=com.zennorex.sleep"));
						startActivity(intent);
					}
				}).setNegativeButton("Later", null).show();

	}

	/**
	 * Cancelable, so Back or a tap outside dismisses it without quitting; only the Quit button
	 * calls finish().
	 */
	public void createQuitDialog() {
		new AlertDialog.Builder(MainActivity.this)
				.setCancelable(true)
				.setIcon(R.drawable.icon)
				.setTitle("Quit")
				.setMessage(
						"Please support us and rate us 5 Stars.")
				.setNeutralButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id=com.zennorex.sleep"));
						startActivity(intent);
					}
				})
				.setNegativeButton("Privacy Policy", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("http://studio.example/p/privacy-policy_19.html"));
						startActivity(intent);
					}
				})
				.setPositiveButton("Quit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				}).show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The quit dialog follows when the ad closes, or at once if no ad is loaded.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showInterstitialAd(TYPE_EXIT);
			// Back is consumed, so the platform's default Back handling does not also run.
			return true;
		}
		// Other keys are reported as not handled.
		return false;
	}

	/**
	 * Called at start, after a failed load and after each close, because an interstitial is shown
	 * once per load.
	 */
	private void requestAds() {
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	private void initInterstitialAds() {

		interstitialAd = new InterstitialAd(MainActivity.this);
		interstitialAd.setAdUnitId(interstitialKey);
		interstitialAd.setAdListener(new AdIDListener(this) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.e("interstitialAd", "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// Starts a new load right after each failure.
				requestAds();
				Log.e("interstitialAd", "onAdFailedToLoad");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				Log.e("interstitialAd", "onAdOpened");
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				requestAds();
				Log.e("interstitialAd", "onAdClosed");

				// Only TYPE_EXIT has a follow-up; after an in-game ad the user is simply back on
				// the main screen.
				switch (mTypeAds) {
				case TYPE_EXIT:
					createQuitDialog();
					break;
				}
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Log.e("interstitialAd", "onAdLeftApplication");
			}

		});

		requestAds();
	}

	private void showInterstitialAd(int typeads) {
		// Stored before the load check so that onAdClosed knows which request the shown ad
		// belonged to.
		mTypeAds = typeads;
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			
		} else {
			Log.e("interstitialAd", "Interstitial ad was not ready to be shown." + typeads);
			// With no ad ready, an exit request opens the quit dialog directly, so Back still
			// leads to it; in-game requests are dropped.
			switch (typeads) {
			case TYPE_EXIT:
				createQuitDialog();
				break;
			}
		}
	}

	private void setCountDownTimer(long timer) {
		// A timer of 0 ("No timer") or less hides the countdown view. A positive value in
		// milliseconds goes to the view together with a listener for ticks and for the end.
		if (timer > 0) {
			tvCountDownTimerView.setVisibility(View.VISIBLE);
			tvCountDownTimerView.setCountDownTime(timer);
			tvCountDownTimerView.setOnCountDownListener(new CountDownTimerView.OnCountDownListener() {

				@Override
				public void onCountDownTick(CountDownTimerView countDownTimerView,
						long remainingTimeInMills) {
					Log.e("TAG PAUSe", remainingTimeInMills + "ms");
					// Stores whole seconds for TimerThread; for example, 299500 ms becomes 299.
					timerCountdown = remainingTimeInMills / 1000;
				}

				@Override
				public void onFinish(CountDownTimerView countDownTimerView) {
					// When the countdown ends, the spinner goes back to "No timer" and every
					// playing sound is stopped through updatePowerButton.
					tvCountDownTimerView.setVisibility(View.INVISIBLE);
					if (mSpinnerTimer != null) {
						mSpinnerTimer.setSelection(0);
						updatePowerButton();
					}
				}
			});
		} else {
			tvCountDownTimerView.setVisibility(View.INVISIBLE);
		}
	}

	private void setDataforSpinner() {
		// Durations are int milliseconds: 4h is 4*60*60*1000 = 14400000 and 12h is 43200000, both
		// well inside the int range.
		ArrayList<TimerObject> listData = new ArrayList<TimerObject>();
		listData.add(new TimerObject("No timer", 0));
		listData.add(new TimerObject("5 min", 5 * 60 * 1000));
		listData.add(new TimerObject("15 min", 15 * 60 * 1000));
		listData.add(new TimerObject("1h", 60 * 60 * 1000));
		listData.add(new TimerObject("4h", 4 * 60 * 60 * 1000));
		listData.add(new TimerObject("8h", 8 * 60 * 60 * 1000));
		listData.add(new TimerObject("12h", 12 * 60 * 60 * 1000));

		mAdapter = new TimerAdapter(this, 0, listData);
		mSpinnerTimer.setAdapter(mAdapter);
		// Position 0 is "No timer", which matches the setCountDownTimer(0) call in onCreate.
		mSpinnerTimer.setSelection(0);
		mSpinnerTimer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The chosen entry's Count, in ms, restarts the countdown; picking "No timer"
				// passes 0 and hides the view.
				TimerObject tempTimer = (TimerObject) parent.getAdapter().getItem(position);
				mSpinnerTimer.setSelection(position);
				setCountDownTimer(tempTimer.Count);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Runs on the main thread through handler, re-posting itself every 250 ms from the first
	 * direct call in onCreate until onDestroy removes it.
	 */
	public class PowerThread implements Runnable {
		public void run() {
			// Polls the sound states every 250 ms without acting on them
			for (int i = 0; i < 12; i++) {
				if (startSound[i]) {
				}
			}
			handler.postDelayed(this, 250);
		}
	}

	/**
	 * Stops every sound that is on: its button gets the off image, its player is paused and its
	 * flag is cleared. Called before a sound starts and when the countdown ends.
	 */
	private void updatePowerButton()
	{
		// powerbutton.length is 12, the same size as startSound and the player list, so i
		// addresses all three.
		int size = powerbutton.length;
		for (int i = 0; i < size; i++) {
			if (startSound[i]) {
				if (i == 0) {
					powerbutton[i].setBackgroundResource(R.drawable.onekhz_off);
					mLoopMediaPlayers.get(i).onPausePlayer();
					startSound[i] = false;
				}
				if (i == 1) {
					powerbutton[i].setBackgroundResource(R.drawable.twokhz_off);
					mLoopMediaPlayers.get(i).onPausePlayer();
					startSound[i] = false;
				}
				if (i == 2) {
					powerbutton[i].setBackgroundResource(R.drawable.threekhz_off);
					mLoopMediaPlayers.get(i).onPausePlayer();
					startSound[i] = false;
				}
				if (i == 3) {
					powerbutton[i].setBackgroundResource(R.drawable.fourkhz_off);
					mLoopMediaPlayers.get(i).onPausePlayer();
					startSound[i] = false;
				}
				if (i == 4) {
					powerbutton[i].setBackgroundResource(R.drawable.fivekhz_off);
					mLoopMediaPlayers.get(i).onPausePlayer();
					startSound[i] = false;
				}
				if (i == 5) {
					powerbutton[i].setBackgroundResource(R.drawable.sixkhz_off);
					mLoopMediaPlayers.get(i).onPausePlayer();
					startSound[i] = false;
				}
				if (i == 6) {
					powerbutton[i].setBackgroundResource(R.drawable.sevenkhz_off);
					mLoopMediaPlayers.get(i).onPausePlayer();
					startSound[i] = false;
				}
				if (i == 7) {
					powerbutton[i].setBackgroundResource(R.drawable.eightkhz_off);
					mLoopMediaPlayers.get(i).onPausePlayer();
					startSound[i] = false;
				}
				if (i == 8) {
					powerbutton[i].setBackgroundResource(R.drawable.ninekhz_off);
					mLoopMediaPlayers.get(i).onPausePlayer();
					startSound[i] = false;
				}
				if (i == 9) {
					powerbutton[i].setBackgroundResource(R.drawable.tenkhz_off);
					mLoopMediaPlayers.get(i).onPausePlayer();
					startSound[i] = false;
				}
				if (i == 10) {
					powerbutton[i].setBackgroundResource(R.drawable.elevenkhz_off);
					mLoopMediaPlayers.get(i).onPausePlayer();
					startSound[i] = false;
				}
				if (i == 11) {
					powerbutton[i].setBackgroundResource(R.drawable.twelvekhz_off);
					mLoopMediaPlayers.get(i).onPausePlayer();
					startSound[i] = false;
				}

			}
		}
	}

	/**
	 * Runs once a second on the main thread from onCreate until onDestroy. timerCountdown is
	 * lowered by one here and is also overwritten by every countdown tick.
	 */
	public class TimerThread implements Runnable {
		@Override
		public void run() {
			if (timerCountdown > 0) {
				timerCountdown -= 1;
			}
			// The value is also 0 when no timer is chosen. The spinner check below keeps sounds
			// playing in that case, and isPause limits pausing to times when the activity is not
			// in front.
			if (timerCountdown <= 0) {
				for (int i = 0; i < 12; i++) {
					if (startSound[i]) {
						if (isPause && mSpinnerTimer.getSelectedItemPosition() != 0) {
							// Only the player is paused; startSound and the button image stay as
							// they were.
							mLoopMediaPlayers.get(i).onPausePlayer();
						}
					}
				}
			}
			handler.postDelayed(this, 1000);
		}
	}
}

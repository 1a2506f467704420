/*
 * Shows a simulated charging screen. It reads the real battery level once, starts two frame
 * animations and then raises the shown percentage by one after ever longer waits until it reaches
 * 99 or 100. Banner and interstitial ads are requested at start, and tapping the battery image
 * shows an interstitial once one has loaded. Back opens a quit dialog instead of closing the
 * screen, and onDestroy cancels the timer.
 */
package tornelio.fast.solar.battery.charger.prank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class SolarChargerCharging extends Activity {

	ImageView				ivBattery;
	TextView				tvLevel;
	RelativeLayout			rlPanel;
	public int				level;
	int	[]					batteries		= { R.drawable.battery1, R.drawable.battery2, R.drawable.battery3, R.drawable.battery4, R.drawable.battery5 };
	/**
	 * Static length of the current timer run in ms; it is reset to 4000 in each onCreate and grows
	 * by 4000 per percentage step.
	 */
	private static long		count;
	private PublisherInterstitialAd	interstitialAd;
	private AnimationDrawable	frameAnimation	= null;
	private AnimationDrawable	panelAnimation	= null;
	private CountDownTimer		countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.solarbatterycharging);
		count = 4000;

		ivBattery = findViewById(R.id.ivbattery);

		tvLevel = findViewById(R.id.tvlevel);

		rlPanel = findViewById(R.id.rlpannel);
		rlPanel.setBackgroundResource(R.drawable.panelanimation);
		panelAnimation = (AnimationDrawable) rlPanel.getBackground();

		// A null receiver only returns the last sticky battery broadcast, so the level is read
		// once here and is not updated from the system afterwards.
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

		InitAdmobBanner();

		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());

		InitAdmobInterstitial();

		// Maps the level into five bands of 20, so 45 picks batteries[2]; a level of 0 or the -1
		// default matches no band.
		if (level > 0 && level <= 20) {
			ivBattery.setBackgroundResource(batteries[0]);
		} else if (level > 20 && level <= 40) {
			ivBattery.setBackgroundResource(batteries[1]);
		} else if (level > 40 && level <= 60) {
			ivBattery.setBackgroundResource(batteries[2]);
		} else if (level > 60 && level <= 80) {
			ivBattery.setBackgroundResource(batteries[3]);
		} else if (level > 80 && level <= 100) {
			ivBattery.setBackgroundResource(batteries[4]);
		}

		ivBattery.setBackgroundResource(R.drawable.frame_animation);
		frameAnimation = (AnimationDrawable) ivBattery.getBackground();
		frameAnimation.start();

		panelAnimation.start();

		// Each run lasts count ms with 1000 ms ticks, and every tick writes the current level,
		// including one right after start because the first message is posted with no delay.
		countDownTimer = new CountDownTimer(count, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				tvLevel.setText(level + " %");
			}

			@Override
			public void onFinish() {
				// Stops at 99 or 100; otherwise it steps the level up and restarts with a run 4000
				// ms longer. Starting at 50, the display holds 50 for 4 s, 51 for 8 s and 52 for
				// 12 s.
				if (level == 99 || level == 100) {
					cancel();
				} else {
					level++;
					count += 4000;
					setMillisInFuture(count);
					start();
				}
			}
		}.start();

		ivBattery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InitAdmobInterstitial();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the count so it no longer holds this screen or changes the shared step length.
		countDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Back never closes the screen directly; only the dialog's Yes button does.
	 */
	@Override
	public void onBackPressed() {
		exitFunction();
	}

	private void exitFunction() {
		AlertDialog alertDialog = new AlertDialog.Builder(SolarChargerCharging.this).create();
		alertDialog.setIcon(getResources().getDrawable(R.drawable.appicon));
		// Not cancelable, so the dialog closes only through one of its three buttons.
		alertDialog.setCancelable(false);
		alertDialog.setTitle("Are you sure to Quit!");

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				frameAnimation.stop();
				panelAnimation.stop();
				finish();
			}
		});

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Rate App", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				// Opens the listing in the store app; if no app handles that scheme, it falls back
				// to the store web page for the same package.
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
				}
			}
		});

		alertDialog.show();
	}

	private void InitAdmobBanner() {
		AdView adView = findViewById(R.id.adViewBottom);
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Shows a loaded interstitial and then requests the next one; when none has loaded yet it only
	 * requests a load, so a tap shows nothing until a load completes.
	 */
	private void InitAdmobInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		} else {
			interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		}
	}
}

/*
 * Drives the charging screen under Robolectric with a paused main looper, so each test moves the
 * clock by hand and then reads the shown level, the two frame animations, the quit dialog and the
 * started intents. open seeds the battery level and records the onCreate time, and idleUntil
 * measures every later check from that time, which is how the 4000 ms and 12000 ms checks line up
 * with the screen's own timers.
 */
package tornelio.fast.solar.battery.charger.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class SolarChargerChargingTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Uptime taken just before the activity is built; idleUntil adds its offsets to it, and a test
	 * resets it before recreate so the offsets count from the new instance.
	 */
	private long created;
	private ActivityController<SolarChargerCharging> controller;

	private SolarChargerCharging open(int level) {
		// The level goes out as a sticky battery broadcast before the activity exists, so anything
		// the screen reads at start already holds it.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
		created = SystemClock.uptimeMillis();
		controller = Robolectric.buildActivity(SolarChargerCharging.class).setup();
		// Runs the tasks due now without moving the clock.
		idle(0);
		return controller.get();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the clock to the given time after onCreate; setting the screen up moves it a frame on. */
	private void idleUntil(long millis) {
		// Idles only the gap left after setup's own advance: with created 1000, now 1016 and
		// millis 4000, it idles 2984 ms and the clock lands at 5000.
		idle(created + millis - SystemClock.uptimeMillis());
	}

	private static String level(SolarChargerCharging screen) {
		return ((TextView) screen.findViewById(R.id.tvlevel)).getText().toString();
	}

	private static AlertDialog quitDialog(SolarChargerCharging screen) {
		screen.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static AnimationDrawable animation(SolarChargerCharging screen, int id) {
		return (AnimationDrawable) screen.findViewById(id).getBackground();
	}

	@Test
	public void countsUpFromBatteryLevelWithLongerSteps() {
		SolarChargerCharging screen = open(50);
		assertEquals("50 %", level(screen));
		assertTrue(animation(screen, R.id.ivbattery).isRunning());
		assertTrue(animation(screen, R.id.rlpannel).isRunning());

		// The first step comes 4000 ms after onCreate and the next one 8000 ms later; the check at
		// 11999 proves the second step is not early.
		idleUntil(4000);
		assertEquals("51 %", level(screen));
		idleUntil(11999);
		assertEquals("51 %", level(screen));
		idleUntil(12000);
		assertEquals("52 %", level(screen));
	}

	@Test
	public void rotatingLeavesOneCountWithItsOwnSteps() {
		SolarChargerCharging old = open(50);
		// A single step at 4000 ms shows that only one count runs after recreate, and the old
		// screen staying at 50 % shows that its count stopped.
		created = SystemClock.uptimeMillis();
		SolarChargerCharging screen = controller.recreate().get();
		idleUntil(4000);
		assertEquals("51 %", level(screen));
		idleUntil(12000);
		assertEquals("52 %", level(screen));
		assertEquals("50 %", level(old));
	}

	@Test
	public void countStopsAt99() {
		SolarChargerCharging screen = open(98);
		idleUntil(4000);
		assertEquals("99 %", level(screen));
		// A further minute with no change shows that 99 is the ceiling.
		idle(60000);
		assertEquals("99 %", level(screen));
	}

	@Test
	public void tappingBatteryShowsLoadedInterstitialAndLoadsAnother() {
		SolarChargerCharging screen = open(50);
		int shown = ShadowToast.shownToastCount();

		// The interstitial toasts only while it is loaded and clears that flag when shown, so a
		// second toast means the screen loaded a new one after the first show.
		screen.findViewById(R.id.ivbattery).performClick();
		screen.findViewById(R.id.ivbattery).performClick();
		assertEquals(shown + 2, ShadowToast.shownToastCount());
	}

	@Test
	public void backAsksBeforeQuittingAndYesFinishes() {
		SolarChargerCharging screen = open(50);
		AlertDialog dialog = quitDialog(screen);
		assertEquals("Are you sure to Quit!", shadowOf(dialog).getTitle().toString());
		assertFalse(shadowOf(dialog).isCancelable());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(screen.isFinishing());
		assertFalse(animation(screen, R.id.ivbattery).isRunning());
		assertFalse(animation(screen, R.id.rlpannel).isRunning());

		// After teardown, passing the 4000 ms mark must leave the level untouched, so no step
		// fires once the screen is gone.
		controller.pause().stop().destroy();
		idleUntil(4000);
		assertEquals("50 %", level(screen));
	}

	@Test
	public void noOnlyClosesTheDialog() {
		SolarChargerCharging screen = open(50);
		AlertDialog dialog = quitDialog(screen);

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertFalse(screen.isFinishing());
		assertTrue(animation(screen, R.id.ivbattery).isRunning());
	}

	@Test
	public void rateAppOpensMarketElseWebPage() {
		SolarChargerCharging screen = open(50);
		quitDialog(screen).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0);
		// With activity checks off, the first try records the market link as it is.
		assertEquals("market://details?id=tornelio.fast.solar.battery.charger.prank",
				shadowOf(app).getNextStartedActivity().getDataString());

		// With no app for the market link, only a browser for https pages.
		shadowOf(app).checkActivities(true);
		// checkActivities makes any start with no matching activity fail, and only this https
		// browser is registered, so the screen must fall back to the web page.
		ComponentName browser = new ComponentName("test.browser", "test.browser.Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);

		quitDialog(screen).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertEquals("https://play.google.com/store/apps/details?id=tornelio.fast.solar.battery.charger.prank",
				shadowOf(app).getNextStartedActivity().getDataString());
	}
}

/*
 * Checks that the splash starts the charging screen exactly 4000 ms after onCreate and finishes
 * itself with a fade-in and fade-out transition, and that leaving it early starts nothing.
 */
package tornelio.fast.solar.battery.charger.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

@RunWith(RobolectricTestRunner.class)
public class SolarChargerSplashTest {

	@Test
	public void opensChargingScreenAfterFourSeconds() {
		// Setting the screen up moves the clock a frame on; the 4000 ms count from onCreate.
		long created = SystemClock.uptimeMillis();
		SolarChargerSplash splash = Robolectric.buildActivity(SolarChargerSplash.class).setup().get();
		ShadowActivity shadow = shadowOf(splash);

		// Stops 1 ms short of the 4000 ms mark, counted from the uptime taken before setup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 3999 - SystemClock.uptimeMillis()));
		assertNull(shadow.getNextStartedActivity());
		assertFalse(splash.isFinishing());

		// The last millisecond must bring both the start and the finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent started = shadow.getNextStartedActivity();
		assertEquals(SolarChargerCharging.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(R.anim.mainfadein, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.splashfadeout, shadow.getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void leavingBeforeFourSecondsOpensNothing() {
		ActivityController<SolarChargerSplash> controller = Robolectric.buildActivity(SolarChargerSplash.class).setup();
		// Back and a full teardown come first; when 5000 ms later no start shows up, the delayed
		// start has not outlived the screen.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}

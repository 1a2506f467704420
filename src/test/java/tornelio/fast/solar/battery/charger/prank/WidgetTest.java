/*
 * Checks that the home-screen widget's button starts the splash in a new task, and that an update
 * broadcast sent straight to the provider starts nothing.
 */
package tornelio.fast.solar.battery.charger.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void buttonOpensSplashAsNewTask() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// createWidget binds a fresh id to Widget with the given layout, so getViewFor returns the
		// views whose button is clicked.
		int id = widgets.createWidget(Widget.class, R.layout.widget_button_layout);

		widgets.getViewFor(id).findViewById(R.id.widget_button).performClick();
		// Runs any work the click posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SolarChargerSplash.class.getName(), started.getComponent().getClassName());
		// Masking keeps only the new-task bit, so other flags on the intent can't fail the check.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void broadcastWithActionOpensNothing() {
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, Widget.class));
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(app).getNextStartedActivity());
	}
}

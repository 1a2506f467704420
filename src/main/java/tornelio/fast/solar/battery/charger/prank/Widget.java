/*
 * Home-screen widget whose button starts the splash screen. onUpdate binds the button to an
 * explicit broadcast to this provider that carries no action. onReceive treats such action-less
 * broadcasts as taps and calls updateWidget, which rebinds the button, starts the splash and
 * pushes the layout to every instance of this provider. Broadcasts that carry an action, such as
 * the system's widget updates, are handled only by the base class.
 */
package tornelio.fast.solar.battery.charger.prank;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, Widget.class), 0);

		RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.widget_button_layout);

		v.setOnClickPendingIntent(R.id.widget_button, pendingIntent);

		appWidgetManager.updateAppWidget(appWidgetIds, v);

	}

	private void updateWidget(Context context) throws InterruptedException {

		// Re-bind the widget button to broadcast back to this provider
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, Widget.class), 0);

		RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.widget_button_layout);

		v.setOnClickPendingIntent(R.id.widget_button, pendingIntent);

		// Open the splash screen
		Intent splashIntent = new Intent(context, SolarChargerSplash.class);

		// A receiver has no activity task to join, so the splash needs a new task.
		splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(splashIntent);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		manager.updateAppWidget(new ComponentName(context, this.getClass()), v);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() == null) {
			try {
				updateWidget(context);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		super.onReceive(context, intent);
	}
}

/*
 * Shows the splash layout for 4000 ms, then opens the charging screen with a fade and finishes
 * itself, so the splash is removed from the back stack.
 */
package tornelio.fast.solar.battery.charger.prank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class SolarChargerSplash extends Activity {

	private Handler	handler	= new Handler();

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.solarcharger_splash);

		handler.postDelayed(new Runnable() {

			public void run() {
				Intent mainIntent = new Intent(SolarChargerSplash.this, SolarChargerCharging.class);
				startActivity(mainIntent);
				// The transition call comes after startActivity and finish so that it applies to
				// this switch between screens.
				finish();
				overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
			}
		}, 4000);
	}

	@Override
	protected void onDestroy() {
		// A splash left or recreated within the 4000 ms opens nothing.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

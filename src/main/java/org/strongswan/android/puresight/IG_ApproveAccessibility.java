/*
 * Keeps the user on an explanation screen until the accessibility service is enabled, then returns
 * them to the launcher. onClickOK opens the system accessibility settings, while a thread started
 * in onCreate checks every 600 ms until AppUtils reports accessibility as on. The static
 * inForeground flag and resume time are shared with other classes through the static getters.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import com.silknet.purechild.R;

import androidx.core.content.ContextCompat;

public class IG_ApproveAccessibility extends Activity {
		/**
		 * Volatile because onDestroy clears it on the UI thread while the polling thread reads it.
		 */
		private volatile boolean polling;
		private PuresightAPI api = PuresightAPI.getInstance(this);
		private static boolean inForeground = false;
		private static long resumeTimeMillis = 0;

	private void startPolling() {
			polling = true;
			new Thread(() -> {
					pollAccessibility();
			}).start();
	}

	public static boolean isInForeground() {
		return inForeground;
	}

	// Waits until accessibility is enabled, then continues the flow
	private void pollAccessibility() {
			try {
				while (polling) {
					if (AppUtils.isAccessibilityEnabled(getApplicationContext())) {
						// Only when the app state is 105 is it changed to 107 before returning. In
						// every case the launcher is brought forward and the loop ends.
						if (api.getAppState() == 105) {
							inForeground = false;
							api.changeAppState(107);
							returnToLauncher();
						} else {
							returnToLauncher();
						}
						finish();
						break;
					}
					SystemClock.sleep(600);
				}
		} catch (Exception e) {
			AppUtils.logException("ApproveAccessibility", "AUTO-CONTINUE THREAD TERMINATED WITH ERROR", e);
		}
	}

	public static long getSecondsSinceResume() {
		// Example: a resume 4,500 ms earlier gives 4 after integer division. Before any resume the
		// stored time is 0, so the result is the seconds since boot.
		return (SystemClock.elapsedRealtime() - resumeTimeMillis) / 1000;
	}

	private void returnToLauncher() {
		// This activity is restarted with CLEAR_TOP first, which drops activities above it in its
		// task, and then the launcher is started.
		startActivity(new Intent(this, IG_ApproveAccessibility.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		startActivity(new Intent(this, PS_Launcher.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		inForeground = false;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		inForeground = true;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ig_approve_accessibility);
        findViewById(R.id.imageView_logo).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.headerbgcolor));
		startPolling();
    }

	public void onClickOK(View v){
	    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	}

	@Override
	public void onPause(){
			inForeground = false;
	    	super.onPause();
	}

	@Override
	protected void onDestroy() {
			polling = false;
			super.onDestroy();
	}

	@Override
	public void onResume(){
			inForeground = true;
			resumeTimeMillis = SystemClock.elapsedRealtime();
	    	super.onResume();
	}
}

/*
 * Reads the app state from PuresightAPI, starts the activity that matches it, and finishes, so it
 * never stays on screen. State 102 instead starts the VPN on a worker thread. Afterwards route
 * runs again with state 103, unless the starter went through an activity. A state not listed in
 * the switch starts nothing and only finishes.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.vpn.VpnProfileHelper;
import app.vpn.VpnSilentStarter;

/**
 * The router that every screen returns to: opens the screen for the app state and finishes.
 */
public class PS_Launcher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		route();
	}

	private void route() {
		PuresightAPI api = PuresightAPI.getInstance(this);
		Class<?> next = null;
		switch (api.getAppState()) {
			case 100:
				// No break: state 100, the default when none is stored, is rewritten to 0 and
				// falls into the case 0 branch, so it opens account verification too.
				api.changeAppState(0);
			case 0:
				next = IG_VerifayAccountActivity.class;
				break;
			case 102:
				startVpn();
				return;
			case 103:
				next = IG_ApproveUsageStats.class;
				break;
			case 104:
				next = LocationActivity.class;
				break;
			case 105:
				next = IG_ApproveAccessibility.class;
				break;
			case 107:
				next = BatteryOptimizationActivity.class;
				break;
			case 111:
				next = PS_SpecialSettings.class;
				break;
			case 4:
				next = IG_MainActivity.class;
				break;
		}
		if (next != null)
			startActivity(new Intent(this, next));
		finish();
	}

	/** VpnSilentStarter waits for the service binding that the main thread delivers, so it runs off it. */
	private void startVpn() {
		new Thread(new Runnable() {
			public void run() {
				VpnProfileHelper.setupProfile();
				final boolean viaActivity = VpnSilentStarter.startVpnSilently();
				runOnUiThread(new Runnable() {
					public void run() {
						// Otherwise VpnControllActivity sets 103 and returns here.
						if (!viaActivity) {
							PuresightAPI.getInstance(PS_Launcher.this).changeAppState(103);
							route();
						} else
							finish();
					}
				});
			}
		}).start();
	}
}

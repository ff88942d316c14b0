package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;
import prefs.PreferencesHelper;

public class BatteryOptimizationActivity extends Activity {
	/**
	 * Check if our app is ignored for battery optimization. May be disabled either through the
	 * pref_ignore_power_whitelist setting or the official ignore API introduced in Android 6.0.
	 * Devices with API older than Android 6.0 don't have the feature so we just return true for them.
	 */
	private boolean isBatteryOptimizationDisabled()
	{
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		SharedPreferences settings = PreferencesHelper.getDefaultPreferences(this);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
		  pm.isIgnoringBatteryOptimizations(getPackageName()) ||
		  settings.getBoolean("pref_ignore_power_whitelist", false))
			return true;
		return false;
	}
	
	private void onEnableBatteryClick(View v)
	{
		// Below Android 6.0 the request action does not exist, so the launcher opens directly.
		if(isBatteryOptimizationDisabled() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			launchLauncher();
		else
			startActivityForResult(
					new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + getPackageName())),
					11
			);
	};
	
	private void setupEnableButton() {
		findViewById(R.id.btnEnableBattery).setOnClickListener(
				v -> onEnableBatteryClick(v)
		);
	}
	
	private void launchLauncher()
	{
		// Both the already-exempt path and the settings result pass through here. Either way, app
		// state 111 is set before the launcher starts.
		PuresightAPI.getInstance(this).changeAppState(111);
		startActivity(new Intent(this, PS_Launcher.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 11) { // REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
			// we don't actually care what the user said now,
			// no matter what the user said, we just launch the launcher activity now
			launchLauncher();
		}
	};

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppBootstrap.applyLanguage(getBaseContext());
		setContentView(R.layout.layout_battery_optimization);
		setupEnableButton();
	};
}

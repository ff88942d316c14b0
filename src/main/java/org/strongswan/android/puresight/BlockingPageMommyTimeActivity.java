/*
 * Full-screen block page that keeps the user on it while a persisted blocking flag is set, leaving
 * only a phone dialer reachable. Its state is static and shared between the live activity and
 * outside callers: the flag in private preferences, the current instance, whether it is started,
 * the last dial time and an allow-list of package ids. setBlockingState(false) clears the flag,
 * finishes the instance and sends the user of a started page to the home screen. While the flag
 * stays set, losing window focus relaunches the page unless a dial was attempted within the last
 * 1500 ms.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.silknet.purechild.R;

import androidx.appcompat.app.AppCompatActivity;
import bootstrap.AppBootstrap;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.strongswan.android.logic.StrongSwanApplication;

public class BlockingPageMommyTimeActivity extends AppCompatActivity {
	
	/**
	 * Set in onCreate and cleared in onDestroy, so setBlockingState can finish the page from
	 * outside.
	 */
	private static BlockingPageMommyTimeActivity	instance = null;

	/**
	 * Set in onStart and cleared in onPause, onStop and onDestroy; it decides whether stopping the
	 * block also opens the home screen.
	 */
	private static boolean							isStarted = false;
	private static long								lastDialAttemptMillis;
	private static Set<String>						allowedPackages = new HashSet<>();
	private static String							allowedPackagesSpec = null;

	public static boolean isBlockingEnabled() {
		return getPrefs().getBoolean("BLOKING_STATE", false);
	}

	@Override
	public void onBackPressed() {
		// do nothing
	}

	private void onDialerButtonClick(View v) {
		launchDialer();
	}

	private static SharedPreferences getPrefs() {
		return StrongSwanApplication.getContext().getSharedPreferences("MommyTimeSetting", Context.MODE_PRIVATE);
	}

	public static void setBlockingState(boolean isBlocking) {
		AppUtils.logInfo("BlockingPageMommyTimeActivity", "MOMMY-TIME BLOCKING ACTIVITY " + (isBlocking ? "START" : "STOP") + "ING !!!");
		// commit writes synchronously, so isBlockingEnabled sees the new value as soon as this
		// returns; clearing removes the key, and a missing key reads as false.
		SharedPreferences.Editor editor = getPrefs().edit();
		if(isBlocking)
			editor.putBoolean("BLOKING_STATE", true);
		else
			editor.remove("BLOKING_STATE");
		editor.commit();
		if(!isBlocking) {
			if(instance != null)
				instance.finish();
			if(isStarted) {
				StrongSwanApplication.getContext().startActivity(
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				isStarted = false;
			}
		}
	}

	public static boolean isPackageBlocked(String packageId) {
		synchronized(allowedPackages) {
			return ! allowedPackages.contains(packageId);
		}
	}

	/**
	 * Skips the rebuild when the spec is unchanged, either both null or equal strings. Otherwise
	 * it splits on ';', so "a;b" allows a and b, while null or "" leaves the set empty and every
	 * package blocked.
	 */
	public static void setAllowedPackages(String packages) {
		if(packages == null && allowedPackagesSpec == null)
			return;
		if(packages != null && allowedPackagesSpec != null && packages.equals(allowedPackagesSpec))
			return;
		synchronized(allowedPackages) {
			allowedPackages.clear();
			if(packages != null && ! packages.isEmpty()) {
				for(String p : packages.split(";"))
					allowedPackages.add(p);
			}
			allowedPackagesSpec = packages;
		}
	}

	public static void launchBlockingPage() {
		Context ctx = StrongSwanApplication.getContext();
		ctx.startActivity(
			new Intent(ctx, BlockingPageMommyTimeActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
				.setAction(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER));
	}

	public void launchDialer() {
		// Stamped before anything starts, so the focus loss the dialer causes does not trigger a
		// relaunch.
		lastDialAttemptMillis = SystemClock.elapsedRealtime();
		PackageManager pm = getPackageManager(); 
		List<ResolveInfo> dialers = pm.queryIntentActivities(
			new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:")),
			PackageManager.MATCH_DEFAULT_ONLY);
		// Tries each installed dialer in query order, skipping this app's own package and blocked
		// packages, and launches the first that starts; a null launch intent or a start failure is
		// logged and the next dialer is tried.
		for(ResolveInfo info : dialers) {
			try {
				if(info.activityInfo.applicationInfo.packageName.equals(getString(R.string.ps_package_name)))
					continue; // Do not launch BP dialer
				if(isPackageBlocked(info.activityInfo.applicationInfo.packageName))
					continue;
				startActivity(
					getPackageManager()
						.getLaunchIntentForPackage(info.activityInfo.applicationInfo.packageName)
						.setAction(Intent.ACTION_DIAL)
				);
				return;
			} catch (Exception e) {
				AppUtils.logException("BlockingPageMommyTimeActivity", "Failed to start a phone dialer: " + info.activityInfo.name, e);
				continue;
			}
		}
		// Falls back to a plain dial intent when no dialer was launched, and shows a toast if that
		// also fails.
		try {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")));
		}
		catch(Exception e)
		{
			AppUtils.logException("BlockingPageMommyTimeActivity", "Failed to start a phone dialer", e);
			Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        AppBootstrap.applyLanguage(getBaseContext());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.blocking_page_mommy_time);
        findViewById(R.id.dialer_button).setOnClickListener(v->onDialerButtonClick(v));
		instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		isStarted = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isStarted = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		isStarted = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStarted = false;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Example: a dial at 10000 ms and focus lost at 10800 ms gives 800, so nothing happens;
		// focus lost at 12000 ms gives 2000 and relaunches the page. Before any dial the stored
		// time is 0, so the time since boot decides.
		if((! hasFocus) &&
				(SystemClock.elapsedRealtime() - lastDialAttemptMillis) > 1500 && // Failed/canceled more than 1500 millis ago
				isBlockingEnabled()
		) {
			launchBlockingPage();	// Blocking still enabled
		}
	}

}

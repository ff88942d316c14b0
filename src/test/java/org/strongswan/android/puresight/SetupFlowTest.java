/*
 * Drives the child-device setup screens in order under Robolectric: splash, language choice,
 * runtime permissions, usage stats, location, accessibility and battery exemption. After each step
 * it checks which screen or settings page comes next and what app state the API holds. The helpers
 * (start, next, answer, click, until, text, dialogText) and the fields app and api come from
 * ScreenBase. next() is compared both with activity class names and with settings actions, and
 * each call takes one started activity off the queue, as the draining loops show. Tests set the
 * app state with api.changeAppState before opening a screen, so a test can begin mid-flow.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;
import org.strongswan.android.SelectLanguage.SelectLanguageActivity;
import org.strongswan.android.SplashScreen.SplashScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest extends ScreenBase {

	@Test
	public void splashAsksLanguageThenGoesToPermissionsOrLoadsDisclosure() throws Exception {
		// With no language chosen yet, the splash finishes at once and sends the user to the
		// language screen.
		assertTrue(start(SplashScreenActivity.class).isFinishing());
		assertEquals(SelectLanguageActivity.class.getName(), next());

		// Choosing English through AppBootstrap lets the splash route by app state from now on;
		// the next() after it drops whatever that choice started.
		AppBootstrap.setLanguage(app, "en", start(SelectLanguageActivity.class));
		next();
		// In state 0, with a language set, the splash goes straight to the permissions screen.
		api.changeAppState(0);
		start(SplashScreenActivity.class);
		assertEquals(IG_AskForPermissionsActivity.class.getName(), next());

		// state 100: loading shows; when the disclosure can't be fetched, the permissions screen follows
		api.changeAppState(100);
		// server.url stays redirected for the rest of this test, so the disclosure request below
		// fails.
		System.setProperty("server.url", "http://127.0.0.1:9");
		SplashScreenActivity s = start(SplashScreenActivity.class);
		assertEquals(View.VISIBLE, s.findViewById(R.id.loading_indication).getVisibility());
		// The failed request ends asynchronously, so until keeps polling until the splash gives up
		// and finishes.
		until(s::isFinishing);
		assertEquals(IG_AskForPermissionsActivity.class.getName(), next());
	}

	@Test
	public void languageButtonStoresAppliesAndRestarts() {
		SelectLanguageActivity a = start(SelectLanguageActivity.class);
		// One tap stores "ka" as the selected language, switches the application's locale to it
		// and restarts from the splash, finishing the language screen.
		a.findViewById(R.id.lang_ka).performClick();
		assertEquals("ka", AppBootstrap.getSelectedLanguage(app));
		assertEquals("ka", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
		assertEquals(SplashScreenActivity.class.getName(), next());
		assertTrue(a.isFinishing());
	}

	@Test
	public void permissionsAskedOneByOneWithRationaleAndSettingsDialogs() {
		IG_AskForPermissionsActivity a = start(IG_AskForPermissionsActivity.class);
		// Nothing starts before OK is pressed.
		assertNull(next());
		// OK starts the first request; answer grants it and returns that request's permissions,
		// and storage then follows as a separate request.
		a.onClickOK(null);
		assertEquals(Manifest.permission.GET_ACCOUNTS, answer(a, true)[0]);
		String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		assertEquals(storage, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

		// denied, the system may ask again: the retry dialog asks again
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
		// With rationale still allowed, the denial shows the retry explanation, and its OK repeats
		// the storage request.
		answer(a, false);
		assertEquals(a.getString(R.string.deny_permission_explanation), dialogText(R.id.error_dialog_message));
		click(R.id.error_dialog_ok);
		assertEquals(storage, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

		// denied with "don't ask again": the settings dialog, whose Cancel finishes
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, false);
		// With rationale no longer allowed, the same denial counts as permanent and the settings
		// dialog appears instead.
		answer(a, false);
		assertEquals(a.getString(R.string.discard_permission_explanation), dialogText(R.id.error_dialog_message));
		click(R.id.error_dialog_cancel);
		assertTrue(a.isFinishing());
		// Cancel finishes without starting any other screen.
		assertNull(next());

		// all granted: straight on to the launcher (not a Xiaomi device)
		shadowOf(app).grantPermissions(storage, Manifest.permission.READ_PHONE_STATE);
		// With these permissions held, a fresh screen skips every request and goes on at once.
		start(IG_AskForPermissionsActivity.class);
		assertEquals(PS_Launcher.class.getName(), next());
		// a Xiaomi device without the background-window permission gets that screen first
		ShadowBuild.setManufacturer("Xiaomi");
		((ShadowContextImpl) Shadow.extract(app.getBaseContext())).removeSystemService(Context.APP_OPS_SERVICE);
		// A Xiaomi manufacturer plus no app ops service makes the float-window check fail (see
		// XiaomiPermissionUtilsTest), so the background-window screen comes before the launcher.
		start(IG_AskForPermissionsActivity.class);
		assertEquals(PS_BackgroundWinPerm.class.getName(), next());
	}

	@Test
	public void usageStatsOkLeadsToLocation() {
		// From state 103, OK on the usage-stats screen raises the state by one, to 104, and hands
		// routing back to the launcher.
		api.changeAppState(103);
		start(IG_ApproveUsageStats.class).onClickOK(null);
		assertEquals(104, api.getAppState());
		assertEquals(PS_Launcher.class.getName(), next());
	}

	@Test
	public void locationExplainsAsksAndLeadsToAccessibility() throws Exception {
		// At the default SDK level 35, the explanation is the Android 11 text and the third text
		// joined by a newline.
		LocationActivity a = start(LocationActivity.class);
		assertEquals(a.getString(R.string.location_install_activity_exp1_Android11) + "\n"
				+ a.getString(R.string.location_install_activity_exp3), text(a, R.id.expByVersion));
		a.findViewById(R.id.btnEnableLocation).performClick();
		// The button first shows an explanation dialog; only its OK issues the location request.
		click(R.id.error_dialog_ok);

		// denied, the system may still ask: the plain dialog
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answer(a, false)[0]);
		assertEquals(a.getString(R.string.deny_permission_explanation), dialogText(R.id.error_dialog_message));
		click(R.id.error_dialog_ok);
		// The plain dialog's OK only closes it; no settings page or other screen starts.
		assertNull(next());

		// From here on the system refuses rationale, which the later denial relies on.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
		a.findViewById(R.id.btnEnableLocation).performClick();
		click(R.id.error_dialog_ok);
		// Granting fine location brings a second, separate request for background location;
		// granting that too sets state 105 and opens the launcher.
		answer(a, true);
		assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, answer(a, true)[0]);
		assertEquals(105, api.getAppState());
		assertEquals(PS_Launcher.class.getName(), next());

		// denied with "don't ask again": OK opens the app's settings
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// A new screen finds fine location denied, and with rationale off since above, its denial
		// leads to the settings dialog.
		ActivityController<LocationActivity> c = Robolectric.buildActivity(LocationActivity.class).setup();
		c.get().findViewById(R.id.btnEnableLocation).performClick();
		click(R.id.error_dialog_ok);
		answer(c.get(), false);
		click(R.id.error_dialog_ok);
		c.destroy();
		// OK on that dialog opens this app's details page in system settings.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next());

		// all granted on opening: the launcher opens once
		while (next() != null)
			;
		// With all three location permissions held, opening the screen goes straight on with no
		// dialog.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		start(LocationActivity.class);
		assertEquals(PS_Launcher.class.getName(), next());
		// The wait lets delayed work run; nothing more may start, so the launcher is opened only
		// once.
		Thread.sleep(1200);
		assertNull(next());

		// Android 10 explains with its own text
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
		// SDK_INT is forced to Q by reflection; the finally puts back 35 so later checks see the
		// usual level.
		try {
			// create() alone is enough, since the explanation text is already set once the
			// activity is created.
			assertTrue(text(Robolectric.buildActivity(LocationActivity.class).create().get(), R.id.expByVersion)
					.startsWith(a.getString(R.string.location_install_activity_exp2_Android10)));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
	}

	@Test
	public void accessibilityEnabledLeadsToBattery() throws Exception {
		// a closed screen stops watching: switching on later moves nothing
		api.changeAppState(105);
		// The screen is set up and destroyed at once, so the later switch-on happens with no
		// screen open.
		Robolectric.buildActivity(IG_ApproveAccessibility.class).setup().destroy();
		// the service that Settings lists for this app is the one switched on
		ServiceInfo service = app.getPackageManager().queryIntentServices(
				new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0).get(0).serviceInfo;
		// The service comes from the app's accessibility intent filter, and get(0) throws if none
		// is declared; the setting takes the package/class form that flattenToString gives.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				new ComponentName(service.packageName, service.name).flattenToString());
		// The sleep gives any leftover watcher time to react; state 105 and no started screen show
		// that none did.
		Thread.sleep(1500);
		assertEquals(105, api.getAppState());
		assertNull(next());
		// Opened with the service already on, the screen finishes by itself and raises state 105
		// to 107.
		IG_ApproveAccessibility a = start(IG_ApproveAccessibility.class);
		until(a::isFinishing);
		assertEquals(107, api.getAppState());
		assertEquals(PS_Launcher.class.getName(), next());

		// opened in another state with accessibility on: the launcher routes on
		while (next() != null)
			;
		// Now in state 107, the screen still finishes and hands over to the launcher.
		IG_ApproveAccessibility other = start(IG_ApproveAccessibility.class);
		until(other::isFinishing);
		assertEquals(PS_Launcher.class.getName(), next());
	}

	@Test
	public void batteryExemptionLeadsToSpecialSettings() {
		BatteryOptimizationActivity a = start(BatteryOptimizationActivity.class);
		// While the app is not exempt, the button asks the system for the exemption through a
		// request for a result.
		a.findViewById(R.id.btnEnableBattery).performClick();
		assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, next());
		// Even a cancelled result moves the state to 111 and opens the launcher.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(111, api.getAppState());
		assertEquals(PS_Launcher.class.getName(), next());

		// already exempt: no request
		shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
		// The state goes back to 107 so that the move to 111 is seen again.
		api.changeAppState(107);
		start(BatteryOptimizationActivity.class).findViewById(R.id.btnEnableBattery).performClick();
		assertEquals(111, api.getAppState());
		// next() returns the launcher, not the exemption request, so no request was started.
		assertEquals(PS_Launcher.class.getName(), next());
	}
}

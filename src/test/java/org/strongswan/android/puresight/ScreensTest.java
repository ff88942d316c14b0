/*
 * Opens each screen on its own through ScreenBase and checks where its buttons, dialogs and
 * results lead. Broadcasts, spinner selections and date-picker results are delivered only when the
 * main looper runs, so idle is called before their effects are read. Several tests store
 * preferences or the app state first, because screens read them while being created.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.silknet.purechild.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.gecko.puresight.IG_FbLoginActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends ScreenBase {

	/**
	 * Runs everything queued on the main looper, such as broadcasts, spinner callbacks and dialog
	 * results.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainShowsAboutPrivacyAndSettingsWhenPresent() {
		IG_MainActivity a = start(IG_MainActivity.class);
		// With no device settings stored, the settings button is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.settings).getVisibility());
		a.onClickAbout(null);
		// The About dialog's message must end with the device-id label followed by the id itself.
		assertTrue(dialogText(R.id.error_dialog_message).endsWith(a.getString(R.string.about_device_id) + api.GetPureSightDeviceId()));
		a.onClickPrivacyPolicy(null);
		assertEquals(Uri.parse(a.getString(R.string.privacy_url)), nextIntent().getData());

		// Any stored value, even an empty JSON object, makes the settings button appear on the
		// next start.
		PrefsStore.getInstance(app).putString(PureSightConfig.deviceSettingsKey, "{}");
		a = start(IG_MainActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.settings).getVisibility());
		a.onClickSettings(null);
		assertEquals(ShowSpecialSettings.class.getName(), next());
	}

	@Test
	public void addProtectionChoosesChildOrFamilyDeviceAndCloses() {
		IG_AddProtectionActivity a = start(IG_AddProtectionActivity.class);
		// The family device path passes a default profile (default age, gender "0", name "NA") and
		// keeps this screen open.
		a.findViewById(R.id.family_device_image).performClick();
		Intent family = nextIntent();
		assertEquals(IG_PresetOverviewActivity.class.getName(), family.getComponent().getClassName());
		assertEquals(PureSightConfig.defaultProfileAge, family.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("0", family.getStringExtra("PROFILE_GENDER"));
		assertEquals("NA", family.getStringExtra("PROFILE_NAME"));
		assertFalse(a.isFinishing());
		// That screen closes only when the "finish_activity" broadcast arrives, which needs the
		// looper to run.
		app.sendBroadcast(new Intent("finish_activity"));
		idle();
		assertTrue(a.isFinishing());

		a = start(IG_AddProtectionActivity.class);
		// The child path opens the add-child form and closes this screen at once.
		a.findViewById(R.id.my_child_title_text).performClick();
		assertEquals(IG_AddChildActivity.class.getName(), next());
		assertTrue(a.isFinishing());
	}

	@Test
	public void addChildChecksEachFieldAndTakesAPicture() {
		// Built with a controller instead of start so that the same activity can be recreated
		// later.
		ActivityController<IG_AddChildActivity> c = Robolectric.buildActivity(IG_AddChildActivity.class).setup();
		IG_AddChildActivity a = c.get();
		View nextButton = a.findViewById(R.id.child_form_next_button);
		// An empty name stops at the illegal-name dialog.
		nextButton.performClick();
		assertEquals(a.getString(R.string.error_child_name_ilegal), dialogText(R.id.error_dialog_message));
		((EditText) a.findViewById(R.id.child_name_text)).setText("Dan");
		// With a name but no age, a toast naming the child is shown instead.
		nextButton.performClick();
		String ageAlert = ShadowToast.getTextOfLatestToast();
		assertTrue(ageAlert.contains("Dan"));

		a.findViewById(R.id.date_picker_button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate born = LocalDate.now().minusYears(10);
		// Months are zero-based in DatePickerDialog, hence the minus one.
		picker.updateDate(born.getYear(), born.getMonthValue() - 1, born.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(a.getString(R.string.years_old, 10), text(a, R.id.date_picker_button));
		// With both name and age filled in, the toast becomes the name alert, different from the
		// age one, and nothing is sent to the server.
		nextButton.performClick();
		assertEquals(String.format(a.getString(R.string.add_protection_name_alert), "Dan"), ShadowToast.getTextOfLatestToast());
		assertNotEquals(ageAlert, ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests.isEmpty());

		// a picked picture comes back cropped and reaches the picture view
		assertEquals(View.GONE, a.findViewById(R.id.change_picture_text).getVisibility());
		a.findViewById(R.id.add_picture).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A picked image comes back as a content URI, and the screen follows it with a crop
		// request; the cropped bitmap in "data" reveals the change-picture label.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.change_picture_text).getVisibility());

		// turned: the new screen keeps the age and the picture
		a = c.recreate().get();
		assertEquals(a.getString(R.string.years_old, 10), text(a, R.id.date_picker_button));
		assertEquals(View.VISIBLE, a.findViewById(R.id.change_picture_text).getVisibility());
	}

	/** A crop whose file can't be read, as when the crop app wrote nothing. */
	@Implements(MediaStore.Images.Media.class)
	public static class UnreadableCrop {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
			throw new FileNotFoundException(url.getPath());
		}
	}

	@Test
	@Config(shadows = UnreadableCrop.class)
	public void unreadableCropWithoutDataShowsTheSaveError() {
		IG_AddChildActivity a = start(IG_AddChildActivity.class);
		// The result arrives with no data Intent, so no bitmap comes with it and the failed read
		// must surface as the save-bitmap error dialog.
		shadowOf(a).callOnActivityResult(3, Activity.RESULT_OK, null);
		assertEquals(a.getString(R.string.error_message_unable_to_save_bitmap_to_device), dialogText(R.id.error_dialog_message));
	}

	@Test
	public void accountSettingsFormOnlyInStateZero() {
		// In state 0 the form is shown: the spinner holds every question, the device-name hint
		// comes from AppUtils, and nothing else is started.
		api.changeAppState(0);
		IG_SetAccountSettingsActivity a = start(IG_SetAccountSettingsActivity.class, new Intent());
		assertEquals(a.getResources().getStringArray(R.array.questios_array).length,
				((Spinner) a.findViewById(R.id.spinner_secretQuestion)).getAdapter().getCount());
		assertEquals(AppUtils.getReadableDeviceName(), ((EditText) a.findViewById(R.id.editText_deviceName)).getHint().toString());
		assertNull(next());
		// In state 102 the screen finishes during creation and hands over to the launcher.
		api.changeAppState(102);
		assertTrue(start(IG_SetAccountSettingsActivity.class, new Intent()).isFinishing());
		assertEquals(PS_Launcher.class.getName(), next());
	}

	@Test
	public void almostDoneOkMarksAndReturns() {
		// OK stores 1 under the almost-done key, marks the step completed and returns to the
		// launcher.
		start(PS_AlmostDone.class).findViewById(R.id.button_ok).performClick();
		assertEquals(1, PrefsStore.getInstance(app).getInt("com.puresight.purebrowser.ALMOST_DONE_SHOWN"));
		assertTrue(api.getAlmostDoneCompleted());
		assertEquals(PS_Launcher.class.getName(), next());
	}

	@Test
	public void safeAlertBlockedAppOrSafeQuestion() {
		// Without an action extra the screen shows the blocked-app message, and button3 only
		// closes it.
		PS_SafeAlert a = start(PS_SafeAlert.class);
		assertEquals(a.getString(R.string.block_app_msg), text(a, R.id.message));
		a.findViewById(R.id.button3).performClick();
		assertTrue(a.isFinishing());

		// With action 1, button1 opens account verification flagged to start the browser, and
		// button2 closes the screen without starting anything.
		a = start(PS_SafeAlert.class, new Intent().putExtra("action", 1));
		assertEquals(a.getString(R.string.ps_safe_message), text(a, R.id.message));
		a.findViewById(R.id.button1).performClick();
		Intent login = nextIntent();
		assertEquals(IG_VerifayAccountActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("BundleParameterStartBrowser", false));
		a = start(PS_SafeAlert.class, new Intent().putExtra("action", 1));
		a.findViewById(R.id.button2).performClick();
		assertTrue(a.isFinishing());
		assertNull(next());
	}

	@Test
	public void selectProfileSummarizesEntitiesOrAllowMode() {
		// Profile 7 has one entity and two other entities; profile 8 has a single entity whose
		// selection switches the screen to allow-mode text.
		app.getSharedPreferences("puresightApi", 0).edit().putString("profiles", "[{id:7,name:Ann,entities:[{id:11,name:Games}],"
				+ "otherEntities:[{id:13,name:Chat},{id:14,name:Social}]},{id:8,name:Free,entities:[{id:"
				+ PureSightConfig.locationIntervalSeconds + ",name:All}]}]").commit();
		PS_SelectProfile a = start(PS_SelectProfile.class);
		ViewGroup rows = a.findViewById(R.id.profile_summary);
		// Rows list the other entities before the entities, so Chat comes first and Games last.
		assertEquals(3, rows.getChildCount());
		assertEquals("Chat", ((TextView) rows.getChildAt(0).findViewById(R.id.textView_item)).getText().toString());
		assertEquals("Games", ((TextView) rows.getChildAt(2).findViewById(R.id.textView_item)).getText().toString());

		((Spinner) a.findViewById(R.id.spinner_available_profiles)).setSelection(1);
		idle();
		assertEquals(0, rows.getChildCount());
		// The string's __PS_NL__ markers are shown as CRLF line breaks.
		assertEquals(a.getString(R.string.empty_cat_allow_mode_exp).replace("__PS_NL__", "\r\n"), text(a, R.id.textView_profile_summary));

		// no profiles: activating selects nothing
		app.getSharedPreferences("puresightApi", 0).edit().putString("profiles", "[]").commit();
		start(PS_SelectProfile.class).findViewById(R.id.button_activate_profile).performClick();
		// With an empty profile list, activating leaves the selection at -1.
		assertEquals(-1, api.getProfileSelected());
	}

	@Test
	public void webViewLoadsUrlAndFbOkOpensSignIn() {
		// Both the title and the URL come from extras; the URL goes to the WebView unchanged.
		PS_WebView w = start(PS_WebView.class, new Intent()
				.putExtra("com.puresight.purebrowser.WEB_URL", "http://127.0.0.1/terms")
				.putExtra("com.puresight.purebrowser.WEB_VIEW_TITLE", "Terms"));
		assertEquals("Terms", w.getTitle());
		assertEquals("http://127.0.0.1/terms", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());

		// OK on the explanation screen opens IG_FbLoginActivity and closes the explanation.
		IG_FbPermExpActivity f = start(IG_FbPermExpActivity.class);
		f.findViewById(R.id.button_ok).performClick();
		assertEquals(IG_FbLoginActivity.class.getName(), next());
		assertTrue(f.isFinishing());
	}
}

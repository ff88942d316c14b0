/*
 * Tests the child-profile screens against the server from StandIn: the children list, adding a
 * child, the preset overview and the profile picker. Each test creates a parent account with an
 * encrypted password and makes it the API's current account. It then checks the rows or dialogs
 * shown, the extras handed to the next screen and what the server stored. Failures first use an
 * account id the server doesn't know, which gives server_connection, then an unreachable URL,
 * which gives the connection timeout message.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.silknet.purechild.R;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Server;
import server.StandIn;

/** Children list, add child, preset overview and profiles against the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChildJobsTest extends StandIn {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PuresightAPI api = PuresightAPI.getInstance(app);

	private Server.Account account() {
		// Setting the account on the API makes the screens' requests go out for it.
		Server.Account acc = server.addAccount("parent@example.org", api.GetEncryptedPassword("secret"));
		api.setAccount(acc.id);
		return acc;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Checks the next started screen and its extras: the age as EXTRA_TEXT, and the gender and
	 * name as strings.
	 */
	private static void assertOpened(Activity a, Class<?> screen, String age, String gender, String name) {
		Intent next = next(a);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(age, next.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(gender, next.getStringExtra("PROFILE_GENDER"));
		assertEquals(name, next.getStringExtra("PROFILE_NAME"));
	}

	@Test
	public void childrenList() throws Exception {
		Server.Account acc = account();
		// Four children: Tom, Dana with a one-byte picture, a default profile marked by isDefault,
		// and one whose id is the account id followed by "-1".
		server.addChild(acc, "Tom", 8, 1);
		Server.Child dana = server.addChild(acc, "Dana", 12, 2);
		dana.picture = new byte[] { 1 };
		server.addChild(acc, "Family", 0, 0).isDefault = 1;
		server.addChild(acc, "Parent", 40, 1).id = acc.id + "-1";
		IG_ChildrenListActivity a = Robolectric.buildActivity(IG_ChildrenListActivity.class).setup().get();
		ListView list = a.findViewById(R.id.childsList);
		until(() -> list.getAdapter() != null);
		ListAdapter rows = list.getAdapter();
		// Five rows: a disabled first row, then one row per child in the order they were added.
		assertEquals(5, rows.getCount());
		assertFalse(rows.isEnabled(0));
		View tom = rows.getView(1, null, list);
		assertEquals("Tom", text(tom, R.id.item));
		// A child of gender 1 with no picture gets the boy placeholder drawable.
		assertEquals(R.drawable.add_picture_boy, shadowOf(((ImageView) tom.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		// Building Dana's row fetches her picture, which shows as a request for her id plus
		// ".jpg".
		rows.getView(2, null, list);
		until(() -> server.requests.contains(dana.id + ".jpg"));
		View shared = rows.getView(3, null, list);
		// The default profile shows the shared profile name with its sub text visible; other rows
		// hide the sub text.
		assertEquals(app.getString(R.string.shared_profile_name), text(shared, R.id.item));
		assertEquals(View.VISIBLE, shared.findViewById(R.id.sub_text).getVisibility());
		assertEquals(View.GONE, tom.findViewById(R.id.sub_text).getVisibility());
		// The row whose id ends in "-1" is hidden, yet clicking it still opens that profile's
		// overview with its own age, gender and name.
		assertEquals(View.GONE, rows.getView(4, null, list).getVisibility());
		list.performItemClick(tom, 1, 1);
		assertOpened(a, IG_PresetOverviewActivity.class, "8", "1", "Tom");
		list.performItemClick(rows.getView(4, null, list), 4, 4);
		assertOpened(a, IG_PresetOverviewActivity.class, "40", "1", "Parent");

		// With no children the list goes straight to the add-protection screen.
		acc.children.clear();
		IG_ChildrenListActivity none = Robolectric.buildActivity(IG_ChildrenListActivity.class).setup().get();
		until(() -> shadowOf(none).peekNextStartedActivity() != null);
		assertEquals(IG_AddProtectionActivity.class.getName(), next(none).getComponent().getClassName());

		// the server refuses (unknown account), then can't be reached
		api.setAccount(acc.id + 1);
		// Each failure ends in an error dialog instead of a list; the first dialog is dismissed so
		// the second wait finds the new one.
		Robolectric.buildActivity(IG_ChildrenListActivity.class).setup();
		until(() -> dialogText(R.id.error_dialog_message) != null);
		assertEquals(app.getString(R.string.server_connection), dialogText(R.id.error_dialog_message));
		ShadowDialog.getLatestDialog().dismiss();
		System.setProperty("server.url", "http://127.0.0.1:1");
		Robolectric.buildActivity(IG_ChildrenListActivity.class).setup();
		until(() -> dialogText(R.id.error_dialog_message) != null);
		assertEquals(app.getString(R.string.error_connection_timeout), dialogText(R.id.error_dialog_message));
	}

	/**
	 * Opens the add-child screen, enters the name, picks the first gender and sets the birth date
	 * through the date dialog. It optionally delivers a 20x20 bitmap as the result of request code
	 * 3, then presses next and returns at once, without waiting.
	 */
	private IG_AddChildActivity fillChild(String name, boolean picture) {
		IG_AddChildActivity a = Robolectric.buildActivity(IG_AddChildActivity.class).setup().get();
		((EditText) a.findViewById(R.id.child_name_text)).setText(name);
		((Spinner) a.findViewById(R.id.gender_spinner).findViewById(R.id.spinner)).setSelection(0);
		a.findViewById(R.id.date_picker_button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Nine years ago plus three days, so the ninth birthday is three days off and the age
		// comes out as 8. DatePicker months start at zero, hence the minus one.
		LocalDate born = LocalDate.now().minusYears(9).plusDays(3);
		picker.updateDate(born.getYear(), born.getMonthValue() - 1, born.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the date callback on the main looper before next is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		if (picture)
			shadowOf(a).callOnActivityResult(3, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		a.findViewById(R.id.child_form_next_button).performClick();
		return a;
	}

	@Test
	public void addChild() throws Exception {
		Server.Account acc = account();
		server.addChild(acc, "Dana", 9, 2);
		IG_AddChildActivity a = fillChild("Tom", true);
		assertOpened(a, IG_PresetOverviewActivity.class, "8", "1", "Tom");
		// Tom is added after Dana, so he is second in the account's list, with age 8 from the date
		// and gender 1 from the first spinner entry.
		Server.Child tom = acc.children.get(1);
		assertEquals("Tom", tom.name);
		assertEquals(8, tom.age);
		assertEquals(1, tom.gender);
		assertNotNull(tom.picture);

		fillChild("Dana", false);
		// A name already used on the account shows the duplicate name error and adds no child.
		assertEquals(app.getString(R.string.duplicate_name_error), dialogText(R.id.error_dialog_message));
		assertEquals(2, acc.children.size());

		// refused (unknown account), then unreachable: the error shows and the loading bar goes
		api.setAccount(acc.id + 1);
		a = fillChild("Ben", false);
		assertEquals(app.getString(R.string.server_connection), dialogText(R.id.error_dialog_message));
		// After a failed add the loading bar is hidden again and the screen stays open.
		assertEquals(View.GONE, a.findViewById(R.id.next_loading_indication).getVisibility());
		System.setProperty("server.url", "http://127.0.0.1:1");
		assertFalse(fillChild("Ben", false).isFinishing());
		assertEquals(app.getString(R.string.error_connection_timeout), dialogText(R.id.error_dialog_message));
	}

	private String next(IG_PresetOverviewActivity a, int dialogText) throws Exception {
		// Presses next, waits for the given dialog or a started screen, and returns the dismissed
		// dialog's text, or null when a screen opened.
		a.onNextButtonClick(null);
		until(() -> dialogText(dialogText) != null || shadowOf(a).peekNextStartedActivity() != null);
		String msg = dialogText(dialogText);
		if (msg != null)
			ShadowDialog.getLatestDialog().dismiss();
		return msg;
	}

	@Test
	public void presetOverview() throws Exception {
		Server.Account acc = account();
		// The login email, device name and password are read from PureSightConfig statics, so they
		// are set before the screen acts on them.
		PureSightConfig.loginEmail = acc.login;
		PureSightConfig.loginDeviceName = "Tablet";
		IG_PresetOverviewActivity a = Robolectric.buildActivity(IG_PresetOverviewActivity.class, new Intent(app, IG_PresetOverviewActivity.class)
				.putExtra(Intent.EXTRA_TEXT, "12").putExtra("PROFILE_GENDER", "2").putExtra("PROFILE_NAME", "Dana")).setup().get();
		JSONObject policy = server.data.getJSONArray("policies").getJSONObject(1);
		// With age 12 the title must be that of the data's second policy, and each of its items
		// gets a row.
		assertEquals(policy.getString("title"), text(a.getWindow().getDecorView(), R.id.preset_title));
		JSONArray items = policy.getJSONArray("items");
		LinearLayout list = a.findViewById(R.id.preset_list);
		for (int i = 0; i < items.length(); i++) {
			// The list has one child before the item rows, so item i sits at child i + 1; %pn in a
			// description is replaced with the profile name.
			View row = list.getChildAt(i + 1);
			JSONObject item = items.getJSONObject(i);
			assertEquals(item.getString("title"), text(row, R.id.title));
			assertEquals(item.getString("desc").replace("%pn", "Dana"), text(row, R.id.details));
			assertEquals(item.getString("footer"), text(row, R.id.footer));
			assertEquals(PresetCategory.fromId(item.getInt("id")).getIconResource(),
					shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		}

		// another child's overview whose policy can't be fetched shows none of these items
		System.setProperty("server.url", "http://127.0.0.1:1");
		IG_PresetOverviewActivity failed = Robolectric.buildActivity(IG_PresetOverviewActivity.class, new Intent(app, IG_PresetOverviewActivity.class)
				.putExtra(Intent.EXTRA_TEXT, "8").putExtra("PROFILE_GENDER", "1").putExtra("PROFILE_NAME", "Tom")).setup().get();
		// When the fetch fails, the list keeps only its non-item children: the first screen's
		// count minus the number of items.
		assertEquals(list.getChildCount() - items.length(), ((LinearLayout) failed.findViewById(R.id.preset_list)).getChildCount());
		System.setProperty("server.url", server.url());

		PureSightConfig.loginPassword = "wrong";
		// Wrong password, then an inactive account, each show their own message, and the inactive
		// one also sets the counter error code to 3. After that, success opens the launcher, sets
		// app state 102 and stores the device id the server holds for this device UUID.
		assertEquals(app.getString(R.string.error_invalid_password), next(a, R.id.error_dialog_message));
		PureSightConfig.loginPassword = "secret";
		acc.active = false;
		assertEquals(app.getString(R.string.error_account_inactive), next(a, R.id.dialogMessage1));
		assertEquals(3, CounterState.getInstance().getErrorCode());
		acc.active = true;
		assertNull(next(a, R.id.error_dialog_message));
		assertEquals(PS_Launcher.class.getName(), next(a).getComponent().getClassName());
		assertEquals(102, api.getAppState());
		assertEquals(acc.devices.get(api.getDeviceUUID()), api.GetPureSightDeviceId());
	}

	@Test
	public void selectProfile() throws Exception {
		Server.Account acc = account();
		server.addChild(acc, "Tom", 8, 1);
		Server.Child dana = server.addChild(acc, "Dana", 14, 2);
		// Logs in through the API and waits for state 102, the same state presetOverview reaches
		// after a successful next.
		api.loginUser(acc.login, "secret", "Tablet", 9);
		until(() -> api.getAppState() == 102);

		ActivityController<PS_SelectProfile> c = Robolectric.buildActivity(PS_SelectProfile.class).setup();
		PS_SelectProfile a = c.get();
		Spinner profiles = a.findViewById(R.id.spinner_available_profiles);
		// Two children give two spinner entries in the order added, and the summary has one row
		// per entity in the data.
		assertEquals(2, profiles.getAdapter().getCount());
		assertEquals("Dana", profiles.getAdapter().getItem(1));
		assertEquals(server.data.getJSONArray("entities").length(), ((LinearLayout) a.findViewById(R.id.profile_summary)).getChildCount());
		profiles.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.button_activate_profile).performClick();
		// Activating stores Dana's id as an int and opens the launcher.
		assertEquals(Integer.parseInt(dana.id), api.getProfileSelected());
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(PS_Launcher.class.getName(), next(a).getComponent().getClassName());
		c.pause();
		// Every pending started intent is drained so the null check below only concerns the
		// settings screen.
		while (next(a) != null)
			;

		// Opened from settings, the spinner is disabled and shows the stored profile; activating
		// finishes the screen without starting another and keeps the selection.
		PS_SelectProfile settings = Robolectric.buildActivity(PS_SelectProfile.class, new Intent(app, PS_SelectProfile.class)
				.putExtra("com.puresight.purebrowser.FROM_SETTINGS", true)).setup().get();
		Spinner locked = settings.findViewById(R.id.spinner_available_profiles);
		assertFalse(locked.isEnabled());
		assertEquals(1, locked.getSelectedItemPosition());
		settings.findViewById(R.id.button_activate_profile).performClick();
		until(settings::isFinishing);
		assertNull(next(settings));
		assertEquals(Integer.parseInt(dana.id), api.getProfileSelected());
	}
}

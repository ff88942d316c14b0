/*
 * Tests the special-settings screens and the FCM token sender against the server from StandIn. The
 * expected rows come from the server's specialSettings data for the manufacturer set with
 * ShadowBuild, flattened as each task's title followed by its steps. They are compared with the
 * tokens in the list adapter. Static state is read or reset by reflection, since
 * PS_SpecialSettings keeps an installStarted flag and FcmTokenHelper a retry count between
 * activities.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.silknet.purechild.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.fcm.FcmTokenHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import server.Server;
import server.StandIn;

/** Special settings (setup and read only) and the FCM token against the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends StandIn {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PuresightAPI api = PuresightAPI.getInstance(app);

	private static Object field(Class<?> c, String name, Object value) throws Exception {
		// Sets the static field when value isn't null and always returns its value, so null means
		// read only and a field can't be set to null this way.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		if (value != null)
			f.set(null, value);
		return f.get(null);
	}

	/** The data file's tasks for this device, flattened as the screens list them. */
	private List<String> tasks(String manufacturer) throws Exception {
		JSONArray all = server.data.getJSONArray("specialSettings");
		List<String> rows = new ArrayList<>();
		// Every entry with a matching manufacturer contributes, in data order, a task title row
		// followed by one row per step.
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("manufacturer").equals(manufacturer))
				for (int t = 0; t < all.getJSONObject(i).getJSONArray("tasks").length(); t++) {
					JSONObject task = all.getJSONObject(i).getJSONArray("tasks").getJSONObject(t);
					rows.add(task.getString("taskTitle"));
					for (int s = 0; s < task.getJSONArray("steps").length(); s++)
						rows.add(task.getJSONArray("steps").getJSONObject(s).getString("step"));
				}
		return rows;
	}

	private static List<String> shown(Activity a) throws Exception {
		ListView list = a.findViewById(R.id.item_list);
		// Waits for the adapter, then collects each item's token text in order.
		until(() -> list.getAdapter() != null);
		List<String> rows = new ArrayList<>();
		ListAdapter items = list.getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			rows.add(((TokenState) items.getItem(i)).getToken());
		return rows;
	}

	private PS_SpecialSettings setup() throws Exception {
		// installStarted is reset first, since otherwise the screen finishes at once, as the again
		// case shows; the wait lasts until loading ends.
		field(PS_SpecialSettings.class, "installStarted", false);
		PS_SpecialSettings a = Robolectric.buildActivity(PS_SpecialSettings.class).setup().get();
		until(() -> a.findViewById(R.id.loading_indication).getVisibility() == View.GONE);
		return a;
	}

	@Test
	public void specialSettings() throws Exception {
		// Before a manufacturer with tasks is set, and with an unreachable server, the screen goes
		// straight to installation done and stores no device settings.
		assertEquals(View.VISIBLE, setup().findViewById(R.id.installation_done_view).getVisibility());
		assertFalse(PrefsStore.getInstance(app).contains(PureSightConfig.deviceSettingsKey));
		System.setProperty("server.url", "http://127.0.0.1:1");
		assertEquals(View.VISIBLE, setup().findViewById(R.id.installation_done_view).getVisibility());
		System.setProperty("server.url", server.url());

		ShadowBuild.setManufacturer("Xiaomi");
		// For Xiaomi the rows match the data, the title shows and the settings are stored.
		PS_SpecialSettings a = setup();
		assertEquals(tasks("Xiaomi"), shown(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.settings_title).getVisibility());
		assertTrue(PrefsStore.getInstance(app).contains(PureSightConfig.deviceSettingsKey));
		// OK then finish sets app state 4, sends finish_activity as the first broadcast and opens
		// the main screen.
		a.findViewById(R.id.ok_button).performClick();
		a.findViewById(R.id.finish_button).performClick();
		assertEquals(4, api.getAppState());
		assertEquals("finish_activity", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertEquals(IG_MainActivity.class.getName(), next(a).getComponent().getClassName());

		// With the flag reset, a new screen after the install finished closes itself at once and
		// opens the main screen.
		field(PS_SpecialSettings.class, "installStarted", false);
		PS_SpecialSettings again = Robolectric.buildActivity(PS_SpecialSettings.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(IG_MainActivity.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void showSpecialSettings() throws Exception {
		ShadowBuild.setManufacturer("Huawei");
		// The read-only screen lists the same rows but hides the title, and OK opens the main
		// screen; an unreachable server gives the server_connection error.
		ShowSpecialSettings a = Robolectric.buildActivity(ShowSpecialSettings.class).setup().get();
		assertEquals(tasks("Huawei"), shown(a));
		assertEquals(View.GONE, a.findViewById(R.id.settings_title).getVisibility());
		a.findViewById(R.id.ok_button).performClick();
		assertEquals(IG_MainActivity.class.getName(), next(a).getComponent().getClassName());

		System.setProperty("server.url", "http://127.0.0.1:1");
		Robolectric.buildActivity(ShowSpecialSettings.class).setup();
		until(() -> dialogText(R.id.error_dialog_message) != null);
		assertEquals(app.getString(R.string.server_connection), dialogText(R.id.error_dialog_message));
	}

	@Test
	public void fcmToken() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		Server.Account acc = server.addAccount("parent@example.org", "x");
		api.setAccount(acc.id);
		// Before install is done the token is saved and marked unsent, but neither call sends it;
		// the 300 ms sleep leaves time for a stray send to appear as a request.
		FcmTokenHelper.saveAndSendToken("t1");
		FcmTokenHelper.resendTokenIfNeeded();
		assertEquals("t1", prefs.getString("FCM_LOCAL_SAVE_TOKEN_KEY", null));
		assertTrue(prefs.getBoolean("NEED_TO_SEND_TOKEN_TO_SERVER", false));
		Thread.sleep(300);
		assertTrue(server.requests.isEmpty());

		// Once install is done, resend sends the saved token and clears the flag, and a new token
		// is sent straight away.
		api.setInstallDone();
		FcmTokenHelper.resendTokenIfNeeded();
		until(() -> !prefs.getBoolean("NEED_TO_SEND_TOKEN_TO_SERVER", true));
		assertEquals("t1", acc.regIds.get(api.getDeviceUUID()));
		FcmTokenHelper.saveAndSendToken("t2");
		until(() -> "t2".equals(acc.regIds.get(api.getDeviceUUID())) && !prefs.getBoolean("NEED_TO_SEND_TOKEN_TO_SERVER", true));

		// refused: each retry (30 s on the paused clock) posts again until the 100 retries run out
		api.setAccount(acc.id + 1);
		FcmTokenHelper.saveAndSendToken("t3");
		// Two successful sends came earlier, then one refused send plus 100 retries: 2 + 101
		// requests to UpdateAppRegId.py.
		until(() -> Collections.frequency(server.requests, "UpdateAppRegId.py") == 2 + 101);
		until(() -> {
			try {
				return (int) field(FcmTokenHelper.class, "retryCount", null) == 100;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// After the retries run out the token stays marked unsent and the server keeps t2.
		assertTrue(prefs.getBoolean("NEED_TO_SEND_TOKEN_TO_SERVER", false));
		assertEquals("t2", acc.regIds.get(api.getDeviceUUID()));
	}
}

/*
 * Keeps the app state, account id, device ids, config values and profiles in the private
 * puresightApi SharedPreferences. Every write uses commit, so it is on disk before the method
 * returns. loginUser and registerNewUser each run on a new thread through request, which builds
 * the URL, sends it, and returns the answer only when its status is 0, reporting every failure
 * through notifyError. Listener callbacks are posted to mainHandler, so they run on the main
 * thread whichever thread raised them, and the stored app state is what PS_Launcher routes on.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.silknet.purechild.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.strongswan.android.logic.StrongSwanApplication;

/**
 * The local account/config store (SharedPreferences) and the server client behind the screens.
 * Server results reach the listeners on the main thread.
 */
public class PuresightAPI {
	private static PuresightAPI instance;
	private final Context context;
	private final SharedPreferences prefs;
	private final List<ServiceListener> listeners = new CopyOnWriteArrayList<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private PuresightAPI(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("puresightApi", Context.MODE_PRIVATE);
	}

	public static synchronized PuresightAPI getInstance(Context ctx) {
		// A screen may ask before its own context is attached, so the application's is used.
		Context app = StrongSwanApplication.getContext();
		// The ctx argument is never used; a new instance is built whenever
		// StrongSwanApplication.getContext returns a different object from the one held.
		if (instance == null || instance.context != app)
			instance = new PuresightAPI(app);
		return instance;
	}

	public int getAppState() {
		// 100 is what a store with no state returns; PS_Launcher turns it into 0 and opens account
		// verification.
		return prefs.getInt("appState", 100);
	}

	public void changeAppState(int state) {
		prefs.edit().putInt("appState", state).commit();
	}

	public boolean isAppActive() {
		return isInstallDone();
	}

	public boolean isInstallDone() {
		return getAppState() == 4;
	}

	public void setInstallDone() {
		changeAppState(4);
	}

	public void prepareAccessibilityAction() {
		changeAppState(105);
	}

	public int GetBrandId() {
		return context.getResources().getInteger(R.integer.ps_brand_id);
	}

	public int CheckEmailFormat() {
		return context.getResources().getInteger(R.integer.login_format);
	}

	public int getAccount() {
		return prefs.getInt("accountId", 0);
	}

	public int GetAccountId() {
		return getAccount();
	}

	public void setAccount(int accountId) {
		prefs.edit().putInt("accountId", accountId).commit();
	}

	public String GetPureSightDeviceId() {
		return prefs.getString("deviceId", "");
	}

	/**
	 * Synchronized so two threads asking at once can't each generate and store a different UUID;
	 * after the first write the stored value is always returned.
	 */
	public synchronized String getDeviceUUID() {
		if (!prefs.contains("deviceUUID"))
			prefs.edit().putString("deviceUUID", UUID.randomUUID().toString()).commit();
		return prefs.getString("deviceUUID", "");
	}

	public String GetConfigData(String section, String key) {
		// Keys join section and key with a dot: section account and key accountLogin read
		// account.accountLogin. Unset keys give an empty string.
		return prefs.getString(section + "." + key, "");
	}

	public void SetConfigData(String section, String key, String value) {
		prefs.edit().putString(section + "." + key, value).commit();
	}

	/** SHA-256 of the password, Base64 without line breaks. */
	public String GetEncryptedPassword(String password) {
		try {
			// A SHA-256 digest is 32 bytes, so a successful result is 44 Base64 characters; the
			// empty string comes only from a caught exception.
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (Exception e) {
			AppUtils.logException("PuresightAPI", "GetEncryptedPassword", e);
			return "";
		}
	}

	public String getErrorMessageFromProgress(int progress, String prgMsg, Context ctx) {
		// Only the codes listed here get a localized string. Any other code passes prgMsg through,
		// so a server message for an unlisted status reaches the listener as sent.
		switch (progress) {
			case 2: return ctx.getString(R.string.error_wrong_login);
			case 3: return ctx.getString(R.string.error_account_inactive);
			case 4: return ctx.getString(R.string.error_account_full);
			case 5: return ctx.getString(R.string.error_connection_timeout);
			case 7: return ctx.getString(R.string.server_connection);
			case 20: return ctx.getString(R.string.install_parent_app_first);
			case 21: return ctx.getString(R.string.error_invalid_password);
			case 22: return ctx.getString(R.string.duplicate_name_error);
			default: return prgMsg;
		}
	}

	public void addServiceListener(ServiceListener listener) {
		// A listener added twice is kept once. The copy-on-write list lets a notification loop run
		// over a snapshot while listeners are added or removed.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeServiceListener(ServiceListener listener) {
		listeners.remove(listener);
	}

	private void notifyProgress(final int state) {
		mainHandler.post(new Runnable() {
			public void run() {
				for (ServiceListener l : listeners)
					l.onProgress(state);
			}
		});
	}

	private void notifyError(final int code, final String prgMsg) {
		// The message is resolved on the calling thread; the code and the text are captured for
		// the posted Runnable.
		final String msg = getErrorMessageFromProgress(code, prgMsg, context);
		mainHandler.post(new Runnable() {
			public void run() {
				for (ServiceListener l : listeners)
					l.onError(code, msg);
			}
		});
	}

	private String url(String name, JSONObject data) throws Exception {
		// The data object is URL-encoded into the data query parameter. The host number is the
		// brand id plus ps_apk_domain_diff, so brand 3 with a difference of 1 puts 4 there.
		return String.format(Locale.US, "https://e%denforcerappapi.vendor.example/cgi-bin/EnforcerAppApi/%s.py?data=%s",
				GetBrandId() + context.getResources().getInteger(R.integer.ps_apk_domain_diff), name,
				URLEncoder.encode(data.toString(), "UTF-8"));
	}

	/** Sends the request; returns the answer's JSON when its status is 0, else reports the error and returns null. */
	private JSONObject request(String name, JSONObject data) {
		try {
			HttpRequester requester = new HttpRequester();
			// A failed send or a null body is reported as code 5, whose message is
			// error_connection_timeout.
			if (!requester.send(url(name, data), false, null) || requester.getResponse() == null) {
				notifyError(5, "");
				return null;
			}
			// the status number is the progress code itself (ResponseParser knows only 0 and 7 in JSON)
			JSONObject res = new JSONObject(requester.getResponse());
			JSONObject status = res.getJSONObject("status");
			if (status.getInt("status") == 0)
				return res;
			// For example, a status object holding status 2 reaches the listeners as onError(2)
			// with the error_wrong_login text.
			notifyError(status.getInt("status"), status.optString("message"));
		} catch (Exception e) {
			AppUtils.logException("PuresightAPI", name + " failed", e);
			// Any exception, such as a body that isn't JSON or has no status object, becomes code
			// 7.
			notifyError(7, "");
		}
		return null;
	}

	public void loginUser(final String login, final String password, final String deviceName, final int langId) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// LoginUser.py: data {login, password, deviceName, langId, productId, deviceUUID} -> {status, deviceId, profiles[{id, name, entities[{id, name}], otherEntities[...]}]}
					JSONObject res = request("LoginUser", new JSONObject().put("login", login)
							.put("password", GetEncryptedPassword(password)).put("deviceName", deviceName).put("langId", langId)
							.put("productId", GetBrandId()).put("deviceUUID", getDeviceUUID()));
					// request already told the listeners why, so a null answer just ends the
					// thread.
					if (res == null)
						return;
					JSONArray profiles = res.optJSONArray("profiles");
					// Profiles missing from the answer are stored as "[]", and getProfiles then
					// returns an empty list. A missing deviceId throws and is reported as code 7.
					prefs.edit().putString("deviceId", res.getString("deviceId"))
							.putString("profiles", profiles == null ? "[]" : profiles.toString()).commit();
					// The state is stored before listeners hear 102, so a screen that reacts by
					// opening PS_Launcher routes on 102 and starts the VPN.
					changeAppState(102);
					notifyProgress(102);
				} catch (Exception e) {
					AppUtils.logException("PuresightAPI", "loginUser failed", e);
					notifyError(7, "");
				}
			}
		}).start();
	}

	public void registerNewUser(final String login, final String password, final String secretQuestion, final String answer, final String deviceName) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// RegisterNewUser.py: data {login, password, secretQuestion, answer, deviceName, productId} -> {status, accountId}
					JSONObject res = request("RegisterNewUser", new JSONObject().put("login", login)
							.put("password", GetEncryptedPassword(password)).put("secretQuestion", secretQuestion)
							.put("answer", answer).put("deviceName", deviceName).put("productId", GetBrandId()));
					if (res == null)
						return;
					setAccount(res.getInt("accountId"));
					SetConfigData("account", "accountLogin", login);
					// Registration leaves the app state unchanged and reports it as the progress
					// value.
					notifyProgress(getAppState());
				} catch (Exception e) {
					AppUtils.logException("PuresightAPI", "registerNewUser failed", e);
					notifyError(7, "");
				}
			}
		}).start();
	}

	/** The profiles the server sent on login. */
	public ArrayList<ProfileGroup> getProfiles() {
		ArrayList<ProfileGroup> result = new ArrayList<>();
		try {
			// Parsing stops at the first bad entry, such as one without an id, and the profiles
			// read before it are still returned.
			JSONArray profiles = new JSONArray(prefs.getString("profiles", "[]"));
			for (int i = 0; i < profiles.length(); i++) {
				JSONObject p = profiles.getJSONObject(i);
				ProfileGroup group = new ProfileGroup(new PuresightEntity(p.getInt("id"), p.getString("name")));
				readEntities(p.optJSONArray("entities"), group.entities);
				readEntities(p.optJSONArray("otherEntities"), group.otherEntities);
				result.add(group);
			}
		} catch (Exception e) {
			AppUtils.logException("PuresightAPI", "getProfiles", e);
		}
		return result;
	}

	private static void readEntities(JSONArray entities, List<PuresightEntity> into) throws Exception {
		// A null array, from a profile without that key, adds nothing.
		for (int i = 0; entities != null && i < entities.length(); i++)
			into.add(new PuresightEntity(entities.getJSONObject(i).getInt("id"), entities.getJSONObject(i).getString("name")));
	}

	public int getProfileSelected() {
		return prefs.getInt("profileSelected", -1);
	}

	public void profileSelected(int profileId) {
		prefs.edit().putInt("profileSelected", profileId).commit();
		// Listeners hear the current app state, not a new one, once the choice is stored.
		notifyProgress(getAppState());
	}

	public boolean getAlmostDoneCompleted() {
		return prefs.getBoolean("almostDoneCompleted", false);
	}

	public void setAlmostDoneCompleted(boolean done) {
		prefs.edit().putBoolean("almostDoneCompleted", done).commit();
	}

	public void setBannedProcessDetected(boolean detected) {
		prefs.edit().putBoolean("bannedProcessDetected", detected).commit();
	}

	public boolean isAlertActiveNow(String geofenceId) {
		return PureSightConfig.activeGeoFenceIds.contains(geofenceId);
	}
}

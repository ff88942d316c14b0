/*
 * Persists a user-chosen language code in private shared preferences and applies it both as the
 * JVM default locale and as the locale of the context's resources. init only applies an already
 * stored choice and must run before a screen inflates, or that screen keeps the old strings.
 * setLanguage stores, applies and then rebuilds the task from SplashScreenActivity so every screen
 * picks up the change. Until a code is stored, nothing is altered.
 */
package bootstrap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.silknet.purechild.R;

import java.util.Locale;

import org.strongswan.android.SplashScreen.SplashScreenActivity;

/**
 * Prepares a screen before its layout inflates: the language the user chose.
 */
public class AppBootstrap
{
	private static final String PREFS = "app_bootstrap";
	private static final String KEY_LANGUAGE = "LANGUAGE";

	public static void init(Context context)
	{
		applyLanguage(context);
	}

	public static boolean isLanguageSelectionEnabled(Context context)
	{
		// The switch is a boolean resource, so it can differ per build or resource qualifier but
		// not at run time.
		return context.getResources().getBoolean(R.bool.language_selection_enabled);
	}

	/**
	 * @return the chosen language code, or null until one is chosen
	 */
	public static String getSelectedLanguage(Context context)
	{
		return prefs(context).getString(KEY_LANGUAGE, null);
	}

	public static void applyLanguage(Context context)
	{
		String language = getSelectedLanguage(context);
		// With no stored choice the system locale stays in effect.
		if (language == null)
			return;
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Resources res = context.getResources();
		// Works on a copy of the current configuration so only the locale changes.
		Configuration config = new Configuration(res.getConfiguration());
		config.setLocale(locale);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/**
	 * Stores and applies the language, then restarts the app from its first screen.
	 */
	public static void setLanguage(Context context, String language, Activity activity)
	{
		prefs(context).edit().putString(KEY_LANGUAGE, language).apply();
		applyLanguage(context);
		// CLEAR_TASK with NEW_TASK drops every existing screen, so none keeps text inflated in the
		// previous language.
		activity.startActivity(new Intent(activity, SplashScreenActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		activity.finish();
	}

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}

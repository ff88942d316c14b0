/*
 * Stateless static helpers for logging, text links, input validation, device information,
 * accessibility and permission checks and Base64. Only updateBrowsersList touches shared state,
 * adding package names to PureSightConfig.pendingPackages.
 */
package org.strongswan.android.puresight;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

/**
 * Logging and small helpers shared by the screens.
 */
public class AppUtils {

	public static void logInfo(String tag, String message) {
		Log.i(tag, message);
	}

	public static void logError(String tag, String message) {
		Log.e(tag, message);
	}

	public static void logException(String tag, String message, Throwable e) {
		Log.e(tag, message, e);
	}

	/**
	 * A link span that reports its clicks to a listener.
	 */
	public static class ClickableLinkSpan extends ClickableSpan {
		public interface OnSpanClickListener {
			void onSpanClicked();
		}

		private final OnSpanClickListener listener;

		public ClickableLinkSpan(OnSpanClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View widget) {
			// The listener is called directly, so it must not be null.
			listener.onSpanClicked();
		}
	}

	/**
	 * Makes the first occurrence of linkText in the view's text a link; a text without it stays as it is.
	 */
	public static void linkify(TextView view, String linkText, ClickableLinkSpan.OnSpanClickListener listener) {
		CharSequence text = view.getText();
		// indexOf is case-sensitive and runs on the plain text, so existing styling does not
		// affect the match.
		int start = text.toString().indexOf(linkText);
		if (start < 0)
			return;
		SpannableString spannable = new SpannableString(text);
		// Example: text "Read terms" with linkText "terms" gives start 5 and a span from 5 to 10;
		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
		spannable.setSpan(new ClickableLinkSpan(listener), start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(spannable);
		// Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick.
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static boolean isValidEmail(CharSequence email) {
		// Null or empty input fails before the pattern runs.
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * The manufacturer and model, capitalized, without repeating a manufacturer the model already names.
	 */
	public static String getReadableDeviceName() {
		String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
		String model = Build.MODEL == null ? "" : Build.MODEL;
		// Case-insensitive prefix test: manufacturer "Foo" with model "foo X1" keeps "foo X1",
		// while model "X1" gives "Foo X1"; an empty manufacturer is a prefix of every model, so
		// the model is used alone.
		String name = model.toLowerCase().startsWith(manufacturer.toLowerCase()) ? model : manufacturer + " " + model;
		// An empty name is returned as is, avoiding charAt on an empty string; otherwise only the
		// first character is upper-cased.
		return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	public static boolean isAccessibilityEnabled(Context context) {
		String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		// The setting lists enabled services as colon-separated package/class names, so the
		// package name followed by a slash finds a service of this app.
		return services != null && services.contains(context.getPackageName() + "/");
	}

	/**
	 * The permissions that IG_AskForPermissionsActivity asks for.
	 */
	public static boolean hasRequiredPermissions(Context context) {
		// One missing grant makes the result false; all three are needed.
		for (String permission : new String[] { Manifest.permission.GET_ACCOUNTS,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE }) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	public static String encodeBase64(String value) {
		// Base64.DEFAULT inserts line breaks and a trailing newline, so the result can contain
		// them.
		return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
	}

	/**
	 * Adds every installed app that opens web links to the packages waiting to be routed.
	 */
	public static void updateBrowsersList(Context context) {
		// A VIEW intent on a bare http URL matches activities that open web links; MATCH_ALL asks
		// the package manager not to filter the results.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL))
			PureSightConfig.pendingPackages.add(info.activityInfo.packageName);
	}
}

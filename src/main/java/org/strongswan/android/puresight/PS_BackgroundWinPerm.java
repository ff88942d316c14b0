/*
 * Opens the Xiaomi permissions editor for a result when hasBackgroundPermission says this screen
 * is needed. When it isn't needed, when no editor intent exists, or when launching it throws, it
 * goes straight to PS_Launcher. Coming back from the editor, with any result code, stores
 * XIAOMI_BACKGROUND_WIN_PERM as 1 and then opens the launcher too. Both paths finish the activity
 * right after starting it.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Lets the user allow background windows on Xiaomi devices, then returns to PS_Launcher.
 */
public class PS_BackgroundWinPerm extends Activity {

	/** True when this screen is needed. */
	public static boolean hasBackgroundPermission(Context ctx) {
		return XiaomiPermissionUtils.isXiaomi() && !PrefsStore.getInstance(ctx).isBackgroundWinPermOk()
				&& !XiaomiPermissionUtils.checkFloatWindowPermission();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent editor = hasBackgroundPermission(this) ? XiaomiPermissionUtils.getPermissionsEditorIntent(this) : null;
		try {
			if (editor != null) {
				startActivityForResult(editor, 1);
				// Returning here keeps the activity alive until onActivityResult; only the
				// fallback paths reach openLauncher below.
				return;
			}
		} catch (Exception e) {
			AppUtils.logException("PS_BackgroundWinPerm", "open permissions editor", e);
		}
		openLauncher();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PrefsStore.getInstance(this).putInt("XIAOMI_BACKGROUND_WIN_PERM", 1);
		openLauncher();
	}

	private void openLauncher() {
		startActivity(new Intent(this, PS_Launcher.class));
		finish();
	}
}

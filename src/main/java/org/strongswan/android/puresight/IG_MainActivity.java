/*
 * Main menu screen: an about dialog showing the app version and device id, a link that opens the
 * privacy policy in a viewer, and a settings entry shown once device settings have been saved. The
 * activity finishes whenever it stops, so it is not kept in the back stack.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;

public class IG_MainActivity extends Activity {

    public void onClickAbout(View view) {
        PuresightAPI api = PuresightAPI.getInstance(this);
        // Stays empty if the package lookup fails, so the dialog shows the label without a
        // version.
        String version = "";

        try {
            version = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException ex) {
            AppUtils.logException("MainActivity", "onClickAbout: Get application version", ex);
        }

        ErrorDialogs.showErrorWithTitle(this, getString(R.string.about_version) + version + "\n" +
                getString(R.string.about_device_id) + api.GetPureSightDeviceId(), getString(R.string.ps_product_name));
    }

    public void onClickPrivacyPolicy(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_url))));
    }

    public void onClickSettings(View view) {
        Intent intent = new Intent(this, ShowSpecialSettings.class);

        // CLEAR_TOP reuses a settings activity already in the task by closing the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppBootstrap.init(getBaseContext());

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ig_main_activity);

        // For this language id, the accessibility title is enlarged to 40dip.
        if (getResources().getText(R.string.language_id).equals("55")) {
            TextView accessibilityTitleTxt = (TextView) findViewById(R.id.accessibility_title);
            accessibilityTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        }

        PrefsStore pf = PrefsStore.getInstance(getApplicationContext());

        // Without the saved settings key, the settings view keeps whatever visibility the layout
        // gives it.
        if (pf.contains(PureSightConfig.deviceSettingsKey)) {
            findViewById(R.id.settings).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        finish();
    }
}

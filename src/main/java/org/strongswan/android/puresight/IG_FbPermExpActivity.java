/*
 * Shows an explanation message with an OK button; pressing OK starts the login activity in a new
 * task and closes this screen. The screen is locked to portrait except on one platform level.
 * setRequestedOrientation is overridden so that an exception from that call is logged instead of
 * ending onCreate.
 */
package org.strongswan.android.puresight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;

import androidx.core.content.ContextCompat;

import org.mozilla.gecko.puresight.IG_FbLoginActivity;

public class IG_FbPermExpActivity extends Activity {

    private void onOkClicked(View v) {
        Context context = getApplicationContext();

        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to
        // start an activity from it. finish() then removes this screen from the back stack.
        context.startActivity(new Intent(context, IG_FbLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        finish();
    }

    @SuppressLint("SourceLockedOrientationActivity")

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppBootstrap.init(getBaseContext());

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API level O exactly, the orientation is left unspecified; every other version gets
        // portrait.
        setRequestedOrientation((Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ?
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.ig_fb_perm_exp_activity);

        View container = findViewById(R.id.imageView_logo);
        container.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.headerbgcolor));

        TextView fbPermExpMsg = (TextView) findViewById(R.id.fb_perm_exp);
        // The string resource marks line breaks with the __PS_NL__ token, which is replaced here
        // by a real newline.
        String formatted = getResources().getString(R.string.fb_perm_exp).replace("__PS_NL__", "\n");
        fbPermExpMsg.setText(formatted);

        findViewById(R.id.button_ok).setOnClickListener(v -> onOkClicked(v));
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch(Exception e) {
            /** A bug work around... **/
            AppUtils.logException("FbPermExpActivity", "setRequestedOrientation: A BUG WORK AROUND", e);
        }
    }
}

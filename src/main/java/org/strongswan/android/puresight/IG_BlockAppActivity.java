/*
 * Shows a full-screen block notice whose text depends on the blockMode extra. When
 * picture-in-picture is available and enabled by resource, it also launches IG_BlockPIPActivity
 * 100 ms after create or restart. Leaving through OK, Back or onStop finishes both the
 * picture-in-picture blocker and this activity, and OK also goes to the home screen.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;

public class IG_BlockAppActivity extends Activity
{
    private void finishToHome()
    {
        // The HOME category intent brings up the device home screen. NEW_TASK lets it start
        // outside this activity's task.
        Intent i = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
		IG_BlockPIPActivity.finishCurrentBlocker();
        finish();
    }

    private void onOkButtonClicked(View v)
    {
        finishToHome();
    }

    private void launchPipBlocker() {
        startActivity(new Intent(getApplicationContext(), IG_BlockPIPActivity.class));
        // Zero transition animations make the blocker appear without an animation.
        overridePendingTransition(0, 0);
    }

    private void showBlockMessage(int blockMode) {
		String blockMessage, blockTitle;
		
		// Mode 5 shows the quota-limit texts. Any other value, including the default 0 when the
		// extra is missing, shows the general block texts.
		if ( blockMode == 5 ) { 
            blockMessage = getString(R.string.quata_limit_block_app_msg);
            blockTitle = getResources().getString(R.string.block_app_usage_title);
		} else {
            blockMessage = getString(R.string.block_app_msg);
            blockTitle = getResources().getString(R.string.block_app_msg_title);
		}
		
        TextView txtMsg = findViewById(R.id.message);
        txtMsg.setText(blockMessage);

        TextView txtTitle = findViewById(R.id.title);
        // The title resource marks line breaks with the literal __PS_NL__, which is turned into a
        // real newline here.
        txtTitle.setText(blockTitle.replace("__PS_NL__", "\n"));
    }

    private void enterPipIfSupported() {
        // All three must hold: API 26 or higher, the block_picture_in_picture resource set to
        // true, and a device that reports the picture-in-picture feature.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getResources().getBoolean(R.bool.block_picture_in_picture)
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            // Posted to run 100 ms later on the main thread, after the current lifecycle callback
            // has returned.
            new Handler().postDelayed(() -> launchPipBlocker(), 100);

        }
    }


    @Override
    public void onBackPressed() {
		IG_BlockPIPActivity.finishCurrentBlocker();
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppBootstrap.init(getBaseContext());

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ig_block_app_v2);

        int blockMode = getIntent().getIntExtra("blockMode", 0);

        showBlockMessage(blockMode);

        findViewById(R.id.button_ok).setOnClickListener(v -> onOkButtonClicked(v));

        enterPipIfSupported();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        enterPipIfSupported();
    }

	@Override
	protected void onStop() {
		// Finishing on stop keeps the notice from staying in the back stack once it is no longer
		// visible.
		IG_BlockPIPActivity.finishCurrentBlocker();
        finish();
		super.onStop();
	}

}

/*
 * Shows a logo header and waits for OK. Pressing OK sets the app state to 104 through PuresightAPI
 * and starts PS_Launcher with FLAG_ACTIVITY_CLEAR_TOP, which drops any activities above an
 * existing launcher instance. The activity then finishes itself.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.silknet.purechild.R;

import androidx.core.content.ContextCompat;

public class IG_ApproveUsageStats extends Activity {

    public void onClickOK(View view){
        PuresightAPI.getInstance(this).changeAppState(104);
        Intent homeIntent = new Intent(this, PS_Launcher.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);

        finish();// this activity is completed , we can finish it;
    }

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ig_approve_usage_stats);

        View logoImage = findViewById(R.id.imageView_logo);
        logoImage.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.headerbgcolor));
    }
}

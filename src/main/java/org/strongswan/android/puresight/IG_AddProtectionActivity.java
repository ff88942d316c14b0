/*
 * Lets the parent choose between protecting a specific child and protecting a shared family
 * device. The child choice opens the add-child form and closes this screen. The device choice
 * opens the preset overview directly with default profile values and leaves this screen open. A
 * receiver registered for the "finish_activity" broadcast lets other code close the screen; it
 * unregisters itself when it fires, and onDestroy unregisters it otherwise.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;

public class IG_AddProtectionActivity extends Activity {
    /**
     * Never changed in this class. It only decides which gendered variant of the my_child title is
     * displayed.
     */
    private PureSightConfig.Gender selectedGender = PureSightConfig.Gender.BOY;

    private IG_AddProtectionActivity activity;

    /**
     * Set to null after unregistering so onDestroy does not unregister it a second time, which
     * Android rejects with an IllegalArgumentException.
     */
    private BroadcastReceiver finishReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBootstrap.init(getBaseContext());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_child_screen_child_or_device);
        setupClickListeners();
        updateChildTitle();
        activity = this;
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(null != finishReceiver) {
                    unregisterReceiver(finishReceiver);
                }
                finishReceiver = null;
                finish();

           }
        };
        registerReceiver(finishReceiver, new IntentFilter("finish_activity"));
    }

    @Override
    public void onDestroy() {
        if(null != finishReceiver) {
            unregisterReceiver(finishReceiver);
        }
        finishReceiver = null;
        super.onDestroy();
    }

    private void setupClickListeners() {
        View.OnClickListener childListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, IG_AddChildActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        };
        View.OnClickListener deviceListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, IG_PresetOverviewActivity.class);
                // Uses the same extra keys and string forms as
                // IG_AddChildActivity.openPresetOverview, but with a fixed gender "0" and name
                // "NA". selectedProfileId is switched to the default profile before the overview
                // starts.
                intent.putExtra(Intent.EXTRA_TEXT, PureSightConfig.defaultProfileAge);
                intent.putExtra("PROFILE_GENDER", "0");
                intent.putExtra("PROFILE_NAME", "NA");
                PureSightConfig.selectedProfileId = PureSightConfig.defaultProfileId;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Unlike the child path, this screen is not finished, so it stays behind the
                // overview.
                startActivity(intent);
            }
        };
        // On click, open the add-child form
        findViewById(R.id.my_child_image).setOnClickListener(childListener);
        findViewById(R.id.my_child_title_text).setOnClickListener(childListener);
        findViewById(R.id.my_child_explain_text).setOnClickListener(childListener);
        // On click, open the preset overview
        findViewById(R.id.family_device_image).setOnClickListener(deviceListener);
        findViewById(R.id.family_device_title_text).setOnClickListener(deviceListener);
        findViewById(R.id.family_device_explain_text).setOnClickListener(deviceListener);
    }

    private void updateChildTitle() {
        TextView textView = (TextView) findViewById(R.id.my_child_title_text);
        // The title array entry is chosen by the fixed selectedGender, resolved through the
        // application context.
        textView.setText(PresetStrings.getStringFromArray(
                R.array.my_child, selectedGender, getApplicationContext()));
    }
}

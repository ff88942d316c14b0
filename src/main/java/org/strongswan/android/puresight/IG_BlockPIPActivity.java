/*
 * A transparent, title-less activity that enters picture-in-picture at a 4:3 aspect ratio on API
 * 26 and above. It finishes itself 300 ms after picture-in-picture starts. A static reference to
 * the latest instance lets IG_BlockAppActivity close it at any time.
 */
package org.strongswan.android.puresight;

import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Rational;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.silknet.purechild.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class IG_BlockPIPActivity extends AppCompatActivity {

    /**
     * Holds only the most recently created instance. It is set in onCreate and cleared by both
     * finish methods.
     */
    private static IG_BlockPIPActivity currentInstance = null;

    private void enterPipMode() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				PictureInPictureParams params = new PictureInPictureParams.Builder()
						.setAspectRatio(new Rational(4,3))
						.build();
				enterPictureInPictureMode(params);
				
			} catch(Exception e) {
				AppUtils.logException("BlockPIPActivity", "enterPIPMode: ", e);
			}
		}
    }

    /**
     * Does nothing if there is no instance, and clears the reference whether or not one existed.
     */
    public static void finishCurrentBlocker(){
        if (currentInstance != null) {
            currentInstance.finish();
        }
        currentInstance = null;
    }

    private static void finishCurrentBlockerDelayed(){
        if (currentInstance != null) {
            currentInstance.finish();
        }
        currentInstance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		getSupportActionBar().hide();

        currentInstance = this;

        Window window = getWindow();

        // Translucent status and navigation bars, together with the transparent root background
        // below, let what is underneath show through.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.pip_blocking_activity);
        View v = findViewById(R.id.relRoot);
        v.getRootView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));

        enterPipMode();
    }

    /**
     * Tries picture-in-picture again each time the activity comes back from stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        enterPipMode();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (isInPictureInPictureMode && currentInstance != null){
            // Finishes the blocker 300 ms after it enters picture-in-picture. Leaving
            // picture-in-picture does nothing here.
            new Handler().postDelayed(() -> finishCurrentBlockerDelayed(), 300);
        }
    }
}

/*
 * Screen that starts the VPN connection for the current profile. onClickOK builds connection
 * extras from VpnProfileHelper's profile, and prepareVpnService asks the system for VPN consent
 * when needed. onActivityResult then connects through VpnMonitor's service and moves on to
 * PS_Launcher. waitingForResult and pendingExtras hold the request across the consent dialog and
 * are saved with instance state, so a re-created activity still connects when the result arrives.
 * A finish_activity broadcast closes the screen.
 */
package org.strongswan.android.puresight;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;

import com.silknet.purechild.R;

import androidx.core.content.ContextCompat;

import bootstrap.AppBootstrap;

import app.vpn.VpnMonitor;
import app.vpn.VpnProfileHelper;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnType;

public class VpnControllActivity extends AppCompatActivity
{
    /**
     * Static, so it reflects the last resume of any instance. elapsedRealtime counts from boot and
     * is unaffected by wall-clock changes.
     */
    private static long lastResumeTime;
    private Bundle pendingExtras;
    /**
     * True between launching the consent dialog and receiving its result with request code 10.
     */
    private boolean waitingForResult;
    private BroadcastReceiver finishReceiver;

    public static long getLastResumeTime() {
        return lastResumeTime;
    }

    /**
     * Shows a titled error that keeps the dialog's OK-only close behaviour, with tvBody as the
     * message resource.
     */
    private void showNotSupported(int tvBody)
    {
        ErrorDialogs.showErrorWithTitle(this, getResources().getText(tvBody).toString(), getResources().getText(R.string.vpn_not_supported_title).toString());
    }

    /**
     * The state value 103 is passed to changeAppState as is before the launcher opens, and this
     * screen then finishes.
     */
    private void openLauncher()
    {
        PuresightAPI.getInstance(getApplicationContext()).changeAppState(103);

        Intent localIntent = new Intent(this, PS_Launcher.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        this.startActivity(localIntent);
        finish();
    }

    /**
     * Either queues the extras while a consent request is in flight, launches the system consent
     * dialog, or connects at once when consent is already held.
     */
    protected void prepareVpnService(Bundle extras)
    {
        // A later call overwrites the earlier queued extras, so only the last request is used once
        // the result comes back.
        if (waitingForResult)
        {
            pendingExtras = extras;
            return;
        }
        Intent intent;
        try
        {
            // prepare returns null when this app already holds VPN consent, and otherwise an
            // intent for the system consent dialog.
            intent = VpnService.prepare(getApplicationContext());
        }
        catch (IllegalStateException e)
        {
            AppUtils.logException("VpnControllActivity", "prepareVpnService: ", e);
            showNotSupported(R.string.vpn_not_supported_during_lockdown);
            return;
        }
        catch (NullPointerException e)
        {
            AppUtils.logException("VpnControllActivity", "prepareVpnService: ", e);
            showNotSupported(R.string.vpn_not_supported);
            return;
        }
        // Stored before launching, so onActivityResult can find the extras even after the activity
        // is re-created.
        pendingExtras = extras;
        if (intent != null)
        {
            waitingForResult = true;
            try
            {
                // Request code 10 is the one onActivityResult checks to route the consent result.
                startActivityForResult(intent, 10);
                return;
            }
            catch (ActivityNotFoundException e)
            {
                AppUtils.logException("VpnControllActivity", "prepareVpnService: ", e);
                showNotSupported(R.string.vpn_not_supported);
                // Cleared so that later calls do not keep queuing behind a dialog that never
                // opened.
                waitingForResult = false;
                return;
            }
        }
        // Consent already held: take the same path as an accepted dialog.
        onActivityResult(10, RESULT_OK, null);
    }

    /**
     * commitAllowingStateLoss lets the removal go through even after the instance state has been
     * saved; a missing tag does nothing.
     */
    public void removeFragment(String paramString)
    {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment localFragment = fragmentManager.findFragmentByTag(paramString);

        if (localFragment != null)
        {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(localFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Copies the profile's id, credentials, name and whether it needs a user password into extras
     * for the service's connect call.
     */
    public void startConnection(VpnProfile paramProfile)
    {
        Bundle extras = new Bundle();

        extras.putString("_uuid", paramProfile.getUUID().toString());
        extras.putString("username", paramProfile.getUsername());
        extras.putString("password", paramProfile.getPassword());
        extras.putBoolean("REQUIRES_PASSWORD", paramProfile.getVpnType().has(VpnType.Feature.USER_PASS));
        extras.putString("PROFILE_NAME", paramProfile.getName());

        removeFragment("Dialog");

        // RECONNECT is set only while a VPN is active: true when the running profile has the same
        // UUID, false otherwise.
        if (VpnMonitor.getInstance().isActive())
            extras.putBoolean("RECONNECT", VpnMonitor.getInstance().getService().getProfile().getUUID().equals(paramProfile.getUUID()));

        prepareVpnService(extras);
    }

    /**
     * Results with other request codes go to the superclass. For code 10, consent plus stored
     * extras connects; anything else shows the no-permission error.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != 10)
            super.onActivityResult(requestCode, resultCode, data);
        else
        {
            // Cleared first so that later prepareVpnService calls are no longer queued.
            waitingForResult = false;
            if (resultCode == RESULT_OK && pendingExtras != null)
            {
                VpnMonitor.getInstance().getService().connect(pendingExtras, true);
                openLauncher();
            }
            else
            {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // After instance state is saved, the activity is stopping or being re-created, so
                // no error dialog is shown.
                if (fragmentManager.isStateSaved())
                    return;

                showNotSupported(R.string.vpn_not_supported_no_permission);
            }
        }
    }

    public void onClickOK(View view)
    {
        startConnection(VpnProfileHelper.getProfile());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AppBootstrap.init(getBaseContext());

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Restores the pending flag and extras, so a re-created activity keeps queuing requests
        // until the consent result arrives, and then connects with them.
        if (savedInstanceState != null)
        {
            waitingForResult = savedInstanceState.getBoolean("WAITING_FOR_RESULT", false);
            pendingExtras = savedInstanceState.getBundle("PENDING_EXTRAS");
        }

        VpnMonitor.getInstance();

        setContentView(R.layout.ig_install_vpn_exp_activity);
        ImageView imageView = findViewById(R.id.imageView_logo);
        imageView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.headerbgcolor));

        // Closes this screen when PS_SpecialSettings broadcasts finish_activity.
        finishReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The receiver unregisters itself and clears the field, so onDestroy does not
                // unregister it a second time, which would throw.
                if (finishReceiver != null)
                    unregisterReceiver(finishReceiver);

                finishReceiver = null;

                finish();
            }
        };

        registerReceiver(finishReceiver, new IntentFilter("finish_activity"));
    }

    @Override
    protected void onDestroy()
    {
        // Skipped when the broadcast already unregistered the receiver.
        if (finishReceiver != null)
            unregisterReceiver(finishReceiver);

        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Records the time for getLastResumeTime on every resume.
        lastResumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These two keys must match the ones read back in onCreate.
        outState.putBoolean("WAITING_FOR_RESULT", waitingForResult);
        outState.putBundle("PENDING_EXTRAS", pendingExtras);
    }
}

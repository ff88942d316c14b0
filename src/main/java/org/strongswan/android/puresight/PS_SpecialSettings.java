/*
 * Last step of setup. It fetches per-device special settings from the server and either lists them
 * or goes straight to an installation-done screen. onCreate sends the user to IG_MainActivity when
 * install is already done or this screen has already started in this process; otherwise it runs
 * LoadSettingsTask. The task fills title, subtitle and items in the background, stores whether the
 * device has special settings, and picks showSettings or showInstallDone. The OK button leads to
 * the done screen, whose finish button marks install done, closes VpnControllActivity through a
 * broadcast and restarts IG_MainActivity in a fresh task.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PS_SpecialSettings extends Activity
{
    private LinearLayout settingsView;
    private LinearLayout installationDoneView;

    private String title;
    private String subtitle;
    private TokenState [] items;

    /**
     * Static, so it outlives this activity instance for the life of the process. Only onCreate
     * sets it, always to true, so a second launch in the same process goes straight to
     * IG_MainActivity.
     */
    private static boolean installStarted = false;
    /**
     * Requests the special settings for this device and returns true only when the server reports
     * success and at least one task.
     */
    private class LoadSettingsTask extends AsyncTask<Void, Void, Boolean>
    {
        ProgressBar loadingIndicator;

        /**
         * The indicator is looked up when the task is constructed, so the task must be created
         * after setContentView; created earlier, findViewById would return null.
         */
        public LoadSettingsTask()
        {
            loadingIndicator = findViewById(R.id.loading_indication);
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            try
            {
                JSONObject authData = new JSONObject();

                PuresightAPI api = PuresightAPI.getInstance(getApplicationContext());

                authData.put("productId", api.GetBrandId())
                        .put("langId", getApplicationContext().getString(R.string.language_id))
                        .put("manufacturer", Build.MANUFACTURER)
                        .put("model", android.os.Build.MODEL)
                        .put("android_sdk", Build.VERSION.SDK_INT);


                // The brand, language and device fields go into the data query parameter as JSON
                // text, and %d is filled from PureSightConfig.formatVersion.
                String urlBase = String.format(Locale.US, "https://e%dparentappapi.vendor.example/cgi-bin/ParrentAppAPI-v2/GetChildDeviceSpecialSettings.py?data=%s", PureSightConfig.formatVersion, authData.toString());

                HttpRequester httpRequester = new HttpRequester();

                boolean result = httpRequester.send(urlBase, false, null);
                String res = httpRequester.getResponse();

                // A failed send or a null response falls through to return false, which leads to
                // the done screen.
                if (result && res != null)
                {
                    JSONObject jsonObject = new JSONObject(res);
                    JSONObject status = jsonObject.getJSONObject("status");
                    long statusCode = status.getLong("status");

                    // A status of 0 means success; any other value returns false without touching
                    // the stored preference.
                    if (statusCode == 0)
                    {
                        JSONObject settingsJSON = jsonObject.getJSONObject("settings");

                        title = settingsJSON.getString("settingsTitle");
                        subtitle = settingsJSON.getString("settingsSubtitle");
                        JSONArray tasksJSON = settingsJSON.getJSONArray("tasks");

                        List<TokenState> tokenList = new ArrayList<TokenState>();

                        // Flattens tasks into one list, each task title followed by its steps. For
                        // example, two tasks with 3 and 1 steps give 6 entries: title, step, step,
                        // step, title, step. Titles are built with true and steps with false, and
                        // the adapter picks a title or step row from isValid().
                        for (int i = 0; i < tasksJSON.length(); i++)
                        {
                            JSONObject taskJSON = tasksJSON.getJSONObject(i);

                            JSONArray stepsJSON = taskJSON.getJSONArray("steps");

                            tokenList.add(new TokenState(taskJSON.getString("taskTitle"), "", true));

                            for (int j = 0; j < stepsJSON.length(); j++)
                            {
                                JSONObject stepJSON = stepsJSON.getJSONObject(j);

                                tokenList.add(new TokenState(stepJSON.getString("step"), stepJSON.getString("link"), false));
                            }
                        }

                        items = new TokenState[tokenList.size()];

                        for (int i=0; i < tokenList.size(); i++)
                        {
                            items[i] = tokenList.get(i);
                        }

                        SharedPreferences.Editor edit = PrefsStore.getInstance(getApplicationContext()).getEditor();

                        // Records that the device has special settings when at least one task came
                        // back; an empty task list clears the key.
                        if (tasksJSON.length() > 0)
                            edit.putBoolean(PureSightConfig.deviceSettingsKey, true);
                        else
                            edit.remove(PureSightConfig.deviceSettingsKey);

                        edit.commit();

                        // A successful reply with no tasks counts as nothing to show.
                        return tasksJSON.length() > 0;
                    }
                }
            }catch (Exception ex)
            {
                // Any network or JSON error ends here; the result is false, the preference keeps
                // its earlier value and the done screen appears.
                AppUtils.logException("SpecialSettings", "Get device special settings  failed", ex);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // Runs on the UI thread after doInBackground, so touching views and the fields filled
            // in the background is valid here.
            if (result)
                showSettings();
            else
                showInstallDone();

            loadingIndicator.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled()
        {
            findViewById(R.id.special_settings_view).setVisibility(View.GONE);
            findViewById(R.id.installation_done_view).setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute()
        {
            loadingIndicator.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Order matters: install is marked done before the broadcast and restart, so the redirect
     * check in onCreate sees it on any later launch.
     */
    private void finishSetup(View v)
    {
        PuresightAPI.getInstance(getApplicationContext()).setInstallDone();

        //close install activity
        Intent intent = new Intent("finish_activity");
        // VpnControllActivity registers a receiver for the finish_activity action and finishes
        // itself when it arrives.
        sendBroadcast(intent);

        // NEW_TASK with CLEAR_TASK drops the whole back stack, so back from the main screen cannot
        // return to setup.
        startActivity(new Intent(getApplicationContext(), IG_MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    private void onOkClicked(View v)
    {
        showInstallDone();
    }

    public void showInstallDone()
    {
        settingsView.setVisibility(View.GONE);
        installationDoneView.setVisibility(View.VISIBLE);

        ((Button)findViewById(R.id.finish_button)).setOnClickListener(this::finishSetup);
    }

    public void showSettings()
    {
        settingsView.setVisibility(View.VISIBLE);
        installationDoneView.setVisibility(View.GONE);

        ((TextView)findViewById(R.id.settings_title)).setText(title);
        ((TextView)findViewById(R.id.settings_sub_title)).setText(subtitle);
        ((ListView)findViewById(R.id.item_list)).setAdapter(
                new SettingsItemAdapter(PS_SpecialSettings.this, items));

        ((Button)findViewById(R.id.ok_button)).setOnClickListener(this::onOkClicked);
    }

    /**
     * Back is swallowed so the user can leave only through the OK and finish buttons.
     */
    @Override
    public void onBackPressed()
    {
        // Ignore
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AppBootstrap.init(getBaseContext());

        // Either condition skips the settings screen entirely and returns before any layout is
        // set.
        if (PuresightAPI.getInstance(PS_SpecialSettings.this).isInstallDone() || installStarted)
        {
            startActivity(new Intent(getApplicationContext(), IG_MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
            return;
        }

        // Set before the task starts, so even a re-created activity in the same process takes the
        // redirect branch above.
        installStarted = true;

        setContentView(R.layout.special_settings_list);

        settingsView = findViewById(R.id.special_settings_view);
        installationDoneView = findViewById(R.id.installation_done_view);

        // The task is created after setContentView, as its constructor requires.
        new LoadSettingsTask().execute();
    }
}

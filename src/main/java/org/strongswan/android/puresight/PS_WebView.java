/*
 * Shows a full-screen web page whose URL and optional title arrive as intent extras, with a
 * loading indicator that stays visible until the page finishes. Back leaves this screen and
 * returns to PS_Launcher.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.silknet.purechild.R;

public class PS_WebView extends Activity
{
    /**
     * super.onBackPressed finishes this activity; CLEAR_TOP then reuses PS_Launcher if it is
     * already in the task and removes the activities above it.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), PS_Launcher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ps_webview);
        String title = getIntent().getStringExtra("com.puresight.purebrowser.WEB_VIEW_TITLE");
        if (!TextUtils.isEmpty(title))
            setTitle(title);
        // With no URL extra nothing loads, and the indicator keeps the visibility set in the
        // layout.
        String url = getIntent().getStringExtra("com.puresight.purebrowser.WEB_URL");
        if (!TextUtils.isEmpty(url))
        {
            AppUtils.logInfo("WebView", "Loading url:\n" + url);
            findViewById(R.id.loading_indication).setVisibility(View.VISIBLE);
            WebView webView = ((WebView) findViewById(R.id.webview));
            webView.loadUrl(url);
            // Starts at 40% zoom, and overview mode with a wide viewport fits the page width to
            // the screen.
            webView.setInitialScale(40);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // Setting a WebViewClient keeps link navigation inside this WebView, and
            // onPageFinished is where the indicator is hidden.
            webView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageFinished(WebView view, String loadedUrl)
                {
                    AppUtils.logInfo("WebView", "Loaded url:\n" + loadedUrl);
                    PS_WebView.this.findViewById(R.id.loading_indication).setVisibility(View.GONE);
                }
            });
        }
    }
}

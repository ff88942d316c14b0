/*
 * Lets the user pick a language: each of two buttons passes its language code to
 * AppBootstrap.setLanguage, and the screen shows in whatever language AppBootstrap currently
 * applies.
 */
package org.strongswan.android.SelectLanguage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.silknet.purechild.R;

import androidx.appcompat.app.AppCompatActivity;
import bootstrap.AppBootstrap;

public class SelectLanguageActivity extends AppCompatActivity
{
	public void onClickLang(View v) 
	{
		// A click from any other view id matches no case and is ignored.
		switch(v.getId())
		{
			case R.id.lang_ka:
				AppBootstrap.setLanguage(getBaseContext(), "ka", this);
				break;
			case R.id.lang_en:
				AppBootstrap.setLanguage(getBaseContext(), "en", this);
				break;
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout inflates in the chosen language.
        AppBootstrap.applyLanguage(getBaseContext());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_language_activity);
    }
}

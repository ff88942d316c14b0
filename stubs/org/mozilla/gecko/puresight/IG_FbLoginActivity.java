// Stands in for the social sign-in screen: a plain screen that only shows its title.
package org.mozilla.gecko.puresight;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class IG_FbLoginActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Sign in");
		setContentView(text);
	}
}

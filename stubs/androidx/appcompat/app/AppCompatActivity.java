// Stands in for the support library's AppCompatActivity: its fragment manager and action bar.
package androidx.appcompat.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity
{
	private final FragmentManager fragmentManager = new FragmentManager();

	public FragmentManager getSupportFragmentManager()
	{
		return fragmentManager;
	}

	public ActionBar getSupportActionBar()
	{
		// Never null, unlike AppCompat, which returns null without an action bar.
		return new ActionBar(getActionBar());
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		fragmentManager.stateSaved = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		fragmentManager.stateSaved = true;
	}

}

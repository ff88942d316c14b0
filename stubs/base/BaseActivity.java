// Stands in for the support library's activity base (AppCompatActivity).
package base;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.n_2;

public class BaseActivity extends Activity
{
	private final n_2 fragmentManager = new n_2();

	public n_2 getSupportFragmentManager()
	{
		return fragmentManager;
	}

	/** The support action bar. */
	public SupportActionBar B()
	{
		return new SupportActionBar(getActionBar());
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

	public static class SupportActionBar
	{
		private final ActionBar bar;

		SupportActionBar(ActionBar bar)
		{
			this.bar = bar;
		}

		/** Hides the action bar. */
		public void l()
		{
			if(bar != null)
				bar.hide();
		}
	}
}

// Stands in for androidx.fragment.app.FragmentManager. The app adds no fragments, so none is found.
package androidx.fragment.app;

public class FragmentManager
{
	public boolean stateSaved;

	public Fragment findFragmentByTag(String tag)
	{
		// Always null, unlike androidx, which finds added fragments.
		return null;
	}

	public FragmentTransaction beginTransaction()
	{
		return new FragmentTransaction();
	}

	public boolean isStateSaved()
	{
		return stateSaved;
	}
}

// Stands in for androidx.fragment.app.FragmentTransaction.
package androidx.fragment.app;

public class FragmentTransaction
{
	public FragmentTransaction remove(Fragment fragment)
	{
		return this;
	}

	/**
	 * Nothing is committed here and 0 is returned, and remove records nothing; AndroidX commits
	 * the queued removals.
	 */
	public int commitAllowingStateLoss()
	{
		return 0;
	}
}

// Stands in for androidx.fragment.app.FragmentTransaction.
package androidx.fragment.app;

public class w_2
{
	/** remove */
	public w_2 l(Fragment fragment)
	{
		return this;
	}

	/** commitAllowingStateLoss */
	public int f()
	{
		return 0;
	}
}

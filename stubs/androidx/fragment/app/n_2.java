// Stands in for androidx.fragment.app.FragmentManager. The app adds no fragments, so none is found.
package androidx.fragment.app;

public class n_2
{
	public boolean stateSaved;

	/** findFragmentByTag */
	public Fragment i0(String tag)
	{
		return null;
	}

	/** beginTransaction */
	public w_2 m()
	{
		return new w_2();
	}

	/** isStateSaved */
	public boolean K0()
	{
		return stateSaved;
	}
}

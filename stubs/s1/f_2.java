// Stand-in for Play services' Result: t gives its Status.
package s1;

import com.google.android.gms.common.api.Status;

public interface f_2
{
	Status t();
}

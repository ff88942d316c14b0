// Stand-in for Google Play services' LocationServices (k_2): its API token a.
package p2;

import com.google.android.gms.common.api.Api;

public class k_2
{
	public static final Api a = new Api();
}

// Stands in for the support library's ContextCompat (permission check and colour lookup).
package compat;

import android.content.Context;

public class ColorCompat
{
	public static int checkSelfPermission(Context context, String permission)
	{
		return context.checkSelfPermission(permission);
	}

	public static int getColor(Context context, int id)
	{
		return context.getColor(id);
	}
}

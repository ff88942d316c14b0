/*
 * Device-admin receiver whose only behaviour is supplying the warning shown when the user asks to
 * deactivate it. Static helpers build its component name from the application context and ask
 * DevicePolicyManager whether it is active.
 */
package org.strongswan.android.deviceAdmin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.silknet.purechild.R;

import org.strongswan.android.logic.StrongSwanApplication;

/*
	Device admin receiver
*/
public class DeviceAdminReceiver extends android.app.admin.DeviceAdminReceiver
{
	@Override
    public void onEnabled(Context context, Intent intent)
	{
	}
	
	@Override
    public void onDisabled(Context context, Intent intent)
	{
	}
	
	@Override
	public CharSequence onDisableRequested(Context context, Intent intent)
	{
		// The system shows this text in the deactivation confirmation.
		return context.getResources().getText(R.string.puresight_disable_warning);
	}

	public static ComponentName getComponent()
	{
		return new ComponentName(StrongSwanApplication.getContext(), DeviceAdminReceiver.class);
	}

	public static boolean isAdminActive()
	{
		DevicePolicyManager dpm = (DevicePolicyManager) StrongSwanApplication.getContext().getApplicationContext()
		        .getSystemService(Context.DEVICE_POLICY_SERVICE);
		return dpm.isAdminActive(getComponent());
	}

}

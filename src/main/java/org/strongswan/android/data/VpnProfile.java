/*
 * Mutable holder for one VPN profile, filled from and written to database columns by
 * VpnProfileDataSource. Every field except selectedAppsHandling starts null; mtu and
 * splitTunneling are boxed so null can stand for no stored value. SelectedAppsHandling ties each
 * constant to the int kept in the database.
 */
package org.strongswan.android.data;

import java.util.UUID;

/**
 * A stored VPN connection profile.
 */
public class VpnProfile
{
	private UUID uuid;
	private String name, gateway, username, password, certificateAlias, remoteId, selectedApps;
	private Integer mtu, splitTunneling;
	private VpnType vpnType;
	/**
	 * Starts non-null because VpnProfileDataSource.values calls getValue on it when saving.
	 */
	private SelectedAppsHandling selectedAppsHandling = SelectedAppsHandling.SELECTED_APPS_DISABLE;

	public enum SelectedAppsHandling
	{
		SELECTED_APPS_DISABLE(0),
		SELECTED_APPS_EXCLUDE(1),
		SELECTED_APPS_ONLY(2);

		private final int value;

		SelectedAppsHandling(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}

		/**
		 * Linear scan over the constants; an unknown int, e.g. 7, falls back to
		 * SELECTED_APPS_DISABLE instead of failing.
		 */
		public static SelectedAppsHandling fromValue(int value)
		{
			for (SelectedAppsHandling handling : values())
			{
				if (handling.value == value)
				{
					return handling;
				}
			}
			return SELECTED_APPS_DISABLE;
		}
	}

	public UUID getUUID()
	{
		return uuid;
	}

	public void setUUID(UUID uuid)
	{
		this.uuid = uuid;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getGateway()
	{
		return gateway;
	}

	public void setGateway(String gateway)
	{
		this.gateway = gateway;
	}

	public VpnType getVpnType()
	{
		return vpnType;
	}

	public void setVpnType(VpnType vpnType)
	{
		this.vpnType = vpnType;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getCertificateAlias()
	{
		return certificateAlias;
	}

	public void setCertificateAlias(String alias)
	{
		this.certificateAlias = alias;
	}

	public String getRemoteId()
	{
		return remoteId;
	}

	public void setRemoteId(String remoteId)
	{
		this.remoteId = remoteId;
	}

	public Integer getMTU()
	{
		return mtu;
	}

	public void setMTU(Integer mtu)
	{
		this.mtu = mtu;
	}

	public Integer getSplitTunneling()
	{
		return splitTunneling;
	}

	public void setSplitTunneling(Integer splitTunneling)
	{
		this.splitTunneling = splitTunneling;
	}

	public String getSelectedApps()
	{
		return selectedApps;
	}

	public void setSelectedApps(String selectedApps)
	{
		this.selectedApps = selectedApps;
	}

	public SelectedAppsHandling getSelectedAppsHandling()
	{
		return selectedAppsHandling;
	}

	/**
	 * A null handling here would make VpnProfileDataSource.values throw when the profile is saved.
	 */
	public void setSelectedAppsHandling(SelectedAppsHandling handling)
	{
		this.selectedAppsHandling = handling;
	}
}

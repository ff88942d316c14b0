/*
 * Enum of VPN connection types, each with the string identifier stored in the database and the
 * features it requires; the single type needs a user name and password.
 */
package org.strongswan.android.data;

/**
 * Kind of VPN connection a profile uses, and what it needs from the user.
 */
public enum VpnType
{
	IKEV2_EAP_RADIUS("eap-radius", Feature.USER_PASS);

	private final String identifier;
	private final Feature[] features;

	VpnType(String identifier, Feature... features)
	{
		this.identifier = identifier;
		this.features = features;
	}

	public String getIdentifier()
	{
		return identifier;
	}

	public boolean has(Feature feature)
	{
		for (Feature f : features)
		{
			if (f == feature)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null for an unknown identifier.
	 */
	public static VpnType fromIdentifier(String identifier)
	{
		for (VpnType type : values())
		{
			// equals with a null argument is false, so a null identifier gives null rather than an
			// exception.
			if (type.identifier.equals(identifier))
			{
				return type;
			}
		}
		return null;
	}

	public enum Feature
	{
		USER_PASS
	}
}

/*
 * An id and a name, built by PuresightAPI.getProfiles from the stored profile JSON.
 */
package org.strongswan.android.puresight;

public class PuresightEntity {
	public int mID;
	public String mName;

	public PuresightEntity(int id, String name) {
		mID = id;
		mName = name;
	}
}

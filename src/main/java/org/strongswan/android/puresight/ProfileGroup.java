/*
 * One profile as PuresightAPI.getProfiles builds it. Both lists start empty, never null, and are
 * public so getProfiles fills them directly.
 */
package org.strongswan.android.puresight;

import java.util.ArrayList;

/**
 * A profile (its own entity) with the entities available in it and those that are not.
 */
public class ProfileGroup {
	public PuresightEntity entity;
	public ArrayList<PuresightEntity> entities = new ArrayList<>();
	public ArrayList<PuresightEntity> otherEntities = new ArrayList<>();

	public ProfileGroup(PuresightEntity entity) {
		this.entity = entity;
	}
}

/*
 * Stores VpnProfile objects in one SQLite table, one row per profile, found by the unique _uuid
 * column. open must run before any read or write, since they all use the database field that open
 * sets and close clears. Reads and writes both go through COLUMNS, so its order links the cursor
 * indexes in getVpnProfile to the keys in values.
 */
package org.strongswan.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

/**
 * SQLite store of VPN profiles, keyed by UUID.
 */
public class VpnProfileDataSource
{
	private static final String TABLE = "vpnprofile";
	/**
	 * getVpnProfile reads by index and values writes by index into this array, so reordering or
	 * inserting an entry shifts both mappings.
	 */
	private static final String[] COLUMNS = {"_uuid", "name", "gateway", "vpn_type", "username", "password",
		"certificate", "remote_id", "mtu", "split_tunneling", "selected_apps", "selected_apps_handling"};

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	public VpnProfileDataSource(Context context)
	{
		helper = new SQLiteOpenHelper(context, "strongswan.db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				// _id is an autoincrement row key this class never reads; the UNIQUE constraint on
				// _uuid rejects a second row with the same UUID.
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _uuid TEXT UNIQUE, " +
						   "name TEXT, gateway TEXT, vpn_type TEXT, username TEXT, password TEXT, certificate TEXT, " +
						   "remote_id TEXT, mtu INTEGER, split_tunneling INTEGER, selected_apps TEXT, " +
						   "selected_apps_handling INTEGER);");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
	}

	public VpnProfileDataSource open()
	{
		// On first use getWritableDatabase runs onCreate to build the table.
		database = helper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		// After close, every query method needs another open first.
		helper.close();
		database = null;
	}

	/**
	 * Returns the profile with the given UUID, or null when none is stored.
	 */
	public VpnProfile getVpnProfile(String uuid)
	{
		Cursor cursor = database.query(TABLE, COLUMNS, "_uuid = ?", new String[]{uuid}, null, null, null);
		try
		{
			// No matching row gives null; the UNIQUE _uuid means at most one row can match.
			if (!cursor.moveToFirst())
			{
				return null;
			}
			VpnProfile p = new VpnProfile();
			p.setUUID(UUID.fromString(cursor.getString(0)));
			p.setName(cursor.getString(1));
			p.setGateway(cursor.getString(2));
			// An identifier no VpnType knows leaves vpnType null.
			p.setVpnType(VpnType.fromIdentifier(cursor.getString(3)));
			p.setUsername(cursor.getString(4));
			p.setPassword(cursor.getString(5));
			p.setCertificateAlias(cursor.getString(6));
			p.setRemoteId(cursor.getString(7));
			// The isNull checks keep a NULL column as null; getInt alone would turn it into 0.
			p.setMTU(cursor.isNull(8) ? null : cursor.getInt(8));
			p.setSplitTunneling(cursor.isNull(9) ? null : cursor.getInt(9));
			p.setSelectedApps(cursor.getString(10));
			// A NULL handling column reads as 0, which maps to SELECTED_APPS_DISABLE.
			p.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.fromValue(cursor.getInt(11)));
			return p;
		}
		finally
		{
			// Runs on every path, including the early null return.
			cursor.close();
		}
	}

	public boolean insertProfile(VpnProfile profile)
	{
		// insert returns -1 on failure, e.g. when the UNIQUE constraint rejects a UUID already
		// stored.
		return database.insert(TABLE, null, values(profile)) != -1;
	}

	public boolean updateVpnProfile(VpnProfile profile)
	{
		// True only if a row with this UUID already existed; a profile never inserted updates
		// nothing and gives false.
		return database.update(TABLE, values(profile), "_uuid = ?", new String[]{profile.getUUID().toString()}) > 0;
	}

	/**
	 * UUID, vpnType and handling must be non-null since each is dereferenced; a null mtu or
	 * splitTunneling is stored as SQL NULL.
	 */
	private ContentValues values(VpnProfile profile)
	{
		ContentValues values = new ContentValues();
		values.put(COLUMNS[0], profile.getUUID().toString());
		values.put(COLUMNS[1], profile.getName());
		values.put(COLUMNS[2], profile.getGateway());
		values.put(COLUMNS[3], profile.getVpnType().getIdentifier());
		values.put(COLUMNS[4], profile.getUsername());
		values.put(COLUMNS[5], profile.getPassword());
		values.put(COLUMNS[6], profile.getCertificateAlias());
		values.put(COLUMNS[7], profile.getRemoteId());
		values.put(COLUMNS[8], profile.getMTU());
		values.put(COLUMNS[9], profile.getSplitTunneling());
		values.put(COLUMNS[10], profile.getSelectedApps());
		values.put(COLUMNS[11], profile.getSelectedAppsHandling().getValue());
		return values;
	}
}

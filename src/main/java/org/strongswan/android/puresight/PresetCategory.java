/*
 * Ties each numeric preset category id to an enum constant and to the drawable used as its icon.
 */
package org.strongswan.android.puresight;

import com.silknet.purechild.R;

public enum PresetCategory {

    UNKNOWN(0),
    LOCATION(1),
    SOCIAL(2),
    TIME(3),
    WEB(4),
    MOBILE(5),
    SUMMARY(6),
    INSTALL_SOCIAL(7);

    private final int categoryId;

    PresetCategory(int id) {
        categoryId = id;
    }

    /**
     * Scans values() in declaration order and returns the first constant with a matching id. An
     * unknown id such as 9 yields UNKNOWN instead of null.
     */
    public static PresetCategory fromId(int id) {
        for (PresetCategory category : values()) {
            if (category.getId() == id) {
                return category;
            }
        }
        return UNKNOWN;
    }

    public int getId() {
        return categoryId;
    }

    public int getIconResource() {
        switch (this) {
            case TIME:
                return R.drawable.preset_time;
            case WEB:
                return R.drawable.preset_websites;
            case MOBILE:
                return R.drawable.preset_mobile;
            case SOCIAL:
                return R.drawable.preset_social;
            case INSTALL_SOCIAL:
                return R.drawable.preset_mobile;
            // LOCATION shares its case with default, so UNKNOWN and SUMMARY also get the location
            // icon.
            case LOCATION:
            default:
                return R.drawable.preset_location;
        }
    }
}

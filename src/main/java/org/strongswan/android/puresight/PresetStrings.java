/*
 * Static helpers that pick a gender-specific entry from a string-array resource and substitute
 * "%pn" with a package name.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.content.res.Resources;

import org.strongswan.android.puresight.PureSightConfig.Gender;

public final class PresetStrings {


    public static String getStringFromArray(int resourceId, final Gender gender, Context context) {
        Resources res = context.getApplicationContext().getResources();

        try {
            String[] strings = res.getStringArray(resourceId);

            if (strings == null || strings.length == 0) {
                return null;
            }

            // A missing resource or an empty array returns null. Otherwise the first entry is the
            // fallback for a single entry, a null gender, or an index past the end. For example,
            // with 3 entries a paired value of 2 returns strings[2], while 3 returns strings[0].
            if (strings.length == 1 || gender == null
                    || (gender.getPairedValue() > strings.length - 1)) {
                return strings[0];
            }

            return strings[gender.getPairedValue()];
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static String replacePackagePlaceholder(final String stringWithPlaceholder, final String packageName) {
        return stringWithPlaceholder.replace("%pn", packageName);
    }

}

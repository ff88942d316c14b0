/*
 * Holds only an empty TrackingMode enum with no constants.
 */
package org.strongswan.android.puresight;

public class AutoSizeTextHelper {
    public enum TrackingMode {
    }
}

package org.strongswan.android.puresight;

/*
Holds functions useful for any View
 */

public interface BaseView {
    /**
     * Implementations decide what a refresh redraws; the interface sets no threading rule.
     */
    public void refresh();
}

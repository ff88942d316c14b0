package org.strongswan.android.puresight;

/*
содержит функции, полезные для любых View
 */

public interface BaseView {
    /**
     * Implementations decide what a refresh redraws; the interface sets no threading rule.
     */
    public void refresh();
}

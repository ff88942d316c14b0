package org.strongswan.android.puresight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Interface for a custom view with extra parameters
 */
public interface StyledView extends BaseView {
    /**
     * Reads the view's custom attributes
     *
     * @param context the application context
     * @param attrs the attribute set
     */
    public void initAttributes(Context context, AttributeSet attrs);

    /**
     * Applies a custom style
     *
     * @param context the application context
     * @param styleId the style id
     */
    public void applyStyle(Context context, int styleId);

    /**
     * Sets the font
     *
     * @param context the application context
     * @param font the font family name
     */
    public void setFont(Context context, String font);

    /**
     * Applies a text appearance
     *
     * @param context the application context
     * @param styleId the resource id
     */
    public void setTextAppearance(Context context, int styleId);
}

/*
 * Button whose typeface is managed by a font helper: the helper is refreshed, then reads the XML
 * attributes. Text-appearance changes are forwarded to it, so it reapplies the style's font after
 * the base class runs.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Custom Button subclass with font/typeface helper capabilities.
 */
public class IG_FontedButton extends Button {
    private final StyledView fontHelper;

    public IG_FontedButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        fontHelper = new TextViewFontApplier(this);
        fontHelper.refresh();
        fontHelper.initAttributes(context, attrs);
    }

    @Override
    public void setTextAppearance(int resid) {
        super.setTextAppearance(resid);
        fontHelper.setTextAppearance(this.getContext(), resid);
    }
}

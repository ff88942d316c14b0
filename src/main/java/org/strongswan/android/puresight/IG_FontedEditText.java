/*
 * EditText whose font is applied by a helper in the constructor and applied again whenever a text
 * appearance is set.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class IG_FontedEditText extends EditText {
    private final StyledView fontHelper;

    public IG_FontedEditText(Context context, AttributeSet attrs) {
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

    /**
     * The older two-argument form is overridden too, so either entry point reapplies the helper's
     * font.
     */
    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        fontHelper.setTextAppearance(context, resid);
    }
}

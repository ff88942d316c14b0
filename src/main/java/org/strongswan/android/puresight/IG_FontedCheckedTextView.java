/*
 * CheckedTextView that hands font handling to a helper, which is refreshed first and then given
 * the XML attributes in the constructor.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class IG_FontedCheckedTextView extends CheckedTextView {
    private final StyledView fontHelper;

    public IG_FontedCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        fontHelper = new TextViewFontApplier(this);
        fontHelper.refresh();
        fontHelper.initAttributes(context, attrs);
    }
}

/*
 * A TextView subclass with only the two-argument constructor that layout inflation uses, adding no
 * behavior of its own.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView base of the kerning text view.
 */
public class KerningBaseTextView extends TextView {
    public KerningBaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

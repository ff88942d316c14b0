/*
 * TextView subclass that only forwards the XML-inflation constructor, so layouts can declare it
 * and subclasses can extend it.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView base of the fonted text view.
 */
public class FontBaseTextView extends TextView {
    public FontBaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

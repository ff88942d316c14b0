/*
 * Contract for a helper that reads view attributes, then formats text and numeric values into
 * SpannableStrings and reports its size and label.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;

public interface TextFormatter    {
    public SpannableString formatText(CharSequence text);
    public void loadAttributes(Context context, AttributeSet attrs);
    public float getSize();
    public CharSequence getLabel();
    public SpannableString formatValue(float value);
}

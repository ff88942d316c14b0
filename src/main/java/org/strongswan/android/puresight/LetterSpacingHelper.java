/*
 * formatText interleaves no-break spaces and scales each one by spacing. loadAttributes reads
 * spacing from the KerningTextView styleable. formatValue sets a new spacing and reformats the
 * label kept from the last formatText call, so the caller need not pass the text again.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import com.silknet.purechild.R;

/**
 * Spaces letters apart: a no-break space scaled to the spacing (in space widths) goes between
 * every two characters, so "ab" with spacing 2 gets one space two spaces wide.
 */
public class LetterSpacingHelper implements TextFormatter {
    private float spacing;
    private CharSequence label = "";

    @Override
    public SpannableString formatText(CharSequence text) {
        // Null text is treated as empty and yields an empty SpannableString; whatever is used here
        // also becomes the stored label.
        label = text == null ? "" : text;
        StringBuilder spaced = new StringBuilder();
        for (int i = 0; i < label.length(); i++)
            spaced.append(i > 0 ? "\u00A0" : "").append(label.charAt(i));
        SpannableString result = new SpannableString(spaced);
        // The spaces sit at the odd indices: "abc" becomes a, space, b, space, c, with spans on
        // indices 1 and 3.
        for (int i = 1; i < spaced.length(); i += 2)
            result.setSpan(new ScaleXSpan(spacing), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KerningTextView);
        // A missing attribute gives 0, which scales the spaces to no width.
        spacing = a.getFloat(R.styleable.KerningTextView_spacing, 0);
        a.recycle();
    }

    @Override
    public float getSize() {
        return spacing;
    }

    @Override
    public CharSequence getLabel() {
        return label;
    }

    @Override
    public SpannableString formatValue(float value) {
        spacing = value;
        return formatText(label);
    }
}

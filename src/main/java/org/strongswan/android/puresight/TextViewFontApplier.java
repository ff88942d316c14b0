/*
 * initAttributes and setTextAppearance read a family name from index 0 of
 * StyleableAttrs.FontedTextView and pass it to setFont. setFont and applyStyle store their value
 * and call refresh, which builds the typeface for the wrapped TextView. The view is left untouched
 * until a family is known, so a style applied first is only remembered and then used with the
 * first family.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.resources.StyleableAttrs;

/**
 * Applies the font family named by the view's font attribute (index 0 of
 * StyleableAttrs.FontedTextView), or by its text appearance, with a typeface style.
 */
public class TextViewFontApplier implements StyledView {
    private final TextView view;
    private String family;
    private int style = Typeface.NORMAL;

    public TextViewFontApplier(TextView view) {
        this.view = view;
    }

    @Override
    public void refresh() {
        if (family != null)
            view.setTypeface(Typeface.create(family, style));
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null)
            read(context.obtainStyledAttributes(attrs, StyleableAttrs.FontedTextView), context);
    }

    @Override
    public void applyStyle(Context context, int style) {
        this.style = style;
        refresh();
    }

    @Override
    public void setFont(Context context, String font) {
        family = font;
        refresh();
    }

    @Override
    public void setTextAppearance(Context context, int styleId) {
        read(context.obtainStyledAttributes(styleId, StyleableAttrs.FontedTextView), context);
    }

    private void read(TypedArray a, Context context) {
        String font = a.getString(0);
        // The array is recycled before setFont because only the string is needed; a missing font
        // attribute leaves the current family in place.
        a.recycle();
        if (font != null)
            setFont(context, font);
    }
}

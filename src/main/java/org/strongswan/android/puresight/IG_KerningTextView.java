/*
 * Text view that passes all text through a letter-spacing formatter and stores it as spannable.
 * getText returns the formatter's label instead of the displayed spans.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.util.AttributeSet;

public class IG_KerningTextView extends KerningBaseTextView {
    private final TextFormatter kerning;

    public IG_KerningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        kerning = new LetterSpacingHelper();
        kerning.loadAttributes(context, attrs);

        // Text set by the superclass constructor arrived before the formatter existed, so it is
        // formatted here.
        super.setText(kerning.formatText(super.getText()), BufferType.SPANNABLE);
    }

    public float getSpacing() {
        return kerning.getSize();
    }

    @Override
    public CharSequence getText() {
        // kerning is still null while the superclass constructor runs, so calls made at that time
        // get plain TextView behaviour.
        return kerning != null ? kerning.getLabel() : super.getText();
    }

    public void setSpacing(float value) {
        // Calls super.setText directly, so the override does not format the value a second time.
        super.setText(kerning.formatValue(value), BufferType.SPANNABLE);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (kerning != null) {
            text = this.kerning.formatText(text);
            type = BufferType.SPANNABLE;
        }

        super.setText(text, type);
    }
}

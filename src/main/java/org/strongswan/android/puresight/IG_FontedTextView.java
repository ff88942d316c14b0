/*
 * Text view with a font helper and an optional touch ripple. The constructor sets up the helper,
 * then reads the ripple flag from XML. onDraw paints the ripple over the text when it is enabled,
 * and the setFont methods and text-appearance changes go through the helper.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.silknet.purechild.R;

import app.resources.StyleableAttrs;

public class IG_FontedTextView extends FontBaseTextView {
    private final StyledView fontHelper;
    private CanvasDrawer rippleEffect;
    private boolean rippleOnTouch = false;

    public IG_FontedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        fontHelper = new TextViewFontApplier(this);
        fontHelper.refresh();
        fontHelper.initAttributes(context, attrs);

        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.FontedTextView);

            // The ripple defaults to off when the attribute is absent; with no attribute set at
            // all, the view keeps that default.
            rippleOnTouch = a.getBoolean(R.styleable.FontedTextView_ripple, false);

            if (rippleOnTouch) {
                rippleEffect = new TouchRippleEffect(this);
            }

            // Sets the current text again after the attributes are read, so it passes through
            // setText once more.
            setText(getText());

            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rippleOnTouch) {
            rippleEffect.draw(canvas);
        }
    }

    public void setFont(int index) {
        fontHelper.applyStyle(getContext(), index);
    }

    public void setFont(String value) {
        fontHelper.setFont(getContext(), value);
    }

    public void setRippleOnTouchEnabled(boolean enabled) {
        rippleOnTouch = enabled;

        // Keeps rippleEffect non-null exactly while rippleOnTouch is true: enabling reuses an
        // existing effect, and disabling drops it. onDraw relies on this.
        rippleEffect = rippleOnTouch ? (rippleEffect == null ? new TouchRippleEffect(this) : rippleEffect) : null;
    }

    @Override
    public void setTextAppearance(int resid) {
        super.setTextAppearance(resid);
        fontHelper.setTextAppearance(this.getContext(), resid);
    }
}

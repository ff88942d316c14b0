/*
 * On every ACTION_DOWN the touch listener starts a 300 ms ValueAnimator centered where the finger
 * landed, growing from 0 to the larger of the view's width and height. Each frame stores the
 * radius and invalidates the view, whose drawing calls draw. The last frame sets the radius to 0,
 * so the circle disappears.
 */
package org.strongswan.android.puresight;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circle that grows from the touch point over the view, then vanishes.
 */
public class TouchRippleEffect implements CanvasDrawer {
    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x, y, radius;

    public TouchRippleEffect(View view) {
        this.view = view;
        paint.setColor(0x33000000);
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                start(event.getX(), event.getY());
            // Returning false leaves the event unconsumed, so the view still gets its own touch
            // handling, such as clicks.
            return false;
        });
    }

    private void start(float x, float y) {
        this.x = x;
        this.y = y;
        ValueAnimator animator = ValueAnimator.ofFloat(0, Math.max(view.getWidth(), view.getHeight()));
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            radius = a.getAnimatedFraction() < 1 ? (Float) a.getAnimatedValue() : 0;
            view.invalidate();
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        if (radius > 0)
            canvas.drawCircle(x, y, radius, paint);
    }
}

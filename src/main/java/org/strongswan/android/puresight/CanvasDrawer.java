/*
 * Single-method callback handed a Canvas to paint on.
 */
package org.strongswan.android.puresight;

import android.graphics.Canvas;

/**
 * Draws an effect over a view's content.
 */
public interface CanvasDrawer {
    public void draw(Canvas canvas);
}

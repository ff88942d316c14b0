/*
 * Contract for a view whose layout is driven from outside: callers set its padding, position,
 * optional bounds, scale and offset, choose a tracking mode, and can reset, show or query it.
 */
package org.strongswan.android.puresight;

public interface ViewController extends BaseView {
    public void setPadding(int left, int top, int right, int bottom);
    public void setPosition(float left, float top);
    public void setBounds(boolean activate, int left, int top, int width, int height);
    public void setScale(float scale);
    public void setEnabled(boolean enable);
    public void setTrackingMode(AutoSizeTextHelper.TrackingMode trackingMode);
    public float getScale();
    public float getOffset();
    public void setOffset(float offset);
    public void reset();
    public void show();
    public boolean isActive();
}

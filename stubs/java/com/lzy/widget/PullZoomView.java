// Stand-in for PullZoomView (com.lzy.widget): a ScrollView with the zoom settings as plain setters.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The setters only store their values; unlike the library's view, pulling here never zooms or
 * parallax-scrolls the header.
 */
public class PullZoomView extends ScrollView {
    private boolean parallax = true;
    private boolean zoomEnable = true;
    private float sensitive = 1.5f;
    private int zoomTime = 500;

    public PullZoomView(Context context) {
        super(context);
    }

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsParallax(boolean isParallax) {
        parallax = isParallax;
    }

    public void setIsZoomEnable(boolean isZoomEnable) {
        zoomEnable = isZoomEnable;
    }

    public void setSensitive(float sensitive) {
        this.sensitive = sensitive;
    }

    public void setZoomTime(int zoomTime) {
        this.zoomTime = zoomTime;
    }
}

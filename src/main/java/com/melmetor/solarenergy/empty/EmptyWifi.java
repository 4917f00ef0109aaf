/*
 * A FrameLayout that shows the empty_wifi layout as soon as it is built. Each constructor chains
 * down to the three-argument one, which calls init.
 */
package com.melmetor.solarenergy.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melmetor.solarenergy.R;

public class EmptyWifi extends FrameLayout {

    public EmptyWifi(Context context) {
        this(context, null);
    }

    public EmptyWifi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyWifi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // No parent is given to inflate, so the root's layout sizes are lost; addView's default
        // FrameLayout params make it fill this view instead.
        View v = LayoutInflater.from(context).inflate(R.layout.empty_wifi, null);
        addView(v);
        invalidate();
    }

}

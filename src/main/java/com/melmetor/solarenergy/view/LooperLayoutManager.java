/*
 * Vertical linear layout manager that reports vertical scrolling as possible whatever its
 * orientation.
 */
package com.melmetor.solarenergy.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LooperLayoutManager extends LinearLayoutManager {
    public LooperLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return true;//设置可以上下滑动
    }
}

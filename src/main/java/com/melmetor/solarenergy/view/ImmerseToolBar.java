package com.melmetor.solarenergy.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The toolbar every screen's layout holds; BaseActivity.initToolBar puts the app's ActionBar in it.
 */
public class ImmerseToolBar extends Toolbar {

    public ImmerseToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Holds one process-wide Toast that every show call reuses, so a new message replaces the current
 * text instead of queuing another toast. init must run with a Context before any show, and destroy
 * drops both references, so show then needs init again. Below API 30 init installs a centered
 * custom view with white text, which show with a level tints.
 */
package com.melmetor.solarenergy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;

import com.melmetor.solarenergy.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressLint("StaticFieldLeak")
public class MyToast {
    public static final int OK = 1;
    public static final int ERR = 0;

    /**
     * Source-only retention: lint checks that callers pass OK or ERR, but nothing is enforced at
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({OK, ERR})
    public @interface Lv {
    }

    private static MyToast INSTANCE;

    private Context mContext;
    private Toast mToast;

    private MyToast() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner one stops a second
     * construction when two threads both saw null.
     */
    public static MyToast getInstance() {
        if (INSTANCE == null) {
            synchronized (MyToast.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MyToast();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context mContext) {
        this.mContext = mContext;
        mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        if (Build.VERSION.SDK_INT < 30) {
            mToast.setView(LayoutInflater.from(this.mContext).inflate(R.layout.view_toast, null));
            mToast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            // The custom layout must contain a TextView with android.R.id.message, or setText
            // fails and message is null here.
            TextView message = mToast.getView().findViewById(android.R.id.message);
            message.setTextColor(Color.WHITE);
        }
    }

    public void destroy() {
        mContext = null;
        mToast = null;
    }

    public void show(int resId, @Lv int lv) {
        // Resolves the string through the stored context, so init must have run.
        show(mContext.getString(resId), lv);
    }

    /**
     * Sets no level, so a custom view keeps whatever background the last leveled call gave it.
     */
    public void show(String text) {
        mToast.setText(text);
        mToast.show();
    }

    public void show(String text, @Lv int lv) {
        mToast.setText(text);
        setLevel(lv);
        mToast.show();
    }

    private void setLevel(int lv) {
        // Text-only toasts on newer platforms have no view to color
        if (mToast.getView() == null) {
            return;
        }
        // Any value other than OK or ERR leaves the background unchanged.
        if (lv == ERR) {
            mToast.getView().setBackgroundResource(R.color.c_err);
        }
        if (lv == OK) {
            mToast.getView().setBackgroundResource(R.color.c_ok);
        }
    }
}

/*
 * Sets up the app-wide toast helper and keeps the Application as a static context once the process
 * starts.
 */
package com.melmetor.solarenergy;

import android.app.Application;
import android.content.Context;

import com.melmetor.solarenergy.view.MyToast;

public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        MyToast.getInstance().init(this);
        context = this;
    }
}

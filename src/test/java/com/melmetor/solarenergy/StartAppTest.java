/*
 * Drives the app the way a launch would, under Robolectric: the manifest's launcher intent opens
 * the splash activity, and the main looper is advanced two seconds so the delayed start fires. The
 * intent that start produced is then used to build the choose screen. savePng renders each
 * activity's decor view off screen into a fixed 1080×1920 bitmap and writes it out as a PNG.
 */
package com.melmetor.solarenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melmetor.solarenergy.ui.choose.ChooseActivity;
import com.melmetor.solarenergy.ui.start.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the launcher activity that the manifest names, lets the 2 s
 * splash run and saves a PNG of each screen shown under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherShowsSplashThenChooseScreen() throws Exception {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        // The application object must already be published in the static context field by the time
        // Robolectric hands it out.
        assertSame(application, MyApplication.context);

        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Right after setup nothing has been started yet, so the hand-off to the next screen is
        // timed rather than immediate.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        savePng(splash, "start-splash.png");

        // Advances the paused main looper's clock by two seconds, which runs whatever was posted
        // with a delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChooseActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has started the next screen.
        assertEquals(true, splash.isFinishing());

        Activity choose = Robolectric.buildActivity(ChooseActivity.class, next).setup().get();
        TextView wifi = choose.findViewById(R.id.activity_choose_wifi);
        TextView bluetooth = choose.findViewById(R.id.activity_choose_bluetooth);
        assertNotNull(wifi.getText());
        assertEquals(View.VISIBLE, bluetooth.getVisibility());
        savePng(choose, "start-choose.png");
    }

    /**
     * Draws the activity's whole window, as a phone would show it, to target/NAME.
     */
    static void savePng(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the decor view at exactly 1080×1920, the same size as the bitmap,
        // so the drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create it and
        // throws FileNotFoundException otherwise.
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

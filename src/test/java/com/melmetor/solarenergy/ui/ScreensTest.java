/*
 * Drives the screens that come before a device with Robolectric. Each test builds an activity with
 * setup(), clicks a view, and reads the Intent that the click started from the activity's shadow
 * to see which screen opens and with what extras. The language test depends on the "isEN" flag
 * stored through SPUtil, which every activity built later in the same test reads. idle() drains
 * the main looper between clicks, and layOut gives the window a size so the RecyclerView creates
 * its rows.
 */
package com.melmetor.solarenergy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.ui.choose.ChooseActivity;
import com.melmetor.solarenergy.ui.main.MainActivity;
import com.melmetor.solarenergy.ui.search.SearchActivity;
import com.melmetor.solarenergy.ui.setting.SettingActivity;
import com.melmetor.solarenergy.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens before a device is reached: choosing the link, the device list, and the language
 * switch that every screen follows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void chooseOpensSearchForEachLink() {
        // Each pair holds the value expected in the "type" extra and the title that the search
        // screen then shows for that link.
        String[][] choices = {{"wifi", "WiFi连接"}, {"bluetooth", "蓝牙连接"}};
        for (String[] choice : choices) {
            // A new chooser is built on each pass because the click finishes the previous one.
            Activity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
            assertBar(choose, "连接方式");
            int id = "wifi".equals(choice[0]) ? R.id.activity_choose_wifi : R.id.activity_choose_bluetooth;
            choose.findViewById(id).performClick();
            // getNextStartedActivity returns the Intent the click started, but Robolectric does
            // not launch that screen, so the search screen is built from the Intent by hand below.
            Intent search = shadowOf(choose).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(choice[0], search.getStringExtra("type"));
            assertTrue(choose.isFinishing());

            // The search screen opened by the choice shows the title of its link.
            assertBar(Robolectric.buildActivity(SearchActivity.class, search).setup().get(), choice[1]);
            idle();
        }
    }

    @Test
    public void deviceListShowsThreeRowsAndTapOpensChoose() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertBar(main, "选择设备");
        RecyclerView list = main.findViewById(R.id.activity_main_recycler);
        // Without a measure and layout pass the RecyclerView creates no child rows, and
        // getChildCount would return 0.
        layOut(main);
        assertEquals(3, list.getAdapter().getItemCount());
        // After layout all three adapter items are bound as visible rows, so the 1080 by 1920
        // window must be tall enough to hold them.
        assertEquals(3, list.getChildCount());

        // The click goes to the root view of the second row, not to the RecyclerView itself.
        list.getChildAt(1).findViewById(R.id.item_device_root).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void languageSwitchTurnsEveryScreenEnglishAndBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("type", "wifi");
        // The controller is kept so that setting.get() can be read again after the language switch
        // rebuilds the screen.
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        assertBar(setting.get(), "设置");
        Switch language = setting.get().findViewById(R.id.activity_setting_language);
        // Each Robolectric test starts with empty preferences, so isEN is unset and the switch
        // starts off, in Chinese.
        assertEquals(false, language.isChecked());

        language.performClick();
        // Runs the work the toggle queued, both storing the flag and rebuilding the screen, before
        // the checks below.
        idle();
        assertEquals(true, SPUtil.getBoolean(RuntimeEnvironment.getApplication(), "isEN"));
        // recreate() brings the settings screen back in English with the switch on.
        assertBar(setting.get(), "Settings");
        // The switch is looked up again because the earlier reference belongs to the view tree
        // from before the rebuild.
        assertEquals(true, ((Switch) setting.get().findViewById(R.id.activity_setting_language)).isChecked());
        // Switching the language starts no other screen; it only rebuilds this one.
        assertNull(shadowOf(setting.get()).getNextStartedActivity());

        // A screen started afterwards, as after a restart of the app, reads the stored choice.
        Activity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        // The chooser's title and both of its button texts now come from the English strings.
        assertBar(choose, "Connection");
        assertEquals("Wi-Fi connection", text(choose, R.id.activity_choose_wifi));
        assertEquals("Bluetooth connection", text(choose, R.id.activity_choose_bluetooth));
        assertBar(Robolectric.buildActivity(MainActivity.class).setup().get(), "Choose a device");

        ((Switch) setting.get().findViewById(R.id.activity_setting_language)).performClick();
        // Toggling back stores false and rebuilds the settings screen in Chinese, and a chooser
        // built afterwards is Chinese again.
        idle();
        assertEquals(false, SPUtil.getBoolean(RuntimeEnvironment.getApplication(), "isEN"));
        assertBar(setting.get(), "设置");
        choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        assertBar(choose, "连接方式");
        assertEquals("WiFi连接", text(choose, R.id.activity_choose_wifi));
    }

    /** The app's toolbar shows TITLE and the back image. */
    private static void assertBar(Activity activity, String title) {
        assertEquals(title, text(activity, R.id.actionbar_title));
        // The back image on the left must be visible on every screen these tests check.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionbar_left_image).getVisibility());
    }

    private static String text(Activity activity, int id) {
        // The cast needs the id to point at a TextView or a subclass, which is how the two choose
        // buttons are read.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact measure specs fix the size of the decor view, as a real window would.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Also lets Butter Knife's click debouncing re-arm. */
    private static void idle() {
        // Runs every task that is due now on the paused main looper, without moving the clock
        // forward to delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Exercises the picker dialogs and the timed-period adapter on a ChooseActivity host under
 * Robolectric. show() adds a dialog through the host's fragment manager and lays out its window at
 * 1080 wide, so the RecyclerView gets real rows. allRows() binds every adapter position directly,
 * while visibleRow() lays out again and reads the laid-out child; together they check both the
 * padded data and what scrolling puts in the second row. The restore test clears each picker's
 * static list before recreate and expects the fragment manager to come back empty.
 */
package com.melmetor.solarenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmetor.solarenergy.adapter.TimeingAdapter;
import com.melmetor.solarenergy.bean.TimeingBean;
import com.melmetor.solarenergy.dialog.DialogBatteryType;
import com.melmetor.solarenergy.dialog.DialogBatteryVoltage;
import com.melmetor.solarenergy.dialog.DialogOneChoose;
import com.melmetor.solarenergy.dialog.DialogSave;
import com.melmetor.solarenergy.ui.choose.ChooseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Components the app offers to callers that no screen uses yet: the hour picker, the list picker
 * and the timed-period rows; and the list pickers as the system brings them back.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    @Test
    public void hourPickerListsTheHoursAndHandsBackTheScrolledPick() {
        AppCompatActivity host = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        DialogOneChoose dialog = DialogOneChoose.getNewInstance();
        List<String> picked = new ArrayList<>();
        dialog.setiDialogOneChoose(picked::add);
        // 07 is the preset hour, expected below in the second visible row.
        dialog.setTime("07");
        RecyclerView list = show(host, dialog);

        // Every hour is a row, padded so that each can sit in the second visible row.
        List<String> hours = new ArrayList<>();
        // %02d turns 7 into "07", the form the picker's rows use.
        for (int i = 0; i < 24; i++) {
            hours.add(String.format("%02d", i));
        }
        List<String> rows = allRows(list);
        // 28 rows: one blank, the 24 hours at positions 1 to 24, then three blanks, so 23 can also
        // be scrolled up to the second row.
        assertEquals(hours, rows.subList(1, 25));
        assertEquals(Arrays.asList("", "", "", ""), Arrays.asList(rows.get(0), rows.get(25), rows.get(26), rows.get(27)));
        // The preset hour is scrolled into the second row and highlighted.
        assertEquals("07", visibleRow(list, 1).getText().toString());
        assertEquals(Color.parseColor("#333333"), visibleRow(list, 1).getCurrentTextColor());

        // Three row heights move the second row from 07 to 10.
        list.scrollBy(0, 3 * rowHeight(list));
        assertEquals("10", visibleRow(list, 1).getText().toString());
        dialog.getDialog().findViewById(R.id.dialog_year_month_confirm).performClick();
        idle();
        // Confirm hands back the hour in the second row and dismisses the dialog.
        assertEquals(Arrays.asList("10"), picked);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void listPickerShowsTheCallersEntriesAndHandsBackThePick() {
        AppCompatActivity host = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        DialogSave dialog = DialogSave.getNewInstance(new ArrayList<>(Arrays.asList("12V", "24V", "36V", "48V")));
        List<String> picked = new ArrayList<>();
        dialog.setiDialogBatteryType(picked::add);
        RecyclerView list = show(host, dialog);

        // The same padding as the hour picker: one blank before the four entries and three after,
        // eight rows in all.
        assertEquals(Arrays.asList("", "12V", "24V", "36V", "48V", "", "", ""), allRows(list));
        assertEquals("12V", visibleRow(list, 1).getText().toString());
        // Two rows down from 12V is 36V.
        list.scrollBy(0, 2 * rowHeight(list));
        assertEquals("36V", visibleRow(list, 1).getText().toString());
        dialog.getDialog().findViewById(R.id.dialog_year_month_confirm).performClick();
        idle();
        assertEquals(Arrays.asList("36V"), picked);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void listPickersBroughtBackWithoutTheirListAfterTheProcessDiedClose() throws Exception {
        List<String> entries = Arrays.asList("12V", "24V");
        DialogFragment[] pickers = {DialogSave.getNewInstance(new ArrayList<>(entries)),
                DialogBatteryVoltage.getNewInstance(new ArrayList<>(entries)), DialogBatteryType.getNewInstance(new ArrayList<>(entries))};
        for (DialogFragment picker : pickers) {
            ActivityController<ChooseActivity> host = Robolectric.buildActivity(ChooseActivity.class).setup();
            show(host.get(), picker);
            // A new process holds no list: only getNewInstance sets it.
            Field list = picker.getClass().getDeclaredField(picker instanceof DialogBatteryVoltage ? "mBatteryVoltage" : "mBatteryType");
            list.setAccessible(true);
            list.set(null, null);
            // recreate() saves and restores the fragments as after a process death; each picker
            // gets its own host.
            host.recreate();
            idle();
            // Empty means each restored picker closed itself rather than showing without a list.
            assertTrue(host.get().getSupportFragmentManager().getFragments().isEmpty());
        }
    }

    @Test
    public void timedPeriodRowsShowTheirTimesAndReportTheirBean() {
        AppCompatActivity host = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        // The start time is what each callback logs, so it tells the two rows apart.
        TimeingBean first = new TimeingBean("06.30", "18.00");
        TimeingBean second = new TimeingBean("20.15", "23.45");
        List<String> calls = new ArrayList<>();
        TimeingAdapter adapter = new TimeingAdapter(host);
        adapter.setiTimeingAdapter(new TimeingAdapter.ITimeingAdapter() {
            public void onAdd(TimeingBean bean) { calls.add("add " + bean.getStartTime()); }
            public void onDel(TimeingBean bean) { calls.add("del " + bean.getStartTime()); }
            public void onStart(TimeingBean bean) { calls.add("start " + bean.getStartTime()); }
            public void onStop(TimeingBean bean) { calls.add("stop " + bean.getStartTime()); }
        });
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        adapter.setNewData(new ArrayList<>(Arrays.asList(first, second)));
        // Layout is needed before getChildCount() sees any rows.
        layOut(list);

        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("20.15", ((TextView) row.findViewById(R.id.item_timeing_start)).getText().toString());
        assertEquals("23.45", ((TextView) row.findViewById(R.id.item_timeing_stop)).getText().toString());
        // Clicks add, del, start and stop on the second row in that order, the order the expected
        // list holds.
        for (int id : new int[]{R.id.item_timeing_add, R.id.item_timeing_del, R.id.item_timeing_start, R.id.item_timeing_stop}) {
            row.findViewById(id).performClick();
        }
        // A click on the first row must report the first bean, not the second.
        list.getChildAt(0).findViewById(R.id.item_timeing_del).performClick();
        assertEquals(Arrays.asList("add 20.15", "del 20.15", "start 20.15", "stop 20.15", "del 06.30"), calls);
    }

    /** Shows the dialog on HOST as a caller would and lays its window out; returns its list. */
    private static RecyclerView show(AppCompatActivity host, DialogFragment dialog) {
        // A null tag is enough, since the test keeps the dialog object; idle commits the
        // transaction.
        dialog.show(host.getSupportFragmentManager(), null);
        idle();
        assertTrue(dialog.getDialog().isShowing());
        // Without measuring and laying out the decor view, the list would have no children to
        // read.
        layOut(dialog.getDialog().getWindow().getDecorView());
        idle();
        return dialog.getDialog().findViewById(R.id.dialog_year_month_recycler);
    }

    /** The text of every row, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> allRows(RecyclerView list) {
        // The unchecked cast lets createViewHolder and bindViewHolder take any holder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder per position, so rows out of view are read as well.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.item_dialog_year_month_time)).getText().toString());
        }
        return rows;
    }

    private static TextView visibleRow(RecyclerView list, int index) {
        // Lays out the whole window again, so a scrollBy before it shows in the children.
        layOut(list.getRootView());
        // The index counts laid-out rows from the top, not adapter positions.
        return (TextView) list.getChildAt(index);
    }

    private static int rowHeight(RecyclerView list) {
        // Scroll distances are multiples of this, so a pick moves by whole rows only while all
        // rows share one height.
        return list.getChildAt(0).getHeight();
    }

    private static void layOut(View root) {
        // Exactly 1080 wide and at most 1920 high, so the content may end up shorter than the
        // screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

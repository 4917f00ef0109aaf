/*
 * Two-wheel time picker whose confirm returns the chosen hour and minute joined as "HH.mm" through
 * IDialogYearMonth. onCreateView builds both padded lists and attaches a scroll listener to each
 * wheel; each listener reads the row below the top visible one into hour or minute. setTime splits
 * a starting "HH.mm" value, and onResume scrolls each wheel so that value sits in that second row.
 * The lists are created in onCreateView, so onResume relies on it having run first.
 */
package com.melmetor.solarenergy.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.adapter.DialogYearMonthAdapter;
import com.trello.rxlifecycle.components.support.RxAppCompatDialogFragment;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Two-column picker for hours 00–23 and minutes 00–59.
 */
public class DialogHourMinute extends RxAppCompatDialogFragment {

    /**
     * Index 0 is a blank, indexes 1 to 24 hold "00" to "23", and three blanks follow, 28 entries
     * in all.
     */
    private List<String> hourList;
    /**
     * Same shape for minutes: a blank, "00" to "59" at indexes 1 to 60, then three blanks, 64
     * entries.
     */
    private List<String> minuteList;
    /**
     * Two-digit strings matching list entries. A value with no match, such as "7", scrolls nothing
     * but is still reported on confirm until a scroll replaces it.
     */
    private String hour;
    private String minute;
    /**
     * Expects "HH.mm", e.g. "07.30" gives hour "07" and minute "30". Input without a dot throws
     * ArrayIndexOutOfBoundsException, and null throws NullPointerException.
     */
    public void setTime(String time) {
        Log.i("==time==", "-------time------");
        Log.i("==time==", time + "---------");
        this.hour = time.split("\\.")[0];
        this.minute = time.split("\\.")[1];
    }

    /**
     * Returns this so the call can be chained after getNewInstance.
     */
    public DialogHourMinute setiDialogYearMonth(IDialogYearMonth iDialogYearMonth) {
        this.iDialogYearMonth = iDialogYearMonth;
        return this;
    }

    private DialogYearMonthAdapter dialogYearMonthAdapter,dialogMinuteAdapter;
    private RecyclerView dialog_year_month_recycler,dialog_year_month_recycler_month;
    private TextView dialog_year_month_concel;
    private TextView dialog_year_month_confirm;
    private IDialogYearMonth iDialogYearMonth;

    public static DialogHourMinute getNewInstance() {
        Log.i("==time==", "-------getNewInstance------");
        return new DialogHourMinute();
    }

    public static interface IDialogYearMonth {
        public void onClick(String hourMinute);
    }

    @Override
    public void onStart() {
        Log.i("==time==", "-------onStart------");
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
        window.setBackgroundDrawable(null);


    }

    @Override
    public void onResume() {
        super.onResume();
        // The match is scrolled to index i-1, so the row read by the listener (top plus one) is
        // the match. For "07.30", "07" is at index 8, the wheel goes to 7 and the listener reads
        // 8. A null hour matches nothing.
        for (int i = 0;i<hourList.size();i++){
            if (hourList.get(i).equals(hour)){
                Log.i("==time==", "stringList-" + i);
                Log.i("==time==", hour + "-" + minute);
                dialog_year_month_recycler.scrollToPosition(i-1);
                break;
            }
        }
        // Same offset for minutes: "30" sits at index 31, the wheel scrolls to 30 and the listener
        // reads 31.
        for (int i = 0;i<minuteList.size();i++){
            if (minuteList.get(i).equals(minute)){
                Log.i("==time==", "stringList2-" + i);
                Log.i("==time==", hour + "-" + minute);
                dialog_year_month_recycler_month.scrollToPosition(i-1);
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.dialog_year_month, container, false);
        dialog_year_month_recycler = view.findViewById(R.id.dialog_year_month_recycler);
        dialog_year_month_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        new LinearSnapHelper().attachToRecyclerView(dialog_year_month_recycler);
        dialogYearMonthAdapter = new DialogYearMonthAdapter(getContext());
        dialog_year_month_recycler.setAdapter(dialogYearMonthAdapter);

        dialog_year_month_recycler_month = view.findViewById(R.id.dialog_year_month_recycler_month);
        dialog_year_month_recycler_month.setLayoutManager(new LinearLayoutManager(getContext()));
        new LinearSnapHelper().attachToRecyclerView(dialog_year_month_recycler_month);
        dialogMinuteAdapter = new DialogYearMonthAdapter(getContext());
        dialog_year_month_recycler_month.setAdapter(dialogMinuteAdapter);




        dialog_year_month_concel = view.findViewById(R.id.dialog_year_month_concel);
        dialog_year_month_concel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog_year_month_confirm = view.findViewById(R.id.dialog_year_month_confirm);
        dialog_year_month_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDialogYearMonth != null){
                    // Rebuilds the value in the same dot-separated form that setTime parses, e.g.
                    // "07" and "30" become "07.30".
                    iDialogYearMonth.onClick(hour+"."+minute);
                    Log.i("==time======time==", hour + "-" + minute);
                }
                // Dismiss runs whether or not a listener was set.
                dismiss();
            }
        });
        Log.i("==time==", "-------onCreateView------");
        // The leading blank lets "00" reach the row below the top. The trailing three let the
        // wheel scroll far enough for "23" to reach that row too.
        hourList = new ArrayList<>();
        hourList.add("");
        for (int i = 0;i<=23;i++){
            hourList.add((i<10?"0":"")+i);
        }
        hourList.add("");
        hourList.add("");
        hourList.add("");
        dialogYearMonthAdapter.setNewData(hourList);


        // Built the same way as hourList, so the same i-1 and p+1 offsets apply.
        minuteList = new ArrayList<>();
        minuteList.add("");
        for (int i = 0;i<=59;i++){
            minuteList.add((i<10?"0":"")+i);
        }
        minuteList.add("");
        minuteList.add("");
        minuteList.add("");
        dialogMinuteAdapter.setNewData(minuteList);


        dialog_year_month_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView != null&&recyclerView.getChildCount() > 0) {
                    try {
                        int position = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                        Log.i("==time====year", "" + position);
                        // Near the end of the list, p+1 can be a trailing blank, setting hour to
                        // "". A NO_POSITION of -1 gives index 0, also blank.
                        hour = hourList.get(position+1);
                        Log.i("==time==", hour + "." + minute);
                        dialogYearMonthAdapter.setTime(hour);
                    }catch (Exception e){

                    }

                }
            }
        });

        // Mirrors the hour listener on the minute wheel. Any exception, such as a position past
        // the end, is swallowed and minute keeps its last value.
        dialog_year_month_recycler_month.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView != null&&recyclerView.getChildCount() > 0) {
                    try {
                        int position = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                        Log.i("==time====month", "" + position);
                        minute = minuteList.get(position+1);
                        Log.i("==time==", hour + "." + minute);
                        dialogMinuteAdapter.setTime(minute);
                    }catch (Exception e){

                    }

                }
            }
        });

      // Back-key cancel closes without notifying the listener.
      this.setCancelable(true);
        return view;
    }

}

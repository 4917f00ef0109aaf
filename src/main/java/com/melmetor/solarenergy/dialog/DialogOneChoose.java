/*
 * Single-wheel picker for an hour from "00" to "23", reported as a two-digit string through
 * IDialogOneChoose when confirm is tapped. onCreateView builds a padded hour list, binds it to a
 * snapping RecyclerView and attaches a scroll listener that keeps hour equal to the row just below
 * the top visible one. setTime gives the starting hour, which onResume scrolls into that same row.
 * Cancel, back and confirm all end in dismiss.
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

public class DialogOneChoose extends RxAppCompatDialogFragment {

    /**
     * A blank at index 0, "00" to "23" at indexes 1 to 24, then three blanks: 28 entries.
     */
    private List<String> hourList;
    /**
     * Starting value from setTime, replaced by each resolved scroll. Confirm reports it even if it
     * is null or not in the list.
     */
    private String hour;

    /**
     * Expects a two-digit hour such as "09" so that equals finds it in hourList.
     */
    public void setTime(String hour) {
        this.hour = hour;
    }

    public void setiDialogOneChoose(IDialogOneChoose iDialogOneChoose) {
        this.iDialogOneChoose = iDialogOneChoose;
    }

    private DialogYearMonthAdapter dialogYearMonthAdapter;
    private RecyclerView dialog_year_month_recycler;
    private TextView dialog_year_month_concel;
    private TextView dialog_year_month_confirm;
    private IDialogOneChoose iDialogOneChoose;

    public static DialogOneChoose getNewInstance() {
        return new DialogOneChoose();
    }

    public static interface IDialogOneChoose {
        public void onClick(String hour);
    }

    @Override
    public void onStart() {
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
        // hourList is created in onCreateView, so it is set before this runs.
        for (int i = 0; i < hourList.size(); i++) {
            if (hourList.get(i).equals(hour)) {
                Log.i("==time==", "stringList-" + i);
                Log.i("==time==", hour + "-----------");
                // Scrolls one row above the match because the listener reads top plus one. For
                // "09" at index 10, the wheel goes to 9 and the listener reads index 10.
                dialog_year_month_recycler.scrollToPosition(i - 1);
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_onechoose, container, false);
        dialog_year_month_recycler = view.findViewById(R.id.dialog_year_month_recycler);
        dialog_year_month_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        new LinearSnapHelper().attachToRecyclerView(dialog_year_month_recycler);
        dialogYearMonthAdapter = new DialogYearMonthAdapter(getContext());
        dialog_year_month_recycler.setAdapter(dialogYearMonthAdapter);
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
                if (iDialogOneChoose != null) {
                    // Without a listener, the hour is not delivered and the dialog only closes.
                    iDialogOneChoose.onClick(hour);
                    Log.i("dialog_year_month_recycler==year", hour + "--------");
                }
                dismiss();
            }
        });
        hourList = new ArrayList<>();
        hourList.add("");
        for (int i = 0; i <= 23; i++) {
            hourList.add((i < 10 ? "0" : "") + i);
        }
        // Trailing blanks let the list scroll far enough for "23" at index 24 to sit below the top
        // row.
        hourList.add("");
        hourList.add("");
        hourList.add("");
        dialogYearMonthAdapter.setNewData(hourList);

        dialog_year_month_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView != null && recyclerView.getChildCount() > 0) {
                    try {

                        int position = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                        Log.i("dialog_year_month_recycler==year", position + "");
                        // The +1 offset matches onResume's -1. A position of -1 reads index 0, the
                        // blank. A position near the end can read a trailing blank, and anything
                        // past index 27 throws into the empty catch, leaving hour unchanged.
                        hour = hourList.get(position + 1);
                        dialogYearMonthAdapter.setTime(hour);
                    } catch (Exception e) {

                    }

                }
            }
        });

        // Back-key cancel closes the dialog without a callback, the same as the cancel button.
        this.setCancelable(true);
        return view;
    }

}

/*
 * Bottom-docked dialog that lets the user pick one string from the list given to getNewInstance,
 * by scrolling a snapping vertical list, and hands the pick to IDialogBatteryType when confirm is
 * tapped. getNewInstance stores and pads the list in a static field. onCreateView binds that list
 * and adds a scroll listener that keeps choice equal to the entry in the top visible row. onResume
 * scrolls to the entry set by setTime. Cancel and back close without calling the listener.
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

import java.util.List;

import javax.annotation.Nullable;

public class DialogBatteryType extends RxAppCompatDialogFragment {
    /**
     * Static, so every instance of this dialog shares it and the latest getNewInstance call wins;
     * adapter positions index straight into it.
     */
    private static List<String> mBatteryType;


    /**
     * The current pick: the starting value from setTime, then whatever the scroll listener last
     * read. Confirm passes it on as is, null if neither ran.
     */
    private String choice;

    /**
     * Sets the entry to start on. Call it before the dialog resumes, because onResume looks it up
     * with equals.
     */
    public void setTime(String choice) {
        this.choice = choice;
    }

    public void setiDialogBatteryType(IDialogBatteryType iDialogBatteryType) {
        this.iDialogBatteryType = iDialogBatteryType;
    }

    private DialogYearMonthAdapter dialogYearMonthAdapter;
    private RecyclerView dialog_year_month_recycler;
    private TextView dialog_year_month_concel;
    private TextView dialog_year_month_confirm;
    private IDialogBatteryType iDialogBatteryType;

    public static DialogBatteryType getNewInstance(List<String> batteryType) {
        Log.i("==time==", "-------getNewInstance------");
        // Keeps the caller's list object and appends four empty strings to it, so the caller's
        // list grows too: 3 types become 7 entries. An unmodifiable list makes add throw.
        mBatteryType = batteryType;
        mBatteryType.add("");
        mBatteryType.add("");
        mBatteryType.add("");
        mBatteryType.add("");
        return new DialogBatteryType();
    }

    public static interface IDialogBatteryType {
        public void onClick(String choice);
    }

    @Override
    public void onStart() {
        Log.i("==time==", "-------onStart------");
        super.onStart();
        // getDialog() is set while the fragment shows as a dialog. The window docks to the bottom
        // at full width and content height, and the null background removes the window's own
        // background.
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
        // Brought back by the system after the process died, without getNewInstance: there is no
        // list to show and no listener to hand a pick to, so the dialog closes.
        if (mBatteryType == null) {
            dismiss();
            return;
        }
        for (int i = 0; i < mBatteryType.size(); i++) {
            if (mBatteryType.get(i).equals(choice)) {
                Log.i("==time==", "stringList-" + i);
                Log.i("==time==", choice + "-----------");
                // Scrolls the match to the top row, the same row the scroll listener reads, so
                // choice and the highlighted row agree.
                dialog_year_month_recycler.scrollToPosition(i);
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
        // Makes scrolling come to rest on a row rather than between rows.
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
                // With no listener set, the pick is dropped and the dialog only closes.
                if (iDialogBatteryType != null) {
                    iDialogBatteryType.onClick(choice);
                    Log.i("dialog_year_month_recycler==year", choice + "--------");
                }
                dismiss();
            }
        });


        // Binds the padded list. Its four trailing empty entries can land in the top row and
        // become choice.
        dialogYearMonthAdapter.setNewData(mBatteryType);

        dialog_year_month_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView != null && recyclerView.getChildCount() > 0) {
                    try {

                        // The first attached child is the top visible row, and its adapter
                        // position is used without any offset. A position of -1 or past the end
                        // throws, and the empty catch leaves choice as it was.
                        int position = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                        Log.i("dialog_year_month_recycler==year", position + "");
                        choice = mBatteryType.get(position);
                        dialogYearMonthAdapter.setTime(choice);
                    } catch (Exception e) {

                    }

                }
            }
        });

        // Cancelling with the back key closes the dialog without calling the listener, like the
        // cancel button.
        this.setCancelable(true);
        return view;
    }

}

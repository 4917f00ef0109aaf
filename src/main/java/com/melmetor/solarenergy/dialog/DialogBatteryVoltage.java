/*
 * Bottom-docked dialog for choosing one voltage string from the list given to getNewInstance, with
 * a tip block shown above the list. The list is kept in a static field and padded with blanks.
 * onCreateView binds it to a snapping RecyclerView whose scroll listener copies the top visible
 * row into choice. onResume first scrolls to the entry that setTime supplied. Confirm passes
 * choice to the listener if one is set, and every path ends in dismiss.
 */
package com.melmetor.solarenergy.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.adapter.DialogYearMonthAdapter;
import com.trello.rxlifecycle.components.support.RxAppCompatDialogFragment;

import java.util.List;

import javax.annotation.Nullable;

public class DialogBatteryVoltage extends RxAppCompatDialogFragment {
    /**
     * Static and shared by all instances. getNewInstance must fill it before the dialog is shown,
     * and a later call replaces it for any dialog still open.
     */
    private static List<String> mBatteryVoltage;


    /**
     * The value that confirm reports. It starts as setTime's argument and is overwritten on each
     * scroll event that resolves a row.
     */
    private String choice;

    public void setTime(String choice) {
        this.choice = choice;
    }

    /**
     * Stores the listener that confirm calls. Its type is this class's own nested interface,
     * separate from the one of the same name in DialogBatteryType.
     */
    public void setiDialogBatteryType(IDialogBatteryType iDialogBatteryType) {
        this.iDialogBatteryType = iDialogBatteryType;
    }

    private DialogYearMonthAdapter dialogYearMonthAdapter;
    private RecyclerView dialog_year_month_recycler;
    private LinearLayout dialog_onechoose_tip;
    private TextView dialog_year_month_concel;
    private TextView dialog_year_month_confirm;
    private IDialogBatteryType iDialogBatteryType;

    public static DialogBatteryVoltage getNewInstance(List<String> batteryVoltage) {
        Log.i("==time==", "-------getNewInstance------");
        // The caller's own list object is stored and four empty strings are added to it, so a list
        // of 2 voltages ends up with 6 entries. The blanks give the last real entries room to
        // reach the top row.
        mBatteryVoltage = batteryVoltage;
        mBatteryVoltage.add("");
        mBatteryVoltage.add("");
        mBatteryVoltage.add("");
        mBatteryVoltage.add("");
        return new DialogBatteryVoltage();
    }

    public static interface IDialogBatteryType {
        public void onClick(String choice);
    }

    @Override
    public void onStart() {
        Log.i("==time==", "-------onStart------");
        super.onStart();
        // Runs after the view exists. It fits the window to the bottom edge at full width and
        // wraps its height to the content.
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
        if (mBatteryVoltage == null) {
            dismiss();
            return;
        }
        // Finds the first entry equal to choice. A null choice matches nothing, so the list stays
        // at its start.
        for (int i = 0; i < mBatteryVoltage.size(); i++) {
            if (mBatteryVoltage.get(i).equals(choice)) {
                Log.i("==time==", "stringList-" + i);
                Log.i("==time==", choice + "-----------");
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
        // Snapping settles each scroll on a row, so the top child the listener reads is a real row
        // and not a gap.
        new LinearSnapHelper().attachToRecyclerView(dialog_year_month_recycler);
        dialogYearMonthAdapter = new DialogYearMonthAdapter(getContext());
        dialog_year_month_recycler.setAdapter(dialogYearMonthAdapter);

        dialog_onechoose_tip = view.findViewById(R.id.dialog_onechoose_tip);
        // This dialog is the only one of these that turns the tip block on. The other dialogs
        // inflating dialog_onechoose leave it as the layout declares.
        dialog_onechoose_tip.setVisibility(View.VISIBLE);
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
                if (iDialogBatteryType != null) {
                    // choice may be an empty padding entry or null. The listener receives it
                    // without any check.
                    iDialogBatteryType.onClick(choice);
                    Log.i("dialog_year_month_recycler==year", choice + "--------");
                }
                dismiss();
            }
        });


        // Hands the padded static list to the adapter. Empty tail entries scrolled to the top set
        // choice to "".
        dialogYearMonthAdapter.setNewData(mBatteryVoltage);

        dialog_year_month_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first attached child is the top visible row. Its adapter position maps
                // one-to-one onto mBatteryVoltage.
                if (recyclerView != null && recyclerView.getChildCount() > 0) {
                    try {

                        int position = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                        Log.i("dialog_year_month_recycler==year", position + "");
                        // Throws on -1 (no position yet). The empty catch then keeps the previous
                        // choice.
                        choice = mBatteryVoltage.get(position);
                        dialogYearMonthAdapter.setTime(choice);
                    } catch (Exception e) {

                    }

                }
            }
        });

        // Back-key cancel closes the dialog the same way the cancel button does, with no callback.
        this.setCancelable(true);
        return view;
    }

}

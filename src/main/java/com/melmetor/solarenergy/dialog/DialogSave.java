/*
 * Shows a bottom-anchored single-choice picker: a vertical snapping list of strings where the row
 * one below the top visible row counts as the current pick, and Confirm hands that pick to a
 * listener. getNewInstance stores the list in a static field that every instance reads, so it has
 * to run before the fragment builds its view. setTime seeds the pick, onResume scrolls to it, and
 * each scroll keeps the pick and the adapter's highlight in step. Cancel and Confirm both dismiss,
 * but only Confirm reports.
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

public class DialogSave extends RxAppCompatDialogFragment {

    /**
     * Static, so it is shared by all instances and outlives any single dialog; the next
     * getNewInstance call replaces it.
     */
    private static List<String> mBatteryType;

    private TextView dialog_year_month_concel;
    private TextView dialog_year_month_confirm;
    private RecyclerView dialog_year_month_recycler;
    private DialogYearMonthAdapter dialogYearMonthAdapter;
    /**
     * Current pick: seeded by setTime, overwritten on each scroll, and read by onResume and by
     * Confirm.
     */
    private String choice;
    public void setTime(String choice){
        this.choice=choice;
    }
    /*回调*/
    public interface IDialogBatteryType {
        void onClick(String choice);
    }

    private IDialogBatteryType iDialogBatteryType;

    public void setiDialogBatteryType(IDialogBatteryType iDialogBatteryType) {
        this.iDialogBatteryType = iDialogBatteryType;
    }

    /**
     * Pads the caller's list in place, with one empty entry in front and three at the end, so the
     * list must be mutable. For example, ["A","B"] becomes ["","A","B","","",""]. The leading
     * blank lets "A" reach the pick row (top row + 1) when the list is scrolled fully up, and the
     * trailing blanks let the last real entries scroll up to it. Passing the same list twice pads
     * it twice.
     */
    public static DialogSave getNewInstance(List<String> batteryType) {
        Log.i("==time==", "-------getNewInstance------");
        mBatteryType = batteryType;
        mBatteryType.add(0, "");
        mBatteryType.add("");
        mBatteryType.add("");
        mBatteryType.add("");

        return new DialogSave();
    }

    @Override
    public void onStart() {
        Log.i("==time==", "-------onStart------");
        super.onStart();
        // Sized here because the dialog's window exists by onStart: full width, content height,
        // pinned to the bottom, with the default window background removed so only the layout's
        // own drawing shows.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        // Only the first entry equal to choice is used; if choice is null or absent, no scroll
        // happens and the list stays at its start.
        for (int i = 0; i < mBatteryType.size(); i++) {
            if (mBatteryType.get(i).equals( choice)){
                Log.i("==time==", "stringList-" + i);
                Log.i("==time==", choice+ "-----------");
                // Scrolling to the row above the match puts the match one row below the top, where
                // the scroll listener reads the pick. For example, "B" at index 2 scrolls to
                // position 1.
                dialog_year_month_recycler.scrollToPosition(i-1);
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

        // The snap helper makes scrolls settle with an item aligned to the list's center instead
        // of stopping between rows.
        new LinearSnapHelper().attachToRecyclerView(dialog_year_month_recycler);
        dialogYearMonthAdapter = new DialogYearMonthAdapter(getContext());
        dialog_year_month_recycler.setAdapter(dialogYearMonthAdapter);
        dialog_year_month_concel = view.findViewById(R.id.dialog_year_month_concel);
        dialog_year_month_concel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        dialog_year_month_confirm = view.findViewById(R.id.dialog_year_month_confirm);
        dialog_year_month_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iDialogBatteryType != null) {
                    // choice is whatever the last scroll set, or the value from setTime if the user
                    // never scrolled; it can be null if neither happened.
                    iDialogBatteryType.onClick( choice);
                    Log.i("dialog_year_month_recycler==year", choice+ "--------");
                }
                dismiss();
            }
        });
        // The adapter gets the same padded list object that the scroll listener indexes, so
        // adapter positions and list indexes match.
        dialogYearMonthAdapter.setNewData(mBatteryType);
        dialog_year_month_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView != null) {
                    if (recyclerView.getChildCount() > 0) {
                        // If the top row is the last entry, position + 1 runs past the end and get
                        // throws; the empty catch drops this, leaving choice and the highlight as
                        // they were.
                        try {
                            // Child 0 is the top visible row; its adapter position is the index
                            // into mBatteryType.
                            int childLayoutPosition = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                            Log.i("dialog_year_month_recycler==year", childLayoutPosition + "");

                            // the selected item sits one row below the first visible child
                            choice = mBatteryType.get(childLayoutPosition+1);
                            dialogYearMonthAdapter.setTime(choice);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });

        // The back press closes the picker without calling the listener.
        setCancelable(true);
        return view;
    }

}

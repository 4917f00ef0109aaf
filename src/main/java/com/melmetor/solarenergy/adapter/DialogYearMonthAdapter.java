/*
 * Shows year or month strings in a dialog list and draws the currently selected one dark and the
 * rest grey.
 */
package com.melmetor.solarenergy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmetor.solarenergy.R;

public class DialogYearMonthAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String time;

    /**
     * Redraws every row so the old highlight clears; a null or unmatched time leaves all rows
     * grey.
     */
    public void setTime(String time) {
        this.time = time;
        notifyDataSetChanged();
    }

    public DialogYearMonthAdapter(Context mContext) {
        super(R.layout.item_dialog_year_month);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        // Items must not be null, since equals is called on each.
        holder.setText(R.id.item_dialog_year_month_time, s);
        ((TextView) holder.getView(R.id.item_dialog_year_month_time)).setTextColor(Color.parseColor(s.equals(time) ? "#333333" : "#999999"));
    }
}

/*
 * Lists TimeingBean start and stop time pairs, one row each, and turns taps into callbacks. Each
 * row wires four targets, the add and delete buttons and the start and stop texts. Each target
 * passes the row's bean to ITimeingAdapter, so the caller decides what to do with that entry.
 */
package com.melmetor.solarenergy.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmetor.solarenergy.R;
import com.melmetor.solarenergy.bean.TimeingBean;

public class TimeingAdapter extends BaseQuickAdapter<TimeingBean, BaseViewHolder> {
    /**
     * Optional; while it is null, every tap in every row does nothing. It can be set after rows
     * are bound, because the listeners read it at tap time.
     */
    private ITimeingAdapter iTimeingAdapter;

    public void setiTimeingAdapter(ITimeingAdapter iTimeingAdapter) {
        this.iTimeingAdapter = iTimeingAdapter;
    }

    public TimeingAdapter(Context mContext) {
        super(R.layout.item_timeing);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, final TimeingBean item) {
        holder.setText(R.id.item_timeing_start, item.getStartTime());
        holder.setText(R.id.item_timeing_stop, item.getStopTime());
        // Listeners are rebuilt on each bind so a recycled row never reports the bean it held
        // before.
        holder.getView(R.id.item_timeing_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iTimeingAdapter != null) {
                    iTimeingAdapter.onAdd(item);
                }
            }
        });
        holder.getView(R.id.item_timeing_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iTimeingAdapter != null) {
                    iTimeingAdapter.onDel(item);
                }
            }
        });
        // The start and stop texts act as buttons, so the caller learns which of the bean's two
        // times was tapped.
        holder.getView(R.id.item_timeing_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iTimeingAdapter != null) {
                    iTimeingAdapter.onStart(item);
                }
            }
        });
        holder.getView(R.id.item_timeing_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iTimeingAdapter != null) {
                    iTimeingAdapter.onStop(item);
                }
            }
        });
    }

    public interface ITimeingAdapter {
        void onAdd(TimeingBean timeingBean);

        void onDel(TimeingBean timeingBean);

        void onStart(TimeingBean timeingBean);

        void onStop(TimeingBean timeingBean);
    }
}

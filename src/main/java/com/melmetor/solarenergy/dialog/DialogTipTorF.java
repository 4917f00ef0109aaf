/*
 * Shows a full-width prompt with an optional title, a message, and one or two buttons whose taps
 * go to a listener. getNewInstance stores all four texts in static fields that onCreateView reads,
 * so each instance shows the texts from the most recent call. Neither button dismisses the dialog
 * here, so closing it is left to the listener.
 */
package com.melmetor.solarenergy.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.melmetor.solarenergy.R;
import com.trello.rxlifecycle.components.support.RxAppCompatDialogFragment;

import javax.annotation.Nullable;

public class DialogTipTorF extends RxAppCompatDialogFragment {

    private static String mTitle;
    private static String mTip;
    private static String mLeft;
    private static String mRight;

    /**
     * Returns this so it can be chained straight after getNewInstance.
     */
    public DialogTipTorF setiDialogTipTorF(IDialogTipTorF iDialogTipTorF) {
        this.iDialogTipTorF = iDialogTipTorF;
        return this;
    }

    public interface IDialogTipTorF {
        void leftListener();
        void rightListener();
    }

    private IDialogTipTorF iDialogTipTorF;



    public static DialogTipTorF getNewInstance(String title,String tip,String left,String right) {
        mTitle = title;
        mTip = tip;
        mLeft=left;
        mRight=right;
        return new DialogTipTorF();
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_tiptorf, container, false);
        // The title keeps its layout-defined visibility unless the text is non-empty; only then is
        // it set and shown.
        if (mTitle!=null&&!"".equals(mTitle)){
            ((TextView) view.findViewById(R.id.dialog_tiptorf_title)).setText(mTitle);
            view.findViewById(R.id.dialog_tiptorf_title).setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.dialog_tiptorf_tip)).setText(mTip);
        ((TextView) view.findViewById(R.id.dialog_tiptorf_left)).setText(mLeft);
        // A null or empty left label hides both the left button and the divider line, which leaves
        // a one-button dialog. The right button's visibility is never changed here.
        view.findViewById(R.id.dialog_tiptorf_left).setVisibility(mLeft==null||"".equals(mLeft)?View.GONE:View.VISIBLE);
        view.findViewById(R.id.dialog_tiptorf_vline).setVisibility(mLeft==null||"".equals(mLeft)?View.GONE:View.VISIBLE);
        ((TextView) view.findViewById(R.id.dialog_tiptorf_right)).setText(mRight);

        view.findViewById(R.id.dialog_tiptorf_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iDialogTipTorF != null) {
                    iDialogTipTorF.leftListener();
                }
            }
        });
        view.findViewById(R.id.dialog_tiptorf_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iDialogTipTorF != null) {
                    iDialogTipTorF.rightListener();
                }
            }
        });


        setCancelable(false);//设置点击返回键或物理键不取消
        return view;
    }

}

/*
 * Builds a custom action bar as a compound view: the constructor inflates the actionbar layout,
 * looks up its text and image children once, and adds the inflated tree as this frame's only
 * child. Callers then configure slots through setters and listener methods that each return this
 * so calls can be chained. Each image setter also makes its slot visible, and reset blanks every
 * text slot and hides every image slot, so a screen reusing the bar can call reset first and set
 * only what it needs.
 */
package com.melmetor.solarenergy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetor.solarenergy.R;

@SuppressLint("InflateParams")
public class ActionBar extends FrameLayout {

    /**
     * Root of the inflated layout; the child lookups below run against it before it is added to
     * this frame.
     */
    private View view;
    TextView actionbarLeftTitle;
    TextView actionbarLeftText;
    ImageView actionbarLeftImage;
    TextView actionbarTitle;
    ImageView actionbarRightImage;
    ImageView actionbarRightLeftImage;
    TextView actionbarRightText;
    TextView actionbarRightLeftText;
    RelativeLayout actionbarRoot;

    /**
     * Code-only construction delegates with no attributes, so all setup happens in the
     * three-argument constructor.
     */
    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with a null parent drops the root element's own layout params; addView below
        // then gives it FrameLayout's default params, which match the parent in both directions.
        view = LayoutInflater.from(getContext()).inflate(R.layout.actionbar, null);
        actionbarLeftTitle = view.findViewById(R.id.actionbar_left_title);
        actionbarLeftText = view.findViewById(R.id.actionbar_left_text);
        actionbarLeftImage = view.findViewById(R.id.actionbar_left_image);
        actionbarTitle = view.findViewById(R.id.actionbar_title);
        actionbarRightImage = view.findViewById(R.id.actionbar_right_image);
        actionbarRightLeftImage = view.findViewById(R.id.actionbar_right_left_image);
        actionbarRightText = view.findViewById(R.id.actionbar_right_text);
        actionbarRightLeftText = view.findViewById(R.id.actionbar_right_left_text);
        actionbarRoot = view.findViewById(R.id.actionbar_root);

        addView(view);
    }

    /**
     * Sets every text slot to an empty string and gives each image slot resource 0, which removes
     * its drawable, then hides it with GONE so it takes no space. Listeners set earlier stay
     * attached, and the text views keep their visibility.
     */
    public ActionBar reset() {
        actionbarLeftTitle.setText("");
        actionbarLeftText.setText("");
        actionbarTitle.setText("");
        actionbarLeftImage.setImageResource(0);
        actionbarLeftImage.setVisibility(GONE);
        actionbarRightText.setText("");
        actionbarRightLeftText.setText("");
        actionbarRightImage.setImageResource(0);
        actionbarRightImage.setVisibility(GONE);
        actionbarRightLeftImage.setImageResource(0);
        actionbarRightLeftImage.setVisibility(GONE);
        return this;
    }

    /**
     * Getters hand out the live child views, so changes made through them show in the bar at once;
     * reset later clears only their text or image and visibility.
     */
    public TextView getActionbarLeftTitle() {
        return actionbarLeftTitle;
    }

    public TextView getActionbarTitle() {
        return actionbarTitle;
    }

    public ImageView getActionbarRightImage() {
        return actionbarRightImage;
    }

    public TextView getActionbarRightText() {
        return actionbarRightText;
    }

    public TextView getActionbarRightLeftText() {
        return actionbarRightLeftText;
    }

    /**
     * Sets the drawable and shows the slot; an id of 0 leaves the slot visible but empty, so use
     * reset to hide it.
     */
    public ActionBar setActionbarLeftImage(int id) {
        actionbarLeftImage.setImageResource(id);
        actionbarLeftImage.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Replaces any earlier listener on the left image; reset does not remove it.
     */
    public ActionBar addActionbarLeftImageListener(OnClickListener onClickListener) {
        actionbarLeftImage.setOnClickListener(onClickListener);
        return this;
    }

    public ActionBar setActionbarTitle(String actionbarTitle) {
        this.actionbarTitle.setText(actionbarTitle);
        return this;
    }

    public ActionBar setActionbarRightImage(int id) {
        actionbarRightImage.setImageResource(id);
        actionbarRightImage.setVisibility(VISIBLE);
        return this;
    }

    public ActionBar addActionbarRightImageListener(OnClickListener onClickListener) {
        actionbarRightImage.setOnClickListener(onClickListener);
        return this;
    }

    public ActionBar setActionbarRightLeftImage(int id) {
        actionbarRightLeftImage.setImageResource(id);
        actionbarRightLeftImage.setVisibility(VISIBLE);
        return this;
    }

    public ActionBar addActionbarRightLeftImageListener(OnClickListener onClickListener) {
        actionbarRightLeftImage.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Text setters only change content and never touch visibility, so an empty string leaves an
     * empty view in place.
     */
    public ActionBar setActionbarRightText(String actionbarRightText) {
        this.actionbarRightText.setText(actionbarRightText);
        return this;
    }

    /**
     * Lets the right text act as a button; like every listener method here, it replaces the
     * previous listener.
     */
    public ActionBar addActionbarRightTextListener(OnClickListener onClickListener) {
        actionbarRightText.setOnClickListener(onClickListener);
        return this;
    }

    public ActionBar setActionbarRightLeftText(String actionbarRightLeftText) {
        this.actionbarRightLeftText.setText(actionbarRightLeftText);
        return this;
    }

    public ActionBar addActionbarRightLeftTextListener(OnClickListener onClickListener) {
        actionbarRightLeftText.setOnClickListener(onClickListener);
        return this;
    }

    public ActionBar setActionbarLeftTitle(String actionbarLeftTitle) {
        this.actionbarLeftTitle.setText(actionbarLeftTitle);
        return this;
    }

    public ActionBar setActionbarLeftText(String actionbarLeftText) {
        this.actionbarLeftText.setText(actionbarLeftText);
        return this;
    }

    public ActionBar addActionbarLeftTextListener(OnClickListener onClickListener) {
        actionbarLeftText.setOnClickListener(onClickListener);
        return this;
    }
}

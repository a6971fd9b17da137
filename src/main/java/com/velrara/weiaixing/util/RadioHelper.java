/*
 * Turns the direct children of a ViewGroup into a single-choice group by tracking their selected
 * state. The constructor picks the children (all of them, or only those whose tag equals the given
 * object), makes this helper their click listener and stores them in order. A click marks the view
 * selected, clears the previous one and reports the view's position in that list to the listener.
 * selectItem takes the same path by simulating a click.
 */
package com.velrara.weiaixing.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RadioHelper implements View.OnClickListener {
    private ArrayList<View> mRadios;
    private View mCurrentCheckView;
    private Object mRadioButTag;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private int mRadioButCount;

    public RadioHelper(ViewGroup radioGroup) {
        this(radioGroup, null);
    }

    public RadioHelper(ViewGroup RadioGroup, Object radioButTag) {
        mRadioButTag = radioButTag;
        init(RadioGroup);
    }

    /**
     * With a null or childless group, mRadios stays null and the count stays zero, so clicks never
     * reach a listener and selectItem does nothing. Only direct children are scanned.
     */
    private void init(ViewGroup radioGroup) {

        if (radioGroup == null || radioGroup.getChildCount() < 1) {
            return;
        }

        mRadios = new ArrayList<View>();
        int childCount = radioGroup.getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = radioGroup.getChildAt(i);
            if (mRadioButTag != null) {
                // The match uses equals on the filter object, so a child with no tag never
                // matches. Example: children A (tag "r"), B (no tag) and C (tag "r") with filter
                // "r" give the list [A, C].
                if (mRadioButTag.equals(child.getTag())) {
                    addRadioBut(child);
                }
            } else {
                addRadioBut(child);
            }
        }
        mRadioButCount = mRadios.size();
    }

    private void addRadioBut(View radioBut) {
        radioBut.setOnClickListener(this);
        mRadios.add(radioBut);
    }

    @Override
    public void onClick(View v) {

        // Clicking the view that is already selected returns here, so the listener fires only on a
        // real change.
        if (v.equals(mCurrentCheckView)) {
            return;
        }

        v.setSelected(true);

        if (mCurrentCheckView != null) {
            mCurrentCheckView.setSelected(false);
        }
        mCurrentCheckView = v;

        View radioBut;
        for (int i = 0; i < mRadioButCount; i++) {
            radioBut = mRadios.get(i);
            // The index passed out is the position in the filtered list, so in the example above C
            // reports 1, not 2.
            if (v.equals(radioBut)) {
                if (mOnCheckedChangeListener != null)
                    mOnCheckedChangeListener.onCheckedChanged(i, radioBut);
                break;
            }
        }

    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Uses performClick, so the listener is told just as for a user tap; selecting the current
     * item does nothing.
     */
    public void selectItem(int index) {
        if (mRadios == null || mRadios.size() <= index)
            return;
        mRadios.get(index).performClick();
    }


    public interface OnCheckedChangeListener {
        void onCheckedChanged(int i, View v);
    }
}

/*
 * Lets the user pick a gender and passes it to the next information step. mType holds 1 for male
 * or 2 for female and starts at 1. Taps on the two icons set it, and updateView swaps which
 * overlay is visible and which label is activated. The next button sends mType under key "sex" to
 * the container, which changes to the FRAGMENT_HEIGHT fragment.
 */
package com.velrara.weiaixing.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrara.weiaixing.R;

public class SexFragment extends InformationBaseFragment implements View.OnClickListener {
    private TextView mNextBtn;
    private int mType = 1;//1--男  2--女
    private ImageView mFemale;
    private ImageView mMale;
    private ImageView mFemaleBlack;
    private ImageView mMaleBlack;
    private TextView mFemaleTxt;
    private TextView mMaleTxt;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_info_sex;
    }

    @Override
    protected void initView(View rootView) {
        mNextBtn = (TextView) rootView.findViewById(R.id.next_action);
        mFemale = (ImageView) rootView.findViewById(R.id.sex_female_icon);
        mMale = (ImageView) rootView.findViewById(R.id.sex_male_icon);
        mFemaleBlack = (ImageView) rootView.findViewById(R.id.sex_female_black);
        mMaleBlack = (ImageView) rootView.findViewById(R.id.sex_male_black);
        mFemaleTxt = (TextView) rootView.findViewById(R.id.sex_female_txt);
        mMaleTxt = (TextView) rootView.findViewById(R.id.sex_male_txt);
        // Draws the default choice (type 1) before any tap.
        updateView(mType);
    }

    private void updateView(int type) {
        // For any type exactly one overlay is visible and one label activated: type 2 shows
        // mMaleBlack and activates mMaleTxt; any other value shows mFemaleBlack and activates
        // mFemaleTxt.
        if (type == 2) {
            mFemaleBlack.setVisibility(View.GONE);
            mMaleBlack.setVisibility(View.VISIBLE);
            mFemaleTxt.setActivated(false);
            mMaleTxt.setActivated(true);
        } else {
            mFemaleBlack.setVisibility(View.VISIBLE);
            mMaleBlack.setVisibility(View.GONE);
            mFemaleTxt.setActivated(true);
            mMaleTxt.setActivated(false);
        }
    }

    @Override
    protected void initListener() {
        mNextBtn.setOnClickListener(this);
        mFemale.setOnClickListener(this);
        mMale.setOnClickListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        if (v.equals(mNextBtn)) {
            // Without the inherited mContainer the tap does nothing.
            if (mContainer != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("sex", mType);
                // Only "sex" goes in the bundle; the next step's data starts from this value.
                mContainer.changeFragment(IFragmentInformation.FRAGMENT_HEIGHT, bundle);
            }
        } else if (v.equals(mFemale)) {
            mType = 2;
            updateView(mType);
        } else if (v.equals(mMale)) {
            mType = 1;
            updateView(mType);
        }
    }
}

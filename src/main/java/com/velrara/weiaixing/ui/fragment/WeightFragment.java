/*
 * Lets the user pick a weight on a horizontal ruler and forwards sex, height and weight to the
 * next step. The scroll offset maps linearly to weight: each 6 dp is one unit above MIN_WEIGHT
 * (30), so the initial 50 sits at 120 dp. addData takes sex and height from the previous step,
 * updateView shows the matching sex icon, and the next button bundles all three values for the
 * container's FRAGMENT_DATE step.
 */
package com.velrara.weiaixing.ui.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrara.weiaixing.R;
import com.velrara.weiaixing.ui.widget.ObservableHorizontalScrollView;
import com.velrara.weiaixing.util.ConvertUtil;

public class WeightFragment extends InformationBaseFragment implements View.OnClickListener {
    private TextView mNextBtn;
    private ObservableHorizontalScrollView scrollView;
    private TextView mWeightView;
    private static final int MIN_WEIGHT = 30;
    private static final int DEFAULT_WEIGHT = 50;
    private int mWeight = DEFAULT_WEIGHT;
    private int mSex = 1;
    private int mHeight = 170;
    private ImageView mSexIcon;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_info_weight;
    }

    @Override
    protected void initView(View rootView) {
        mNextBtn = (TextView) rootView.findViewById(R.id.next_action);
        mWeightView = (TextView) rootView.findViewById(R.id.register_weight);
        mSexIcon = (ImageView) rootView.findViewById(R.id.sex_icon);
        scrollView = (ObservableHorizontalScrollView) rootView.findViewById(R.id.weight_scrollview);
        mWeightView.setText(mWeight + "");
        // Posted to the view's message queue so the scroll runs after initView returns, not while
        // the view is still being set up.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Starting offset: (50 - 30) * 6 = 120 dp, converted to pixels for the scroll
                // view.
                scrollView.smoothScrollTo(ConvertUtil.dip2px(getActivity(), ((mWeight - MIN_WEIGHT) * 6)), 0);
            }
        });
        updateView();
    }

    @Override
    protected void initListener() {
        mNextBtn.setOnClickListener(this);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch starts the scroll view's scroller task; returning false leaves the
                // event to the scroll view's normal scrolling.
                scrollView.startScrollerTask();
                return false;
            }
        });

        scrollView.setOnScrollStopListner(new ObservableHorizontalScrollView.OnScrollStopListener() {
            @Override
            public void onScrollChange(int x) {
                // Offset 0 maps straight to MIN_WEIGHT. Otherwise pixels are converted to dp and
                // integer-divided by 6, so 123 dp gives 20 + 30 = 50; offsets within a 6 dp step
                // round down.
                if (x == 0) {
                    mWeight = MIN_WEIGHT;
                } else {
                    int scroll = ConvertUtil.px2dip(getActivity(), x);
                    mWeight = scroll / 6 + MIN_WEIGHT;
                }
                mWeightView.setText(mWeight + "");
            }
        });
    }

    private void updateView() {
        // addData can run before initView has found mSexIcon, so the null check skips it; initView
        // calls updateView again, so the icon still shows the sex received earlier.
        if (mSexIcon != null) {
            if (mSex == 2) {
                mSexIcon.setImageResource(R.drawable.female);
            } else {
                mSexIcon.setImageResource(R.drawable.male);
            }
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void addData(Bundle data) {
        super.addData(data);
        if (data != null) {
            // Missing keys fall back to sex 1 and height 170; a null bundle keeps the current
            // values.
            mSex = data.getInt("sex", 1);
            mHeight = data.getInt("height", 170);
        }
        updateView();
    }


    @Override
    public void onClick(View v) {
        if (v.equals(mNextBtn)) {
            if (mContainer != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("sex", mSex);
                bundle.putInt("height", mHeight);
                bundle.putInt("weight", mWeight);
                // mSex and mHeight pass through unchanged from addData; only mWeight comes from
                // this screen.
                mContainer.changeFragment(IFragmentInformation.FRAGMENT_DATE, bundle);
            }
        }
    }
}

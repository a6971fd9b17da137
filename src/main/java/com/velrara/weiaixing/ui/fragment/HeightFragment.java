/*
 * Profile step that picks a height by scrolling a vertical ruler. Each centimetre takes 6 dp of
 * scroll, and a scroll of 0 means MAX_HEIGHT. Touches start the scroll view's stop watcher, and
 * once scrolling stops the offset is turned back into a height and shown. Next passes sex and
 * height on to the weight step.
 */
package com.velrara.weiaixing.ui.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrara.weiaixing.R;
import com.velrara.weiaixing.ui.widget.ObservableScrollView;
import com.velrara.weiaixing.util.ConvertUtil;

public class HeightFragment extends InformationBaseFragment implements View.OnClickListener {
    /**
     * This is the height at the top of the ruler, where the scroll offset is 0.
     */
    private static final int MAX_HEIGHT = 230;
    private static final int DEFAULT_HEIGHT = 170;
    private TextView mNextBtn;
    private TextView mHeightView;
    private ObservableScrollView scrollView;
    private int mHeight = DEFAULT_HEIGHT;
    private int sex = 1;
    private ImageView mSexIcon;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_info_height;
    }

    @Override
    protected void initView(View rootView) {
        mNextBtn = (TextView) rootView.findViewById(R.id.next_action);
        mHeightView = (TextView) rootView.findViewById(R.id.register_height);
        mSexIcon = (ImageView) rootView.findViewById(R.id.sex_icon);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.height_scrollview);
        mHeightView.setText("" + mHeight);
        // The scroll is posted so that it runs after layout, when the ruler has its full height.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0,
                        ConvertUtil.dip2px(getActivity(), 6 * (MAX_HEIGHT - mHeight)));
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
                // Every touch restarts the stop watcher. Returning false lets the scroll view
                // still handle the touch.
                scrollView.startScrollerTask();
                return false;
            }
        });
        scrollView.setOnScrollStopListener(new ObservableScrollView.OnScrollStopListener() {
            @Override
            public void onScrollChange(int y) {
                if (y == 0) {
                    mHeight = MAX_HEIGHT;
                } else {
                    int scroll = ConvertUtil.px2dip(getActivity(), y);
                    // The pixel offset is turned into dp and divided by 6 with integer division,
                    // so 360 dp gives 230 − 60 = 170, and 365 dp also gives 170.
                    mHeight = MAX_HEIGHT - scroll / 6;
                }
                mHeightView.setText("" + mHeight);
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void addData(Bundle data) {
        super.addData(data);
        if (data != null) {
            // Only sex is taken from the earlier step; the height is chosen on this page.
            sex = data.getInt("sex", 1);
        }
        updateView();
    }

    private void updateView() {
        if (mSexIcon != null) {
            if (sex == 2) {
                mSexIcon.setImageResource(R.drawable.female);
            } else {
                mSexIcon.setImageResource(R.drawable.male);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.equals(mNextBtn) && mContainer != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("sex", sex);
            bundle.putInt("height", mHeight);
            // Weight is added by the next step.
            mContainer.changeFragment(IFragmentInformation.FRAGMENT_WEIGHT, bundle);
        }
    }


}

/*
 * Screen in the profile flow where the user picks an activity value by scrolling a horizontal
 * ruler and then saves it. Scroll position and value convert through dp: each 60 dp is 1.0, and
 * scrollX 0 is read as 2.0. Pressing next sends the value times 1000 to the person controller, and
 * on success stores it, clears the "is_edit_information" flag and opens MainActivity.
 */
package com.velrara.weiaixing.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.PersonCreator;
import com.velrara.weiaixing.ui.activity.MainActivity;
import com.velrara.weiaixing.ui.widget.ObservableHorizontalScrollView;
import com.velrara.weiaixing.util.ConvertUtil;
import com.velrara.weiaixing.util.PersonDataManager;
import com.velrara.weiaixing.util.SharedPreferenceUtil;

public class ActionFragment extends InformationBaseFragment implements View.OnClickListener{

    private TextView mNextBtn;
    private TextView mActionView;
    private ObservableHorizontalScrollView scrollView;
    private static final String DEFAULT_ACTION = "5.0";
    /**
     * Text shown in mActionView and parsed again on save, so it must stay a number
     * Float.parseFloat accepts.
     */
    private String action = DEFAULT_ACTION;
    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_info_action;
    }

    @Override
    protected void initView(View rootView) {
        mNextBtn = (TextView) rootView.findViewById(R.id.next_action);
        scrollView = (ObservableHorizontalScrollView)rootView.findViewById(R.id.weight_scrollview);
        mActionView = (TextView) rootView.findViewById(R.id.register_action);
        mActionView.setText(action);
        // Posted so it runs after initView returns; the default 5.0 scrolls to 5.0 * 60 - 120 =
        // 180 dp converted to px.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                    scrollView.smoothScrollTo(ConvertUtil.dip2px(getActivity(), (int)((Float.parseFloat(action) * 60)) - 120), 0);
            }
        });
    }

    @Override
    protected void initListener() {
        mNextBtn.setOnClickListener(this);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    // Starts the scroll-stop check on every touch event and returns false so the
                    // scroll view still handles the touch.
                    scrollView.startScrollerTask();
                return false;
            }
        });

        scrollView.setOnScrollStopListner(new ObservableHorizontalScrollView.OnScrollStopListener() {
            @Override
            public void onScrollChange(int scrollX) {
                // Reverses the initial scroll mapping: 180 dp gives (180 + 120) / 60 = 5.0, passed
                // through ConvertUtil.to1Dot.
                if (scrollX == 0){
                    action = "2.0";
                    mActionView.setText(action);
                } else {
                    int scroll = ConvertUtil.px2dip(getActivity(), scrollX);
                    action = ConvertUtil.to1Dot((scroll + 120) / 60f, false);
                    mActionView.setText(action);
                }
            }
        });

    }


    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        if (v.equals(mNextBtn)){
            // Sent as thousandths, e.g. "5.0" becomes 5000; the same number is saved locally on
            // success.
            final int  donated = (int) (Float.parseFloat(action) * 1000);
            PersonCreator.getPersonController().setAction(donated, new VipAPICallback(){
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    // Saves the value, clears the edit flag, then replaces this activity with
                    // MainActivity; on failure the user stays on this screen.
                    PersonDataManager.getInstance().saveDonated(donated);
                    SharedPreferenceUtil.addConfigInfo(getActivity(), "is_edit_information", false);
                    getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                }
            });
        }
    }
}

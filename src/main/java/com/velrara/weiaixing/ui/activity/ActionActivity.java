/*
 * Lets the user pick a distance target on a horizontal ruler and sends it to the server. The value
 * is kept as one-decimal text in action. onInitData seeds it from the stored person info and
 * scrolls the ruler to match, the scroll-stop listener rewrites it from the ruler offset, and the
 * next button multiplies it by 1000, sends it through PersonCreator's controller, stores it
 * locally on success and closes the screen.
 */
package com.velrara.weiaixing.ui.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.PersonCreator;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.ui.widget.ObservableHorizontalScrollView;
import com.velrara.weiaixing.uilib.frame.BaseToolBarActivity;
import com.velrara.weiaixing.util.ConvertUtil;
import com.velrara.weiaixing.util.PersonDataManager;

public class ActionActivity extends BaseToolBarActivity implements View.OnClickListener{
    private TextView mNextBtn ;
    private TextView mActionView;
    private ObservableHorizontalScrollView scrollView ;
    private String action = DEFAULT_ACTION;
    private static final String DEFAULT_ACTION = "5.0";
    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_info_action;
    }

    @Override
    protected void onInitView() {
        mNextBtn = (TextView) findViewById(R.id.next_action);
        scrollView = (ObservableHorizontalScrollView) findViewById(R.id.weight_scrollview);
        mActionView = (TextView)findViewById(R.id.register_action);

        ImageView imageView = (ImageView)findViewById(R.id.action_size);
        imageView.setColorFilter(Color.BLACK);
    }

    @Override
    protected void onInitListener() {
        mNextBtn.setOnClickListener(this);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch starts the scroll view's stop-detection task; returning false leaves
                // the touch to normal scrolling.
                scrollView.startScrollerTask();
                return false;
            }
        });
        scrollView .setOnScrollStopListner(new ObservableHorizontalScrollView.OnScrollStopListener() {
            @Override
            public void onScrollChange(int distance) {
                if(distance == 0){
                    action = "2.0";
                    mActionView.setText(action);
                }else {
                    // The offset in dip maps linearly to the value as (dip + 120) / 60, so 180 dip
                    // gives 5.0 and 0 gives the same 2.0 as the branch above.
                    int result = ConvertUtil.px2dip(ActionActivity.this,distance);
                    action = ConvertUtil.to1Dot((result+120)/60f,false) ;
                    mActionView.setText(action);
                }
            }
        });

    }

    @Override
    protected void onInitData() {
        PersonInfoModel infoModel = PersonDataManager.getInstance().getPersonInfo();
        // A stored target_distance is clamped: below 2000 it shows 2.0, above 30000 it shows 30.0,
        // and otherwise it goes through ConvertUtil.to1Dot; missing info or a target of zero or
        // less keeps the 5.0 default.
        if(infoModel != null&&infoModel.target_distance>0){
            if(infoModel.target_distance < 2000){
                action = "2.0";
            }else if(infoModel.target_distance > 30000){
                action = "30.0";
            }else{
                action = ConvertUtil.to1Dot(infoModel.target_distance,true);
            }

        }
        mActionView.setText(action);

        //初始化标尺位置
        scrollView.post(new Runnable() {
            @Override
            public void run() {

                // Posting waits until the view is laid out before scrolling; the inverse mapping
                // value * 60 - 120 dip places 5.0 at 180 dip.
                scrollView .smoothScrollTo(ConvertUtil.dip2px(ActionActivity.this,(int)(Float.parseFloat(action)*60f)-120),0);

            }
        });



    }

    @Override
    protected void onResumeInit() {

    }

    @Override
    public void onClick(View v) {
        if(v.equals(mNextBtn)){
            // For example, 5.0 becomes 5000; this value is saved locally only after the server
            // accepts it, and a failure leaves the screen open.
            final int donated = (int) (Float.parseFloat(action)*1000f);
            PersonCreator.getPersonController().setAction(donated, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    PersonDataManager.getInstance().saveDonated(donated);
                    finish();
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                }
            });
        }
    }
}

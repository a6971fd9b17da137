/*
 * Profile step that collects a birth date. It shows the sex icon chosen in earlier steps, then on
 * Next sends name, sex, height, weight and date to the person controller. After a successful save
 * it refreshes the cached person info and moves the container on to the action step.
 */
package com.velrara.weiaixing.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.AppDataManager;
import com.velrara.weiaixing.control.PersonCreator;
import com.velrara.weiaixing.ui.widget.timepicker.DatePicker;

public class DateFragment extends InformationBaseFragment implements View.OnClickListener {
    private TextView mNextBtn;
    private DatePicker mPicker;
    /**
     * These defaults match the fallbacks that addData uses when a key is missing.
     */
    private int mSex = 1;
    private int mHeight = 170;
    private int mWeight = 50;
    private ImageView mSexIcon;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_info_date;
    }

    @Override
    protected void initView(View rootView) {
        mNextBtn = (TextView) rootView.findViewById(R.id.next_action);
        mSexIcon = (ImageView) rootView.findViewById(R.id.sex_icon);
        mPicker = (DatePicker) rootView.findViewById(R.id.datePicker);
        // Months are zero-based here, so this preselects 1 January 1990.
        mPicker.updateDate(1990, 0, 1);
        updateView();
    }

    private void updateView() {
        // addData can run before initView, when the icon is still null; initView calls this again
        // once the view exists.
        if (mSexIcon != null) {
            if (mSex == 2) {
                mSexIcon.setImageResource(R.drawable.female);
            } else {
                mSexIcon.setImageResource(R.drawable.male);
            }
        }
    }

    @Override
    protected void initListener() {
        mNextBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void addData(Bundle data) {
        super.addData(data);
        if (data != null) {
            mSex = data.getInt("sex", 1);
            mHeight = data.getInt("height", 170);
            mWeight = data.getInt("weight", 50);
        }
        updateView();
    }


    @Override
    public void onClick(View v) {
        if (v.equals(mNextBtn) && mContainer != null) {
            // The month is shifted back to 1-based and nothing is zero-padded, so 1 January 1990
            // becomes "1990-1-1".
            final String date = mPicker.getYear() + "-" + (mPicker.getMonth() + 1) + "-"
                    + mPicker.getDayOfMonth();
            Bundle bundle = new Bundle();
            bundle.putInt("sex", mSex);
            bundle.putInt("height", mHeight);
            bundle.putInt("weight", mWeight);
            bundle.putString("date", date);
            // The default display name is picked by sex, with value 2 choosing the female name.
            String name = getActivity().getString(R.string.male_name);
            if (mSex == 2) {
                name = getActivity().getString(R.string.female_name);
            }
            PersonCreator.getPersonController().setPersonInfo(name, mSex, mHeight, mWeight, date, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    // Cached person info is refreshed with an empty callback, and the step change
                    // below does not wait for it to finish.
                    AppDataManager.getInstance().requestPersonInfo(new VipAPICallback());
                    mContainer.changeFragment(IFragmentInformation.FRAGMENT_ACTION, null);
                }

                @Override
                public void onFailed(VipAPIStatus apiStatus) {
                    super.onFailed(apiStatus);
                }
            });
        }
    }


}

/*
 * Builds one sport record from five numeric text fields and uploads it to an exercise upload
 * endpoint, using the current session's user secret and token. The screen shows the current time
 * in milliseconds, and tapping upload validates the fields, serialises the record and toasts the
 * result.
 */
package com.velrara.weiaixing.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.Session;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.model.SportDataModel;
import com.velrara.weiaixing.model.request.UploadParam;
import com.velrara.weiaixing.uilib.frame.BaseToolBarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TestActivity extends BaseToolBarActivity implements View.OnClickListener{
    private EditText mStartTime;
    private EditText mEndTime;
    private EditText mJuli;
    private EditText mKa;
    private EditText mCount;
    private TextView mUpload;
    private TextView mTime;

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_test;
    }

    @Override
    protected void onInitView() {
        mTime = (TextView) findViewById(R.id.time);
        mStartTime = (EditText) findViewById(R.id.start_edit);
        mEndTime = (EditText) findViewById(R.id.end_edit);
        mJuli = (EditText) findViewById(R.id.juli_edit);
        mKa = (EditText) findViewById(R.id.ka_edit);
        mCount = (EditText) findViewById(R.id.count_edit);
        mUpload = (TextView) findViewById(R.id.upload);
    }

    @Override
    protected void onInitListener() {
        mUpload.setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
        // Shows the raw System.currentTimeMillis value, in epoch milliseconds, as a reference next
        // to the time fields.
        mTime.setText("当前时间：" + System.currentTimeMillis());
    }

    @Override
    protected void onResumeInit() {

    }


    @Override
    public void onClick(View v) {
        if(v.equals(mUpload)){
            String start = mStartTime.getText().toString().trim();
            String end = mEndTime.getText().toString().trim();
            String juli = mJuli.getText().toString().trim();
            String ka = mKa.getText().toString().trim();
            String count = mCount.getText().toString().trim();
            // All five fields must be non-empty after trimming, or nothing is sent and a toast is
            // shown instead.
            if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) &&
                    !TextUtils.isEmpty(juli) && !TextUtils.isEmpty(ka) && !TextUtils.isEmpty(count)) {
                UploadParam param = new UploadParam();
                SportDataModel sportDataModel = new SportDataModel();
                // Each upload gets a fresh random UUID as its exercise_id, so repeated taps with
                // the same input create distinct records.
                sportDataModel.exercise_id = UUID.randomUUID().toString();
                // Each field must hold a plain decimal number within range for its type, because
                // the check above covers only emptiness. Start and end are parsed as long, and the
                // other three are parsed as int.
                sportDataModel.begin_time = Long.parseLong(start);
                sportDataModel.end_time = Long.parseLong(end);
                sportDataModel.distance = Integer.parseInt(juli);
                sportDataModel.calory = Integer.parseInt(ka);
                sportDataModel.step = Integer.parseInt(count);

                List<Object> list = new ArrayList<>();
                list.add(sportDataModel);
                Gson gson = new Gson();
                // The single record is wrapped in a list, so the JSON sent in param.data is an
                // array with one object.
                String json = gson.toJson(list, list.getClass());
                param.data = json;
                // Credentials come from Session.getUserEntity() at tap time, so a user entity must
                // exist in the session.
                param.userSecret = Session.getUserEntity().getUserSecret();
                param.userToken = Session.getUserEntity().getUserToken();


                // The response is parsed as BaseResult, and each callback only shows a toast, so
                // the form keeps its values after either outcome.
                AQueryCallbackUtil.post("https://sport-api.example/v1/exercise/upload", param, BaseResult.class,
                        new VipAPICallback() {
                            @Override
                            public void onSuccess(Object data) {
                                super.onSuccess(data);
                                ToastUtils.showToast("上传成功");
                            }

                            @Override
                            public void onFailed(VipAPIStatus status) {
                                super.onFailed(status);
                                ToastUtils.showToast("上传失败");
                            }
                        });
            }else{
                ToastUtils.showToast("请完整填写数据");
            }
        }
    }
}

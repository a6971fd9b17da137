/*
 * Shows one charity's details and lets the user donate from their remaining distance. onInitData
 * reads the charity id, and getData requests the detail and fills the banner, progress bar,
 * amounts and web content, switching the vary view between its loading, data and error states;
 * onReLoad repeats the request after an error. The donate button opens a dialog that turns a whole
 * number of entered units into a post of units times 1000, and a successful post refreshes the
 * person info and reloads the detail. The per-unit rate is shared state: it starts at 365, getData
 * replaces it, and both dialog labels use it.
 */
package com.velrara.weiaixing.ui.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.AppDataManager;
import com.velrara.weiaixing.control.WelfareCreator;
import com.velrara.weiaixing.model.CharityDetailModel;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.uilib.varyview.BaseToolBarVaryViewActivity;
import com.velrara.weiaixing.util.ConvertUtil;
import com.velrara.weiaixing.util.PackageUtil;
import com.velrara.weiaixing.util.PersonDataManager;
import com.velrara.weiaixing.util.ShareHelper;
import com.velrara.weiaixing.util.ToastCustomUtil;
import com.velrara.weiaixing.webview.supportadvert.RunCordovaView;

/**
 * welfare detail activity
 */
public class WelfareDetailActivity extends BaseToolBarVaryViewActivity implements View.OnClickListener, RouterWebChromeClient.RouterCallBack {

    /**
     * Intent extra key under which callers pass the charity id.
     */
    public static String CHARITY_ID = "charity_id";
    /**
     * Read once in onInitData, defaulting to 0 when the extra is missing; the detail request, the
     * donation post and the task list all use it.
     */
    private int charityId;
    private TextView mName;
    private ImageView mImage;
    private TextView mActionMoney;    // 目标
    private TextView mHadMoney;       // 已筹到
    private ProgressBar mProgressbar;
    private TextView mProgressbarTxt;
    private TextView mCountMoney;     // 参与人数

    private ImageView mShare;
    private View mBottomLayout;
    private TextView mGetTaskBtn;
    private TextView mSendDonateBtn;

    // 每公里捐赠金额
    private int per = 365;
    // 腾讯webview
    private RunCordovaView webView;

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_welfare_detail;
    }

    @Override
    protected void onInitView() {
        mBottomLayout = findViewById(R.id.bottom_layout);
        mName = (TextView) findViewById(R.id.welfare_detail_name);
        mImage = (ImageView) findViewById(R.id.welfare_image);
        mActionMoney = (TextView) findViewById(R.id.action_money);
        mHadMoney = (TextView) findViewById(R.id.had_money);
        mCountMoney = (TextView) findViewById(R.id.count_money);
        mProgressbar = (ProgressBar) findViewById(R.id.progressbar);
        mProgressbarTxt = (TextView) findViewById(R.id.progressbar_txt);
        mGetTaskBtn = (TextView) findViewById(R.id.get_task_btn);
        mSendDonateBtn = (TextView) findViewById(R.id.send_donate_btn);
        webView = (RunCordovaView) findViewById(R.id.welfare_detail_web);
        // The activity serves here as both the context and the RouterCallBack.
        webView.setWebChromeClient(new RouterWebChromeClient(webView, this, this));

        ViewGroup.LayoutParams params = mImage.getLayoutParams();
        params.width = AndroidUtils.getDisplayWidth();
        // Keeps the banner at a 750:360 ratio of the display width; a 1080 px wide display gives
        // 1080 * 360 / 750 = 518 px high after truncation.
        params.height = params.width * 360 / 750;
        mImage.setLayoutParams(params);

        super.onInitView();
        // The loading view stays until getData's reply shows the data view or the error view.
        mVaryViewHelper.showLoadingView();
    }

    @Override
    public View provideDataView() {
        return findViewById(R.id.welfare_detail_content);
    }

    @Override
    protected View[] initRightViews() {
        // mShare is created only here, and onInitListener attaches a click listener to it, so this
        // must have run before onInitListener.
        mShare = new ImageView(this);
        mShare.setImageResource(R.drawable.icon_share);
        int padding = ConvertUtil.dip2px(this, 12);
        mShare.setPadding(padding, 0, padding, 0);
        return new View[]{mShare};
    }

    @Override
    protected void onInitListener() {
        mGetTaskBtn.setOnClickListener(this);
        mSendDonateBtn.setOnClickListener(this);
        mShare.setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
        charityId = getIntent().getIntExtra(CHARITY_ID, 0);
        getData();
    }

    @Override
    protected void onReLoad() {
        super.onReLoad();
        // After an error view, reloads the detail with the same charity id.
        getData();
    }

    /**
     * 获取详情
     */
    private void getData() {
        // Each call, including the one after a donation, shows the loading view first.
        mVaryViewHelper.showLoadingView();
        WelfareCreator.getWelfareController().getCharityDetail(charityId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The data view is shown even when data is null, and in that case the fields keep
                // whatever they showed before.
                mVaryViewHelper.showDataView();
                if (data != null) {
                    CharityDetailModel model = (CharityDetailModel) data;
                    // Replaces the default rate of 365, so a dialog opened after this reply uses
                    // the server's value.
                    per = model.donate_per_km;
                    if (!TextUtils.isEmpty(model.title)) {
                        mName.setText(model.title);
                    }

                    // The whole percentage of the target collected. Example: collected 500000,
                    // target 1000000 gives 50. Integer division truncates; a target of 0 counts
                    // as reached.
                    int percentage = model.target_money > 0 ? (int) (model.collected_money * 100L / model.target_money) : 100;
                    // Caps overfunding; example: 1200000 collected of a 1000000 target gives 120,
                    // shown as 100.
                    percentage = percentage > 100 ? 100 : percentage;
                    mProgressbarTxt.setText(percentage + "%");
                    mProgressbar.setProgress(percentage);
                    // A fully funded charity hides the bottom bar holding the task and donate
                    // buttons.
                    if (percentage == 100) {
                        mBottomLayout.setVisibility(View.GONE);
                    }else{
                        mBottomLayout.setVisibility(View.VISIBLE);
                    }
                    // The target goes through ConvertUtil.liToYuan, while the collected amount is
                    // shown as an integer division by 1000, so 123456 becomes 123.
                    mActionMoney.setText(getString(R.string.welfare_detail_money, ConvertUtil.liToYuan(model.target_money)));
                    mHadMoney.setText(getString(R.string.welfare_detail_money, model.collected_money / 1000));
                    mCountMoney.setText(getString(R.string.task_donate_actor_num, model.joiner_count));

                    Glide.with(WelfareDetailActivity.this).load(model.image)
                            .crossFade().dontAnimate()
                            .placeholder(R.drawable.layer_placeholder)
                            .into(mImage);
                    if (!TextUtils.isEmpty(model.content)) {
                        webView.setVisibility(View.VISIBLE);
                        // Non-empty content is loaded into the web view; otherwise the view turns
                        // invisible but keeps its space in the layout.
                        webView.setData(model.content);
                    } else {
                        webView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                // A failure swaps in the error view, from which onReLoad retries.
                mVaryViewHelper.showErrorView();
            }
        });
    }

    /**
     * 捐赠点赞
     */
    private void showDonateDialog() {
        PersonInfoModel personInfoModel = PersonDataManager.getInstance().getPersonInfo();
        // Whole units the user can give, truncated; example: 2500 remaining gives 2, so the
        // confirm check rejects an entry of 3.
        final int donated = personInfoModel.remain_distance / 1000;
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_donate, null);
        final EditText editText = (EditText) view.findViewById(R.id.edittext);
        final TextView mMsg = (TextView) view.findViewById(R.id.dialog_per_msg);
        final TextView mPer = (TextView) view.findViewById(R.id.dialog_per);
        final TextView mPerTitle = (TextView) view.findViewById(R.id.dialog_per_title);
        // The amount message needs at least 1000, enough for one unit.
        if (personInfoModel.remain_distance >= 1000) {
            // Shows the remaining distance and its value at the current rate, using integer math;
            // example: 2500 at 365 gives 2500 * 365 / 1000 = 912.
            mMsg.setText(getString(R.string.welfare_dialog_msg, ConvertUtil.to2Dot(personInfoModel.remain_distance, true),
                    ConvertUtil.to2Dot(personInfoModel.remain_distance * per / 1000, true)));
        } else {
            mMsg.setText(getString(R.string.welfare_dialog_null));
        }

        mPer.setText(getString(R.string.welfare_dialog_per, ConvertUtil.to2Dot(per, true)));
        // The running total reads 0 until the user types.
        mPerTitle.setText(getString(R.string.welfare_dialog_per_title, 0));

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String str = s.toString();
                    if (TextUtils.isEmpty(str)) {
                        mPerTitle.setText(getString(R.string.welfare_dialog_per_title, 0));
                    } else {
                        // Live total for the typed units; example: 3 at 365 gives 1095. Input that
                        // parseInt rejects, such as a number too large for an int, throws, is
                        // caught and leaves the previous label.
                        String amount = ConvertUtil.to2Dot(Integer.parseInt(str) * per, true);
                        mPerTitle.setText(getString(R.string.welfare_dialog_per_title, amount));
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        });

        PackageUtil.showKeyBoard(this, editText, true);
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
        dialogBuilder.title(R.string.welfare_detail_send_donate)
                .rightBtn(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String num = editText.getText().toString().trim();
                        // Empty input, zero, or more than donated (a number too large for an int
                        // too) shows a toast instead of posting.
                        if (TextUtils.isEmpty(num) || !num.matches("0*[1-9]\\d{0,8}") || Integer.parseInt(num) > donated) {
                            ToastUtils.showToast(R.string.welfare_dialog_toast);
                        } else {
                            postDonate(num);
                        }
                        // The keyboard is hidden whether or not the donation was posted.
                        PackageUtil.hideKeyBoard(WelfareDetailActivity.this, editText, false);
                    }
                }).content(view).build().show();
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling also hides the keyboard, with mName as the anchor view.
                PackageUtil.hideKeyBoard(WelfareDetailActivity.this, mName, true);
            }
        });
    }

    /**
     * 提交点赞
     */
    private void postDonate(String num) {
        // The confirm check has already matched the digits against the pattern and the limit, so
        // parsing succeeds; example: "2" posts 2000.
        int donateDistance = Integer.parseInt(num) * 1000;
        WelfareCreator.getWelfareController().postDonate(charityId, donateDistance, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ToastCustomUtil.showCustom(R.drawable.ic_donation_succes, getString(R.string.welfare_dialog_success_tip));
                // Refreshes the cached person info so the next dialog computes the remaining units
                // from the new distance; the empty callback ignores the reply.
                AppDataManager.getInstance().requestPersonInfo(new VipAPICallback());
                // Reloads the detail so the progress, amounts and joiner count reflect the
                // donation.
                getData();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                // Shows the message carried by the failure status.
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    @Override
    protected void onResumeInit() {

    }


    @Override
    public void onClick(View v) {
        if (v.equals(mGetTaskBtn)) {
            // Opens the task list for this charity.
            TaskListActivity.startMe(this, charityId);
        } else if (v.equals(mSendDonateBtn)) {
            showDonateDialog();
        } else if (v.equals(mShare)) {
            ShareHelper.getInstance().showShareDialog(this);
        }
    }

    @Override
    public boolean isNeedLargeBg() {
        return true;
    }

    @Override
    public BaseJsResponse<?> jsCall(WebView tencentWebView, String action, String extra, JsCallMessage jsCallMessage) {
        // Returns null for every action.
        return null;
    }
}

/*
 * Shows the user's profile (avatar, nickname, gender, birthday, height and weight) and lets each
 * field be edited in its own dialog. onInitData fills the mirror fields from the cached
 * PersonInfoModel, keeping the defaults below where a value is missing, and paints the row labels.
 * Each edit sends the whole profile to the person controller with one field changed and the others
 * copied from model. Only on success are the label, model, mirror field and cache updated. A new
 * avatar comes back from ClippicActivity through the static mBitmap; it is shown, written to a
 * JPEG file and uploaded, and then the profile is fetched again.
 */
package com.velrara.weiaixing.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bumptech.glide.Glide;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.Session;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.AppDataManager;
import com.velrara.weiaixing.control.PersonCreator;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.model.request.AvatarParam;
import com.velrara.weiaixing.ui.widget.CircleImageView;
import com.velrara.weiaixing.ui.widget.timepicker.DatePicker;
import com.velrara.weiaixing.ui.widget.timepicker.NumberPicker;
import com.velrara.weiaixing.uilib.frame.BaseToolBarActivity;
import com.velrara.weiaixing.util.FileUtil;
import com.velrara.weiaixing.util.PackageUtil;
import com.velrara.weiaixing.util.PersonDataManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PersonalActivity extends BaseToolBarActivity implements View.OnClickListener {
    private CircleImageView mAvatar;
    private TextView mRightName;
    private TextView mRightSex;
    private TextView mRightDate;
    private TextView mRightHeight;
    private TextView mRightWeight;
    /**
     * Read by onActivityResult as the picked image, but only when the result carries a true
     * "bitmap" extra; this class only reads it and never clears it.
     */
    public static Bitmap mBitmap;
    /**
     * Request code for both the camera and the gallery launches of ClippicActivity;
     * onActivityResult acts only on this code.
     */
    public static final int SELECTPHOST = 501;

    /**
     * Defaults kept when there is no cached model or a cached value is empty or invalid. mSex 2
     * means female and any other value male. mBirthDay must stay in year-month-day form with
     * dashes, because showDateDialog splits it on "-" and parses three numbers.
     */
    private String mName = "唯爱女神";
    private int mSex = 1;
    private String mBirthDay = "1990-01-01";
    private int mHeight = 170;
    private int mWeight = 50;

    /**
     * The cached profile. Every setPersonInfo call copies its unchanged fields from here, so it
     * must hold the last saved state; it is changed only in success callbacks and after the avatar
     * upload's refresh.
     */
    private PersonInfoModel model;

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_personal;
    }

    @Override
    protected void onInitView() {
        mRightName = (TextView) findViewById(R.id.name_right_txt);
        mRightSex = (TextView) findViewById(R.id.sex_right_txt);
        mRightDate = (TextView) findViewById(R.id.date_right_txt);
        mRightHeight = (TextView) findViewById(R.id.height_right_txt);
        mRightWeight = (TextView) findViewById(R.id.weight_right_txt);
        mAvatar = (CircleImageView) findViewById(R.id.image_avatar);
    }

    @Override
    protected void onInitListener() {
        findViewById(R.id.photo_layout).setOnClickListener(this);
        findViewById(R.id.name_txt).setOnClickListener(this);
        findViewById(R.id.sex_txt).setOnClickListener(this);
        findViewById(R.id.date_txt).setOnClickListener(this);
        findViewById(R.id.height_txt).setOnClickListener(this);
        findViewById(R.id.weight_txt).setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
        // A null model skips all copying, so the fields keep their defaults.
        model = PersonDataManager.getInstance().getPersonInfo();
        if (model != null) {
            // 显示默认昵称
            if (!TextUtils.isEmpty(model.user_name)) {
                mName = model.user_name;
            } else {
                // With no nickname, a default name is chosen by gender: 2 gives the female name
                // and anything else the male one.
                if (model.gender == 2) {
                    mName = getString(R.string.female_name);
                } else {
                    mName = getString(R.string.male_name);
                }
            }
            // 显示性别
            mSex = model.gender;

            // 显示生日
            if (!TextUtils.isEmpty(model.birthday) && model.birthday.contains("-")) {
                // A birthday with no "-" stays at the default, so the date dialog can still parse
                // it.
                mBirthDay = model.birthday;
            }

            // 显示身高
            if (model.height > 0) {
                // Zero or a negative value counts as unset, and the default of 170 stays; weight
                // below works the same way with 50.
                mHeight = model.height;
            }

            // 显示体重
            if (model.weight > 0) {
                mWeight = model.weight;
            }
        }

        // 性别
        if (mSex == 2) {
            // Any value other than 2, including 0 from an unset gender, is shown as male.
            mRightSex.setText(R.string.female);
        } else {
            mRightSex.setText(R.string.male);
        }

        // 昵称
        mRightName.setText(mName);
        // 生日
        mRightDate.setText(mBirthDay);

        // 身高
        mRightHeight.setText(mHeight + "cm");

        // 体重
        mRightWeight.setText(mWeight + "kg");

        // An empty cached URL makes refreshAvatar fall back to the default icon for the gender.
        refreshAvatar(model.avatar);
    }

    /**
     * A non-empty url is loaded center-cropped with a cross-fade. An empty or null url loads ""
     * with a placeholder chosen by model.gender: 2 gets the female icon, anything else the male
     * one. This is also how the old avatar is put back when an upload fails.
     */
    private void refreshAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).centerCrop().crossFade().into(mAvatar);
        } else {
            if (model.gender == 2) {
                Glide.with(this).load("").placeholder(R.drawable.female_default_icon).centerCrop().crossFade().into(mAvatar);
            } else {
                Glide.with(this).load("").placeholder(R.drawable.male_default_icon).centerCrop().crossFade().into(mAvatar);
            }
        }
    }

    @Override
    protected void onResumeInit() {
    }

    @Override
    public void onClick(View v) {
        // Each row's id opens its own dialog; ids not listed here are ignored.
        int id = v.getId();
        if (id == R.id.name_txt) {
            showEditNameDialog();
        } else if (id == R.id.sex_txt) {
            showSexDialog();
        } else if (id == R.id.date_txt) {
            showDateDialog();
        } else if (id == R.id.height_txt) {
            showHeightDialog();
        } else if (id == R.id.weight_txt) {
            showWeightDialog();
        } else if (id == R.id.photo_layout) {
            showSelectCameraDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent is ignored whatever the result code, and resultCode itself is never
        // checked.
        if (data != null) {
            switch (requestCode) {
                case SELECTPHOST:
                    // The extra confirms that the image was handed over in mBitmap; without it, a
                    // stale mBitmap from an earlier pick is not reused.
                    boolean hasBitmap = data.getBooleanExtra("bitmap", false);
                    if (hasBitmap && mBitmap != null) {

                        // Shows the image first, then uploads it; an error in showing it is only
                        // printed, and the upload handles its own.
                        try {
                            mAvatar.setImageBitmap(mBitmap); // 显示
                            updateAvatar(mBitmap);// 上传
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 上传头像
     */
    private void updateAvatar(Bitmap bitmap) {
        // Writes the bitmap to a JPEG file, then posts it with the session credentials. A failure
        // here is printed, told to the user, and the saved avatar is shown again.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 is the top JPEG setting, and the whole image is held in memory before
            // being written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray(); // 字节数组对象

            // Keeps only the milliseconds within the current second, so the value is 0 to 999. For
            // example, a clock reading ending in 1234 gives 234, the file "avatar234.jpg", and
            // needCurrentTime "234", so the request and the file name carry the same number.
            long currentTime = System.currentTimeMillis() % 1000;
            String imgFileName = "avatar" + currentTime + ".jpg";
            File file = FileUtil.createSDFile(this, imgFileName); // 在本地目录创建文件
            FileOutputStream fileStream = new FileOutputStream(file);
            BufferedOutputStream bufferedStream = new BufferedOutputStream(fileStream);
            try {
                bufferedStream.write(imageBytes);// 将字节数组中的内容写到SD卡指定的目录下
            } finally {
                // Closing flushes the buffer, and the file must be complete before the request
                // reads it; a failed write still releases the file.
                bufferedStream.close();
            }

            AvatarParam param = new AvatarParam();
            // The upload is tied to the session's user secret and token, read from Session at the
            // time of the call.
            param.userSecret = Session.getUserEntity().getUserSecret();
            param.userToken = Session.getUserEntity().getUserToken();
            param.needCurrentTime = String.valueOf(currentTime);

            AQuery aq = new AQuery(getApplicationContext());// 创建网络请求对象
            // ParametersUtils turns the param object into a request map and a header map. The
            // entries are copied into a TreeMap so the file can be added beside them, with keys
            // kept in sorted order.
            ParametersUtils params = new ParametersUtils(param);
            Map<String, Object> parameters = new TreeMap<String, Object>();
            Iterator<?> iter = params.getReqMap().entrySet().iterator();
            while (iter.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
                String key = entry.getKey();
                Object val = entry.getValue();
                parameters.put(key, val);
            }
            // A File value makes AQuery send the request as a multipart upload with the file under
            // "avatar".
            parameters.put("avatar", file);
            // The headers from ParametersUtils go with the callback, so they are sent on the
            // request.
            VipAjaxCallback ajaxCallback = new VipAjaxCallback<BaseResult>(params.getHeaderMap()) {

                @Override
                public void callback(String url, BaseResult object, AjaxStatus status) {
                    // 上传请求结束后手动调用刷新个人信息; later edits start from the refreshed profile.
                    AppDataManager.getInstance().requestPersonInfo(new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            // The profile refresh runs whatever the upload status was, since
                            // status is never checked. Only a successful refresh replaces model; a
                            // failed one keeps the old model.
                            model = PersonDataManager.getInstance().getPersonInfo();
                        }
                    });
                }
            };
            // The response is parsed as BaseResult and handed to the callback above.
            aq.ajax("https://run-api.example/v1/user/uploadAvatar", parameters, BaseResult.class, ajaxCallback);
        } catch (Throwable e) {
            e.printStackTrace();
            ToastUtils.showToast("头像上传失败");
            // The new bitmap is already on screen from onActivityResult, so the cached avatar is
            // shown again to undo it.
            refreshAvatar(model.avatar);
        }
    }

    /**
     * 显示性别选择框
     */
    private void showSexDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_sex, null);
        final RelativeLayout male = (RelativeLayout) view.findViewById(R.id.layout_male);
        final RelativeLayout female = (RelativeLayout) view.findViewById(R.id.layout_female);
        ImageView maleIcon = (ImageView) view.findViewById(R.id.male_image);
        ImageView femaleIcon = (ImageView) view.findViewById(R.id.female_image);
        // Marks the current choice: 2 shows the female tick, any other value the male one.
        if (mSex != 2) {
            maleIcon.setVisibility(View.VISIBLE);
            femaleIcon.setVisibility(View.GONE);
        } else {
            maleIcon.setVisibility(View.GONE);
            femaleIcon.setVisibility(View.VISIBLE);
        }
        final CustomDialogBuilder dialog = new CustomDialogBuilder(this);
        dialog.content(view).build().show();
        // Listeners are attached after show; the views belong to the dialog's content, so a tap
        // works as soon as it appears.
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSex is set before the request so that setSex's success path reads the new
                // value; onFailed sets it back from model.
                mSex = 1;
                setSex(mSex);
                dialog.dismiss();
            }
        });

        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSex = 2;
                setSex(mSex);
                dialog.dismiss();

            }
        });
    }

    /**
     * 设置性别
     */
    private void setSex(final int sex) {
        // Sends the chosen gender with every other field taken from model, so model must hold the
        // saved profile.
        PersonCreator.getPersonController().setPersonInfo(model.user_name, sex, model.height, model.weight, model.birthday, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The label reads mSex, which the dialog has already set to sex, so it shows the
                // new choice.
                if (mSex == 2) {
                    mRightSex.setText(R.string.female);
                } else {
                    mRightSex.setText(R.string.male);
                }
                model.gender = sex;
                mSex = sex;
                // 缓存个人信息实体类
                PersonDataManager.getInstance().savePersonInfo(model);
                ToastUtils.showToast(R.string.change_sucess);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // The rejected choice is dropped, so the dialog ticks the kept gender again.
                mSex = model.gender;
                ToastUtils.showToast(status.getMessage());
            }
        });
    }

    /**
     * 显示昵称编辑框
     */
    private void showEditNameDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_edit, null);
        final EditText editText = (EditText) view.findViewById(R.id.edittext);
        editText.setText(mName);
        // Puts the cursor after the current name so typing adds to its end.
        editText.setSelection(mName.length());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        // 键盘自动调出
        PackageUtil.showKeyBoard(this, editText, true);

        editText.setHint(R.string.nick_name_hint_txt);
        final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
        dialogBuilder.title(R.string.nick_name_txt).rightBtn(R.string.safe, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String name = editText.getText().toString().trim();
                // The name is trimmed before checking, and 1 to 10 characters are accepted. For
                // example, "  Anna  " becomes "Anna" (4) and is saved, 11 characters give the
                // length tip, and blank input gives the empty-name tip. The keyboard is hidden in
                // every case.
                if (!TextUtils.isEmpty(name) && name.length() <= 10) {
                    saveNickName(name);
                } else {
                    if (name.length() > 10) {
                        ToastUtils.showLongToast(R.string.edit_nick_name_limit_length);
                    } else {
                        ToastUtils.showLongToast(R.string.edit_nick_name_tips);
                    }
                }
                PackageUtil.hideKeyBoard(PersonalActivity.this, editText, false);
            }

        }).content(view).build().show();

        // Cancelling bypasses the save button, so the keyboard is hidden here as well, using the
        // name label as the anchor view.
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                PackageUtil.hideKeyBoard(PersonalActivity.this, mRightName, true);
            }
        });
    }

    /**
     * 调接口保存昵称
     */
    private void saveNickName(final String name) {
        // The other fields come from model. mName is updated only on success, so the next dialog
        // opens with the last saved name.
        PersonCreator.getPersonController().setPersonInfo(name, model.gender, model.height, model.weight, model.birthday, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                mRightName.setText(name);
                model.user_name = name;
                mName = name;
                // 缓存个人信息实体类
                PersonDataManager.getInstance().savePersonInfo(model);
                ToastUtils.showToast(R.string.change_sucess);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                ToastUtils.showToast(status.getMessage());
            }
        });
    }

    /**
     * Both options open ClippicActivity with the same request code; only the PHOTO_EXTRAS value
     * tells camera from gallery.
     */
    private void showSelectCameraDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_photo, null);
        TextView takePhoto = (TextView) view.findViewById(R.id.take_photo);
        TextView selectPhoto = (TextView) view.findViewById(R.id.select_photo);
        final CustomDialogBuilder dialog = new CustomDialogBuilder(this);
        dialog.content(view).build().show();
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser closes before the launch so it is gone when this screen returns.
                dialog.dismiss();
                Intent intent = new Intent(PersonalActivity.this, ClippicActivity.class);
                intent.putExtra(ClippicActivity.PHOTO_EXTRAS, ClippicActivity.REQUEST_TAKEPHOTO);
                startActivityForResult(intent, PersonalActivity.SELECTPHOST);
            }
        });

        selectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(PersonalActivity.this, ClippicActivity.class);
                intent.putExtra(ClippicActivity.PHOTO_EXTRAS, ClippicActivity.REQUEST_PICKPHOTO);
                startActivityForResult(intent, PersonalActivity.SELECTPHOST);
            }
        });
    }

    /**
     * 显示生日选择框
     */
    private void showDateDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_date, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        // For example, "1990-01-01" splits into 1990, 01 and 01, which gives year 1990, month 0
        // and day 1. A value without three numeric parts would throw here, which is why onInitData
        // accepts only dashed birthdays.
        String[] data = mBirthDay.split("-");
        int year = Integer.parseInt(data[0]);
        int month = Integer.parseInt(data[1]) - 1;// 月份从0开始
        int day = Integer.parseInt(data[2]);
        datePicker.updateDate(year, month, day);
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
        dialogBuilder.content(view).rightBtn(R.string.safe, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The month goes back to 1-based, and parts are not zero-padded: year 1990, month
                // 0, day 1 gives "1990-1-1", which still splits correctly on the next open.
                final String date = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                PersonCreator.getPersonController().setPersonInfo(model.user_name, model.gender, model.height, model.weight, date, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        mRightDate.setText(date);
                        model.birthday = date;
                        mBirthDay = date;
                        // 缓存个人信息实体类
                        PersonDataManager.getInstance().savePersonInfo(model);
                        ToastUtils.showToast(R.string.change_sucess);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                        ToastUtils.showToast(status.getMessage());
                    }
                });
            }
        }).build().show();
    }

    /**
     * 显示身高选择器
     */
    private void showHeightDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_picker, null);
        final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        TextView label = (TextView) view.findViewById(R.id.picker_txt);
        label.setText("cm");
        // The range is 40 to 230 cm and is set before setValue, so the current height is placed
        // inside the new bounds.
        numberPicker.setMaxValue(230);
        numberPicker.setMinValue(40);
        numberPicker.setValue(mHeight);

        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
        dialogBuilder.content(view).rightBtn(R.string.safe, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The value is read when the button is pressed; the labels and model change only
                // after the server accepts it.
                final int height = numberPicker.getValue();
                PersonCreator.getPersonController().setPersonInfo(model.user_name, model.gender, height, model.weight, model.birthday, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        mRightHeight.setText(height + "cm");
                        model.height = height;
                        mHeight = height;
                        // 缓存个人信息实体类
                        PersonDataManager.getInstance().savePersonInfo(model);
                        ToastUtils.showToast(R.string.change_sucess);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                        ToastUtils.showToast(status.getMessage());
                    }
                });
            }
        }).build().show();


    }

    /**
     * 显示体重选择器
     */
    private void showWeightDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_picker, null);
        final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        TextView label = (TextView) view.findViewById(R.id.picker_txt);
        label.setText("kg");
        // The range is 30 to 150 kg. Save follows the same pattern as height, with only the weight
        // replaced.
        numberPicker.setMaxValue(150);
        numberPicker.setMinValue(30);
        numberPicker.setValue(mWeight);

        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
        dialogBuilder.content(view).rightBtn(R.string.safe, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                final int weight = numberPicker.getValue();
                PersonCreator.getPersonController().setPersonInfo(model.user_name, model.gender, model.height, weight, model.birthday, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        mRightWeight.setText(weight + "kg");
                        model.weight = weight;
                        mWeight = weight;
                        // 缓存个人信息实体类
                        PersonDataManager.getInstance().savePersonInfo(model);
                        ToastUtils.showToast(R.string.change_sucess);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                        ToastUtils.showToast(status.getMessage());
                    }
                });
            }
        }).build().show();
    }

}

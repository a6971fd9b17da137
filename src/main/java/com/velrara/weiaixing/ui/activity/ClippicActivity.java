/*
 * Gets a photo from the camera or the gallery, lets the user crop it in ClipImageLayout, and hands
 * the result back through the static PersonalActivity.mBitmap. An extra in the launching intent
 * picks the source, with the gallery as default, and onInitView opens that picker at once.
 * onActivityResult loads the returned image into the crop view, reset reopens the same picker, and
 * select clips, scales and returns. Any cancel clears mBitmap and closes the screen.
 */
package com.velrara.weiaixing.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.ui.widget.clippic.ClipImageLayout;
import com.velrara.weiaixing.uilib.frame.BaseActivity;
import com.velrara.weiaixing.uilib.frame.BaseTemplate;
import com.velrara.weiaixing.util.BitmapUtil;

import java.io.FileNotFoundException;

public  class ClippicActivity extends BaseActivity implements View.OnClickListener{

    public static int REQUEST_PICKPHOTO = 102;
    public static int REQUEST_TAKEPHOTO = 103;
    /**
     * This intent extra carries REQUEST_TAKEPHOTO or REQUEST_PICKPHOTO; any other value opens no
     * picker.
     */
    public static String PHOTO_EXTRAS = "extras";
    ClipImageLayout mClipImageLayout;
    private TextView reset = null;
    private TextView select = null;
    private int code;
    @Override
    protected BaseTemplate createTemplate() {
        return null;
    }

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_clippic;
    }

    @Override
    protected void onInitView() {
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.clip_layout);
        code = getIntent().getIntExtra(PHOTO_EXTRAS,REQUEST_PICKPHOTO);
        if(code == REQUEST_TAKEPHOTO){
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_TAKEPHOTO);
        }else if(code == REQUEST_PICKPHOTO){
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickIntent, REQUEST_PICKPHOTO);
        }
        reset = (TextView) findViewById(R.id.reset_photo);
        select = (TextView) findViewById(R.id.select_photo);

    }

    @Override
    protected void onInitListener() {
        reset.setOnClickListener(this);
        select.setOnClickListener(this);
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onResumeInit() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if(data != null){
                if(requestCode == REQUEST_TAKEPHOTO){
                    // With no output URI given, the camera returns only a small thumbnail Bitmap
                    // in the "data" extra, and that thumbnail is what gets cropped.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    mClipImageLayout.setmClipImageBitmap(bitmap);
                }else if(requestCode == REQUEST_PICKPHOTO){
                    Uri selectedImage = data.getData();
                    Bitmap bitmap = null;
                    try {
                        // The gallery image is decoded through BitmapUtil with the display width
                        // and height passed in; if the file is missing, a toast is shown and the
                        // crop view keeps its previous image.
                        bitmap = BitmapUtil.loadImage(selectedImage, this.getContentResolver(), AndroidUtils.getDisplayWidth(), AndroidUtils.getDisplayHeight());
                    } catch (FileNotFoundException e) {
                        bitmap = null;
                        ToastUtils.showToast("抱歉！你选择的图片不合适，请重新选择。");
                    }
                    if(bitmap != null){
                        mClipImageLayout.setmClipImageBitmap(bitmap);
                    }
                }
            }else{//取消选择照片
                // A result that carries no data is treated as a cancel.
                PersonalActivity.mBitmap = null;
                finish();
            }
        }else{//取消拍摄或者选择照片
            // Cancelling, including after a reset, clears the shared bitmap and closes the screen
            // without setting a result, so the caller receives RESULT_CANCELED.
            PersonalActivity.mBitmap = null;
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.reset_photo){
            if(code == REQUEST_TAKEPHOTO){
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, REQUEST_TAKEPHOTO);
            }else if(code == REQUEST_PICKPHOTO){
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, REQUEST_PICKPHOTO);
            }
        }else if(v.getId() == R.id.select_photo){//确认选择
            Bitmap bitmap = mClipImageLayout.clip();
            // If either side is over 320, the clip goes through BitmapUtil.zoomImage(bitmap, 320,
            // 320): a 640x480 clip is zoomed, while a 300x200 clip passes as is.
            if(bitmap.getHeight() > 320 || bitmap.getWidth() > 320){
                PersonalActivity.mBitmap = BitmapUtil.zoomImage(bitmap, 320, 320);
            }else{
                PersonalActivity.mBitmap = bitmap;
            }
            Intent intent = new Intent();
            // The image itself travels through PersonalActivity.mBitmap, not through the intent;
            // the "bitmap" extra only marks that one was set.
            intent.putExtra("bitmap", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

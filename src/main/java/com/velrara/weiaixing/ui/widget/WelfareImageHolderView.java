/*
 * Renders one carousel page: createView inflates welfare_head_banner as the page's ImageView, and
 * UpdateUI later loads the ad's filename into it with Glide, center-cropped, with a cross-fade and
 * a placeholder. Glide requests are bound to the fragment when one was given, and otherwise to the
 * context.
 */
package com.velrara.weiaixing.ui.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.model.AdModel;
import com.velrara.weiaixing.ui.widget.banner.CBPageAdapter;

public class WelfareImageHolderView implements CBPageAdapter.Holder<AdModel> {
    private ImageView imageView;
    private Fragment mFragment;
    /**
     * With a fragment, it is created once and reused; with a context, it is created again on every
     * UpdateUI.
     */
    private RequestManager mGlideRequest;
    private Context mContext;

    public WelfareImageHolderView(Fragment fragment) {
        mFragment = fragment;
    }

    public WelfareImageHolderView(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context) {
        // The root of welfare_head_banner must be an ImageView for this cast. With a null parent,
        // the layout's own root layout params are not applied.
        imageView = (ImageView) LayoutInflater.
                from(context).inflate(R.layout.welfare_head_banner, null);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, final int position, AdModel data) {
        if (mFragment != null && mGlideRequest == null) {
            mGlideRequest = Glide.with(mFragment);
        } else if (mFragment == null) {
            mGlideRequest = Glide.with(mContext);
        }
        mGlideRequest.load(data.filename).centerCrop().dontTransform().crossFade().
                placeholder(R.drawable.layer_adholder)
                .into(imageView);

        // Setting a listener makes the image clickable, so taps are consumed here with no action.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}

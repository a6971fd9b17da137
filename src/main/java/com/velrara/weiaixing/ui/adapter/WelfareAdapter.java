/*
 * Backs a ListView with rows that take one of five layouts, chosen by the type field of each
 * WelfareItemData in the list given to setData. Type 0 shows an animated counter, type 2 shows a
 * fundraising card built from a RecordList, and types 1, 3 and 4 inflate the same title layout
 * with no data bound. getView asks getItemViewType for the type and sends the row to the matching
 * init method. Each init method reuses convertView and its tagged holder when it has one, so it
 * must overwrite every field it shows. NumberHolder keeps a timer that moves its counter toward a
 * target, and InfoHolder sizes the card image from the display width.
 */
package com.velrara.weiaixing.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.uilib.widget.support.widget.ProgressWheel;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.model.RecordList;
import com.velrara.weiaixing.ui.type.WelfareItemData;
import com.velrara.weiaixing.ui.widget.numberview.AnimNumberView;
import com.velrara.weiaixing.util.ConvertUtil;
import com.velrara.weiaixing.util.CountDownListener;

import java.util.List;

public class WelfareAdapter extends BaseAdapter {

    /**
     * Stored as the caller's list reference and read on each call, so changes to that list show
     * once the adapter is notified; null counts as zero rows.
     */
    private List<WelfareItemData> mDatas;
    protected LayoutInflater mInflater;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Bound to the fragment when one is given, otherwise to the context, so Glide ties image loads
     * to that owner's lifecycle.
     */
    private RequestManager glideRequest;

    public WelfareAdapter(Context context,Fragment fragment) {
        mInflater = LayoutInflater.from(context);
        if (fragment != null){
            glideRequest = Glide.with(fragment);
        } else {
            glideRequest = Glide.with(context);
        }
    }

    public WelfareAdapter(Context context) {
        this(context,null);
    }


    public void setData(List<WelfareItemData> datas) {
        this.mDatas = datas;
    }

    public List<WelfareItemData> getData() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the end instead of throwing.
        return (mDatas != null && mDatas.size() > position) ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so list ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A type outside 0 to 4, including the -1 returned for an out-of-range position, matches
        // no case and convertView is returned as passed in.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                convertView = initNumberView(position, convertView, parent);
                break;
            case 1:
                convertView = initTitleView(position, convertView, parent);
                break;
            case 2:
                convertView = initInfoView(position, convertView, parent);
                break;
            case 3:
                convertView = initErrorView(position, convertView, parent);
                break;
            case 4:
                convertView = initEmptyView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    /**
     * 类型数
     */
    @Override
    public int getViewTypeCount() {
        // Must stay above the largest type value (4), because ListView's recycler keys its view
        // pools by type.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is used directly as the view type, so WelfareItemData.type must hold a
        // value from 0 to 4.
        return (mDatas != null && mDatas.size() > position) ? mDatas.get(position).type : -1;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The last counter target this adapter has pushed to a holder; the holder is only reset when
     * the incoming number differs from it.
     */
    private int nowNumber = 0;
    private View initNumberView(int position, View convertView, ViewGroup parent) {
        NumberHolder numberHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.welfare_item_number, parent, false);
            numberHolder = new NumberHolder(convertView);
            convertView.setTag(numberHolder);
        } else {
            numberHolder = (NumberHolder) convertView.getTag();
        }
        WelfareItemData itemData = mDatas.get(position);
        if (itemData == null || itemData.data == null) {
            return convertView;
        }
        // data must hold an Integer here, or the unboxing cast throws.
        int number = (int) itemData.data;
        // A target below 100 counts up from 0 while the view starts at 1; a larger one counts only
        // its last 100, e.g. 350 makes the holder run from 250 to 350 with the view starting at
        // 250. Because nowNumber starts at 0, a target of 0 never takes this branch and the view
        // is set to 1 instead.
        if (number != nowNumber) {
            nowNumber = number;
            // 如果小于100 动画加载从几开始
            if (number < 100) {
                numberHolder.setNumber(0, nowNumber);
                numberHolder.numberView.setCurrentValue(1, 1);
            } else {
                numberHolder.setNumber(number - 100, number);
                numberHolder.numberView.setCurrentValue(number - 100, number - 100);
            }
        } else if (number == 0){
            numberHolder.numberView.setCurrentValue(1, 1);
        }
        return convertView;
    }

    // 标题
    private View initTitleView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.welfare_item_title, parent, false);
        }
        return convertView;
    }

    private View initInfoView(final int position, View convertView, ViewGroup parent) {
        InfoHolder infoHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.welfare_item_info, parent, false);
            infoHolder = new InfoHolder(convertView);
            convertView.setTag(infoHolder);
        } else {
            infoHolder = (InfoHolder) convertView.getTag();
        }
        WelfareItemData itemData = mDatas.get(position);
        if (itemData == null || itemData.data == null) {
            return convertView;
        }
        RecordList info = (RecordList) itemData.data;

        // Integer percent of target reached: collected 12000 and target 50000 give 1200 / 50 = 24.
        // A target below 1000 makes target / 1000 zero, so per is 0 and the division by zero is
        // avoided.
        int per = (info.target_money / 1000 != 0) ? info.collected_money / 10 / (info.target_money / 1000) : 0;
        if (per > 100) {
            per = 100;
        }
        // At 100% the dark layer and the "over" layout replace the tag, counts, name, bottom bar
        // and progress; the else branch restores them, because a recycled row may still show the
        // other state.
        if (per == 100) {
            infoHolder.mBlackView.setVisibility(View.VISIBLE);
            infoHolder.mOverLayout.setVisibility(View.VISIBLE);
            infoHolder.mTagView.setVisibility(View.INVISIBLE);
            infoHolder.mNumberView.setVisibility(View.INVISIBLE);
            infoHolder.mMoneyView.setVisibility(View.INVISIBLE);
            infoHolder.mNameView.setVisibility(View.INVISIBLE);
            infoHolder.mBottomView.setVisibility(View.INVISIBLE);
            infoHolder.mProgress.setVisibility(View.INVISIBLE);
        } else {
            infoHolder.mBlackView.setVisibility(View.INVISIBLE);
            infoHolder.mOverLayout.setVisibility(View.INVISIBLE);
            infoHolder.mTagView.setVisibility(View.VISIBLE);
            infoHolder.mNumberView.setVisibility(View.VISIBLE);
            infoHolder.mMoneyView.setVisibility(View.VISIBLE);
            infoHolder.mNameView.setVisibility(View.VISIBLE);
            infoHolder.mBottomView.setVisibility(View.VISIBLE);
            infoHolder.mProgress.setVisibility(View.VISIBLE);
        }

        // Empty values are written as "" so a recycled row does not keep the previous item's text.
        if (!TextUtils.isEmpty(info.tag)) {
            infoHolder.mTagView.setText(info.tag);
        } else {
            infoHolder.mTagView.setText("");
        }
        if (!TextUtils.isEmpty(info.title)) {
            infoHolder.mNameView.setText(info.title);
            // The title is written into both the normal name view and the view on the completed
            // overlay, since either may be visible.
            infoHolder.mOverName.setText(info.title);
        } else {
            infoHolder.mNameView.setText("");
            infoHolder.mOverName.setText("");
        }

        infoHolder.mNumberView.setText(convertView.getContext().getString(R.string.donation_num, info.joiner_count));
        infoHolder.mMoneyView.setText(convertView.getContext().getString(R.string.donation_action, ConvertUtil.liToWan(info.target_money)));
        infoHolder.mOverNumber.setText(convertView.getContext().getString(R.string.donation_num_action, info.joiner_count, ConvertUtil.liToWan(info.target_money)));

        glideRequest.load(info.image).crossFade().dontAnimate().placeholder(R.drawable.layer_placeholder).into(infoHolder.mWelfareImage);
        float progress = 0.0f;
        // A zero target shows 0% with an empty wheel; otherwise the text uses the capped integer
        // per while the wheel gets the uncapped float ratio collected / target.
        if (info.target_money == 0){
            infoHolder.mProgressView.setText("0%");
        } else {
            progress = info.collected_money / Float.valueOf(info.target_money);
            infoHolder.mProgressView.setText(per + "%");
        }

         infoHolder.mProgressWheel.setProgress(progress);
        infoHolder.mProgressWheel.setLinearProgress(true);
        // A new listener is set on each bind so that it captures this row's current position,
        // which is passed as both position and id.
        infoHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick((AdapterView<?>)parent,v,position,position);
                }
            }
        });

        return convertView;
    }

    private View initEmptyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The empty row uses the title layout and binds no data.
            convertView = mInflater.inflate(R.layout.welfare_item_title, parent, false);
        }
        return convertView;
    }

    private View initErrorView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The error row also uses the title layout and binds no data.
            convertView = mInflater.inflate(R.layout.welfare_item_title, parent, false);
        }
        return convertView;
    }

    /**
     * Holds the counter view for a type 0 row and steps it from number toward nowNumber on each
     * timer tick.
     */
    public static class NumberHolder {

        private AnimNumberView numberView;
        private int number;
        private int nowNumber;
        private CountDownListener countDownListener;

        public NumberHolder(View container) {
            numberView = (AnimNumberView) container.findViewById(R.id.number_view);
            // The listener starts once per holder and runs while the row is attached to a window:
            // it stops when the row leaves the window and starts again when it comes back.
            countDownListener = new CountDownListener(5000l, Long.MAX_VALUE) {
                @Override
                public void tick(long millisUntilFinished) {
                    // Each tick moves the counter up by at most 2 and never past the target, e.g.
                    // number 250 and target 350 show 251 to 252 and store 252, so reaching 350
                    // takes 50 ticks; once number equals nowNumber ticks do nothing.
                    if (number < nowNumber) {
                        int count = number + 2;
                        if (count > nowNumber){
                            count = nowNumber;
                        }
                        if (count <= nowNumber){
                            numberView.setCurrentValue(number + 1, count);
                            number = count;
                        }
                    }

                }
            };
            countDownListener.start();
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    countDownListener.start();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    countDownListener.stop();
                }
            });
        }

        /**
         * Sets the start value and target used by the next ticks; it does not redraw the view, so
         * callers also set the view's current value.
         */
        public void setNumber(int num, int nowNumber) {
            this.number = num;
            this.nowNumber = nowNumber;
        }
    }

    public static class InfoHolder {

        private View rootView;
        private ImageView mWelfareImage;
        private TextView mTagView;
        private TextView mNameView;
        private TextView mMoneyView;
        private TextView mNumberView;
        private View mBottomView;
        private View mProgress;
        private TextView mProgressView;
        private ProgressWheel mProgressWheel;

        private View mBlackView;
        private View mOverLayout;
        private TextView mOverName;
        private TextView mOverNumber;

        public InfoHolder(View container) {
            rootView = container.findViewById(R.id.root_view);
            mWelfareImage = (ImageView) container.findViewById(R.id.welfare_image);
            mTagView = (TextView) container.findViewById(R.id.welfare_info_tag);
            mNameView = (TextView) container.findViewById(R.id.welfare_info_name);
            mMoneyView = (TextView) container.findViewById(R.id.welfare_info_money);
            mNumberView = (TextView) container.findViewById(R.id.welfare_info_number);
            mBottomView = container.findViewById(R.id.welfare_bottom_view);
            mProgress = container.findViewById(R.id.task_progress);
            mProgressView = (TextView) container.findViewById(R.id.progressbar_txt);
            mProgressWheel = (ProgressWheel)container.findViewById(R.id.progressbar);
            mBlackView = container.findViewById(R.id.black_layout);
            mOverLayout = container.findViewById(R.id.welfare_over_layout);
            mOverName = (TextView) container.findViewById(R.id.welfare_over_name);
            mOverNumber = (TextView) container.findViewById(R.id.welfare_over_number);

            // The image takes the full display width at a 750:360 ratio, e.g. 1080 px wide gives
            // 1080 * 360 / 750 = 518 px high; the same params object is given to the dark layer so
            // it covers the image exactly.
            ViewGroup.LayoutParams params = mWelfareImage.getLayoutParams();
            params.width = AndroidUtils.getDisplayWidth();
            params.height = params.width * 360 / 750;
            mWelfareImage.setLayoutParams(params);
            mBlackView.setLayoutParams(params);
        }

    }
}

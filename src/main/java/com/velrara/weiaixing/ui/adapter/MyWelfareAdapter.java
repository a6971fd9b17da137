/*
 * Binds the user's welfare list, which mixes section titles, progress cards for welfare projects,
 * donation record cards, error and empty placeholders and a footer button. getView reads each
 * row's type from its WelfareItemData and sends it to the matching binder: title (1), project card
 * (2), error (3), empty (4), record card (5) or footer (6). The binders reuse recycled views
 * through holders kept in the view tags and cast the row's data to String or RecordList according
 * to the type. Taps on project and record cards go to the listener given to
 * setOnItemClickListener; the footer button opens the welfare flow through WelfareCreator.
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
import com.velrara.weiaixing.control.WelfareCreator;
import com.velrara.weiaixing.model.RecordList;
import com.velrara.weiaixing.ui.type.WelfareItemData;
import com.velrara.weiaixing.util.ConvertUtil;

import java.util.List;

/**
 * 我的福利适配器类
 */
public class MyWelfareAdapter extends BaseAdapter {

    private RequestManager glideRequest;

    protected LayoutInflater mInflater;

    private List<WelfareItemData> mDatas;

    /**
     * Receives taps on project and record cards; while null, those taps do nothing.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public MyWelfareAdapter(Context context) {
        this(context, null);
    }

    /**
     * With a fragment, Glide requests follow that fragment's lifecycle; otherwise they are tied to
     * the context.
     */
    public MyWelfareAdapter(Context context, Fragment fragment) {
        mInflater = LayoutInflater.from(context);
        if (fragment != null) {
            glideRequest = Glide.with(fragment);
        } else {
            glideRequest = Glide.with(context);
        }
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the list view
     * to redraw.
     */
    public void setData(List<WelfareItemData> data) {
        this.mDatas = data;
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
        // A position past the end gives null instead of throwing.
        return (mDatas != null && mDatas.size() > position) ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type is read from the row, so the row's data must be of the class its binder casts
        // to: String for titles, RecordList for project and record cards.
        int type = getItemViewType(position);
        switch (type) {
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
            case 5:
                convertView = initDataView(position, convertView, parent);
                break;
            case 6:
                convertView = initFootView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Row types must be at least 0 and below this count, so 1 to 6 fit.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // A position with no row gives -1, the value ListView uses for a view it does not recycle.
        return (mDatas != null && mDatas.size() > position) ? mDatas.get(position).type : -1;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public static class TitleHolder {
        private TextView mTitle;

        public TitleHolder(View convertView) {
            mTitle = (TextView) convertView.findViewById(R.id.donation_title);
        }
    }

    private View initTitleView(int position, View convertView, ViewGroup parent) {
        TitleHolder titleHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.donation_item_title, parent, false);
            titleHolder = new TitleHolder(convertView);
            convertView.setTag(titleHolder);
        } else {
            titleHolder = (TitleHolder) convertView.getTag();
        }

        WelfareItemData itemData = mDatas.get(position);
        if (itemData != null && itemData.data != null) {
            String title = (String) itemData.data;
            // Only a non-empty title is written to the view.
            if (!TextUtils.isEmpty(title)) {
                titleHolder.mTitle.setText(title);
            }
        }
        return convertView;
    }

    /**
     * Caches a project card's views: the banner with its dark overlay, the details and progress
     * shown while the project is open, and the finished layout shown once it is full.
     */
    public static class InfoHolder {
        private View rootView;
        private ImageView mWelfareImage;
        private View mBlackView;
        private TextView mTagView;
        private TextView mNameView;
        private TextView mMoneyView;
        private TextView mNumberView;
        private View mBottomView;
        private ProgressWheel mProgressWheel;
        private TextView mProgressView;
        private View mOverLayout;
        private TextView mOverName;
        private TextView mOverNumber;
        private View mProgress;

        public InfoHolder(View convertView) {
            rootView = convertView.findViewById(R.id.root_view);
            mWelfareImage = (ImageView) convertView.findViewById(R.id.welfare_image);
            mTagView = (TextView) convertView.findViewById(R.id.welfare_info_tag);
            mNameView = (TextView) convertView.findViewById(R.id.welfare_info_name);
            mMoneyView = (TextView) convertView.findViewById(R.id.welfare_info_money);
            mNumberView = (TextView) convertView.findViewById(R.id.welfare_info_number);
            mBottomView = convertView.findViewById(R.id.welfare_bottom_view);
            mProgress = convertView.findViewById(R.id.task_progress);
            mProgressWheel = (ProgressWheel) convertView.findViewById(R.id.progressbar);
            mProgressView = (TextView) convertView.findViewById(R.id.progressbar_txt);

            mBlackView = convertView.findViewById(R.id.black_layout);
            mOverLayout = convertView.findViewById(R.id.welfare_over_layout);
            mOverName = (TextView) convertView.findViewById(R.id.welfare_over_name);
            mOverNumber = (TextView) convertView.findViewById(R.id.welfare_over_number);

            // The banner is as wide as the display at a 750:360 ratio; a 1080 px display gives
            // 1080 * 360 / 750 = 518 px. The same params go to the dark overlay so it covers
            // exactly the image.
            ViewGroup.LayoutParams params = mWelfareImage.getLayoutParams();
            params.width = AndroidUtils.getDisplayWidth();
            params.height = params.width * 360 / 750;
            mWelfareImage.setLayoutParams(params);
            mBlackView.setLayoutParams(params);
        }
    }

    private View initInfoView(final int position, View convertView, final ViewGroup parent) {
        final InfoHolder infoHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.welfare_item_info, parent, false);
            infoHolder = new InfoHolder(convertView);
            convertView.setTag(infoHolder);
        } else {
            // A recycled view keeps its holder in its tag, and ListView only returns views of the
            // same type, so the cast matches.
            infoHolder = (InfoHolder) convertView.getTag();
        }

        WelfareItemData itemData = mDatas.get(position);
        if (itemData != null && itemData.data != null) {
            RecordList info = (RecordList) itemData.data;
            // targets below 1000 would divide by zero
            int per = info.target_money / 1000 == 0 ? 0 : info.collected_money / 10 / (info.target_money / 1000);
            // per is a whole percentage from integer division: collected 5000 with target 20000
            // gives 5000 / 10 / 20 = 25. Amounts above the target can exceed 100, so it is capped.
            if (per > 100) {
                per = 100;
            }
            // A full project (per 100) darkens the banner and shows only the finished layout,
            // hiding details and progress; any other value does the reverse. Both branches set
            // every view because a recycled card may come from the other state.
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


            // The title goes to both the open and the finished layout; an empty title clears both
            // so a recycled card does not keep the previous one.
            if (!TextUtils.isEmpty(info.title)) {
                infoHolder.mNameView.setText(info.title);
                infoHolder.mOverName.setText(info.title);
            } else {
                infoHolder.mNameView.setText("");
                infoHolder.mOverName.setText("");
            }

            if (!TextUtils.isEmpty(info.tag)) {
                infoHolder.mTagView.setText(info.tag);
            } else {
                infoHolder.mTagView.setText("");
            }
            // Joiner count fills the count string; the target goes through ConvertUtil.liToWan
            // before filling the action string.
            infoHolder.mNumberView.setText(convertView.getContext().getString(R.string.donation_num, info.joiner_count));
            infoHolder.mMoneyView.setText(convertView.getContext().getString(R.string.donation_action, ConvertUtil.liToWan(info.target_money)));

            // The finished layout puts joiner count and converted target into one string.
            infoHolder.mOverNumber.setText(convertView.getContext().getString(R.string.donation_num_action, info.joiner_count, ConvertUtil.liToWan(info.target_money)));

            // layer_placeholder shows while the banner loads; the new load replaces any earlier
            // one on a recycled ImageView.
            glideRequest.load(info.image).crossFade().dontAnimate()
                    .placeholder(R.drawable.layer_placeholder).into(infoHolder.mWelfareImage);

            // The wheel takes a fraction, not a percentage: 5000 of 20000 gives 0.25, while the
            // label shows the integer per, 25.
            float progress = 0;
            // A zero target shows 0% and leaves the wheel at 0.
            if (info.target_money == 0) {
                infoHolder.mProgressView.setText("0%");
            } else {
                progress = info.collected_money / Float.valueOf(info.target_money);
                infoHolder.mProgressView.setText(per + "%");
            }
            infoHolder.mProgressWheel.setProgress(progress);

            // The listener is set again on every bind so it holds this row's position; a recycled
            // card would otherwise report the position it had before. The position is passed as
            // both position and id.
            infoHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick((AdapterView) parent, v, position, position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Empty and error rows inflate the same title layout and show it as it is, with no row data
     * bound.
     */
    private View initEmptyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.welfare_item_title, parent, false);
        }
        return convertView;
    }

    private View initErrorView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.welfare_item_title, parent, false);
        }
        return convertView;
    }

    /**
     * Caches a record card's views; the banner and overlay are sized exactly as on the project
     * card.
     */
    public static class DataHolder {
        private View rootView;
        private ImageView mWelfareImage;
        private View mBlackView;
        private TextView mNameView;
        private TextView mMsgView;
        private TextView mBtnView;

        public DataHolder(View convertView) {
            rootView = convertView.findViewById(R.id.root_view);
            mWelfareImage = (ImageView) convertView.findViewById(R.id.welfare_image);
            mBlackView = convertView.findViewById(R.id.black_layout);
            mNameView = (TextView) convertView.findViewById(R.id.welfare_info_name);
            mMsgView = (TextView) convertView.findViewById(R.id.welfare_info_msg);
            mBtnView = (TextView) convertView.findViewById(R.id.welfare_info_btn);

            ViewGroup.LayoutParams params = mWelfareImage.getLayoutParams();
            params.width = AndroidUtils.getDisplayWidth();
            params.height = params.width * 360 / 750;
            mWelfareImage.setLayoutParams(params);
            mBlackView.setLayoutParams(params);
        }
    }

    /**
     * Binds a record card: title, collected summary, a button whose state depends on whether the
     * target is reached, and the banner; taps go to the same listener as project cards.
     */
    private View initDataView(final int position, View convertView, final ViewGroup parent) {
        final DataHolder dataHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.donation_item_info, parent, false);
            dataHolder = new DataHolder(convertView);
            convertView.setTag(dataHolder);
        } else {
            dataHolder = (DataHolder) convertView.getTag();
        }

        WelfareItemData itemData = mDatas.get(position);
        if (itemData != null && itemData.data != null) {
            RecordList info = (RecordList) itemData.data;
            if (!TextUtils.isEmpty(info.title)) {
                dataHolder.mNameView.setText(info.title);
            } else {
                dataHolder.mNameView.setText("");
            }

            // The collected message is only shown when some distance or money has been collected.
            if (info.collected_distance > 0 || info.collected_money > 0) {
                // Both collected distance and collected money go through ConvertUtil.liToYuan
                // before filling the message.
                dataHolder.mMsgView.setText(convertView.getContext().getString(R.string.donation_money_msg,
                        ConvertUtil.liToYuan(info.collected_distance), ConvertUtil.liToYuan(info.collected_money)));
            } else {
                dataHolder.mMsgView.setText("");
            }

            // While collected money is below the target, the button reads donate-again with
            // btn_color_empty; once collected reaches or passes the target, it reads ended with
            // btn_white_empty.
            if (info.collected_money < info.target_money) {
                dataHolder.mBtnView.setText(R.string.donation_again);
                dataHolder.mBtnView.setBackgroundResource(R.drawable.btn_color_empty);
            } else {
                dataHolder.mBtnView.setText(R.string.donation_end);
                dataHolder.mBtnView.setBackgroundResource(R.drawable.btn_white_empty);
            }

            glideRequest.load(info.image).crossFade().dontAnimate()
                    .placeholder(R.drawable.layer_placeholder).into(dataHolder.mWelfareImage);


            // Set on every bind for the same reason as on the project card, so the reported
            // position matches the row now shown.
            dataHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick((AdapterView) parent, v, position, position);
                    }
                }
            });
        }
        return convertView;
    }


    /**
     * The footer button's click is set once when the holder is created, since it needs no row
     * data; it opens the welfare flow from the view's context.
     */
    public static  class FootHolder {
        private TextView mFootBtn;

        public FootHolder(View convertView) {
            mFootBtn = (TextView) convertView.findViewById(R.id.donation_foot_txt);
            mFootBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WelfareCreator.getWelfareFlow().gotoWelfare(v.getContext());
                }
            });
        }
    }

    /**
     * The footer binds nothing per row; its holder is made only on first inflate so the click
     * listener is attached once.
     */
    private View initFootView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.donation_foot_item, parent, false);
            FootHolder footHolder = new FootHolder(convertView);
            convertView.setTag(footHolder);
        } else {
            FootHolder tag = (FootHolder) convertView.getTag();
        }

        return convertView;
    }
}

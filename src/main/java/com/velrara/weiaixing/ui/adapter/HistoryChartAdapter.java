/*
 * Binds typed rows into a history ranking list view. Each WelfareItemData carries a type that
 * getItemViewType passes straight through, and getView uses it to pick one of three binders: the
 * signed-in user's own rank row (0), another user's rank row (2) or a footer text row (3). Each
 * binder inflates its layout once, keeps the child views in a holder stored as the view's tag, and
 * fills them from the row's data object, cast to ChartMyRank, ChartList or String according to the
 * type. Avatars load through the single Glide request manager built in the constructor.
 */
package com.velrara.weiaixing.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.model.ChartList;
import com.velrara.weiaixing.model.ChartMyRank;
import com.velrara.weiaixing.ui.type.WelfareItemData;
import com.velrara.weiaixing.util.ConvertUtil;

import java.util.List;

/**
 * 历史排行榜适配器
 */
public class HistoryChartAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;

    /**
     * Rows shown, kept as the same list object passed to setData; null counts as zero rows.
     */
    private List<WelfareItemData> mDatas;

    private RequestManager glideRequest;

    public HistoryChartAdapter(Context context) {
        this(context, null);
    }

    /**
     * With a fragment, Glide requests follow that fragment's lifecycle; without one, they are tied
     * to the context instead.
     */
    public HistoryChartAdapter(Context context, Fragment fragment) {
        mInflater = LayoutInflater.from(context);
        if (fragment != null) {
            glideRequest = Glide.with(fragment);
        } else {
            glideRequest = Glide.with(context);
        }
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the list view
     * to redraw with the new rows.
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
        // The type comes from the row itself, so each row's data object must be of the class its
        // type expects, or the cast in the chosen binder fails.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                convertView = initMineView(position, convertView, parent);
                break;
            case 2:
                convertView = initInfoView(position, convertView, parent);
                break;
            case 3:
                convertView = initFootView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every type it recycles to be at least 0 and below this count, so types 0
        // to 3 fit.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // A position with no row gives -1, the value ListView uses for a view it does not recycle.
        return (mDatas != null && mDatas.size() > position) ? mDatas.get(position).type : -1;
    }

    /**
     * Caches the own-rank layout's child views so findViewById runs only when a row is first
     * inflated.
     */
    public class MineHolder {
        private ImageView mAvatar;
        private TextView mChartTxt;
        private TextView mChartName;
        private TextView mDistance;
        private TextView mTip;

        public MineHolder(View convertView) {
            mChartTxt = (TextView) convertView.findViewById(R.id.mine_chart_txt);
            mAvatar = (ImageView) convertView.findViewById(R.id.mine_user_avatar);
            mChartName = (TextView) convertView.findViewById(R.id.mine_chart_name);
            mDistance = (TextView) convertView.findViewById(R.id.mine_chart_distance);
            mTip = (TextView) convertView.findViewById(R.id.mine_chart_tip);
        }
    }

    private View initMineView(int position, View convertView, ViewGroup parent) {
        MineHolder mineHolder;
        // A recycled view already carries its holder in its tag; ListView only hands back views of
        // the same type, so the cast matches.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chart_item_mine, parent, false);
            mineHolder = new MineHolder(convertView);
            convertView.setTag(mineHolder);
        } else {
            mineHolder = (MineHolder) convertView.getTag();
        }

        WelfareItemData itemData = mDatas.get(position);
        if (itemData != null && itemData.data != null) {
            ChartMyRank info = (ChartMyRank) itemData.data;
            // Without a user name the row falls back to a default name chosen by gender: 2 picks
            // the female name, any other value the male one.
            if (!TextUtils.isEmpty(info.user_name)) {
                mineHolder.mChartName.setText(info.user_name);
            } else {
                if (info.gender == 2) {
                    mineHolder.mChartName.setText(R.string.female_name);
                } else {
                    mineHolder.mChartName.setText(R.string.male_name);
                }
            }
            // Joining with an empty string turns the int rank into text; passing the int alone to
            // setText would be taken as a string resource id.
            mineHolder.mChartTxt.setText("" + info.rank);
            mineHolder.mDistance.setText(ConvertUtil.to2Dot(info.distance, true) + "km");
            // Positions gained since the last ranking. For example, last_rank 12 and rank 5 gives
            // 7. A drop such as 12 to 15 gives -3, which is shown as 0, as is a rank of zero (no
            // ranking in this period).
            int upRank = info.last_rank - info.rank;
            if (upRank < 0 || info.rank == 0) {
                upRank = 0;
            }
            // The tip string is filled with the places gained and then the beat percentage, in
            // that order.
            mineHolder.mTip.setText(convertView.getContext().getString(R.string.chart_my_rank_tip, upRank, info.beat_percent));

            // Each bind starts a new Glide load into the holder's ImageView, which replaces any
            // load a recycled row had started there.
            if (!TextUtils.isEmpty(info.avatar)) {
                glideRequest.load(info.avatar).crossFade().dontAnimate().into(mineHolder.mAvatar);
            } else {
                if (info.gender == 2) {
                    // With no avatar, an empty source is requested with the gender's default icon
                    // as the placeholder, using the same gender rule as the name.
                    glideRequest.load("").crossFade().dontAnimate().placeholder(R.drawable.female_default_icon).into(mineHolder.mAvatar);
                } else {
                    glideRequest.load("").crossFade().dontAnimate().placeholder(R.drawable.male_default_icon).into(mineHolder.mAvatar);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches another user's ranking row views, including the whole item view whose background
     * alternates.
     */
    public class InfoHolder {
        private View mItemView;
        private TextView mOtherChartTxt;
        private ImageView mAvatar;
        private TextView mOtherChartName;
        private TextView mMoney;

        public InfoHolder(View convertView) {
            mItemView = convertView.findViewById(R.id.item_view);
            mOtherChartTxt = (TextView) convertView.findViewById(R.id.other_chart_txt);
            mAvatar = (ImageView) convertView.findViewById(R.id.other_user_avatar);
            mOtherChartName = (TextView) convertView.findViewById(R.id.other_chart_name);
            mMoney = (TextView) convertView.findViewById(R.id.other_chart_money);
        }
    }

    private View initInfoView(int position, View convertView, ViewGroup parent) {
        InfoHolder infoHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chart_item_info, parent, false);
            infoHolder = new InfoHolder(convertView);
            convertView.setTag(infoHolder);
        } else {
            infoHolder = (InfoHolder) convertView.getTag();
        }

        WelfareItemData itemData = mDatas.get(position);
        if (itemData != null && itemData.data != null) {
            ChartList info = (ChartList) itemData.data;
            // Rows alternate two shades by position parity: positions 0 and 2 get black_20,
            // position 1 gets black_30.
            if(position % 2 == 0) {
                infoHolder.mItemView.setBackgroundResource(R.color.black_20);
            } else {
                infoHolder.mItemView.setBackgroundResource(R.color.black_30);
            }
            // Ranks 1 to 3 show a medal drawable with no text; any other rank shows its number on
            // a transparent background, which also clears a medal left on a recycled view.
            if(info.rank == 1) {
                infoHolder.mOtherChartTxt.setText("");
                infoHolder.mOtherChartTxt.setBackgroundResource(R.drawable.chart_one_icon);
            } else if(info.rank == 2) {
                infoHolder.mOtherChartTxt.setText("");
                infoHolder.mOtherChartTxt.setBackgroundResource(R.drawable.chart_two_icon);
            } else if(info.rank == 3) {
                infoHolder.mOtherChartTxt.setText("");
                infoHolder.mOtherChartTxt.setBackgroundResource(R.drawable.chart_three_icon);
            } else {
                infoHolder.mOtherChartTxt.setText("" + info.rank);
                infoHolder.mOtherChartTxt.setBackgroundResource(R.color.transparent);
            }

            // Distance is formatted by ConvertUtil.to2Dot and shown with a km suffix, the same way
            // as on the own-rank row.
            infoHolder.mMoney.setText(ConvertUtil.to2Dot(info.distance, true) + "km");
            if (!TextUtils.isEmpty(info.user_name)) {
                infoHolder.mOtherChartName.setText(info.user_name);
            } else {
                if (info.gender == 2) {
                    infoHolder.mOtherChartName.setText(R.string.female_name);
                } else {
                    infoHolder.mOtherChartName.setText(R.string.male_name);
                }
            }

            // The avatar and default-icon rules match the own-rank row.
            if (!TextUtils.isEmpty(info.avatar)) {
                glideRequest.load(info.avatar).crossFade().dontAnimate().into(infoHolder.mAvatar);
            } else {
                if (info.gender == 2) {
                    glideRequest.load("").crossFade().dontAnimate().placeholder(R.drawable.female_default_icon).into(infoHolder.mAvatar);
                } else {
                    glideRequest.load("").crossFade().dontAnimate().placeholder(R.drawable.male_default_icon).into(infoHolder.mAvatar);
                }
            }
        }
        return convertView;
    }

    public class FootHolder {
        private TextView mFootTxt;

        public FootHolder(View convertView) {
            mFootTxt = (TextView) convertView.findViewById(R.id.foot_txt);
        }
    }

    private View initFootView(int position, View convertView, ViewGroup parent) {
        FootHolder footHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chart_item_foot, parent, false);
            footHolder = new FootHolder(convertView);
            convertView.setTag(footHolder);
        } else {
            footHolder = (FootHolder) convertView.getTag();
        }

        // A footer row's data is its text, cast straight to String.
        WelfareItemData itemData = mDatas.get(position);
        if (itemData != null && itemData.data != null) {
            String footTxt = (String) itemData.data;
            footHolder.mFootTxt.setText(footTxt);
        }
        return convertView;
    }
}

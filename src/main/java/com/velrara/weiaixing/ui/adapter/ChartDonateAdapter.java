/*
 * Binds a donation leaderboard into a ListView from WelfareItemData rows. Each row's type picks
 * the viewer's own row (0), another donor's row (2) or a footer line (3). getView asks
 * getItemViewType for the type and hands off to the matching init method. That method inflates a
 * layout with a holder the first time and reuses the holder stored in a recycled view's tag after
 * that. Amounts come from donated_money with a "元" suffix, and the row list and the Glide request
 * manager are shared by all rows.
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
import com.velrara.weiaixing.model.DonateList;
import com.velrara.weiaixing.model.DonateMyRank;
import com.velrara.weiaixing.ui.type.WelfareItemData;
import com.velrara.weiaixing.util.ConvertUtil;

import java.util.List;

public class ChartDonateAdapter extends BaseAdapter {
    /**
     * Held by reference from setData. Type 0 rows must carry a DonateMyRank, type 2 a DonateList
     * and type 3 a String, or the casts below throw ClassCastException.
     */
    private List<WelfareItemData> mDatas;
    protected LayoutInflater mInflater;
    /**
     * Tied to the fragment's lifecycle when a fragment is given, otherwise to the context.
     */
    private RequestManager glideRequest;

    public ChartDonateAdapter(Context context) {
        this(context, null);
    }

    public ChartDonateAdapter(Context context, Fragment fragment) {
        mInflater = LayoutInflater.from(context);
        if (fragment != null) {
            glideRequest = Glide.with(fragment);
        } else {
            glideRequest = Glide.with(context);
        }

    }

    /**
     * Only swaps the reference; the ListView refreshes after notifyDataSetChanged.
     */
    public void setData(List<WelfareItemData> data) {
        mDatas = data;
    }

    public List<WelfareItemData> getData(){
      return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null at or past the end, while a negative position still throws from List.get.
        return mDatas != null && mDatas.size() > position ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // 0: own rank, 2: other users, 3: footer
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

        // Type 1, or the -1 given past the end, matches no case, so the passed view comes back
        // unchanged.
        return convertView;
    }

    private View initMineView(int position, View convertView, ViewGroup parent) {
        MineHolder mineHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chart_item_mine, parent, false);
            mineHolder = new MineHolder(convertView);
            convertView.setTag(mineHolder);
        } else {
            // Views are recycled per type, so a view reused here holds a MineHolder tag.
            mineHolder = (MineHolder) convertView.getTag();
        }

        final WelfareItemData itemData = mDatas.get(position);
        if (itemData != null && itemData.data != null) {
            DonateMyRank info = (DonateMyRank) itemData.data;
            // Both branches set the name so recycled text never lingers; gender 2 gives the female
            // stock name and anything else the male one.
            if (!TextUtils.isEmpty(info.user_name)) {
                mineHolder.mChartName.setText(info.user_name);
            } else {
                if (info.gender == 2) {
                    mineHolder.mChartName.setText(R.string.female_name);
                } else {
                    mineHolder.mChartName.setText(R.string.male_name);
                }
            }

            // Zero or negative ranks show "--".
            if (info.rank <= 0) {
                mineHolder.mChartTxt.setText("--");
            } else {
                mineHolder.mChartTxt.setText(info.rank + "");
            }

            // The mDistance view shows the donated amount here, not a distance.
            mineHolder.mDistance.setText(ConvertUtil.to2Dot(info.donated_money, true) + "元");

            // A positive difference is a climb: last_rank 10 and rank 7 give 3 up. last_rank 5 and
            // rank 8 give -3, which the down branch flips to 3. A first ranking (last_rank 0) gives
            // 0, and a rank of zero shows the no-rank tip.
            int upRank = info.last_rank == 0 ? 0 : info.last_rank - info.rank;
            if (info.rank == 0) {
                mineHolder.mTip.setText(R.string.chart_my_rank_no_tip);
            } else if (upRank < 0) {
                upRank = info.rank - info.last_rank;
                // Takes the step count first and beat_percent second, matching the up tip.
                mineHolder.mTip.setText(convertView.getContext().getString(R.string.chart_my_rank_down_tip, upRank, info.beat_percent));
            } else {
                mineHolder.mTip.setText(convertView.getContext().getString(R.string.chart_my_rank_tip, upRank, info.beat_percent));
            }
            // An empty URL still triggers a Glide load of "" so the gender placeholder replaces a
            // recycled row's picture.
            if (!TextUtils.isEmpty(info.avatar)) {
                glideRequest.load(info.avatar).crossFade().dontAnimate().into(mineHolder.mAvatar);
            } else {
                if (info.gender == 2) {
                    glideRequest.load("").crossFade().dontAnimate().placeholder(R.drawable.female_default_icon).into(mineHolder.mAvatar);
                } else {
                    glideRequest.load("").crossFade().dontAnimate().placeholder(R.drawable.male_default_icon).into(mineHolder.mAvatar);
                }

            }
        }
        return convertView;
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

        final WelfareItemData itemData = mDatas.get(position);
        if (itemData != null && itemData.data != null) {
            DonateList info = (DonateList) itemData.data;

            // The stripe order is the reverse of the course chart: even positions get black_30 and
            // odd ones black_20, counted by adapter position including the own row.
            if (position % 2 == 0) {
                infoHolder.mItemView.setBackgroundResource(R.color.black_30);
            } else {
                infoHolder.mItemView.setBackgroundResource(R.color.black_20);
            }

            // Ranks 1 to 3 show only their icon; others show the number on a transparent
            // background. Every branch resets text and background so recycled rows carry nothing
            // over.
            if (info.rank == 1) {
                infoHolder.mOtherChartTxt.setText("");
                infoHolder.mOtherChartTxt.setBackgroundResource(R.drawable.chart_one_icon);
            } else if (info.rank == 2) {
                infoHolder.mOtherChartTxt.setText("");
                infoHolder.mOtherChartTxt.setBackgroundResource(R.drawable.chart_two_icon);
            } else if (info.rank == 3) {
                infoHolder.mOtherChartTxt.setText("");
                infoHolder.mOtherChartTxt.setBackgroundResource(R.drawable.chart_three_icon);
            } else {
                infoHolder.mOtherChartTxt.setText(info.rank + "");
                infoHolder.mOtherChartTxt.setBackgroundResource(R.color.transparent);
            }

            // Despite the field name mMoney, this is the same to2Dot value, with "元".
            infoHolder.mMoney.setText(ConvertUtil.to2Dot(info.donated_money, true) + "元");

            if (!TextUtils.isEmpty(info.user_name)) {
                infoHolder.mOtherChartName.setText(info.user_name);
            } else {
                if (info.gender == 2) {
                    infoHolder.mOtherChartName.setText(R.string.female_name);
                } else {
                    infoHolder.mOtherChartName.setText(R.string.male_name);
                }
            }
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

    private View initFootView(int position, View convertView, ViewGroup parent) {
        FootHolder footHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chart_item_foot, parent, false);
            footHolder = new FootHolder(convertView);
            convertView.setTag(footHolder);
        } else {
            footHolder = (FootHolder) convertView.getTag();
        }

        final WelfareItemData itemData = mDatas.get(position);
        if (itemData != null && itemData.data != null) {
            // Footer data must be a String; null data keeps the recycled text.
            String footTxt = (String) itemData.data;
            footHolder.mFootTxt.setText(footTxt);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Stays 4 although type 1 has no layout here, so every type in use falls within 0 to 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives -1 past the end or on a null list, and otherwise the row's type field.
        return mDatas != null && mDatas.size() > position ? mDatas.get(position).type : -1;
    }

    /**
     * Caches the own-row views; its mDistance view shows money in this adapter.
     */
    public class MineHolder {
        private TextView mChartTxt;
        private ImageView mAvatar;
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

    public class FootHolder {
        private TextView mFootTxt;

        public FootHolder(View convertView) {
            mFootTxt = (TextView) convertView.findViewById(R.id.foot_txt);
        }
    }
}

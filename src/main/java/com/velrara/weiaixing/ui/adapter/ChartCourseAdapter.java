/*
 * Binds a distance leaderboard into a ListView from a flat list of WelfareItemData rows. Each
 * row's type picks one of four layouts: the viewer's own rank, a title bar with a history button,
 * another user's entry, or a footer line. getView asks getItemViewType for the type and hands off
 * to the matching init method. That method inflates the layout and a holder on first use, or
 * reuses the holder kept in a recycled view's tag. The row list and the Glide request manager are
 * shared by every row.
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
import com.velrara.weiaixing.control.SettingCreator;
import com.velrara.weiaixing.model.ChartList;
import com.velrara.weiaixing.model.ChartMyRank;
import com.velrara.weiaixing.ui.type.WelfareItemData;
import com.velrara.weiaixing.util.ConvertUtil;

import java.util.List;

public class ChartCourseAdapter extends BaseAdapter {

    /**
     * Held by reference from setData, so later edits to the caller's list show here without a
     * copy. Type 0 rows must carry a ChartMyRank, type 2 a ChartList and type 3 a String, or the
     * casts in the init methods throw ClassCastException.
     */
    private List<WelfareItemData> mDatas;
    protected LayoutInflater mInflater;
    /**
     * Built from the fragment when one is given, so avatar loads follow that fragment's lifecycle;
     * otherwise built from the context.
     */
    private RequestManager glideRequest;

    public ChartCourseAdapter(Context context) {
        this(context, null);
    }

    public ChartCourseAdapter(Context context, Fragment fragment) {
        mInflater = LayoutInflater.from(context);
        if (fragment != null) {
            glideRequest = Glide.with(fragment);
        } else {
            glideRequest = Glide.with(context);
        }

    }

    /**
     * Only swaps the reference, so the ListView shows the new rows after notifyDataSetChanged is
     * called on this adapter.
     */
    public void setData(List<WelfareItemData> data) {
        mDatas = data;
    }

    public List<WelfareItemData> getData(){
      return mDatas;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is asked for before setData.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of throwing, but a negative position
        // still reaches List.get and throws.
        return mDatas != null && mDatas.size() > position ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // 0: own rank, 1: title, 2: other users, 3: footer
        switch (type) {
            case 0:
                convertView = initMineView(position, convertView, parent);
                break;
            case 1:
                convertView = initTitleView(position, convertView, parent);
                break;
            case 2:
                convertView = initInfoView(position, convertView, parent);
                break;
            case 3:
                convertView = initFootView(position, convertView, parent);
                break;
        }

        // A type with no case here, such as the -1 that getItemViewType gives past the end,
        // returns the passed view unchanged.
        return convertView;
    }

    private View initMineView(int position, View convertView, ViewGroup parent) {
        MineHolder mineHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chart_item_mine, parent, false);
            mineHolder = new MineHolder(convertView);
            convertView.setTag(mineHolder);
        } else {
            // ListView recycles views per type, so a view handed back here was built by this
            // method and carries a MineHolder tag.
            mineHolder = (MineHolder) convertView.getTag();
        }

        final WelfareItemData itemData = mDatas.get(position);
        if (itemData != null && itemData.data != null) {
            ChartMyRank info = (ChartMyRank) itemData.data;
            // Each branch sets the name so a recycled view never keeps the last row's text; gender
            // 2 picks the female stock name and any other value the male one.
            if (!TextUtils.isEmpty(info.user_name)) {
                mineHolder.mChartName.setText(info.user_name);
            } else {
                if (info.gender == 2) {
                    mineHolder.mChartName.setText(R.string.female_name);
                } else {
                    mineHolder.mChartName.setText(R.string.male_name);
                }
            }

            // A rank of zero or below shows "--" instead of a number.
            if (info.rank <= 0) {
                mineHolder.mChartTxt.setText("--");
            } else {
                mineHolder.mChartTxt.setText(info.rank + "");
            }

            mineHolder.mDistance.setText(ConvertUtil.to2Dot(info.distance, true) + "km");

            // Lower rank numbers are better, so a positive difference is a climb: last_rank 10 and
            // rank 7 give 3 up. last_rank 5 and rank 8 give -3, which the down branch flips to 3.
            // Equal ranks show the up tip with 0, and so does a first ranking (last_rank 0).
            int upRank = info.last_rank == 0 ? 0 : info.last_rank - info.rank;
            // A rank of zero means there is no ranking for this period, whatever the last one was.
            if (info.rank == 0) {
                mineHolder.mTip.setText(R.string.chart_my_rank_no_tip);
            } else if (upRank < 0) {
                upRank = info.rank - info.last_rank;
                // The format arguments are the step count first and beat_percent second, in the
                // same order as the up tip below.
                mineHolder.mTip.setText(convertView.getContext().getString(R.string.chart_my_rank_down_tip, upRank, info.beat_percent));
            } else {
                mineHolder.mTip.setText(convertView.getContext().getString(R.string.chart_my_rank_tip, upRank, info.beat_percent));
            }
            // When the URL is empty a Glide load of "" still runs, so the gender placeholder
            // replaces the picture left by a recycled row.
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

    /**
     * A title row binds no data; its one action, the history button, is wired when the holder is
     * built, so a reused view needs nothing more.
     */
    private View initTitleView(int position, View convertView, ViewGroup parent) {
        TitleHolder titleHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chart_item_title, parent, false);
            titleHolder = new TitleHolder(convertView);
            convertView.setTag(titleHolder);
        } else {
            titleHolder = (TitleHolder) convertView.getTag();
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
            ChartList info = (ChartList) itemData.data;
            // Stripes follow adapter position, so the own-rank and title rows count toward even
            // and odd: position 2 gets black_20, position 3 black_30.
            if (position % 2 == 0) {
                infoHolder.mItemView.setBackgroundResource(R.color.black_20);
            } else {
                infoHolder.mItemView.setBackgroundResource(R.color.black_30);
            }

            // Ranks 1 to 3 show their icon with blank text, and other ranks show the number on a
            // transparent background. Each branch sets both, so a recycled row never keeps an
            // earlier row's icon or number.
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

            // Despite the field name mMoney, this shows the distance with "km", formatted as in
            // the own row.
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

    /**
     * Footer rows carry a String in data; null data leaves a recycled view's old text in place.
     */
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
            String footTxt = (String) itemData.data;
            footHolder.mFootTxt.setText(footTxt);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per type and expects every type in 0 to count minus 1,
        // so this must cover all four layouts.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives -1 past the end or on a null list, and otherwise the row's own type field
        // unchanged.
        return mDatas != null && mDatas.size() > position ? mDatas.get(position).type : -1;
    }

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

    /**
     * The listener is attached once, when the title row is first inflated, and opens the history
     * chart through SettingCreator's setting flow with the row's context.
     */
    public class TitleHolder {
        private TextView mHistory;

        public TitleHolder(final View convertView) {
            mHistory = (TextView) convertView.findViewById(R.id.chart_history_btn);
            mHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingCreator.getSettingFlow().gotoHistoryChart(convertView.getContext());
                }
            });
        }
    }

}

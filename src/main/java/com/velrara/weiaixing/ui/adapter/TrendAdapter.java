/*
 * Shows a paged series of bar charts, one row per day, week or month, using one chart layout for
 * all three. Each row's view type, 0, 1 or 2, picks a holder that sets up that layout for its
 * period. Binding feeds the row's DayDataModel values to a CharterBar and derives the top and
 * middle y-axis labels from the chart's maximum. It also hides the left arrow on the first row and
 * the right arrow on the last. When a row's model is flagged for loading, binding calls
 * OnLoadingListen with the matching period code so the caller can supply that row's data.
 */
package com.velrara.weiaixing.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.uilib.widget.support.commonadapter.BaseAdapterModel;
import com.synerel.sdk.uilib.widget.support.commonadapter.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.uilib.widget.support.commonadapter.recyclerview.RecyclerViewAdapterItem;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.model.DayDataModel;
import com.velrara.weiaixing.ui.widget.charter.CharterBar;
import com.velrara.weiaixing.ui.widget.charter.CharterXLabels;
import com.velrara.weiaixing.util.ConvertUtil;

import java.util.List;

public class TrendAdapter extends CommonRecyclerViewAdapter<TrendAdapterModel> {

    private final Context mContext;
    private OnLoadingListen mOnLoadingListen;
    /**
     * Twenty-four hourly labels for the day chart; the month holder also starts with them, but its
     * binding replaces them.
     */
    private final String[] mTimeLables = {
            "00:00", "01:00", "02:00", "03:00",
            "04:00", "05:00", "06:00", "07:00",
            "08:00", "09:00", "10:00", "11:00",
            "12:00", "13:00", "14:00", "15:00",
            "16:00", "17:00", "18:00", "19:00",
            "20:00", "21:00", "22:00", "23:00"
    };
    /**
     * Seven fixed labels, one per bar of the week chart.
     */
    private final String[] mWeeksLables = {"一", "二", "三", "四", "五", "六", "七"};

    public TrendAdapter(Context context, List<TrendAdapterModel> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(int type) {
        RecyclerViewAdapterItem item = null;
        // Types 0, 1 and 2 build the day, week and month holders on the same layout; any other
        // type returns null.
        switch (type) {
            case 0:
                item = new DayHolder(mContext, R.layout.item_trend_chart);
                break;
            case 1:
                item = new WeekHolder(mContext, R.layout.item_trend_chart);
                break;
            case 2:
                item = new MonthHolder(mContext, R.layout.item_trend_chart);
                break;
        }
        return item;
    }

    /**
     * Holders call this listener without a null check when a row flagged for loading is bound, so
     * it must be set before such rows are bound.
     */
    public void setOnLoadingListen(OnLoadingListen onLoadingListen) {
        mOnLoadingListen = onLoadingListen;
    }

    public class MonthHolder extends RecyclerViewAdapterItem {

        private CharterBar mCharterBar;
        private CharterXLabels mXLables;
        private View arrowLeft;
        private View arrowRight;
        private TextView lableTop;
        private TextView lableMid;

        public MonthHolder(Context context, int layoutResId) {
            super(context, layoutResId);
            mCharterBar = (CharterBar) getView(R.id.trend_chart_bar);
            mXLables = (CharterXLabels) getView(R.id.trend_chart_lables);
            // The holders use the adapter's mContext, which the adapter constructor assigns before
            // any holder can be created.
            mXLables.setStickyEdges(false);
            mXLables.setBarMargin(ConvertUtil.dip2px(mContext, 2));
            mXLables.setType(CharterXLabels.TYPE_MONTH);
            mXLables.setVerticalGravity(2);
            mXLables.setValues(mTimeLables);
            mCharterBar.setColors(new int[]{mContext.getResources().getColor(R.color.default_barColor)});
            // Month bars get 2dp margins and at most 10dp width. Week bars get 8dp and 30dp, and
            // day bars 2.5dp and 10dp, with the label margins matching the bar margins in each
            // case.
            mCharterBar.setBarMargin(ConvertUtil.dip2px(mContext, 2));
            mCharterBar.setMaxWith(ConvertUtil.dip2px(mContext, 10));
            arrowLeft = getView(R.id.arrow_left);
            arrowRight = getView(R.id.arrow_right);
            lableTop = (TextView) getView(R.id.lable_y_top);
            lableMid = (TextView) getView(R.id.lable_y_mid);
        }

        @Override
        public void initViews(BaseAdapterModel data, int position) {
            TrendAdapterModel model = (TrendAdapterModel) data;
            DayDataModel dataModel = (DayDataModel) data.getData();
            float distancs[] = dataModel.value;
            mCharterBar.setValues(distancs);
            // The x labels are rebuilt on each binding as "1" to n, one per value, so a 30-value
            // month is labelled "1" through "30".
            String[] lables = new String[distancs.length];
            for (int i = 0; i < lables.length; i++) {
                lables[i] = "" + (i + 1);
            }
            mXLables.setValues(lables);
            // The chart's maximum is truncated to an int before it becomes the top label.
            int max = (int) mCharterBar.getMaxVaule();
            String topStr = "" + max;
            String midStr;
            // Only a maximum of exactly 5 gets a fractional middle label, "2.5". Other maxima use
            // integer division, so 7 shows "3" and 10 shows "5".
            if (max == 5) {
                midStr = "" + max / 2f;
            } else {
                midStr = "" + max / 2;
            }
            lableMid.setText(midStr);
            lableTop.setText(topStr);
            // The first row hides the left arrow and the last row hides the right one, so a
            // single-row list shows neither arrow.
            if (position == 0) {
                arrowLeft.setVisibility(View.INVISIBLE);
            } else {
                arrowLeft.setVisibility(View.VISIBLE);
            }
            if (position == getItemCount() - 1) {
                arrowRight.setVisibility(View.INVISIBLE);
            } else {
                arrowRight.setVisibility(View.VISIBLE);
            }
            if (model.isNeedLoading()) {
                // Period code 2 matches this holder's view type, and the position and model are
                // passed along with it.
                mOnLoadingListen.onLoading(2, position, model);
            }
        }
    }

    public class WeekHolder extends RecyclerViewAdapterItem {

        private CharterBar mCharterBar;
        private CharterXLabels mXLables;
        private View arrowLeft;
        private View arrowRight;
        private TextView lableTop;
        private TextView lableMid;

        public WeekHolder(Context context, int layoutResId) {
            super(context, layoutResId);
            mCharterBar = (CharterBar) getView(R.id.trend_chart_bar);
            mXLables = (CharterXLabels) getView(R.id.trend_chart_lables);
            mXLables.setStickyEdges(false);
            mXLables.setBarMargin(ConvertUtil.dip2px(mContext, 8));
            mXLables.setType(CharterXLabels.TYPE_WEEK);
            mXLables.setVerticalGravity(2);
            mXLables.setValues(mWeeksLables);
            mCharterBar.setColors(new int[]{mContext.getResources().getColor(R.color.default_barColor)});
            mCharterBar.setBarMargin(ConvertUtil.dip2px(mContext, 8));
            mCharterBar.setMaxWith(ConvertUtil.dip2px(mContext, 30));
            arrowLeft = getView(R.id.arrow_left);
            arrowRight = getView(R.id.arrow_right);
            lableTop = (TextView) getView(R.id.lable_y_top);
            lableMid = (TextView) getView(R.id.lable_y_mid);
        }

        @Override
        public void initViews(BaseAdapterModel data, int position) {
            TrendAdapterModel model = (TrendAdapterModel) data;
            DayDataModel dataModel = (DayDataModel) data.getData();
            float distancs[] = dataModel.value;
            // Unlike the month holder, this holder keeps its seven fixed labels instead of
            // rebuilding them from the value count.
            mCharterBar.setValues(distancs);
            int max = (int) mCharterBar.getMaxVaule();
            String topStr = "" + max;
            String midStr;
            if (max == 5) {
                midStr = "" + max / 2f;
            } else {
                midStr = "" + max / 2;
            }
            lableMid.setText(midStr);
            lableTop.setText(topStr);
            if (position == 0) {
                arrowLeft.setVisibility(View.INVISIBLE);
            } else {
                arrowLeft.setVisibility(View.VISIBLE);
            }
            if (position == getItemCount() - 1) {
                arrowRight.setVisibility(View.INVISIBLE);
            } else {
                arrowRight.setVisibility(View.VISIBLE);
            }
            if (model.isNeedLoading()) {
                // Period code 1 matches the week holder's view type.
                mOnLoadingListen.onLoading(1, position, model);
            }
        }
    }

    public class DayHolder extends RecyclerViewAdapterItem {

        private CharterBar mCharterBar;
        private CharterXLabels mXLables;
        private View arrowLeft;
        private View arrowRight;
        private TextView lableTop;
        private TextView lableMid;

        public DayHolder(Context context, int layoutResId) {
            super(context, layoutResId);
            mCharterBar = (CharterBar) getView(R.id.trend_chart_bar);
            mXLables = (CharterXLabels) getView(R.id.trend_chart_lables);
            mXLables.setStickyEdges(false);
            mXLables.setBarMargin(ConvertUtil.dip2px(mContext, 2.5f));
            mXLables.setType(CharterXLabels.TYPE_DAY);
            mXLables.setVerticalGravity(2);
            mXLables.setValues(mTimeLables);
            mCharterBar.setColors(new int[]{mContext.getResources().getColor(R.color.default_barColor)});
            mCharterBar.setBarMargin(ConvertUtil.dip2px(mContext, 2.5f));
            mCharterBar.setMaxWith(ConvertUtil.dip2px(mContext, 10));
            arrowLeft = getView(R.id.arrow_left);
            arrowRight = getView(R.id.arrow_right);
            lableTop = (TextView) getView(R.id.lable_y_top);
            lableMid = (TextView) getView(R.id.lable_y_mid);
        }

        @Override
        public void initViews(BaseAdapterModel data, int position) {
            TrendAdapterModel model = (TrendAdapterModel) data;
            DayDataModel dataModel = (DayDataModel) data.getData();
            float distancs[] = dataModel.value;
            mCharterBar.setValues(distancs);
            // Logs each bound position under the tag "initViews".
            Log.d("initViews", "...:" + position);
            int max = (int) mCharterBar.getMaxVaule();
            String topStr = "" + max;
            String midStr;
            if (max == 5) {
                midStr = "" + max / 2f;
            } else {
                midStr = "" + max / 2;
            }
            lableMid.setText(midStr);
            lableTop.setText(topStr);
            if (position == 0) {
                arrowLeft.setVisibility(View.INVISIBLE);
            } else {
                arrowLeft.setVisibility(View.VISIBLE);
            }
            if (position == getItemCount() - 1) {
                arrowRight.setVisibility(View.INVISIBLE);
            } else {
                arrowRight.setVisibility(View.VISIBLE);
            }
            if (model.isNeedLoading()) {
                // Period code 0 matches the day holder's view type.
                mOnLoadingListen.onLoading(0, position, model);
            }

        }
    }

    public interface OnLoadingListen {
        /**
         * dateType is 0 for day, 1 for week and 2 for month, the same numbers initAdapterItem uses
         * as view types.
         */
        void onLoading(int dateType, int position, TrendAdapterModel model);
    }

}

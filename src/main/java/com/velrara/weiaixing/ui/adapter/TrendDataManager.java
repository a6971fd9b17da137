/*
 * Builds day, week and month trend pages for a RecyclerViewPager, each kept in its own list, and
 * the adapter shows one list at a time as chosen by setSeletType. Each list grows backward in
 * time. A placeholder page flagged as needing loading is inserted at index 0, the adapter reports
 * it through onLoading, and the page is then filled from the local database or from the hourly or
 * daily stat request. Once a page is filled it replaces index 0, and while the list is shorter
 * than the span since the account start, the next older placeholder is added, so pages load one
 * after another. Network results are written back to the database, and both page changes and load
 * results are passed on to an OnPageChangedListener.
 */
package com.velrara.weiaixing.ui.adapter;

import android.os.Handler;
import android.util.Log;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.Session;
import com.synerel.virun.DaySport;
import com.synerel.virun.WeekSport;
import com.velrara.weiaixing.control.SportCreator;
import com.velrara.weiaixing.db.RunDbHelper;
import com.velrara.weiaixing.model.DallyStatModel;
import com.velrara.weiaixing.model.DayDataModel;
import com.velrara.weiaixing.model.DistancModel;
import com.velrara.weiaixing.model.HourlyStatModel;
import com.velrara.weiaixing.model.HoursDistancModel;
import com.velrara.weiaixing.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.velrara.weiaixing.util.ConvertUtil;
import com.velrara.weiaixing.util.DateUtil;
import com.velrara.weiaixing.util.PersonDataManager;
import com.velrara.weiaixing.util.SportDataManager;
import com.velrara.weiaixing.util.TimeUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the adapter's load listener and as the pager's page-change listener; the
 * constructor registers it for both.
 */
public class TrendDataManager implements TrendAdapter.OnLoadingListen, RecyclerViewPager.OnPageChangedListener {

    private RecyclerViewPager mRecyclerViewPager;
    /**
     * One list per tab. Each holds pages oldest first, so the last index is always the current
     * day, week or month and index 0 is the page being loaded.
     */
    private List<TrendAdapterModel> mTrendAdapterDayModels, mTrendAdapterWeeksModels, mTrendAdapterMouthModels;
    private TrendAdapter mTrendAdapter;
    private boolean isRequsting;
    /**
     * Earliest stored times, compared against page start times in seconds. Database lookups are
     * tried only for pages that begin at or after them.
     */
    private long mWeekSportEarlyTime, mDaySportEarlyTime;
    private long mStarTime;
    /**
     * Upper limits on how many pages each list may grow to. If date parsing fails in the
     * constructor they stay 0, and no older page is ever queued after the first one.
     */
    private int mTotalDay, mTotaMonths, mTotalWeek;
    /**
     * 0 selects days, 1 weeks, and 2 months; OnPageChanged treats any other value as months.
     */
    private int mSeletType, mCurrentDay;
    private OnPageChangedListener mOnPageChangedListener;

    public TrendDataManager(RecyclerViewPager recyclerViewPager) {
        this.mRecyclerViewPager = recyclerViewPager;
        mWeekSportEarlyTime = SportDataManager.getInstance().getWeekSportEarlyTime(null);
        mDaySportEarlyTime = SportDataManager.getInstance().getDaySportEarlyTime(null);
        long currentTime = TimeUtil.getServerTime(System.currentTimeMillis());
        // create_time is in seconds. If it is missing or non-positive, the current server time in
        // seconds is used instead, and the value is then normalized to a millisecond day start
        // with the same tonextday2 call (offset 0) that builds today's page.
        mStarTime = PersonDataManager.getInstance().getPersonInfo().create_time;
        if (mStarTime <= 0) {
            mStarTime = currentTime / 1000;
        }
        mStarTime = DateUtil.tonextday2(mStarTime * 1000, 0);

        mTrendAdapterDayModels = new ArrayList<TrendAdapterModel>();
        mTrendAdapterWeeksModels = new ArrayList<TrendAdapterModel>();
        mTrendAdapterMouthModels = new ArrayList<TrendAdapterModel>();
        // The day list is shown first, so the day tab is on display until setSeletType picks
        // another list.
        mTrendAdapter = new TrendAdapter(recyclerViewPager.getContext(), mTrendAdapterDayModels);
        mRecyclerViewPager.setAdapter(mTrendAdapter);
        mTrendAdapter.setOnLoadingListen(this);
        try {
            // The one is added so that both end periods count: a start day equal to today gives
            // one day page.
            mTotalDay = DateUtil.getDateSpace2(mStarTime, currentTime) + 1;
            mTotalWeek = DateUtil.getWeekSpace(mStarTime, currentTime) + 1;
            mTotaMonths = DateUtil.getMonths(mStarTime, currentTime) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        recyclerViewPager.addOnPageChangedListener(this);
    }

    public void initDayDate() {
        addLoadingDayItem();
    }

    public void initWeeksDate() {
        addLoadingWeekItem();
    }

    /**
     * The list is swapped in and redrawn only when the adapter is not already showing the same
     * contents. An empty list gets its first placeholder, which loads the current period. The
     * pager then jumps to the last, newest page.
     */
    public void setSeletType(int type) {
        this.mSeletType = type;
        switch (mSeletType) {
            case 0:
                if (!mTrendAdapterDayModels.equals(mTrendAdapter.getData())) {
                    mTrendAdapter.setData(mTrendAdapterDayModels);
                    mTrendAdapter.notifyDataSetChanged();
                }
                if (mTrendAdapterDayModels.size() == 0) {
                    initDayDate();
                }
                break;
            case 1:
                if (!mTrendAdapterWeeksModels.equals(mTrendAdapter.getData())) {
                    mTrendAdapter.setData(mTrendAdapterWeeksModels);
                    mTrendAdapter.notifyDataSetChanged();
                }
                if (mTrendAdapterWeeksModels.size() == 0) {
                    initWeeksDate();
                }
                break;
            case 2:
                if (!mTrendAdapterMouthModels.equals(mTrendAdapter.getData())) {
                    mTrendAdapter.setData(mTrendAdapterMouthModels);
                    mTrendAdapter.notifyDataSetChanged();
                }
                if (mTrendAdapterMouthModels.size() == 0) {
                    initMonthDate();
                }
                break;
        }
        if (mTrendAdapter.getItemCount() > 0) {
            mRecyclerViewPager.scrollToPosition(mTrendAdapter.getItemCount() - 1);
        }
    }

    private void initMonthDate() {
        addLoadingMonthItem();
    }

    @Override
    public void onLoading(int type, int position, TrendAdapterModel trendAdapterModel) {
        // the last (current) page is always loaded from the network
        if (type == 0) {
            wrapperDataForHours(trendAdapterModel, position == mTrendAdapter.getItemCount() - 1 ? false : true);
        } else if (type == 1) {
            wrapperDataForDay(trendAdapterModel, position == mTrendAdapter.getItemCount() - 1 ? false : true);
        } else if (type == 2) {
            wrapperDataForDay(trendAdapterModel, position == mTrendAdapter.getItemCount() - 1 ? false : true);
        }
    }

    /**
     * Loads a day page as 24 hourly values. begin and end are the page bounds in seconds, so a day
     * starting at 00:00 spans 86399 seconds. The database is used only when allowed and when the
     * day is not older than the earliest stored hourly data. If that lookup finds too few rows,
     * the network request is made.
     */
    public void wrapperDataForHours(TrendAdapterModel trendAdapterModel, boolean userDB) {
        DayDataModel dayDataModel = ((DayDataModel) trendAdapterModel.getData());
        long beginTime = (dayDataModel.day) / 1000;
        long endTime = (dayDataModel.dayEnd) / 1000;
        long[] hours = DateUtil.hoursForDay(dayDataModel.day);
        boolean bdHasData = false;
        if (beginTime >= mDaySportEarlyTime && userDB) {
            bdHasData = getHoursDataForDb(trendAdapterModel, beginTime, endTime, hours, false);
        }
        if (!bdHasData) {
            requestHourForNetwork(trendAdapterModel, beginTime, endTime, hours);
        }
    }

    /**
     * Loads a week or month page as one value per day. The day count comes from the placeholder's
     * value array: 7 for a week, or the month length. An earliest weekly time of 0 skips the
     * database entirely and always falls through to the network.
     */
    public void wrapperDataForDay(TrendAdapterModel trendAdapterModel, boolean useDB) {
        DayDataModel dayDataModel = (DayDataModel) trendAdapterModel.getData();
        long beginTime = (dayDataModel.day) / 1000;
        long[] days = DateUtil.getDaysForZero(dayDataModel.day, dayDataModel.value.length);
        boolean hasDBDate = false;
        if (beginTime >= mWeekSportEarlyTime && useDB && mWeekSportEarlyTime != 0) {
            hasDBDate = getDayDataForDb(trendAdapterModel, days, false);
        }
        if (!hasDBDate) {
            requestDayForNetwork(trendAdapterModel, days);
        }
    }

    /**
     * Fills a week or month page from the daily stat request and stores what it returns. If the
     * request fails, any stored rows are used instead.
     */
    private void requestDayForNetwork(final TrendAdapterModel trendAdapterModel, final long[] days) {
        final DayDataModel dayDataModel = (DayDataModel) trendAdapterModel.getData();
        long beginTime = (dayDataModel.day) / 1000;
        long endTime = (dayDataModel.dayEnd) / 1000;
        // Cleared before the request is sent, so the page no longer reports that it needs loading
        // while the call is pending.
        trendAdapterModel.setNeedLoading(false);
        SportCreator.getSportController().getDailyStat(beginTime, endTime - 1, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The server time in seconds. It decides which days without data have already
                // started.
                long currentTime = (TimeUtil.getServerTime(System.currentTimeMillis())) / 1000;
                DallyStatModel dataModels = (DallyStatModel) o;
                List<DistancModel> list = dataModels.getList();
                List<DistancModel> newList = new ArrayList<DistancModel>();
                int dayCount = dayDataModel.value.length;
                float[] values = new float[dayCount];
                for (int h = 0; h < dayCount; h++) {
                    boolean isHasData = false;
                    for (int j = 0; j < list.size(); j++) {
                        // Records are matched only when sdate equals a day's start in seconds
                        // exactly. Days that have no matching record keep the value 0.
                        if (days[h] == list.get(j).getSdate()) {
                            isHasData = true;
                            DistancModel daySport = list.get(j);
                            newList.add(daySport);
                            float dis = daySport.getDistance();
                            // Distance, step and calory are added onto whatever totals the model
                            // already holds. Each slot stores kilometres rounded to two decimals,
                            // so 5234 m becomes 5.23.
                            dayDataModel.distance = (int) (dayDataModel.distance + dis);
                            dis = ConvertUtil.accuracy2Sfloat(dis / 1000, 2);
                            values[h] = dis;
                            dayDataModel.step += daySport.getStep();
                            dayDataModel.calory += daySport.getCalory();
                            break;
                        }
                    }
                    // days already passed without data are stored as empty entries
                    if (!isHasData) {
                        // Rows for days that have passed make the database copy complete, since
                        // getDayDataForDb needs at least one row per day unless it is called as a
                        // fallback. Future days in the current period get no row.
                        if (currentTime >= days[h]) {
                            DistancModel daySport = new DistancModel();
                            daySport.setSdate(days[h]);
                            newList.add(daySport);
                        }
                    }
                }
                saveWeeksToDB(newList);

                dayDataModel.value = values;

                trendAdapterModel.setNeedLoading(false);
                if (mOnPageChangedListener != null) {
                    // Reports the page as position 0. It is flagged as last only when the adapter
                    // holds exactly one page.
                    mOnPageChangedListener.OnPageChanged(0, trendAdapterModel, mTrendAdapter.getItemCount() - 1 == 0 ? true : false);
                }
                int type = trendAdapterModel.getDataType();
                // The data type picks the list that receives the page: 1 goes to weeks, and
                // anything else goes to months.
                if (type == 1) {
                    addItemToWeek(trendAdapterModel);
                } else {
                    addItemToMoth(trendAdapterModel);
                }
            }

            @Override
            public void onFailed(VipAPIStatus failed) {
                super.onFailed(failed);
                // Falls back to whatever the database holds, even a partial set. If the query
                // returns null, the page stays unfilled and no older page is queued.
                getDayDataForDb(trendAdapterModel, days, true);
                if (mOnPageChangedListener != null) {
                    mOnPageChangedListener.OnPageChanged(0, trendAdapterModel, mTrendAdapter.getItemCount() - 1 == 0);
                }
            }
        });
    }

    /**
     * Fills a week or month page from stored daily rows whose begin_time equals each day start.
     * Without ueCache it returns false unless there is at least one row per day, which lets the
     * caller request the network instead. On success it hands the page to the matching list and
     * returns true.
     */
    private boolean getDayDataForDb(TrendAdapterModel trendAdapterModel, long[] days, boolean ueCache) {
        DayDataModel dayDataModel = (DayDataModel) trendAdapterModel.getData();
        String userId = Session.getUserEntity().getUserId();
        int type = trendAdapterModel.getDataType();
        long beginTime = (dayDataModel.day) / 1000;
        long endTime = (dayDataModel.dayEnd) / 1000;
        List<WeekSport> weekSports = RunDbHelper.getInstance().getWeekSports(userId, beginTime, endTime);
        if (weekSports == null || ((weekSports.size() < days.length) && !ueCache)) {
            return false;
        }
        int dayCount = days.length;
        int daySportSize = weekSports.size();
        float[] values = new float[dayCount];
        for (int d = 0; d < dayCount; d++) {
            for (int j = 0; j < daySportSize; j++) {
                if (days[d] == weekSports.get(j).getBegin_time().longValue()) {
                    WeekSport daySport = weekSports.get(j);
                    // The stored distance is taken as a whole number of metres and then converted
                    // to kilometres with two decimals, the same way the network path does it.
                    float dis = daySport.getDistance().intValue();
                    dayDataModel.distance = (int) (dayDataModel.distance + dis);
                    dis = ConvertUtil.accuracy2Sfloat(dis / 1000, 2);
                    values[d] = dis;
                    dayDataModel.step += daySport.getStep().intValue();
                    dayDataModel.calory += daySport.getCalory().intValue();
                    break;
                }
            }
        }
        dayDataModel.value = values;
        trendAdapterModel.setNeedLoading(false);
        if (type == 1) {
            addItemToWeek(trendAdapterModel);
        } else {
            addItemToMoth(trendAdapterModel);
        }
        return true;
    }

    /**
     * After 250 ms on a Handler bound to the calling thread's looper, this puts the filled month
     * page at index 0, where every placeholder is inserted, and redraws it. It then queues the
     * next older month until mTotaMonths pages exist.
     */
    private void addItemToMoth(final TrendAdapterModel model) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTrendAdapterMouthModels.remove(0);
                mTrendAdapterMouthModels.add(0, model);
                mTrendAdapter.notifyItemChanged(0);
                if (mTrendAdapterMouthModels.size() < mTotaMonths) {
                    addLoadingMonthItem();
                }
            }
        }, 250);
    }

    /**
     * Works like addItemToMoth but for the week list, and it is capped by mTotalWeek.
     */
    private void addItemToWeek(final TrendAdapterModel model) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTrendAdapterWeeksModels.remove(0);
                mTrendAdapterWeeksModels.add(0, model);
                mTrendAdapter.notifyItemChanged(0);
                if (mTrendAdapterWeeksModels.size() < mTotalWeek) {
                    addLoadingWeekItem();
                }
            }
        }, 250);
    }

    /**
     * Fills a day page from the hourly stat request for the day starting at beginTime and saves
     * the hours to the database. If the request fails, stored hourly rows are used instead.
     */
    private void requestHourForNetwork(final TrendAdapterModel trendAdapterModel, final long beginTime, final long endTime, final long[] hours) {
        SportCreator.getSportController().getHourlyStat(beginTime, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                long currentTime = (TimeUtil.getServerTime(System.currentTimeMillis())) / 1000;
                HourlyStatModel dataModels = (HourlyStatModel) o;
                List<HoursDistancModel> list = dataModels.getList();
                DayDataModel dayDataModel = (DayDataModel) trendAdapterModel.getData();
                List<HoursDistancModel> hoursModel = new ArrayList<HoursDistancModel>();
                float[] values = new float[24];
                for (int h = 0; h < 24; h++) {
                    boolean isHasValues = false;
                    for (int j = 0; j < list.size(); j++) {
                        // Hours are matched only when stime equals the slot start in seconds. An
                        // hour with no record keeps 0, and an hour that has already started is
                        // still given an empty row, so the saved copy passes the row-count check
                        // in getHoursDataForDb.
                        if (hours[h] == list.get(j).getStime()) {
                            isHasValues = true;
                            HoursDistancModel daySport = list.get(j);
                            hoursModel.add(daySport);
                            float dis = daySport.getDistance();
                            dayDataModel.distance = (int) (dayDataModel.distance + dis);
                            dis = ConvertUtil.accuracy2Sfloat(dis / 1000, 2);
                            values[h] = dis;
                            dayDataModel.step += daySport.getStep();
                            dayDataModel.calory += daySport.getCalory();
                            break;
                        }
                    }
                    // hours already passed without data are stored as empty entries
                    if (!isHasValues) {
                        if (currentTime >= hours[h]) {
                            HoursDistancModel newModel = new HoursDistancModel();
                            newModel.setStime(hours[h]);
                            hoursModel.add(newModel);
                        }
                    }
                }
                dayDataModel.value = values;
                saveDayToDB(hoursModel);

                trendAdapterModel.setNeedLoading(false);
                // Unlike the week and month paths, the list update and redraw happen at once, with
                // no 250 ms delay, before the next older day is queued.
                mTrendAdapterDayModels.remove(0);
                mTrendAdapterDayModels.add(0, trendAdapterModel);
                mTrendAdapter.notifyItemChanged(0);
                if (mOnPageChangedListener != null) {
                    mOnPageChangedListener.OnPageChanged(0, trendAdapterModel, mTrendAdapter.getItemCount() - 1 == 0 ? true : false);
                }
                if (mTrendAdapterDayModels.size() < mTotalDay) {
                    addLoadingDayItem();
                }
            }

            @Override
            public void onFailed(VipAPIStatus failed) {
                super.onFailed(failed);
                getHoursDataForDb(trendAdapterModel, beginTime, endTime, hours, true);
                if (mOnPageChangedListener != null) {
                    mOnPageChangedListener.OnPageChanged(0, trendAdapterModel, mTrendAdapter.getItemCount() - 1 == 0);
                }
            }
        });
    }

    /**
     * Fills a day page from stored hourly rows whose begin_time equals each hour start. On success
     * the list is updated at once, while the redraw and the queuing of the next older day wait 250
     * ms.
     */
    private boolean getHoursDataForDb(final TrendAdapterModel trendAdapterModel, long beginTime, long endTime, final long[] hours, boolean ueCache) {
        DayDataModel dayDataModel = (DayDataModel) trendAdapterModel.getData();
        String userId = Session.getUserEntity().getUserId();
        List<DaySport> daySports = RunDbHelper.getInstance().getDaySports(userId, beginTime, endTime);
        // Without ueCache, at least one row per hour is needed; with ueCache, any non-null result
        // fills the page.
        if (daySports == null || ((daySports.size() < hours.length) && !ueCache)) {
            return false;
        }
        float[] values = new float[24];
        int daySportSize = daySports.size();

        for (int i = 0; i < daySportSize; i++) {
            Log.d("getHoursDataForDb", daySports.get(i).getBegin_time() + "");
        }

        for (int h = 0; h < 24; h++) {
            for (int j = 0; j < daySportSize; j++) {
                if (hours[h] == daySports.get(j).getBegin_time().longValue()) {
                    DaySport daySport = daySports.get(j);
                    // Converts the stored metres to kilometres with two decimals and adds to the
                    // same running totals as the network path.
                    float dis = daySport.getDistance().intValue();
                    dayDataModel.distance = (int) (dayDataModel.distance + dis);
                    dis = ConvertUtil.accuracy2Sfloat(dis / 1000, 2);
                    values[h] = dis;
                    dayDataModel.step += daySport.getStep().intValue();
                    dayDataModel.calory += daySport.getCalory().intValue();
                    break;
                }
            }
        }
        dayDataModel.value = values;
        trendAdapterModel.setNeedLoading(false);
        mTrendAdapterDayModels.remove(0);
        mTrendAdapterDayModels.add(0, trendAdapterModel);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTrendAdapter.notifyItemChanged(0);
                if (mTrendAdapterDayModels.size() < mTotalDay) {
                    addLoadingDayItem();
                }
            }
        }, 250);
        return true;
    }

    /**
     * Inserts a placeholder for the day just before the oldest day page, with 24 empty hourly
     * slots, and flags it so the adapter asks for it to be loaded.
     */
    private void addLoadingDayItem() {
        TrendAdapterModel trendAdapterModel = new TrendAdapterModel();
        trendAdapterModel.setType(0);
        DayDataModel dayDataModel = new DayDataModel();
        dayDataModel.value = new float[24];
        trendAdapterModel.setData(dayDataModel);
        trendAdapterModel.setNeedLoading(true);
        long currentTime = TimeUtil.getServerTime(System.currentTimeMillis());
        // The day offset is the day list size: 0 gives today, 1 yesterday, and so on.
        long beginTime = DateUtil.tonextday2(currentTime, -mTrendAdapterDayModels.size());
        dayDataModel.day = beginTime;
        // The end is the last whole second of the day: start + 86400000 − 1000 ms, which is
        // 23:59:59.
        dayDataModel.dayEnd = beginTime + 86400000L - 1000L;

        mTrendAdapterDayModels.add(0, trendAdapterModel);
        notifyInsertedIfShown(mTrendAdapterDayModels);
    }

    /** Only the list on show is told; another tab's list is shown afresh when its tab is chosen. */
    private void notifyInsertedIfShown(List<TrendAdapterModel> models) {
        if (mTrendAdapter.getData() == models) {
            mTrendAdapter.notifyItemInserted(0);
        }
    }

    /**
     * Inserts a placeholder for the week just before the oldest week page, with 7 daily slots. The
     * week offset is the list size, as it is for days. The end is 7 × 86400000 ms after the start,
     * minus one second.
     */
    private void addLoadingWeekItem() {
        TrendAdapterModel trendAdapterModel = new TrendAdapterModel();
        trendAdapterModel.setType(1);
        DayDataModel dayDataModel = new DayDataModel();
        dayDataModel.value = new float[7];
        trendAdapterModel.setData(dayDataModel);
        trendAdapterModel.setNeedLoading(true);
        long currentTime = TimeUtil.getServerTime(System.currentTimeMillis());
        long beginTime = DateUtil.previousWeekByDate(currentTime, -mTrendAdapterWeeksModels.size());
        long endTime = beginTime + 604800000L - 1000L;
        dayDataModel.dayEnd = endTime;
        dayDataModel.day = beginTime;

        mTrendAdapterWeeksModels.add(0, trendAdapterModel);
        notifyInsertedIfShown(mTrendAdapterWeeksModels);
    }

    /**
     * Inserts a placeholder for the month just before the oldest month page. The month ends one
     * second before the next month's first moment.
     */
    private void addLoadingMonthItem() {
        TrendAdapterModel trendAdapterModel = new TrendAdapterModel();
        trendAdapterModel.setType(2);
        DayDataModel dayDataModel = new DayDataModel();
        long currentTime = TimeUtil.getServerTime(System.currentTimeMillis());
        long beginTime = DateUtil.firstMonthByDate(currentTime, -mTrendAdapterMouthModels.size());
        long endTime = DateUtil.firstMonthByDate(currentTime, -mTrendAdapterMouthModels.size() + 1) - 1000L;
        // The slot count is the month's length in days. For a 30-day month this gives (30 ×
        // 86400000) / 86400000 = 30, and wrapperDataForDay relies on it to build the list of day
        // starts.
        int dayCount = (int) ((endTime + 1000L - beginTime) / 86400000L);
        dayDataModel.value = new float[dayCount];
        dayDataModel.day = beginTime;
        dayDataModel.dayEnd = endTime;
        trendAdapterModel.setData(dayDataModel);
        trendAdapterModel.setNeedLoading(true);
        mTrendAdapterMouthModels.add(0, trendAdapterModel);
        notifyInsertedIfShown(mTrendAdapterMouthModels);
    }

    /**
     * Stores fetched hourly rows, including the empty rows for past hours, under the current
     * session user.
     */
    public void saveDayToDB(final List<HoursDistancModel> realHoursModels) {
        final String userId = Session.getUserEntity().getUserId();
        SportDataManager.getInstance().saveDaySports(userId, realHoursModels);
    }

    /**
     * Stores fetched daily rows, including the empty rows for past days, under the current session
     * user.
     */
    public void saveWeeksToDB(final List<DistancModel> weekSports) {
        final String userId = Session.getUserEntity().getUserId();
        SportDataManager.getInstance().saveWeekSports(userId, weekSports);
    }

    @Override
    public void OnPageChanged(int oldPosition, int newPosition) {
        TrendAdapterModel trendAdapterModel;
        if (mSeletType == 0) {
            trendAdapterModel = mTrendAdapterDayModels.get(newPosition);
        } else if (mSeletType == 1) {
            trendAdapterModel = mTrendAdapterWeeksModels.get(newPosition);
        } else {
            trendAdapterModel = mTrendAdapterMouthModels.get(newPosition);
        }
        if (mOnPageChangedListener != null) {
            mOnPageChangedListener.OnPageChanged(newPosition, trendAdapterModel, newPosition == mTrendAdapter.getItemCount() - 1 ? true : false);
        }
    }

    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        this.mOnPageChangedListener = onPageChangedListener;
    }

    /**
     * Receives the page shown or just loaded. isLast marks the newest period, which onLoading
     * always loads from the network.
     */
    public interface OnPageChangedListener {
        public void OnPageChanged(int newPosition, TrendAdapterModel trendAdapterModel, boolean isLast);
    }
}

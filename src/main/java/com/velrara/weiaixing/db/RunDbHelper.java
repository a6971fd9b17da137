/*
 * Lazily opens the SQLite database "viprun.db" through greenDAO and keeps one DaoMaster, one
 * DaoSession and one DAO per entity in static fields, so every caller shares them. Callers reach
 * them through getInstance(), and each DAO getter builds the session and master on demand if they
 * are still null. Save methods use insertOrReplace, so a row whose primary key already exists is
 * overwritten; array variants write in a single transaction. Query methods filter by user_id and
 * by begin/end time bounds and return lists, which are empty when nothing matches.
 */
package com.velrara.weiaixing.db;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.virun.AllSport;
import com.synerel.virun.AllSportDao;
import com.synerel.virun.DaoMaster;
import com.synerel.virun.DaoSession;
import com.synerel.virun.DaySport;
import com.synerel.virun.DaySportDao;
import com.synerel.virun.Person;
import com.synerel.virun.PersonDao;
import com.synerel.virun.Sport;
import com.synerel.virun.SportDao;
import com.synerel.virun.WeekSport;
import com.synerel.virun.WeekSportDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class RunDbHelper {
    /**
     * All cached objects are static, so they outlive any one RunDbHelper reference; once set, none
     * of them is rebuilt by this class.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static RunDbHelper mInstance = null;
    private static PersonDao mPersonDao;
    private static SportDao mSportDao;
    private static AllSportDao mAllSportDao;
    private static DaySportDao mDaySportDao;
    private static WeekSportDao mWeekSportDao;

    /**
     * Only the first call creates the instance and opens the master and session; every later call
     * returns that same object untouched.
     */
    public static RunDbHelper getInstance() {
        if (mInstance == null) {
            mInstance = new RunDbHelper();
            if (daoMaster == null) {
                // getWritableDatabase on the Android open helper creates the database file on
                // first use, using the application context from BaseApplication.
                DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getAppContext(), "viprun.db", null);
                daoMaster = new DaoMaster(helper.getWritableDatabase());
            }
            if(daoSession==null){
                daoSession = daoMaster.newSession();
            }

        }
        return mInstance;
    }

    private RunDbHelper() {

    }

    /**
     * Repeats the open step from getInstance, so a master exists even if a caller reaches this
     * getter first.
     */
    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getAppContext(), "viprun.db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Builds the session from the master, which getDaoMaster creates if needed, so the DAO getters
     * below work in any call order.
     */
    public DaoSession getDaoSession() {
        if(daoSession==null){
            if(daoMaster==null){
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
    /**
     * Each DAO getter caches the DAO from the session current at its first call and keeps
     * returning that one.
     */
    public PersonDao getPersonDao(){
        if(mPersonDao==null){
            mPersonDao = getDaoSession().getPersonDao();
        }
        return mPersonDao;
    }
    public SportDao getSportDao(){
        if(mSportDao==null){
            mSportDao = getDaoSession().getSportDao();
        }
        return mSportDao;
    }
    public AllSportDao getAllSportDao(){
        if(mAllSportDao==null){
            mAllSportDao = getDaoSession().getAllSportDao();
        }
        return mAllSportDao;
    }
    public DaySportDao getDaySportDao(){
        if(mDaySportDao==null){
            mDaySportDao = getDaoSession().getDaySportDao();
        }
        return mDaySportDao;
    }
    public WeekSportDao getWeekSportDao() {
        if(mWeekSportDao==null){
            mWeekSportDao = getDaoSession().getWeekSportDao();
        }
        return mWeekSportDao;
    }

    public void savePerson(Person mPerson){
        getPersonDao().insertOrReplace(mPerson);
    }
    /**
     * queryRaw appends this clause to the DAO's select with user_id bound as a parameter, and
     * returns every matching row.
     */
    public List<Person> getPerson(String user_id){
        return getPersonDao().queryRaw("where user_id == ?", user_id);
    }
    public void saveSport(Sport mSport){
        getSportDao().insertOrReplace(mSport);
    }
    public void saveSports(Sport[] mSports){
        getSportDao().insertOrReplaceInTx(mSports);
    }
    public List<Sport> getSports(String user_id){
        return getSportDao().queryRaw("where user_id == ?", user_id);
    }
    /**
     * Has no upper bound, so records beginning exactly at today (in begin_time's unit) or any time
     * after are returned, earliest first.
     */
    public List<Sport> getTodaySport(String user_id,long today){
        QueryBuilder<Sport> qb = getSportDao().queryBuilder();
        qb.where(SportDao.Properties.User_id.eq(user_id)).where(SportDao.Properties.Begin_time.ge(today)).orderAsc(SportDao.Properties.Begin_time);
        return  qb.list();
    }

    /**
     * 获取一段时间内的运动数据
     */
    public List<Sport> getTimeSport(String user_id,long total_start,long total_end){
        QueryBuilder<Sport> qb = getSportDao().queryBuilder();
        qb.where(SportDao.Properties.User_id.eq(user_id), SportDao.Properties.Begin_time.ge(total_start),SportDao.Properties.End_time.le(total_end));
        qb.orderAsc(SportDao.Properties.Begin_time);
        return qb.list();
    }
    public void clearSports(String user_id){
        // Loads the user's rows first, then deletes exactly those rows in one transaction.
        getSportDao().deleteInTx(getSports(user_id));
    }
    /**
     * The limit of 1 gives a list holding only the record with the latest end_time, or an empty
     * list when the user has none.
     */
    public List<Sport> getSportLateTime(String user_id){
        QueryBuilder<Sport> qb = getSportDao().queryBuilder();
        qb.where(SportDao.Properties.User_id.eq(user_id)).orderDesc(SportDao.Properties.End_time).limit(1);
        return  qb.list();
    }
    public List<AllSport> getAllSportLateTime(String user_id){
        QueryBuilder<AllSport> qb = getAllSportDao().queryBuilder();
        qb.where(AllSportDao.Properties.User_id.eq(user_id)).orderDesc(AllSportDao.Properties.End_time).limit(1);
        return   qb.list();


    }
    public void saveAllSports(AllSport[] mAllSports){
        getAllSportDao().insertOrReplaceInTx(mAllSports);
    }
    public void saveAllSport(AllSport mAllSport){
        getAllSportDao().insertOrReplace(mAllSport);
    }

    public List<AllSport> getTodayAllSport(String user_id,long today){
        QueryBuilder<AllSport> qb = getAllSportDao().queryBuilder();
        qb.where(AllSportDao.Properties.User_id.eq(user_id)).where(AllSportDao.Properties.Begin_time.ge(today)).orderAsc(AllSportDao.Properties.Begin_time);
        return  qb.list();
    }
    /**
     * Same containment rule as getTimeSport, applied to AllSport rows.
     */
    public List<AllSport> getTimeAllSport(String user_id,long total_start,long total_end){
        QueryBuilder<AllSport> qb = getAllSportDao().queryBuilder();
        qb.where(AllSportDao.Properties.User_id.eq(user_id), AllSportDao.Properties.Begin_time.ge(total_start),AllSportDao.Properties.End_time.le(total_end));
        qb.orderAsc(AllSportDao.Properties.Begin_time);
        return qb.list();
    }
    /**
     * Same filter as getTimeAllSport, but written as raw SQL with the longs bound as strings and
     * no ORDER BY, so row order is not set here.
     */
    public List<AllSport> getDaySportFromAll(String user_id,long total_start,long total_end){
        return getAllSportDao().queryRaw("where user_id == ? and begin_time >= ? and end_time <= ?", user_id,
                String.valueOf(total_start), String.valueOf(total_end));
    }

    public void saveDaySport(DaySport mDaySport){
        getDaySportDao().insertOrReplace(mDaySport);
    }
    public void saveDaySports(DaySport[] mDaySports){
        getDaySportDao().insertOrReplaceInTx(mDaySports);
    }
    /**
     * Half-open range on begin_time only: with start 0 and end 1000, a row beginning at 0 is in,
     * one at 1000 is out, and end_time is never checked.
     */
    public List<DaySport> getDaySports(String user_id, long total_start, long total_end){
        QueryBuilder<DaySport> qb = getDaySportDao().queryBuilder();
        qb.where(DaySportDao.Properties.User_id.eq(user_id)).where(DaySportDao.Properties.Begin_time.ge(total_start)).where(DaySportDao.Properties.Begin_time.lt(total_end)).orderAsc(DaySportDao.Properties.Begin_time);
        return qb.list();
    }
    /**
     * Ascending order with limit 1 yields at most the single earliest row.
     */
    public List<DaySport> getDaySportEarlyTime(String user_id){
        QueryBuilder<DaySport> qb = getDaySportDao().queryBuilder();
        qb.where(DaySportDao.Properties.User_id.eq(user_id)).orderAsc(DaySportDao.Properties.Begin_time).limit(1);
        return  qb.list();
    }
    public void saveWeekSport(WeekSport mWeekSport){
        getWeekSportDao().insertOrReplace(mWeekSport);
    }
    public void saveWeekSports(WeekSport[] mWeekSports){
        getWeekSportDao().insertOrReplaceInTx(mWeekSports);
    }
    /**
     * Same half-open begin_time range as getDaySports, for WeekSport rows.
     */
    public List<WeekSport> getWeekSports(String user_id, long total_start, long total_end){
        QueryBuilder<WeekSport> qb = getWeekSportDao().queryBuilder();
        qb.where(WeekSportDao.Properties.User_id.eq(user_id)).where(WeekSportDao.Properties.Begin_time.ge(total_start)).where(WeekSportDao.Properties.Begin_time.lt(total_end)).orderAsc(WeekSportDao.Properties.Begin_time);
        return qb.list();
    }
    /**
     * At most one row, the user's earliest WeekSport by begin_time.
     */
    public List<WeekSport> getWeekSportEarlyTime(String user_id){
        QueryBuilder<WeekSport> qb = getWeekSportDao().queryBuilder();
        qb.where(WeekSportDao.Properties.User_id.eq(user_id)).orderAsc(WeekSportDao.Properties.Begin_time).limit(1);
        return  qb.list();
    }


}

/*
 * Keeps step records in two local tables: pending rows built from step counts, and history rows
 * downloaded from the server. saveSportData turns a step count into one pending row that starts
 * where the latest stored record ends. postSportData uploads every pending row of a user, and on
 * success updateSportData deletes the sent rows and downloads a window of history. The lookup
 * methods return the latest end times that set those windows, and getTodayData and getTimeData add
 * pending and history rows into one total. Each method that takes u_id falls back to the session
 * user when it is empty and returns early when both are empty.
 */
package com.velrara.weiaixing.util;

import android.text.TextUtils;
import android.util.Log;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.session.Session;
import com.synerel.virun.AllSport;
import com.synerel.virun.DaySport;
import com.synerel.virun.Sport;
import com.synerel.virun.WeekSport;
import com.velrara.weiaixing.control.PedometerObserver;
import com.velrara.weiaixing.control.SportCreator;
import com.velrara.weiaixing.db.RunDbHelper;
import com.velrara.weiaixing.model.DistancModel;
import com.velrara.weiaixing.model.HoursDistancModel;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.model.SportDataModel;
import com.velrara.weiaixing.model.TodaySportList;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 运动数据管理
 */

public class SportDataManager {

    /**
     * Created lazily and holding no other state, so every call works from the database and the
     * session.
     */
    private static SportDataManager mInstance;

    private SportDataManager() {}

    public static SportDataManager getInstance() {
        if (null == mInstance) {
            mInstance = new SportDataManager();
        }
        return mInstance;
    }

    /**
     * 提交数据
     */
    public void postSportData(String u_id,final VipAPICallback callback) {

        // An empty u_id falls back to the logged-in user; callback later hears either a failed
        // upload or the result of the history download that follows it.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        // With no user, this returns without calling callback at all; with no network, callback
        // hears a network failure.
        if(TextUtils.isEmpty(u_id)){
            return;
        }
        if(!Utils.isNetworkAvailable(BaseApplication.getAppContext())){
            if(callback!=null){
                callback.onNetWorkError(new VipAPIStatus(AjaxStatus.NETWORK_ERROR, "network error"));
            }
            return;
        }

        List<Object> postList = new ArrayList<>();
        // The list is final so the success callback can hand these same entities on to
        // updateSportData.
        final List<Sport> sports = RunDbHelper.getInstance().getSports(u_id);

        if(sports != null && sports.size()>0){
            for (int i=0; i<sports.size(); i++){
                SportDataModel model = new SportDataModel();
                // Rows written by saveSportDataToDB already carry a UUID; a row without one gets a
                // fresh random id that goes into the payload only and is not written back to the
                // row.
                if(!TextUtils.isEmpty(sports.get(i).getExercise_id())){
                    model.exercise_id = sports.get(i).getExercise_id();
                }else{
                    model.exercise_id = UUID.randomUUID().toString();
                }
                model.begin_time = sports.get(i).getBegin_time();
                model.end_time = sports.get(i).getEnd_time();
                model.distance = sports.get(i).getDistance();
                model.calory = sports.get(i).getCalory();
                model.step = sports.get(i).getStep();
                postList.add(model);
            }
            Gson gson = new Gson();
            // With the runtime ArrayList as the type, Gson writes each element by its own class,
            // giving a JSON array of objects with the fields set above.
            String json = gson.toJson(postList,postList.getClass());
            SportCreator.getSportController().postSportData(json, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    //更新本地官方运动数据
                    updateSportData(Session.getUserEntity().getUserId(), sports, callback);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                    // A failed upload deletes nothing, so every pending row is sent again on the
                    // next call.
                    if(callback!=null){
                        callback.onFailed(status);
                    }
                }
            });
        }else{
            // With no pending rows, the upload is skipped and only the refresh runs.
            updateSportData(u_id, sports, callback);
        }

    }

    /**
     * 提交成功后，更新本地运动数据
     */
    private void updateSportData(String u_id,List<Sport> posted,final VipAPICallback callback){

        // Clears the uploaded pending rows, then downloads a window of history into the history
        // table.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        if(TextUtils.isEmpty(u_id)){
            return;
        }

        //清除临时数据库数据
        clearSportData(u_id, posted);

        // Only the rows that were sent are cleared; rows saved while the upload was in flight stay
        // for the next one. Times from here on are server-adjusted seconds.
        long beginTime = TimeUtil.getServerTime(System.currentTimeMillis())/1000;

        // 31*24*60*60 is 2,678,400 seconds, a 31-day span; by default the window runs forward from
        // now.
        long endTime = beginTime + 31*24*60*60;

        // The flag reads as true when unset, so a fresh install fetches the 31 days before now;
        // for example, now at 3,000,000 gives 321,600 to 3,000,000. The flag is then stored as
        // false, so later runs take the incremental path.
        if((boolean)SharedPreferenceUtil.getValueByKey(BaseApplication.getAppContext(),SharedPreferenceUtil.IS_FIRST_LOAD,true)){
            //首次加载，取当前时间之前的数据
            endTime = beginTime;
            beginTime = endTime - 31 * 24 * 60 * 60;
            SharedPreferenceUtil.addConfigInfo(BaseApplication.getAppContext(),SharedPreferenceUtil.IS_FIRST_LOAD,false);
        }else{
            // Otherwise start one second after the latest stored history end_time, so that record
            // is not fetched again. For example, a latest end of 1,000 gives a window of 1,001 to
            // 2,679,401, or to now if that is later.
            beginTime = getAllSportLateTime(u_id);
            // Zero means getAllSportLateTime found no history row for this user.
            if(beginTime == 0){
                //无本地数据,使用注册时间
                beginTime = PersonDataManager.getInstance().getPersonInfo().create_time;
            }else{
                beginTime = beginTime + 1;
            }
            // A zero create_time is replaced by the current server time, so the window does not
            // start at the epoch.
            if(beginTime == 0){
                beginTime = TimeUtil.getServerTime(System.currentTimeMillis())/1000;
            }
            //使用用户数据库内最后一条记录的时间/注册时间
            // The window reaches at least to now, so a month or more with no records does not
            // stop later history from coming.
            endTime = Math.max(beginTime + 31*24*60*60, TimeUtil.getServerTime(System.currentTimeMillis())/1000);
        }

        // The window is sent in seconds; the callback's data is cast to a list of SportDataModel.
        SportCreator.getSportController().getHistoryData(beginTime, endTime, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // When data is null, neither the history table nor callback is touched.
                if(data!=null){
                    List<SportDataModel> model = (List<SportDataModel>)data;
                    // saveAllSports stores the rows under the session user and sends the update
                    // broadcast.
                    saveAllSports(model, Session.getUserEntity().getUserId());//保存到历史数据库
                    if(callback!=null){
                        callback.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                if(callback!=null){
                    callback.onFailed(status);
                }
            }
        });

    }

    /**
     * 当天最新数据
     * @return
     */
    public TodaySportList getTodayData(String u_id,long smDate){
        // Adds calory, distance and step over this user's pending rows and history rows for the
        // day RunDbHelper selects from smDate; with no rows the new TodaySportList is returned as
        // created.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        if(TextUtils.isEmpty(u_id)){
            // Null, not an empty total, is returned when there is no user, so callers must check
            // for it.
            return null;
        }

        TodaySportList today = new TodaySportList();
        List<Sport> sports = RunDbHelper.getInstance().getTodaySport(u_id,smDate);
        List<AllSport> allSports = RunDbHelper.getInstance().getTodayAllSport(u_id,smDate);

        if(sports!=null && sports.size()>0){
            for (int i=0;i<sports.size();i++){
                // Each value is added as an int through intValue, and both loops add into the same
                // totals.
                today.calory += sports.get(i).getCalory().intValue();
                today.distance += sports.get(i).getDistance().intValue();
                today.step += sports.get(i).getStep().intValue();
            }
        }

        if(allSports!=null && allSports.size()>0) {
            for (int i=0; i<allSports.size(); i++){
                today.calory += allSports.get(i).getCalory().intValue();
                today.distance += allSports.get(i).getDistance().intValue();
                today.step += allSports.get(i).getStep().intValue();
            }
        }

        return today;
    }

    /**
     * 时间段内运动数据
     * @return
     */
    public TodaySportList getTimeData(String u_id,long sdate,long edate) {
        // Same summing as getTodayData, over the pending and history rows RunDbHelper selects
        // between sdate and edate.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        if(TextUtils.isEmpty(u_id)){
            return null;
        }

        TodaySportList today = new TodaySportList();
        List<Sport> sports = RunDbHelper.getInstance().getTimeSport(u_id, sdate, edate);
        List<AllSport> allSports = RunDbHelper.getInstance().getTimeAllSport(u_id, sdate, edate);

        if (sports != null && sports.size() > 0) {
            for (int i = 0; i < sports.size(); i++) {
                today.calory += sports.get(i).getCalory().intValue();
                today.distance += sports.get(i).getDistance().intValue();
                today.step += sports.get(i).getStep().intValue();
            }
        }

        if (allSports != null && allSports.size() > 0) {
            for (int i = 0; i < allSports.size(); i++) {
                today.calory += allSports.get(i).getCalory().intValue();
                today.distance += allSports.get(i).getDistance().intValue();
                today.step += allSports.get(i).getStep().intValue();
            }
        }

        return today;
    }

    /**
     * 保存运动数据 最新一条记录用-实体SportModel
     * @param nowTime
     * @param s_num
     */
    public void saveSportData(String u_id,long nowTime, int s_num){
        // nowTime is in milliseconds, while stored begin and end times are in seconds; s_num is
        // the step count the new row records.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        // A step count of zero or less saves nothing.
        if(TextUtils.isEmpty(u_id) || s_num<=0){
            return;
        }
        long startTime = 0;
        // The latest pending or history end, in seconds, becomes the new row's start in
        // milliseconds, so rows follow one another; for example, 1,700 s becomes 1,700,000 ms.
        startTime = getDBSportLateTime(u_id) * 1000;
        // If the last record ends after nowTime, nowTime is moved to DateUtil.toMaxHour of that
        // start.
        if (startTime > nowTime) {
            nowTime = DateUtil.toMaxHour(startTime);
        }
        // When start and now fall in different hours, the start moves up to
        // DateUtil.toMinHour(nowTime), so a row stays within one hour.
        if (!DateUtil.isOnSameHour(startTime, nowTime)) {
            startTime = DateUtil.toMinHour(nowTime);
            // If now sits exactly on that start, one second is added so the row has a non-zero
            // span; for example, 3,600,000 and 3,600,000 give an end of 3,601,000.
            if (startTime == nowTime) {
                nowTime += 1000;
            }
        }
        // When the times still break these rules, nothing is saved and the step counter is not
        // reset here.
        if (startTime > nowTime || !DateUtil.isOnSameHour(startTime, nowTime)) {
            return;
        }
        PersonInfoModel info = PersonDataManager.getInstance().getPersonInfo();
        // Distance and calories come from the profile's height and weight; calories are scaled by
        // 1,000 and truncated, so 2.3456 becomes 2345.
        int distance = ConvertUtil.getDistance(info.height,s_num);
        int calory = (int)(ConvertUtil.getHeat(info.height,info.weight,s_num)*1000);
        saveSportDataToDB(u_id,startTime/1000, nowTime/1000, distance, calory, s_num);
        // The counter is zeroed only after the row is written; the broadcast uses the same action
        // as saveAllSports.
        PedometerObserver.getInstance().setStepCount(0);//最新数据已保存，重置最新数据
        LocalBroadcasts.sendLocalBroadcast("sport_data_update_action");
    }

    /**
     * 保存到本地
     */
    private void saveSportDataToDB(String u_id,long startTime, long endTime, int distanc, int calory, int stepNum){
        // Begin and end are stored in seconds as given, and each row gets a new random exercise_id
        // that postSportData sends as it is.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        if(TextUtils.isEmpty(u_id)){
            return;
        }

        Sport sport = new Sport();

        sport.setUser_id(u_id);
        sport.setBegin_time(startTime);
        sport.setEnd_time(endTime);
        sport.setCalory(calory);
        sport.setDistance(distanc);
        sport.setStep(stepNum);

        String exerciseId = UUID.randomUUID().toString();
        sport.setExercise_id(exerciseId);

        RunDbHelper.getInstance().saveSport(sport);
        Log.i("SportData", "保存到临时数据库：" + u_id + " : " + startTime + " : " + endTime + " : " + stepNum + " : " + distanc + " : " + calory);
    }

    /**
     * 清除最新数据
     */
    private void clearSportData(String u_id, List<Sport> posted){
        // u_id is only checked; the deletion removes exactly the entities in posted, in one
        // transaction through greenDAO's deleteInTx, not every row of the user.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        if(TextUtils.isEmpty(u_id)){
            return;
        }

        RunDbHelper.getInstance().getSportDao().deleteInTx(posted);
        Log.i("SportData", "临时数据库数据已清除");
    }

    /**
     * 获取本地按天历史数据最初记录时间
     * @return
     */
    public long getDaySportEarlyTime(String u_id){
        // Returns the begin_time of the first row RunDbHelper gives for this user, or 0 when it
        // gives none or there is no user.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        if(TextUtils.isEmpty(u_id)){
            return 0;
        }

        long startTime = 0;
        List<DaySport> lastList = RunDbHelper.getInstance().getDaySportEarlyTime(u_id);
        if (lastList != null && lastList.size() > 0) {
            startTime = lastList.get(0).getBegin_time();
        }
        return startTime;
    }

    /**
     * 获取本地按周历史数据最初记录时间
     * @return
     */
    public long getWeekSportEarlyTime(String u_id){
        // Same as getDaySportEarlyTime, over the weekly table.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        if(TextUtils.isEmpty(u_id)){
            return 0;
        }

        long startTime = 0;
        List<WeekSport> lastList = RunDbHelper.getInstance().getWeekSportEarlyTime(u_id);
        if (lastList != null && lastList.size() > 0) {
            startTime = lastList.get(0).getBegin_time();
        }
        return startTime;
    }

    /**
     * 获取本地运动数据的时间
     * @return
     */
    public long getDBSportLateTime(String u_id){
        // The later of the newest pending end and the newest history end, in seconds; for example,
        // 5,000 and 4,000 give 5,000. Zero means both tables are empty.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        if(TextUtils.isEmpty(u_id)){
            return 0;
        }

        long startTime = 0;
        long lastSportTime = getSportLateTime(u_id);
        long historySportTime = getAllSportLateTime(u_id);
        startTime = lastSportTime > historySportTime ? lastSportTime : historySportTime;
        return startTime;
    }

    /**
     * 获取本地历史数据的时间
     * @return
     */
    public long getAllSportLateTime(String u_id){
        // Returns the end_time of the first history row RunDbHelper returns, or 0 when there is
        // none; updateSportData starts its next download one second after it.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        if(TextUtils.isEmpty(u_id)){
            return 0;
        }

        long endTime = 0;
        List<AllSport> lastList = RunDbHelper.getInstance().getAllSportLateTime(u_id);
        if(lastList!=null && lastList.size() > 0){
            endTime = lastList.get(0).getEnd_time();
        }
        return endTime;
    }

    /**
     * 获取本地最新数据的时间
     * @return
     */
    public long getSportLateTime(String u_id){
        // Same lookup over the pending rows; only getDBSportLateTime combines it with history.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        if(TextUtils.isEmpty(u_id)){
            return 0;
        }

        long endTime = 0;
        List<Sport> lastList = RunDbHelper.getInstance().getSportLateTime(u_id);
        if(lastList!=null && lastList.size() > 0){
            endTime = lastList.get(0).getEnd_time();
        }
        return endTime;
    }

    /**
     * 获取、保存 历史运动数据
     * @param model
     */
    public void saveAllSports(List<SportDataModel> model,String u_id){

        // Copies each downloaded model into an AllSport under u_id, keeping the server's
        // exercise_id, and saves them all as one batch.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        if(TextUtils.isEmpty(u_id) || model==null || model.size()<=0){
            return;
        }

        int model_size = model.size();
        AllSport[] allSports = new AllSport[model_size];
        for (int i = 0; i < model_size; i++) {
            AllSport allSport = new AllSport();

            allSport.setUser_id(u_id);
            allSport.setBegin_time(model.get(i).begin_time);
            allSport.setEnd_time(model.get(i).end_time);
            allSport.setExercise_id(model.get(i).exercise_id);
            allSport.setStep(model.get(i).step);
            allSport.setDistance(model.get(i).distance);
            allSport.setCalory(model.get(i).calory);
            allSports[i] = allSport;
            Log.i("SportData", "保存到历史数据库：" + u_id + " : " + model.get(i).begin_time + " : " + model.get(i).end_time + " : " + model.get(i).step + " : " + model.get(i).distance + " : " + model.get(i).calory);
        }
        if (allSports.length > 0) {
            RunDbHelper.getInstance().saveAllSports(allSports);
            // Listeners to this action hear about newly downloaded history as well as new pending
            // rows saved by saveSportData.
            LocalBroadcasts.sendLocalBroadcast("sport_data_update_action");
        }

    }

    /**
     * 获取、保存 按天历史运动数据
     * @param model
     */
    public void saveDaySports(String u_id,List<HoursDistancModel> model){

        // Maps stime to begin_time along with the totals; no end time or exercise_id is set and no
        // broadcast is sent.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        if(TextUtils.isEmpty(u_id) || model==null || model.size()<=0){
            return;
        }

        int model_size = model.size();
        DaySport[] daySports = new DaySport[model_size];
        for (int i = 0; i < model_size; i++) {
            DaySport daySport = new DaySport();

            daySport.setUser_id(u_id);
            daySport.setDistance(model.get(i).getDistance());
            daySport.setCalory(model.get(i).getCalory());
            daySport.setStep(model.get(i).getStep());
            daySport.setBegin_time(model.get(i).getStime());

            daySports[i] = daySport;
        }
        if (daySports.length > 0) {
            RunDbHelper.getInstance().saveDaySports(daySports);
        }

    }

    /**
     * 获取、保存 按周历史运动数据
     * @param model
     */
    public void saveWeekSports(String u_id,List<DistancModel> model){

        // Maps sdate to begin_time; otherwise it works like saveDaySports.
        if(TextUtils.isEmpty(u_id)){
            u_id = Session.getUserEntity().getUserId();
        }

        if(TextUtils.isEmpty(u_id) || model==null || model.size()<=0){
            return;
        }

        int model_size = model.size();
        WeekSport[] weekSports = new WeekSport[model_size];
        for (int i = 0; i < model_size; i++) {
            WeekSport weekSport = new WeekSport();

            weekSport.setUser_id(u_id);
            weekSport.setDistance(model.get(i).getDistance());
            weekSport.setCalory(model.get(i).getCalory());
            weekSport.setStep(model.get(i).getStep());
            weekSport.setBegin_time(model.get(i).getSdate());

            weekSports[i] = weekSport;
        }
        if (weekSports.length > 0) {
            RunDbHelper.getInstance().saveWeekSports(weekSports);
        }

    }


}

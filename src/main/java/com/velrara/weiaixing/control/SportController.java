/*
 * Entry point for exercise-data requests, forwarding to the SportManager held by SportCreator.
 * Unlike the other controllers, the daily and hourly calls build their request objects here and
 * pass them on, and the manager then adds the session credentials to those same objects.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.api.VipAPICallback;
import com.velrara.weiaixing.model.request.DailyStatParam;
import com.velrara.weiaixing.model.request.HourlyStatParam;

public class SportController {

	/**
	 * dateStart and dateEnd are copied as given, with no check on their order.
	 */
	public void getDailyStat(long dateStart,long dateEnd,VipAPICallback callback){
	DailyStatParam param=new DailyStatParam();
	param.dateStart=dateStart;
	param.dateEnd=dateEnd;	
		SportCreator.getSportManager().getDailyStat(param,callback);
	}
	
	public void getHourlyStat(long date,VipAPICallback callback){
		HourlyStatParam param=new HourlyStatParam();
		param.date= date;
		SportCreator.getSportManager().getHourlyStat(param,callback);
	}
	public void getMyRank(VipAPICallback callback){
		SportCreator.getSportManager().getMyRank(callback);
	}
	public void getRemainDistance(VipAPICallback callback){
		SportCreator.getSportManager().getRemainDistance(callback);
	}
	public void getHistoryData(long beginTime,long endTime,VipAPICallback callback){
		SportCreator.getSportManager().getHistoryData(beginTime, endTime, callback);
	}
	public void postSportData(String data,VipAPICallback callback){
		SportCreator.getSportManager().postSportData(data,callback);
	}
}

/*
 * Issues the exercise requests: daily and hourly statistics, rank, remaining distance, history
 * data and the data upload. Each call attaches the user token and secret from Session and sends
 * through AQueryCallbackUtil, using GET for the reads and POST only for postSportData, and parses
 * the reply into the named result class. getDailyStat and getHourlyStat take the parameter object
 * from the caller and fill in the credentials on it, while the other methods build their own.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.session.Session;
import com.velrara.weiaixing.model.entity.DallyStatResult;
import com.velrara.weiaixing.model.entity.HourlyStatResult;
import com.velrara.weiaixing.model.entity.MyRankResult;
import com.velrara.weiaixing.model.entity.RemainDistanceResult;
import com.velrara.weiaixing.model.entity.SportDataResult;
import com.velrara.weiaixing.model.request.DailyStatParam;
import com.velrara.weiaixing.model.request.HistoryDataParam;
import com.velrara.weiaixing.model.request.HourlyStatParam;
import com.velrara.weiaixing.model.request.UploadParam;

public class SportManager {

	 /** getDailyStat
	     * /exercise/getDailyStat
	     */ 
	    public void getDailyStat(DailyStatParam param,VipAPICallback callback){
	    	// The caller's object is changed in place, so after this call param carries the
	    	// session credentials; passing the same object again overwrites them with the current
	    	// session's.
	    	param.userSecret= Session.getUserEntity().getUserSecret();
	        param.userToken=Session.getUserEntity().getUserToken();
	        AQueryCallbackUtil.get("http://api.example/v1/exercise/getDailyStat",param, DallyStatResult.class,callback);
	    }
	    /** getHourlyStat
	     * /exercise/getHourlyStat
	     */ 
	    public void getHourlyStat(HourlyStatParam param,VipAPICallback callback){
	    	// Same in-place fill as getDailyStat; the date set by SportController stays as it was.
	    	param.userSecret= Session.getUserEntity().getUserSecret();
	        param.userToken=Session.getUserEntity().getUserToken();
	        AQueryCallbackUtil.get("http://api.example/v1/exercise/getHourlyStat",param, HourlyStatResult.class, callback);
	    	
	    }
	    /**getMyRank
	     * /exercise/myRank
	     */ 
	     public void getMyRank(VipAPICallback callback) {
	    	 VipBaseSecretParam param =new VipBaseSecretParam();
	    	 param.userSecret= Session.getUserEntity().getUserSecret();
		     param.userToken=Session.getUserEntity().getUserToken();
		     // No fields beyond the credentials; the reply is parsed into MyRankResult.
		     AQueryCallbackUtil.get("http://api.example/v1/exercise/myRank",param, MyRankResult.class, callback); 
	     }
	     /**getRemainDistance
	     * /exercise/getRemainDistance
	     */ 
	     public void getRemainDistance(VipAPICallback callback) {
	    	 VipBaseSecretParam param =new VipBaseSecretParam();
	    	 param.userSecret=Session.getUserEntity().getUserSecret();
		     param.userToken=Session.getUserEntity().getUserToken();
		     AQueryCallbackUtil.get("http://api.example/v1/exercise/getRemainDistance",param, RemainDistanceResult.class, callback);
	     }
	      /**getHistoryData
	     * /exercise/getData
	     */ 
	     public void getHistoryData(long beginTime,long endTime,VipAPICallback callback){
	    	 // beginTime and endTime are sent as given, with no check that beginTime comes first.
	    	 HistoryDataParam param=new HistoryDataParam();
	    	 param.beginTime=beginTime;
	    	 param.endTime=endTime;
	    	 param.userSecret= Session.getUserEntity().getUserSecret();
		     param.userToken=Session.getUserEntity().getUserToken();
		     AQueryCallbackUtil.get("http://api.example/v1/exercise/getData", param , SportDataResult.class, callback);
	     }
	     /**postSportData
	     * /exercise/upload
	     */ 
	     public void postSportData(String data,VipAPICallback callback){
	    	 UploadParam param =new UploadParam();
	    	 // data is a single string passed through unchanged; its format is up to the caller.
	    	 param.data=data;
	    	 param.userSecret= Session.getUserEntity().getUserSecret();
		     param.userToken=Session.getUserEntity().getUserToken();
		     AQueryCallbackUtil.post("http://api.example/v1/exercise/upload", param, BaseResult.class, callback);
	     }
	
}

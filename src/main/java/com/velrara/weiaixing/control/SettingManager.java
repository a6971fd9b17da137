/*
 * Sends the settings-area requests: feedback submission, startup info, an ad query and two ranking
 * lists. Each method fills one parameter object and hands it to AQueryCallbackUtil with the
 * endpoint and the result class to parse, using POST only for feedback and GET for the reads.
 * Apart from startInfo, each copies the user token and secret from Session right before sending,
 * so those calls rely on a session being in place.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.session.Session;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.model.entity.AdResult;
import com.velrara.weiaixing.model.entity.ChartCourseResult;
import com.velrara.weiaixing.model.entity.ChartDonateResult;
import com.velrara.weiaixing.model.entity.StartUpResult;
import com.velrara.weiaixing.model.request.AdParam;
import com.velrara.weiaixing.model.request.ChartCourseParam;
import com.velrara.weiaixing.model.request.FeedbackParam;
import com.velrara.weiaixing.model.request.StartUpParam;

public class SettingManager {

	 /** setFeedback
	     * /feedback/submit
	     */ 
	    public void setFeedback(String content,VipAPICallback callback){
	    	FeedbackParam param=new FeedbackParam();
	    	param.content=content;
	    	param.userSecret= Session.getUserEntity().getUserSecret();
	        param.userToken=Session.getUserEntity().getUserToken();
	        AQueryCallbackUtil.post("http://api.example/v1/feedback/submit", param, BaseResult.class, callback);
	    }
	    /** start_up_info
	     * /startup/info
	     */
	    public void startInfo(VipAPICallback callback){
	    	StartUpParam param=new StartUpParam();
	    	// No credentials are attached; only the AppConfig network type and id go out, so this
	    	// request does not read Session.
	    	param.network=AppConfig.NET_WORK_TYPE;
	    	param.cpsId=AppConfig.STANDBY_ID;
	    	AQueryCallbackUtil.get("http://api.example/v1/startup/info",param, StartUpResult.class, callback);
	    }
	    /**getAdInfo
	     * /ads/getAds
	     */
	    public void getAdInfo(VipAPICallback callback){
	    	AdParam param=new AdParam();
	    	// zoneId, warehouse, areaId, isPreload and serviceProvider are fixed literals sent on
	    	// every call; only the resolution and the session credentials are read at call time.
	    	param.zoneId="694";
	    	param.warehouse="VIP_NH";
	    	param.areaId="104104";
	    	param.network=AppConfig.NET_WORK_TYPE;
	    	param.isPreload="0";
	    	param.resolution=AndroidUtils.getDeviceResolution("*");
	    	param.channel=AppConfig.CHANNEL;
	    	param.serviceProvider="CMCC";
	    	param.userSecret=Session.getUserEntity().getUserSecret();
			param.userToken=Session.getUserEntity().getUserToken();
			AQueryCallbackUtil.get("http://api.example/v1/ads/getAds", param, AdResult.class, callback);
	    }
	    /**getChartCourceInfo
	     * /rank/topDistance
	     */
	    public void getChartCourceInfo(String dataType,VipAPICallback callback){
	    	ChartCourseParam param=new ChartCourseParam();
	    	// dataType is copied without any check.
	    	param.dataType=dataType;
	    	param.userSecret=Session.getUserEntity().getUserSecret();
			param.userToken=Session.getUserEntity().getUserToken();
			AQueryCallbackUtil.get("http://api.example/v1/rank/topDistance", param, ChartCourseResult.class, callback);
	    }
	    /** getChartDonateInfo
	     * /rank/topDonated
	     */
	    public void getChartDonateInfo(VipAPICallback callback){
	    	// Only the credentials are sent; the reply is parsed into ChartDonateResult.
	    	VipBaseSecretParam param =new VipBaseSecretParam();
	    	param.userSecret=Session.getUserEntity().getUserSecret();
			param.userToken=Session.getUserEntity().getUserToken();
			AQueryCallbackUtil.get("http://api.example/v1/rank/topDonated", param, ChartDonateResult.class, callback);
	    }
	    
	    
	    
}

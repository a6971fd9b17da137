/*
 * Builds and sends the welfare requests for tasks, charities, donations and donation records.
 * Every method copies the user token and secret from Session into its parameter object and passes
 * it to AQueryCallbackUtil with the endpoint and result class. Donating and task submission use
 * POST, and all the rest use GET, including receiveTask. Two parameter types each serve two
 * endpoints: GetTaskParam carries the charity id for both the task list and the charity detail,
 * and ReceiveTaskParam carries the task id for both receiving and submitting a task.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.session.Session;
import com.velrara.weiaixing.model.entity.CharityDetailResult;
import com.velrara.weiaixing.model.entity.CharityResult;
import com.velrara.weiaixing.model.entity.GetRecordtesult;
import com.velrara.weiaixing.model.entity.GetTasksResult;
import com.velrara.weiaixing.model.entity.MyTaskResult;
import com.velrara.weiaixing.model.entity.ReceiveTaskResult;
import com.velrara.weiaixing.model.request.GetTaskParam;
import com.velrara.weiaixing.model.request.PostDonateParam;
import com.velrara.weiaixing.model.request.ReceiveTaskParam;

public class WelfareManager {
 
    public void getTasks(int charityId,VipAPICallback callback) {
    	GetTaskParam param=new GetTaskParam();
    	// Only a positive id is set. For charityId 5 the field becomes 5, while 0 or -1 leaves it
    	// at the GetTaskParam default, which the task list request then carries.
    	if(charityId>0){
    		param.charityId=charityId;
    	}
    	param.userSecret= Session.getUserEntity().getUserSecret();
        param.userToken=Session.getUserEntity().getUserToken();
        AQueryCallbackUtil.get("http://api.example/v1/task/getList", param, GetTasksResult.class, callback); 
    }
    public void receiveTask(int taskId,VipAPICallback callback) {
    	ReceiveTaskParam param=new ReceiveTaskParam();
    	// Although it acts on a task, this call is a GET and its reply is parsed into
    	// ReceiveTaskResult.
    	param.taskId=taskId;
    	param.userSecret= Session.getUserEntity().getUserSecret();
        param.userToken=Session.getUserEntity().getUserToken();
        AQueryCallbackUtil.get("http://api.example/v1/task/receiveTask", param, ReceiveTaskResult.class, callback);
    }
    public void myTask(VipAPICallback callback) {
       VipBaseSecretParam param=new VipBaseSecretParam();
     
    	param.userSecret= Session.getUserEntity().getUserSecret();
        param.userToken=Session.getUserEntity().getUserToken();
    	AQueryCallbackUtil.get("http://api.example/v1/task/myTask", param, MyTaskResult.class, callback);
    }
    public void getCharity(VipAPICallback callback) {
    	VipBaseSecretParam param=new VipBaseSecretParam();
    	param.userSecret= Session.getUserEntity().getUserSecret();
        param.userToken=Session.getUserEntity().getUserToken();
    	AQueryCallbackUtil.get("http://api.example/v1/charity/getList", param, CharityResult.class, callback);
    }
    public void getCharityDetail(int charityId,VipAPICallback callback) {
    	GetTaskParam param=new GetTaskParam();
    	// Unlike getTasks, the id is set whatever its sign, so 0 is sent as 0.
    	param.charityId=charityId;
    	param.userSecret= Session.getUserEntity().getUserSecret();
        param.userToken=Session.getUserEntity().getUserToken();
    	AQueryCallbackUtil.get("http://api.example/v1/charity/getDetail", param, CharityDetailResult.class, callback);
    }
    public void postDonate(int charityId,int donateDistance,VipAPICallback callback) {
    	PostDonateParam param=new PostDonateParam();
    	param.charityId=charityId;
    	// The distance and the id are sent as given; no range check is made here.
    	param.donateDistance=donateDistance;	
    	param.userSecret= Session.getUserEntity().getUserSecret();
        param.userToken=Session.getUserEntity().getUserToken();
    	AQueryCallbackUtil.post("http://api.example/v1/charity/donate", param, BaseResult.class, callback);
    }
    public void postTask(int taskId,VipAPICallback callback) {
    	ReceiveTaskParam param=new ReceiveTaskParam();
    	// Same parameter type as receiveTask, but sent by POST to the submit endpoint and parsed
    	// only as BaseResult.
    	param.taskId=taskId;
    	param.userSecret= Session.getUserEntity().getUserSecret();
        param.userToken=Session.getUserEntity().getUserToken();
        AQueryCallbackUtil.post("http://api.example/v1/task/submit", param, BaseResult.class, callback);
    }
    public void getDonateRecord(VipAPICallback callback) {
       VipBaseSecretParam param=new VipBaseSecretParam();
       param.userSecret= Session.getUserEntity().getUserSecret();
       param.userToken=Session.getUserEntity().getUserToken();
       // The reply is parsed into GetRecordtesult.
       AQueryCallbackUtil.get("http://api.example/v1/charity/getDonateRecord", param, GetRecordtesult.class, callback); 	
    }
}

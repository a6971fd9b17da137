/*
 * Builds one parameter object per profile request and sends it through AQueryCallbackUtil, using
 * GET for reads and POST for writes, with the reply parsed into the result class named in each
 * call. Every method except refreshToken copies the user token and secret from Session at call
 * time, so a request uses whatever session is current when it is made. Results reach the caller
 * only through the given callback, and nothing is kept between calls.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.session.Session;
import com.velrara.weiaixing.model.entity.ActionResult;
import com.velrara.weiaixing.model.entity.PersonInfoResult;
import com.velrara.weiaixing.model.request.ActionParam;
import com.velrara.weiaixing.model.request.AvatarParam;
import com.velrara.weiaixing.model.request.PersonInfoParam;

import java.io.File;

/**
 * user info
 */
public class PersonManager {


    /**refresh token
     * /user/refreshToken
     */
    public void refreshToken(String userToken,String userSecret,VipAPICallback callback) {
    	// Uses the plain base secret parameter, and the credentials are the ones passed in, not
    	// the ones held in Session.
    	VipBaseSecretParam param=new VipBaseSecretParam();
    	param.userToken=userToken;
    	param.userSecret=userSecret;
    	AQueryCallbackUtil.post("http://api.example/v1/user/refreshToken",param, BaseResult.class, callback);
    }
    
    
    /**setPersonInfo
     * /user/setProfile
     */
    public void  setPersonInfo(String nickname,int gender,int height,int weight,String birthDay,VipAPICallback callback){
    	PersonInfoParam param=new PersonInfoParam();
    	param.nickname=nickname;
    	param.gender=gender;
    	param.height=height;
    	param.weight=weight;
    	param.birthDay=birthDay;

    	// Session is read once per field right before sending, so the values reflect the session
    	// as it stands at this call.
    	param.userSecret= Session.getUserEntity().getUserSecret();
    	param.userToken=Session.getUserEntity().getUserToken();
    	AQueryCallbackUtil.post("http://api.example/v1/user/setProfile",param, BaseResult.class, callback);
    }
    /**getPersonInfo
     * /user/getProfile
     */
    public void getPersonInfo(VipAPICallback callback){
    	VipBaseSecretParam param=new VipBaseSecretParam();
    	param.userSecret=Session.getUserEntity().getUserSecret();
        param.userToken=Session.getUserEntity().getUserToken();
    	// Reads use GET and map the reply onto PersonInfoResult, not the bare BaseResult used by
    	// the writes.
    	AQueryCallbackUtil.get("http://api.example/v1/user/getProfile",param, PersonInfoResult.class, callback);
    }
    
    /**
     * Sends the image at path to the uploadAvatar endpoint; the path is wrapped in a File with no
     * check here that it exists.
     */
    public void setAvatar(String path,VipAPICallback callback){
    	AvatarParam param =new AvatarParam();
    	param.userSecret=Session.getUserEntity().getUserSecret();
    	param.userToken=Session.getUserEntity().getUserToken();
    	// A File value makes the request a multipart upload.
    	param.avatar=new File(path);
    	AQueryCallbackUtil.post("http://api.example/v1/user/uploadAvatar",param, BaseResult.class,callback );
    }
    
    public void setAction(int distance,VipAPICallback callback){
    	ActionParam param=new ActionParam();
    	// Sent to the setTarget endpoint, the counterpart of the getTarget read that getAction
    	// makes.
    	param.distance=distance;
    	param.userSecret=Session.getUserEntity().getUserSecret();
    	param.userToken=Session.getUserEntity().getUserToken();
    	AQueryCallbackUtil.post("http://api.example/v1/user/setTarget",param,BaseResult.class, callback);
    }
    public void getAction(VipAPICallback callback){
    	VipBaseSecretParam param=new VipBaseSecretParam();
    	param.userSecret=Session.getUserEntity().getUserSecret();
    	param.userToken=Session.getUserEntity().getUserToken();
    	// The reply is parsed into ActionResult.
    	AQueryCallbackUtil.get("http://api.example/v1/user/getTarget",param,ActionResult.class, callback);
    }

	

}

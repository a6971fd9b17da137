/*
 * Thin facade for profile and target requests. Each method passes its arguments unchanged to the
 * PersonManager that PersonCreator hands out, and the reply reaches the caller only through the
 * VipAPICallback; nothing is returned or stored here.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.api.VipAPICallback;

public class PersonController {


	
    /**
     * Unlike the other calls, the token and secret come from the caller rather than from Session.
     */
    public void refreshToken(String userToken,String userSecret,VipAPICallback callback) {
    	PersonCreator.getPersonManager().refreshToken(userToken,userSecret,callback);
    }
    
    public void  setPersonInfo(String nickname,int gender,int height,int weight,String birthDay,VipAPICallback callback){
    	PersonCreator.getPersonManager().setPersonInfo(nickname, gender, height, weight, birthDay,callback);
    }
    
    public void getPersonInfo(VipAPICallback callback){
    	PersonCreator.getPersonManager().getPersonInfo(callback);
    }
    
    public void setAvatar(String path,VipAPICallback callback){
    	PersonCreator.getPersonManager().setAvatar(path,callback);
    }
    
    public void setAction(int distance,VipAPICallback callback){
    	PersonCreator.getPersonManager().setAction(distance,callback);
    }
    
    public void getAction(VipAPICallback callback){
    	PersonCreator.getPersonManager().getAction(callback);
    }
    

}

/*
 * Forwards feedback, startup, ad and ranking requests unchanged to the SettingManager from
 * SettingCreator; replies go only to the caller's VipAPICallback.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.api.VipAPICallback;

public class SettingController {

		public void setFeedback(String content,VipAPICallback callback){
			SettingCreator.getSettingManager().setFeedback(content ,callback);
		}
		public void startInfo(VipAPICallback callback){
			SettingCreator.getSettingManager().startInfo(callback);
		}
		public void getAdInfo(VipAPICallback callback){
			SettingCreator.getSettingManager().getAdInfo(callback);
		}
		/**
		 * dataType is passed on as given; SettingManager copies it into the ranking request.
		 */
		public void getChartCourceInfo(String dataType,VipAPICallback callback){
			SettingCreator.getSettingManager().getChartCourceInfo(dataType,callback);
		}
		public void getChartDonateInfo(VipAPICallback callback){
			SettingCreator.getSettingManager().getChartDonateInfo(callback);
		}
}

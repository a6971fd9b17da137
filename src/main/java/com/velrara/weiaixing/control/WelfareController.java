/*
 * Forwards each welfare call (tasks, charities, donations and records) to the WelfareManager from
 * WelfareCreator, passing ids and distances unchanged; replies reach the caller only through the
 * VipAPICallback.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.api.VipAPICallback;

public class WelfareController {

		/**
		 * A charityId of zero or below is accepted here; WelfareManager then leaves that field
		 * unset on the request.
		 */
		public void getTasks(int charityId,VipAPICallback callback){
			WelfareCreator.getWelfareManager().getTasks(charityId,callback);
	    }

		public void receiveTask(int taskId,VipAPICallback callback){
			WelfareCreator.getWelfareManager().receiveTask(taskId,callback);
	    }
		public void myTask(VipAPICallback callback){
			WelfareCreator.getWelfareManager().myTask(callback);
	    }
		public void getCharity(VipAPICallback callback){
			WelfareCreator.getWelfareManager().getCharity(callback);
	    }
		public void getCharityDetail(int charityId,VipAPICallback callback){
			WelfareCreator.getWelfareManager().getCharityDetail(charityId,callback);
	    }
		public void postDonate(int charityId,int donateDistance,VipAPICallback callback){
			WelfareCreator.getWelfareManager().postDonate(charityId, donateDistance, callback);
	    }
		public void postTask(int taskId,VipAPICallback callback){
			WelfareCreator.getWelfareManager().postTask(taskId, callback);
	    }
        public void getDonateRecord(VipAPICallback callback){
			WelfareCreator.getWelfareManager().getDonateRecord(callback);
	    }
}

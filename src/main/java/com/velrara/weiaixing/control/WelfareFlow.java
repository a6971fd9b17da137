/*
 * Opens welfare screens: the charity detail activity with the chosen id in its extras, or the main
 * activity with its welfare tab selected.
 */
package com.velrara.weiaixing.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.BaseApplication;
import com.velrara.weiaixing.ui.activity.MainActivity;
import com.velrara.weiaixing.ui.activity.WelfareDetailActivity;

public class WelfareFlow {

	  public void enterWelfareDetailActivity(Context context ,int charityId){
		  Intent intent=new Intent(context,WelfareDetailActivity.class);
		  intent.putExtra(WelfareDetailActivity.CHARITY_ID, charityId);
		  // Only a non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which Android needs to start
		  // an activity from outside an Activity.
		  intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
	      }
	  
      public void gotoWelfare(Context context){
          // The intent targets MainActivity through the application context, while the start call
          // uses the context passed in.
          Intent intent=new Intent(BaseApplication.getAppContext(), MainActivity.class);
          // tab index of the main screen to open
          intent.putExtra(MainActivity.MAIN_ACTIVITY_BAR, MainActivity.BAR_WELFARE);
          context.startActivity(intent);
      }
}

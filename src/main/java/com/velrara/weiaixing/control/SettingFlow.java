/*
 * Navigation helper that opens the history chart screen from any Context.
 */
package com.velrara.weiaixing.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velrara.weiaixing.ui.activity.HistoryChartActivity;

public class SettingFlow {


	public void gotoHistoryChart(Context context){
		 Intent intent=new Intent(context, HistoryChartActivity.class);
         // A non-Activity context has no task to join, so it gets FLAG_ACTIVITY_NEW_TASK; an
         // Activity adds no flag (0).
         intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(intent);
	}

}

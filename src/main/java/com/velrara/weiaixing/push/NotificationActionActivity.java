/*
 * Trampoline activity that routes view links and notification taps, then finishes itself. A view
 * link goes to Cordova.handleSchemeUrl when the app already has a task, and falls back to
 * MainActivity with the URL. A notification tap is first reported through CpPush.trig. It is then
 * opened through PushUtils.onPageJump or forwarded to MainActivity with its type, value and
 * special data. The string constants are the extra keys that PushCallbackImp writes.
 */
package com.velrara.weiaixing.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.statistics.CpPush;
import com.velrara.weiaixing.ui.activity.MainActivity;
import com.vipshop.sdk.push.HttpPushMessage;
import com.vipshop.sdk.push.PushConfig;

public class NotificationActionActivity extends Activity {

	public final static String FROM_PUSH = "f_push";

	public final static String FROM_BROWSER = "f_browser";

	public final static String FROM = "from";

	public final static String TYPE = "type";

	public final static String VALUE = "value";

	public final static String URL = "url";

	public final static String PAGE_ACTION = "page_action";

	public static final String SPECIAL_DATA = "special_data";

	public static final String PUSH_ID = "push_id";
	
	public static final String MSG_TYPE = "msg_type";

	/**
	 * This is computed once at class load from the lowercased model name; when it is true, taps
	 * always go through MainActivity.
	 */
	static boolean isXiaoMi = (Build.MODEL.toLowerCase().startsWith("mi"));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = getIntent();

		if (Intent.ACTION_VIEW.equals(i.getAction())) {
			Uri uri = i.getData();
			if (uri != null) {
				// Passing this class's name keeps a task rooted in this activity from counting as
				// a running app.
				if (PushUtils.isRunning(this,NotificationActionActivity.class.getName())) {
					if (!Cordova.handleSchemeUrl(this, uri.toString())) {
						launcherMain(uri.toString());
					}
				} else {
					launcherMain(uri.toString());
				}

			}
			finish();

		} else {
			if (i.getExtras() != null) {
				String pushId = i.getStringExtra(PUSH_ID);
				i.getIntExtra(MSG_TYPE, -1);
				CpPush.trig(getOpenUrl(pushId));
			}
			int type = i.getIntExtra(TYPE, -1);
			String value = i.getStringExtra(VALUE);
			HttpPushMessage.SpecialData specialData = (HttpPushMessage.SpecialData) i.getSerializableExtra(SPECIAL_DATA);
			// The direct jump is taken only when the app is running, type is not 15 and isXiaoMi
			// is false; type defaults to -1 when the extra is absent.
			if (PushUtils.isRunning(this,NotificationActionActivity.class.getName()) && type != 15 && !isXiaoMi) {
				PushUtils.onPageJump(specialData, type, value, this);
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(FROM, FROM_PUSH);
				intent.putExtra(TYPE, type);
				intent.putExtra(VALUE, value);
				intent.putExtra(SPECIAL_DATA, specialData);
				startActivity(intent);
			}
			finish();

		}
	}

	private void launcherMain(String url) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(FROM, FROM_BROWSER);
		intent.putExtra(URL, url);
		startActivity(intent);
	}

	private String getOpenUrl(String pushId) {
		// Values are appended without encoding, and a missing push id becomes the text null.
		String url = PushConfig.NOTIFICATION_OPEN + "push_id=" + pushId + "&device_token=" + PushUtils.getMid(this) + "&app_name=viprun_android";
		return url;
	}

}

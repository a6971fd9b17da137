/*
 * Base of every screen. onCreate picks an optional background, builds a template and a body
 * layout, sets the content view, then runs the subclass hooks for views, listeners and data in
 * that order. A handler on the main looper forwards its messages to onHandlerMessage and is
 * cleared on destroy.
 */
package com.velrara.weiaixing.uilib.frame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velrara.weiaixing.util.BackgroundHelper;

/**
 * 应用所有页面的基类：可选的页面模板、主体布局，依次调用onInitView、onInitListener、onInitData，
 * 以及一个主线程Handler
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
	protected BaseTemplate mTemplate;
	/**
	 * Built on the main looper, so its messages run on the UI thread whichever thread posts them.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onHandlerMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedLargeBg()) {
			BackgroundHelper.getInstance().setBackgroud(this);
		}
		// The template comes first: a toolbar template sets the support action bar, and its right
		// views exist before onInitListener runs.
		mTemplate = createTemplate();
		int layoutId = createBodyByLayoutID();
		// The body is inflated with no parent, so its root layout params are not applied here; 0
		// or less means no body.
		View body = layoutId > 0 ? getLayoutInflater().inflate(layoutId, null) : null;
		// With neither template nor body, no content view is set here.
		if (mTemplate != null) {
			if (body != null) {
				mTemplate.addBodyView(body);
			}
			setContentView(mTemplate.getPageView());
		} else if (body != null) {
			setContentView(body);
		}
		// Views are found before listeners are attached, and data loads last, once both exist.
		onInitView();
		onInitListener();
		onInitData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumeInit();
	}

	@Override
	protected void onDestroy() {
		// The null token removes every pending message and callback, so none reaches
		// onHandlerMessage after destroy.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * mHandler的消息在这里处理
	 */
	public void onHandlerMessage(Message msg) {
	}

	/**
	 * 是否使用早晚大背景
	 */
	public boolean isNeedLargeBg() {
		return false;
	}

	/** 页面模板，返回null时主体直接作为内容视图 */
	protected abstract BaseTemplate createTemplate();

	/** 主体布局，0表示没有 */
	protected abstract int createBodyByLayoutID();

	protected abstract void onInitView();

	protected abstract void onInitListener();

	protected abstract void onInitData();

	protected abstract void onResumeInit();
}

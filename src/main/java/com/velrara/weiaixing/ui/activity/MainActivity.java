/*
 * Hosts the main screen: four bottom-bar views switch between four lazily created fragments that
 * share the main_content container and are shown or hidden rather than replaced. A bar click runs
 * onClick, then onClickBar, then changeTopNavigationBar. selectBar picks a tab from code by
 * simulating a click, so it follows the same path. Intents delivered through onNewIntent choose a
 * tab from the MAIN_ACTIVITY_BAR extra and may then route a push message or a browser URL.
 * onInitData starts a version check, and onActivityResult closes the activity when that flow
 * returns FORCE_FINSH.
 */
package com.velrara.weiaixing.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sina.weibo.sdk.utils.LogUtil;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cordova.Cordova;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.WeiAiXingApplication;
import com.velrara.weiaixing.model.StartInfoModel;
import com.velrara.weiaixing.push.NotificationActionActivity;
import com.velrara.weiaixing.push.PushUtils;
import com.velrara.weiaixing.ui.fragment.ChartFragment;
import com.velrara.weiaixing.ui.fragment.HomeFragment;
import com.velrara.weiaixing.ui.fragment.MineFragment;
import com.velrara.weiaixing.ui.fragment.WelfareFragment;
import com.velrara.weiaixing.uilib.frame.BaseActivity;
import com.velrara.weiaixing.uilib.frame.BaseTemplate;
import com.velrara.weiaixing.uilib.template.EmptyTemplate;
import com.velrara.weiaixing.util.VersionManager;
import com.vipshop.sdk.push.HttpPushMessage;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	private static final String sTAG = "MainActivity";
	// 首页
	private View mBarHome;
	// 图库
	private View mBarChart;

	// 右下角
	private View mBarWelfare;
	// 个人中心
	private View mBarMine;

	// Menu 当前选择控件
	private View mCurrentView;

	// 底部导航栏跳转参数
	public static final String MAIN_ACTIVITY_BAR = "main_activity_bar";

	// 首页固定类型
	public static final int BAR_HOME = 0;
	// 背带纹绣 逛逛
	public static final int BAR_CHART = 1;

	// 抽奖
	public static final int BAR_WELFARE = 2;
	// 个人中心
	public static final int BAR_MINE = 3;

	// 链接到首页
	public static final int BAR_HOME_SPROT = 11;
	// 链接到首页 游戏
	public static final int BAR_HOME_TASK = 12;

	// 切换界面缓存
	private int mCurrentTab;
	/**
	 * Sizes mFragments and bounds the show/hide loop; tab values 0–3 index the array directly, so
	 * values such as BAR_HOME_TASK (12) must never reach changeTopNavigationBar.
	 */
	private int MAX_SIZE = 4;
	/**
	 * Created on the first tab switch; slot i holds the fragment for tab i, which is also added
	 * under the tag String.valueOf(i) that selectSubFragment looks up.
	 */
	private Fragment[] mFragments;
	private Fragment mCurrentFragment;
	/**
	 * The first transaction skips the fade animations, so the first tab appears without fading;
	 * every later switch fades.
	 */
	private boolean isFristShow = true;

	@Override
	protected int createBodyByLayoutID() {
		return R.layout.activity_main;
	}

	@Override
	protected void onInitView() {
		// onInitListener and selectBar both use these views, so this lookup must run before them.
		mBarHome = findViewById(R.id.main_bar_home);
		mBarChart = findViewById(R.id.main_bar_chart);

		mBarWelfare = findViewById(R.id.main_bar_welefare);
		mBarMine = findViewById(R.id.main_bar_mine);

	}

	@Override
	protected void onInitListener() {
		mBarHome.setOnClickListener(this);
		mBarChart.setOnClickListener(this);

		mBarWelfare.setOnClickListener(this);
		mBarMine.setOnClickListener(this);

		// 首页
		findViewById(R.id.main_bar_home).performClick();
		// The performClick just above has already made the home bar current, so this second click
		// returns early in onClickBar and starts no second transaction.
		selectBar(MainActivity.BAR_HOME);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The tab is selected before push or browser routing, so a jump opened by handleFrom lands
		// on top of the chosen tab.
		handleIntent(intent);
		handleFrom(intent);
	}

	@Override
	protected void onInitData() {
		// Only handleFrom runs for the launch intent; its MAIN_ACTIVITY_BAR extra is not read
		// here, so the first tab is always home from onInitListener.
		handleFrom(getIntent());

		// 版本更新检查
		StartInfoModel startInfo = WeiAiXingApplication.getStartUpInfo();
		// Without start-up info, no update check is made.
		if (startInfo != null) {
			VersionManager manager = VersionManager
					.getInstance(BaseApplication.getAppContext());
			manager.checkUpdate(this, startInfo.version_info);
		}
	}

	@Override
	protected void onResumeInit() {

	}

	@Override
	public void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
	}

	@Override
	protected BaseTemplate createTemplate() {
		return new EmptyTemplate(this);
	}

	private void handleIntent(Intent intent) {
		// 底部菜单
		int index = intent.getIntExtra(MAIN_ACTIVITY_BAR, BAR_HOME);

		// A missing extra defaults to BAR_HOME; the listed values fall through to selectBar, while
		// BAR_HOME_SPROT (11) or any other value is ignored.
		switch (index) {
		case BAR_WELFARE:
		case BAR_MINE:
			// 首页游戏
		case BAR_HOME_TASK:
			// 首页商品
		case BAR_HOME:
		case BAR_CHART:
			selectBar(index);
			break;
		}

	}

	/**
	 * 推送或外部链接打开的页面
	 */
	private void handleFrom(Intent intent) {
		String from = intent.getStringExtra(NotificationActionActivity.FROM);
		// Calling equals on the constant keeps a null "from" extra from throwing; it simply
		// matches neither branch.
		if (NotificationActionActivity.FROM_PUSH.equals(from)) {
			PushUtils.onPageJump((HttpPushMessage.SpecialData) intent.getSerializableExtra(NotificationActionActivity.SPECIAL_DATA),
					intent.getIntExtra(NotificationActionActivity.TYPE, -1), intent.getStringExtra(NotificationActionActivity.VALUE), this);
		} else if (NotificationActionActivity.FROM_BROWSER.equals(from)) {
			Cordova.handleSchemeUrl(this, intent.getStringExtra(NotificationActionActivity.URL));
		}
	}

	/**
	 * 切换底部导航栏
	 */
	public void changeTopNavigationBar(int tab) {
		mCurrentTab = tab;

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		if (!isFristShow) {
			ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
					R.anim.fade_in, R.anim.fade_out);
		} else {
			isFristShow = false;
		}
		Fragment target = null;

		if (mFragments == null) {
			mFragments = new Fragment[MAX_SIZE];
		}

		switch (tab) {
		// 首页
		case BAR_HOME:
			// add runs only when the slot is empty; later switches reuse the same instance through
			// show/hide, so the fragment keeps its state.
			if (mFragments[tab] == null) {
				mFragments[tab] = new HomeFragment();
				ft.add(R.id.main_content, mFragments[tab], String.valueOf(tab));
			}
			target = mFragments[tab];
			break;

		// 图库
		case BAR_CHART:
			if (mFragments[tab] == null) {
				mFragments[tab] = new ChartFragment();
				ft.add(R.id.main_content, mFragments[tab], String.valueOf(tab));
			}
			target = mFragments[tab];
			break;
		// 抽奖
		case BAR_WELFARE:
			if (mFragments[tab] == null) {
				mFragments[tab] = new WelfareFragment();
				ft.add(R.id.main_content, mFragments[tab], String.valueOf(tab));
			}
			target = mFragments[tab];
			break;
		// 我的纹爱星
		case BAR_MINE:
			if (mFragments[tab] == null) {
				mFragments[tab] = new MineFragment();
				ft.add(R.id.main_content, mFragments[tab], String.valueOf(tab));
			}
			target = mFragments[tab];
			break;
		}

		// Hides every created fragment except the target and shows the target; for tab 1, slot 0
		// is hidden if present, slot 1 is shown, and slots 2 and 3 are hidden if present.
		for (int i = 0; i < MAX_SIZE; i++) {
			Fragment fragment = mFragments[i];
			if (i != tab) {
				if (fragment != null) {
					ft.hide(fragment);
				}
				continue;
			}
			ft.show(fragment);
		}

		mCurrentFragment = target;
		// Allowing state loss lets a switch triggered after the state is saved, such as from
		// onNewIntent, commit without an IllegalStateException, at the cost of that change
		// possibly not being restored.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_bar_home:
			onClickBar(view, BAR_HOME);
			break;
		case R.id.main_bar_chart:
			onClickBar(view, BAR_CHART);
			break;

		case R.id.main_bar_welefare:
			onClickBar(view, BAR_WELFARE);
			break;
		case R.id.main_bar_mine:
			onClickBar(view, BAR_MINE);
			break;
		}

	}

	private void onClickBar(View view, int barType) {
		// Clicking the bar that is already current does nothing, which avoids a redundant
		// transaction.
		if (view == null || view.equals(mCurrentView)) {
			return;
		}
		if (mCurrentView != null) {
			mCurrentView.setSelected(false);
		}
		view.setSelected(true);
		// If the switch throws, the error is only logged; the bar still stays selected and becomes
		// mCurrentView.
		try {
			// 切换内容
			changeTopNavigationBar(barType);
		} catch (Exception e) {
			LogUtil.e(sTAG, e.getMessage());
		}
		mCurrentView = view;
	}

	/**
	 * 选中哪个底部导航按钮
	 */
	private void selectBar(int barType) {
		switch (barType) {

		case BAR_HOME:
			if (mBarHome != null) {
				mBarHome.performClick();
			}
			break;

		case BAR_CHART:
			if (mBarChart != null) {
				mBarChart.performClick();
			}
			break;

		case BAR_WELFARE:
			if (mBarWelfare != null) {
				mBarWelfare.performClick();
			}
			break;
		case BAR_MINE:
			if (mBarMine != null) {
				mBarMine.performClick();
			}
			break;
			// 首页游戏分支
		case BAR_HOME_TASK:
			if (mBarHome != null) {
				mBarHome.performClick();
				// The home transaction is committed asynchronously, so when home is being created
				// for the first time, the tag lookup in selectSubFragment can find nothing and
				// page 1 is then not set.
				selectSubFragment(BAR_HOME, 1);
			}
			break;
		}
	}

	/**
	 * 选中fragment子页面
	 * 
	 * @param barType
	 *            底部导航栏类型
	 * @param children
	 *            子页面索引
	 */
	private void selectSubFragment(int barType, int children) {
		// Only the home tab has sub-pages; any other barType is ignored.
		switch (barType) {
		case BAR_HOME:
			HomeFragment sFragment = (HomeFragment) getSupportFragmentManager()
					.findFragmentByTag(String.valueOf(barType));
			if (null != sFragment) {
				sFragment.setPager(children);
			}

			break;
		}
	}

	@Override
	public boolean isNeedLargeBg() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Closes this screen only when the update flow started with VersionManager.REQUEST returns
		// FORCE_FINSH; any other result keeps it open.
		if (requestCode == VersionManager.REQUEST && resultCode == VersionManager.FORCE_FINSH) {
			finish();
		}
	}
}

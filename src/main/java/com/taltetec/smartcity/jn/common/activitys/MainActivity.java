/*
 * Hosts four bottom-bar tabs (city news, discover, service and a login-gated home page) that swap
 * fragments in one container, and runs an upgrade check at most once per day. Every tab click goes
 * through one listener to a show method. That method clears the selected state of all tabs,
 * creates the tab's fragment on first use, and passes it with the currently shown fragment to the
 * inherited switchFragment. The fragment that call returns becomes the current one. The date of
 * the last check is kept in preferences under "appParams", so it carries over between launches.
 */
package com.taltetec.smartcity.jn.common.activitys;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomFragmentActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.upgrade.CheckUpgrade;
import com.taltetec.smartcity.jn.discover.fragments.DiscoverMainFragment;
import com.taltetec.smartcity.jn.homepage.fragments.HomePagerFragment;
import com.taltetec.smartcity.jn.news.fragments.CityMainFragment;
import com.taltetec.smartcity.jn.serviceCenter.fragments.ServiceMainFragment;
import com.taltetec.smartcity.jn.utils.DateUtils;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;

import java.util.Date;

import net.solvalia.eframe.utils.LOG;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class MainActivity extends CustomFragmentActivity {
	public static final String KEY_USER_ID = "userId";

	private CityMainFragment mCityFragment;
	@ViewInject(R.id.activity_main_bottom_layout)
	private LinearLayout mBottomLayout;

	@ViewInject(R.id.tv_discover)
	private TextView mCityDiscoverTv;
	// 城市
	@ViewInject(R.id.tv_city)
	private TextView mCityNewsTv;
	// 服务
	@ViewInject(R.id.tv_service)
	private TextView mServiceTv;
	@ViewInject(R.id.tv_homepage)
	private TextView mHomepageTv;

	private DiscoverMainFragment mBbsFragment;
	private ServiceMainFragment mServiceFragment;
	private HomePagerFragment mHomePageFragment;

	/**
	 * Holds the fragment last returned by switchFragment. Each show method passes it as the
	 * fragment being replaced, so it must be reassigned after every switch.
	 */
	private Fragment currentFragment;

	/**
	 * These tags are passed to switchFragment, one per tab.
	 */
	private String city_Tag = "cityfragment";
	private String bbs_Tag = "bbsfragment";
	private String service_Tag = "servicefragment";
	private String homepager_Tag = "homepagerfragment";
	private long mFirstClickTime = 0;
	private Date lastDate;
	private String TAG = MainActivity.class.getName();

	@Override
	protected void destroyTasks() {

	}

	@Override
	protected void initData() {
		initUpdate();

	}

	@Override
	protected void initViews() {

		ViewInjectUtils.inject(this);
		showNewsFragment();
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener listener = new UserOnclickListener();
		mCityDiscoverTv.setOnClickListener(listener);
		mCityNewsTv.setOnClickListener(listener);
		mServiceTv.setOnClickListener(listener);
		mHomepageTv.setOnClickListener(listener);
	}

	@Override
	protected int loadLayout() {
		return R.layout.activity_main;
	}

	/**
	 * 底部显示
	 */
	public void changeBottomStatus() {
		// Toggles the bar: GONE becomes VISIBLE, while both VISIBLE and INVISIBLE become GONE.
		mBottomLayout.setVisibility(mBottomLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
	}

	/**
	 * 底部显示
	 */
	public void changeBottomStatus(Boolean isVisable) {
		mBottomLayout.setVisibility(isVisable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Dispatches on the clicked view's id; clicks from any other view fall through and do nothing.
	 */
	private class UserOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_city) {
				showNewsFragment();
			} else if (v.getId() == R.id.tv_discover) {
				showBBSFragment();
			} else if (v.getId() == R.id.tv_service) {
				showServiceFragment();
			} else if (v.getId() == R.id.tv_homepage) {
				showHomepageFragment();
			}
		}
	}

	/**
	 * Called before each switch so that only the tab just chosen ends up selected.
	 */
	private void resetAllNavigationBar() {
		mCityDiscoverTv.setSelected(false);
		mCityNewsTv.setSelected(false);
		mHomepageTv.setSelected(false);
		mServiceTv.setSelected(false);
	}

	/**
	 * 显示新闻界面
	 */
	public void showNewsFragment() {
		resetAllNavigationBar();
		// Fragments are created lazily and then reused, so returning to a tab hands switchFragment
		// the same instance as before.
		if (mCityFragment == null) {
			mCityFragment = new CityMainFragment();
		}
		currentFragment = switchFragment(R.id.fragment_container, currentFragment, mCityFragment, city_Tag);
		mCityNewsTv.setSelected(true);
	}

	/**
	 * 显示个人首页界面
	 */
	private void showHomepageFragment() {
		// Without a login, the bar selection and the shown fragment stay unchanged, and only the
		// login screen is started.
		if (UserMannager.isLogined(MainActivity.this)) {
			resetAllNavigationBar();
			mHomepageTv.setSelected(true);
			if (mHomePageFragment == null) {
				mHomePageFragment = new HomePagerFragment();
			}
			currentFragment = switchFragment(R.id.fragment_container, currentFragment, mHomePageFragment, homepager_Tag);
		} else {
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 显示服务应用界面
	 */
	private void showServiceFragment() {
		resetAllNavigationBar();
		mServiceTv.setSelected(true);
		if (mServiceFragment == null) {
			mServiceFragment = new ServiceMainFragment();
		}
		currentFragment = switchFragment(R.id.fragment_container, currentFragment, mServiceFragment, service_Tag);
	}

	/**
	 * 显示进入论坛主界面
	 */
	private void showBBSFragment() {
		resetAllNavigationBar();
		mCityDiscoverTv.setSelected(true);
		if (mBbsFragment == null) {
			mBbsFragment = new DiscoverMainFragment();
		}
		currentFragment = switchFragment(R.id.fragment_container, currentFragment, mBbsFragment, bbs_Tag);

	}

	@Override
	public void onBackPressed() {
		// The superclass is not called, so Back never closes the activity directly; what happens
		// is left entirely to exitToast.
		exitToast();
	}

	/**
	 * 控制每天启动app只检测一次版本更新
	 */
	private void initUpdate() {
		CheckUpgrade checkUpgrade = new CheckUpgrade(this, mCityNewsTv);
		// Reads the date string saved by the last check. It is null when nothing has been saved
		// yet.
		String systemDate = PreferenceUtils.getString(getApplicationContext(), "appParams", "systemTime", null);
		java.util.Date currentDate = new java.util.Date(System.currentTimeMillis());
		if (TextUtils.isEmpty(systemDate)) {
			LOG.i(TAG, "systemDate 为空");
			// On the first run, today's date is saved before the network test. With no network, no
			// check is made until a later day.
			PreferenceUtils.putString(getApplicationContext(), "appParams", "systemTime",
			        DateUtils.ConverToString(currentDate));
			if (NetUitls.hasNetwork(getApplicationContext())) {
				LOG.i(TAG, "use WiFi");
				checkUpgrade.checkUpgrade();
			} else {
				LOG.i(TAG, "use GPRS");
			}
		} else {
			try {
				// If parsing throws, the trace is printed and lastDate keeps whatever value it
				// held before, which is null on the first call.
				lastDate = DateUtils.ConverToDate(systemDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A launch on the day already stored skips the upgrade check entirely.
			if (DateUtils.isSameDay(lastDate, currentDate)) {
				LOG.i(TAG, "为同一天");
			} else {
				LOG.i(TAG, "不是同一天");
				// As in the first-run branch, today is saved before the network test, so a launch
				// without network uses up that day's check.
				PreferenceUtils.putString(getApplicationContext(), "appParams", "systemTime",
				        DateUtils.ConverToString(currentDate));
				if (NetUitls.hasNetwork(getApplicationContext())) {
					LOG.i(TAG, "use WiFi");
					checkUpgrade.checkUpgrade();
				} else {
					LOG.i(TAG, "use GPRS");
				}
			}
		}
	}
}

/*
 * Lets the user pick a courier name and hands it back to the calling activity as a result. Names
 * come from a fixed array and are wrapped in ExpressData entries, which the adapter groups. All
 * groups are expanded, and group clicks are consumed so the groups cannot collapse. Ten header
 * shortcuts and a long-press on any list row all end in finish(String), which adds the express
 * suffix string and returns the text under "Key_returnData" with RESULT_OK. A letter index bar
 * shows the touched letter and scrolls to the group the adapter finds for it.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.adapter.GroupyExpressAdapter;
import com.taltetec.smartcity.jn.serviceCenter.bean.fake.ExpressData;
import com.taltetec.smartcity.jn.widget.AlphabeticalIndexBar;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.XExpandListView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 快递公司
 * 
 * 
 */
public class ExpressCompanyActivity extends CustomActivity {

	@ViewInject(R.id.request_state_view)
	private RequestStateView mRequestStateView;// 加载页面提示旋转图案的控件
	@ViewInject(R.id.name_listview)
	private XExpandListView mExpressNameList;// 名称
	@ViewInject(R.id.back_image)
	private ImageView mBackImage;// 返回键
	@ViewInject(R.id.letter_view)
	private TextView mLetterView;// 当前选中的字母
	@ViewInject(R.id.alphabetical_index)
	private AlphabeticalIndexBar mAlphabeticalIndexBar;// 字母索引条

	private View mHeadView;// 头部布局View
	private List<ExpressData> mNameList;
	/**
	 * Holds the header's shortcut views; its annotated fields are injected from the header layout,
	 * not from the activity.
	 */
	private BannerViewHoder mBannerView;

	private GroupyExpressAdapter mAdapter;

	/**
	 * Only the name field of each ExpressData is filled from these entries.
	 */
	private final String[] mExpressNameArray = { "AAE", "安信达", "百世汇通", "百福东方",
			"BHT", "包裹/平邮/挂号信", "中国东方", "大田物流", "德邦物流", "DPEX", "EMS", "圆通快递",
			"汇通快运", "华宇物流", "佳吉物流", "京广速递", "芝麻开门", "中邮物流", "中信达", "中铁物流",
			"急宅送", "一邦速递", "优速物流", "韵达快递", "圆通速递", "天天快递", "速尔物流", "顺丰速递", "申通",
			"全峰快递" };

	@Override
	protected int loadLayout() {
		return R.layout.service_activity_express_company;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		mRequestStateView.setContentViewId(R.id.container_layout);

		mNameList = new ArrayList<ExpressData>();
		mBannerView = new BannerViewHoder();
		mAdapter = new GroupyExpressAdapter(this);
		mExpressNameList.setAdapter(mAdapter);
		// Pull-to-load and pull-to-refresh are turned off because the list is fixed.
		mExpressNameList.setPullLoadEnable(false);
		mExpressNameList.setPullRefreshEnable(false);

		// The list is passed as parent for layout parameters but not attached, since addHeaderView
		// attaches the view.
		mHeadView = LayoutInflater.from(this).inflate(
				R.layout.service_activity_express_company_head,
				mExpressNameList, false);
		// Injection is rooted at the header view because the shortcut ids live in the header
		// layout.
		ViewInjectUtils.inject(mBannerView, mHeadView);
		mExpressNameList.addHeaderView(mHeadView);

	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener listener = new UserOnclickListener();
		mBannerView.mYtLayout.setOnClickListener(listener);
		mBannerView.mZtLayout.setOnClickListener(listener);
		mBannerView.mYdLayout.setOnClickListener(listener);
		mBannerView.mYzLayout.setOnClickListener(listener);
		mBannerView.mEmsLayout.setOnClickListener(listener);
		mBannerView.mZjsLayout.setOnClickListener(listener);
		mBannerView.mStLayout.setOnClickListener(listener);
		mBannerView.mSfLayout.setOnClickListener(listener);
		mBannerView.mTtLayout.setOnClickListener(listener);
		mBannerView.mBshtLayout.setOnClickListener(listener);
		mBackImage.setOnClickListener(listener);
		mAlphabeticalIndexBar
				.setOnTouchLetterChangeListenner(new IndexBarTouchEvent());
		// 长按某条item
		mAdapter.setLayoutLongClickListener(new GroupyExpressAdapter.LayoutLongClicListener() {
			@Override
			public void onClick(ExpressData detail) {

				// A long-pressed row returns its own name with the express suffix, in the same
				// form as the header shortcuts.
				String result = detail.name + getString(R.string.express);

				finish(result);

			}
		});

		mExpressNameList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so the groups opened by OpenAllGroup stay
				// expanded.
				return true;
			}
		});

	}

	@Override
	protected void initData() {

		mNameList = new ArrayList<ExpressData>();
		for (int i = 0; i < mExpressNameArray.length; i++) {
			ExpressData data = new ExpressData();
			data.name = mExpressNameArray[i];
			mNameList.add(data);
		}
		// Data must reach the adapter before OpenAllGroup, which reads the group count from it.
		mAdapter.refreshData(mNameList);

		OpenAllGroup();
	}

	@Override
	protected void destroyTasks() {

	}

	/**
	 * ExpandableListView 展开所有的Group;
	 * 
	 * 
	 */
	private void OpenAllGroup() {
		// Expands every group the adapter reports, in order.
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			mExpressNameList.expandGroup(i);
		}
	}

	private class UserOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Each shortcut id maps to its own string resource followed by R.string.express; the
			// ids zzs and bst map to express_zjs and express_bsht.
			if (v.getId() == R.id.yt) {

				String result = getString(R.string.express_yt)
						+ getString(R.string.express);

				finish(result);

			} else if (v.getId() == R.id.zt) {

				String result = getString(R.string.express_zt)
						+ getString(R.string.express);
				finish(result);

			} else if (v.getId() == R.id.yd) {

				String result = getString(R.string.express_yd)
						+ getString(R.string.express);

				finish(result);

			} else if (v.getId() == R.id.yz) {

				String result = getString(R.string.express_yz)
						+ getString(R.string.express);

				finish(result);

			} else if (v.getId() == R.id.ems) {

				String result = getString(R.string.express_ems)
						+ getString(R.string.express);
				finish(result);

			} else if (v.getId() == R.id.zzs) {

				String result = getString(R.string.express_zjs)
						+ getString(R.string.express);

				finish(result);

			} else if (v.getId() == R.id.st) {

				String result = getString(R.string.express_st)
						+ getString(R.string.express);
				finish(result);

			} else if (v.getId() == R.id.sf) {

				String result = getString(R.string.express_sf)
						+ getString(R.string.express);

				finish(result);

			} else if (v.getId() == R.id.tt) {

				String result = getString(R.string.express_tt)
						+ getString(R.string.express);
				finish(result);

			} else if (v.getId() == R.id.bst) {

				String result = getString(R.string.express_bsht)
						+ getString(R.string.express);
				finish(result);

			} else if (v.getId() == R.id.back_image) {

				// Closes without calling setResult, so the caller receives the default cancelled
				// result.
				finish();
			}

		}

	}

	/**
	 * The calling activity reads the chosen text from the "Key_returnData" extra.
	 */
	public void finish(String content) {

		Intent data = new Intent();
		data.putExtra("Key_returnData", content);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 字母滑动
	 * 
	 * 
	 */
	private class IndexBarTouchEvent implements
			AlphabeticalIndexBar.OnTouchLetterChangeListenner {

		@Override
		public void onTouchLetterChange(boolean isTouch, int position,
				String letterStr) {

			mLetterView.setText(letterStr);
			// The letter stays visible while the bar is touched and is hidden 100 ms after
			// release.
			if (isTouch) {
				mLetterView.setVisibility(View.VISIBLE);
			} else {
				mLetterView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLetterView.setVisibility(View.GONE);
					}
				}, 100);
			}
			// A value of -1 means no group starts with that letter, so the list does not move.
			int nextPosition = mAdapter.getPositionByLetter(letterStr);
			if (nextPosition != -1) {
				mExpressNameList.setSelectedGroup(nextPosition);
			}

		}
	}

	/**
	 * Holds ten header views, each wired in initViewsListener to the same click listener.
	 */
	private class BannerViewHoder {
		@ViewInject(R.id.st)
		public TextView mStLayout;
		@ViewInject(R.id.zt)
		public TextView mZtLayout;
		@ViewInject(R.id.ems)
		public TextView mEmsLayout;
		@ViewInject(R.id.yt)
		public TextView mYtLayout;
		@ViewInject(R.id.yd)
		public TextView mYdLayout;
		@ViewInject(R.id.zzs)
		public TextView mZjsLayout;
		@ViewInject(R.id.sf)
		public TextView mSfLayout;
		@ViewInject(R.id.tt)
		public TextView mTtLayout;
		@ViewInject(R.id.yz)
		public TextView mYzLayout;
		@ViewInject(R.id.bst)
		public TextView mBshtLayout;
	}
}

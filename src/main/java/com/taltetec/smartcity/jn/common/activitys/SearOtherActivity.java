/*
 * Provides the same search screen as the contacts search, using the same layout but backed by
 * SearchOtherAdapter. Typing shows or hides the clear icon, the clear icon empties the field, the
 * back image closes the page, and the search label calls SearchInfo. initData loads 100 copies of
 * one fixed string into the adapter.
 */
package com.taltetec.smartcity.jn.common.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.adapter.SearchOtherAdapter;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 类描述
 * 用于搜索查询界面
 */
public class SearOtherActivity extends CustomActivity {
	@ViewInject(R.id.tv_search)
	private TextView mSearchTv;
	@ViewInject(R.id.back_image)
	private ImageView mBackImage;
	@ViewInject(R.id.user_tipc)
	private EditText mUserTips;
	@ViewInject(R.id.clear_tips)
	private ImageView mClearTips;
	@ViewInject(R.id.info_list)
	private ListView mInfoList;
	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;
	
	private SearchOtherAdapter mAdapter;
	/**
	 * Created along with the activity, so it already exists when initData adds to it.
	 */
	private List<String> mInfoLists = new ArrayList<String>();
	@Override
	protected int loadLayout() {
		return R.layout.activity_search_other;
	}

	@Override
	protected void initViews() {
		// Must run before the next line and before any listener uses the injected fields.
		ViewInjectUtils.inject(this);
		mRequestStateView.setContentViewId(R.id.info_list);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener listener = new UserOnclickListener();
		mBackImage.setOnClickListener(listener);
		mClearTips.setOnClickListener(listener);
		mSearchTv.setOnClickListener(listener);
		mInfoList.setOnItemClickListener(new UserOnItemListener());
		// The clear icon is visible only while the field has text; clearing through the icon fires
		// this again and hides it.
		mUserTips.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0){
					mClearTips.setVisibility(View.VISIBLE);
				}else{
					mClearTips.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	protected void initData() {
		// The adapter starts empty and gets the filled list through setData below.
		mAdapter = new SearchOtherAdapter(this, new ArrayList<String>());
		mInfoList.setAdapter(mAdapter);
		// Adds 100 identical entries, giving 100 rows.
		for(int i=0;i<100;i++){
			mInfoLists.add("测试数据测试数据");
		}
		mAdapter.setData(mInfoLists);
	}

	@Override
	protected void destroyTasks() {
	}
	
	public void SearchInfo(){
		
	}
	
	/**
	 * 
	 * 类描述	点击函数
	 */
	private class UserOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.tv_search){
				SearchInfo();
			}else if(v.getId() == R.id.back_image){
				// Unlike the contacts search page, back closes the page without hiding the
				// keyboard first.
				finish();
			}else if(v.getId() == R.id.clear_tips){
				// Setting empty text fires the watcher, which hides the clear icon.
				mUserTips.setText("");
			}
		}
	}
	
	/**
	 * 
	 * 类描述	条目点击函数
	 */
	private class UserOnItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
		}
		
	}
}

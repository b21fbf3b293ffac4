/*
 * Provides a search screen over a list. Typing in the text field shows or hides its clear icon,
 * the clear icon empties the field, and the back image hides the keyboard before closing the page.
 * initData fills the list with 100 copies of one fixed string passed to SearchContactsAdapter. The
 * search label routes to searchContacts.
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
import com.taltetec.smartcity.jn.common.adapter.SearchContactsAdapter;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 类描述
 * 通讯录搜索好友页面
 */
public class SearContactsActivity extends CustomActivity {
	
	@ViewInject(R.id.user_tipc)
	private EditText mUserTips;
	@ViewInject(R.id.clear_tips)
	private ImageView mClearTips;
	@ViewInject(R.id.info_list)
	private ListView mInfoList;
	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;
	@ViewInject(R.id.tv_search)
	private TextView mSearchTv;
	@ViewInject(R.id.back_image)
	private ImageView mBackImage;
	
	/**
	 * Created in initData and attached to the list view there.
	 */
	private SearchContactsAdapter mAdapter;
	/**
	 * Rows handed to the adapter; filled in initData.
	 */
	private List<String> mInfoLists;
	@Override
	protected int loadLayout() {
		return R.layout.activity_search_other;
	}

	@Override
	protected void initViews() {
		// Must run first, because the next line and initViewsListener's listeners use the injected
		// fields.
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
		// The clear icon is visible only while the field has text; emptying the field through the
		// icon fires this again and hides it.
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
		mInfoLists = new ArrayList<String>();
		// The adapter starts with its own empty list and receives the filled list through setData
		// below.
		mAdapter = new SearchContactsAdapter(this, new ArrayList<String>());
		mInfoList.setAdapter(mAdapter);
		// Adds 100 identical entries, so the list has 100 rows once setData runs.
		for(int i=0;i<100;i++){
			mInfoLists.add("测试数据测试数据");
		}
		mAdapter.setData(mInfoLists);
	}

	@Override
	protected void destroyTasks() {
		
	}
	
	/**
	 * 函数描述
	 * 用于搜索查询
	 */
	private void searchContacts(){
		
	}
	
	private class UserOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			if(viewId == R.id.tv_search){
				searchContacts();
			}else if(viewId == R.id.back_image){
				// Hides the keyboard, anchored on the search field, before the page finishes.
				SoftKeyboardUtils.hideSystemKeyBoard(SearContactsActivity.this, mUserTips);
				finish();
			}else if(viewId == R.id.clear_tips){
				// Setting empty text fires the watcher, which hides the clear icon.
				mUserTips.setText("");
			}
		}
		
	}
	
	private class UserOnItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
		}
		
	}
}

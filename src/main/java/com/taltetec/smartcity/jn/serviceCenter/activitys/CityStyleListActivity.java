/*
 * Shows the city style entries of one type, taken from the launching intent, by fetching them from
 * the server when the screen starts. initViews binds the injected views and creates the adapter,
 * three popup dialogs and the WebView settings. initViewsListener attaches the handlers, and
 * initData starts the query. The reply goes to handleNormalEvent, which either fills the list,
 * where a tap opens CityStyleDetailActivity, or, when exactly one entry comes back, hides the list
 * and shows that entry in the embedded WebView. In that case a menu offers text size, collecting
 * and sharing, and mCityData is the entry those menu actions work on.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.homepage.bean.Collection;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.news.dialog.ChangeSizeDialog;
import com.taltetec.smartcity.jn.news.dialog.MenuDialog;
import com.taltetec.smartcity.jn.serviceCenter.adapter.CityStyleListAdapter;
import com.taltetec.smartcity.jn.serviceCenter.bean.CityStyle;
import com.taltetec.smartcity.jn.serviceCenter.dialog.ShareCityStyleDialog;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.ProgressWebView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 城市风采列表。
 */
public class CityStyleListActivity extends CustomActivity {
	/**
	 * Intent extra key under which callers pass the type string that is forwarded to the list
	 * request.
	 */
	public final static String CITY_ITEM_TYPE = "cytyType";
	
	@ViewInject(R.id.menu_image)
	private ImageView mMenuImage;
	@ViewInject(R.id.back_image)
	private ImageView mBackImage;
	@ViewInject(R.id.info_list)
	private ListView mListView;
	@ViewInject(R.id.title)
	private TextView mTitle;
	@ViewInject(R.id.title_layout)
	private RelativeLayout mTitleLayout;
	// 加载网页
	@ViewInject(R.id.new_content)
	private ProgressWebView mWebView;
	// 标示不同的城市风采类型
	private String mCityType;
	
	/**
	 * The menu dialog opens under the menu icon; the size and share dialogs open under the title
	 * bar through the menu listeners set in initViewsListener.
	 */
	private MenuDialog mMenuDialog;
	private ChangeSizeDialog mSizeDialog;
	private ShareCityStyleDialog mShareDialog;

	private CityStyleListAdapter mAdapter;
	/**
	 * Replaced by the list from each successful reply; it starts as an empty list so it is never
	 * null.
	 */
	private List<CityStyle> mInfoLists;
	// 缓存城市风采
	private CityStyle mCityData;
	/**
	 * The WebView's own settings object, kept so the text size listener can change the page font
	 * directly.
	 */
	private WebSettings mSettings;

	@Override
	protected int loadLayout() {
		return R.layout.service_activity_city_style_list;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		// Injection must run first; every @ViewInject field is null until then.
		ViewInjectUtils.inject(this);

		Intent intent = getIntent();
		// May be null if the caller passed no extra; it goes into the request parameters as it is.
		mCityType = intent.getStringExtra(CITY_ITEM_TYPE);
		
		// The adapter starts empty and is filled by handleNormalEvent only when more than one
		// entry arrives.
		mAdapter = new CityStyleListAdapter(this, new ArrayList<CityStyle>());
		mListView.setAdapter(mAdapter);
		
		mInfoLists = new ArrayList<CityStyle>();

		// 弹出框初始化
		mMenuDialog = new MenuDialog(this, false);
		mSizeDialog = new ChangeSizeDialog(this);
		mShareDialog = new ShareCityStyleDialog(this);

		// Hidden until a single entry is shown in the WebView, because every menu action needs
		// mCityData.
		mMenuImage.setVisibility(View.GONE);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// setAllowUniversalAccessFromFileURLs exists only from API 16, hence the version check
			// that goes with the TargetApi annotation.
			mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		}

		// 获取webView的设置，用来调节字体的大小
		mSettings = mWebView.getSettings();
	}

	@Override
	protected void initViewsListener() {
		// 点击返回
		UserOnclickListener onclickListener = new UserOnclickListener();
		mBackImage.setOnClickListener(onclickListener);
		
		mListView.setOnItemClickListener(new ItemClickListener());
		mMenuImage.setOnClickListener(onclickListener);
		// The client closes the progress dialog when the page finishes or fails to load.
		mWebView.setWebViewClient(new CustomWebViewClient());
		mMenuDialog.setOnChangeSizeClickListener(new UserOnChangeSizeClickListener());
		mMenuDialog.setOnCollectionClickListener(new UserOnCollectionClickListener());
		mMenuDialog.setOnShareClickListener(new UserOnShareClickListener());
		mSizeDialog.setOnTextSizeChangeListener(new UserOnChangeListener());
	}

	@Override
	protected void initData() {		
		// 请求网络，检索数据
		queryCityStyleListInfo();
	}

	@Override
	protected void destroyTasks() {
		
	}

	/**
	 * Passes only the entry id, as a string under "cityId", to the detail screen.
	 */
	private void showCityStyleDetail(CityStyle cityStyle) {
		Intent intent = new Intent(CityStyleListActivity.this, CityStyleDetailActivity.class);
		intent.putExtra("cityId", String.valueOf(cityStyle.id));
		startActivity(intent);
	}
	
	private void queryCityStyleListInfo() {
		// With no network no request is sent and no progress dialog is opened, so there is nothing
		// to cancel later.
		if (!NetUitls.hasNetwork(getApplicationContext())) {
			showToast(getResources().getString(R.string.network_is_disconnected));
		} else {
			showInProgress(getResources().getString(R.string.quering_data), true);
			// The progress dialog opened above is closed in handleNormalEvent on every path,
			// success or failure.
			new HttpRequestUtil<CityStyle.CityStyleListData>().HttpRequest(HttpCustomParam.ParamService.getCityStyleListParam(mCityType), new CustomRequestListener<CityStyle.CityStyleListData>() {
				@Override
				public void onFailure(HttpException exception, String msg) {
					handleNormalEvent(false, null);
				}
				
				@Override
				public void onSuccess(ResponseInfo<CityStyle.CityStyleListData> responseInfo,
						Object data) {
					CityStyle.CityStyleListData bean = (CityStyle.CityStyleListData) data;
					// A reply that parses but has success false is treated like a transport
					// failure, with null data, so the user sees the fixed failure text.
					if (bean != null && bean.success) {
						handleNormalEvent(true, bean);
					} else {
						handleNormalEvent(false, null);
					}
				}
			});
		}
	}

	/**
	 * 收藏。
	 */
	private void collectNews() {
		// Sends the user id, the entry id as a string, its title and the CityOverview collection
		// type. It relies on mCityData, which is set only in the single-entry case, and that is
		// also the only case in which the menu that calls this is visible.
		new HttpRequestUtil<BaseData>().HttpRequest(HttpCustomParam.ParamNews.getCollectionParam(UserMannager.getUserId(CityStyleListActivity.this), String.valueOf(mCityData.id), mCityData.title, Collection.CollectionType.CityOverview), new CustomRequestListener<BaseData>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				handleCollectionEvent(null);
			}

			@Override
			public void onSuccess(
					ResponseInfo<BaseData> responseInfo, Object data) {
				BaseData bean = (BaseData) data;
				handleCollectionEvent(bean);
			}
		});
	}
		
	/**
	 * 登录。
	 */
	private void startLoginActivity() {
		Intent intent = new Intent(CityStyleListActivity.this, LoginActivity.class);
		startActivity(intent);
	}
		
	/**
	 * 查看城市风采详情
	 */
	private void loadWebPage() {
		// Clears whatever the view showed before, then loads the share page for the current entry
		// by its id.
		mWebView.clearView();
		mWebView.loadUrl("http://203.0.113.10:8088/Civic_JN/share/cityStyleView?cityStyleId=" + mCityData.id);
	}
	
	/**
	 * 处理收藏事件。
	 * @param bean
	 */
	private void handleCollectionEvent(BaseData bean) {
		// A null bean from a network failure and a reply with success false both show the fixed
		// collection error text; only a successful reply shows the server's own message.
		if (bean != null && bean.success) {
			showToast(bean.message);
		} else {
			showToast(getString(R.string.kb_collection_error));
		}
	}
	
	/**
	 * 打开菜单。
	 */
	private void openMenu() {
		mMenuDialog.showAsDropDown(mMenuImage);
	}
		
	/**
	 * Receives the outcome of the list query. A reply with three entries shows the list and keeps
	 * the menu hidden. A reply with one entry sets mCityData, hands it to the share dialog,
	 * retitles the screen and loads the entry in the WebView. Null data or an empty list shows the
	 * "no info" toast and leaves the screen as it was.
	 */
	public void handleNormalEvent(boolean success, CityStyle.CityStyleListData data) {
		if (success) {
			cancelInProgress();
			// The null check on data.data comes first, so size() is reached only when the payload
			// exists.
			if (data.data == null ||  data.data.cityStyleList.size() == 0) {
				showToast(getResources().getString(R.string.request_info_null));
			} else {
				mInfoLists = data.data.cityStyleList;
				// 单个城市风采直接进入详情界面
				if (mInfoLists.size() == 1) {
					// 加载城市风采
					mCityData = mInfoLists.get(0);
					mListView.setVisibility(View.GONE);
					mMenuImage.setVisibility(View.VISIBLE);
					mShareDialog.setTopicData(mCityData);

					mTitle.setText(R.string.new_detail);
					loadWebPage();
				} else {
					mListView.setVisibility(View.VISIBLE);
					mMenuImage.setVisibility(View.GONE);
					mAdapter.setData(mInfoLists);
				}
			}
		} else {
			cancelInProgress();
			// Callers in this class pass null here, so the fixed failure text shows; non-null data
			// would show its own message instead.
			if (data == null) {
				showToast(getResources().getString(R.string.request_info_file));
			} else {
				showToast(data.message);
			}
		}
	}
	
	/**
	 * Keeps navigation inside the embedded WebView and ties the progress dialog to page loading.
	 */
	private class CustomWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the link itself instead of handing it to
			// another app.
			return false;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			cancelInProgress();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Uses the same failure toast as a failed list request.
			cancelInProgress();
			showToast(getResources().getString(R.string.request_info_file));
		}
	}
	
	
	/**
	 * One listener serves both the back icon and the menu icon, which it tells apart by view id.
	 */
	private class UserOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// 点击返回
			if (view.getId() == R.id.back_image) {
				finish();
			// 打开menu菜单
			} else if (view.getId() == R.id.menu_image) {
				openMenu();
			}
		}
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int i = position;
			// Header rows come before the adapter's items in ListView positions, so a tap on a
			// header gives a negative value and is ignored.
			position = position - mListView.getHeaderViewsCount();

			if (position >= 0) {
				CityStyle cityStyle = mAdapter.getItem(i);
				showCityStyleDetail(cityStyle);
			}
		}	
	}
	
	private class UserOnChangeSizeClickListener implements MenuDialog.OnChangeSizeClickListener {
		@Override
		public void Onclick() {
			mSizeDialog.showAsDropDown(mTitleLayout);
		}
	}

	/**
	 * Collecting needs a user id, so a user who is not logged in is sent to the login screen
	 * instead and has to tap collect again after returning.
	 */
	private class UserOnCollectionClickListener implements MenuDialog.OnCollectionClickListener {
		@Override
		public void Onclick() {
			// 判断是否已经登录
			if (UserMannager.isLogined(CityStyleListActivity.this)) {
				collectNews();
			} else {
				startLoginActivity();
			}
		}
	}

	private class UserOnShareClickListener implements MenuDialog.OnShareClickListener {
		@Override
		public void Onclick() {
			mShareDialog.showAsDropDown(mTitleLayout);
		}		
	}
	
	/**
	 * Each choice sets one of three fixed WebView text sizes rather than stepping up or down from
	 * the current size.
	 */
	private class UserOnChangeListener implements ChangeSizeDialog.OnTextSizeChangeListener {
		
		@Override
		public void onChangeBig() {
			mSettings.setTextSize(WebSettings.TextSize.LARGER);
		}

		@Override
		public void onChangeSmill() {
			mSettings.setTextSize(WebSettings.TextSize.SMALLER);
		}

		@Override
		public void onChangeMiddle() {
			mSettings.setTextSize(WebSettings.TextSize.NORMAL);
		}
	}
}

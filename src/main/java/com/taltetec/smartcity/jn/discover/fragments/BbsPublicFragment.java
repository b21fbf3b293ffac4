/*
 * Shows a scrolling list of discussion posts under a banner header and a row of category icons,
 * and lets the user refresh it, page through it, open a post and post a comment on one. Sort type
 * and news tag travel from the constructors through the fragment arguments into initTranstmitData,
 * then startQueryingData fires the banner request and the first posts request. Each HTTP callback
 * passes its parsed result, or null on failure, to a handle method that updates the adapter, the
 * page counter mPage and the list's load-more switch. The comment bar shares mPostSet:
 * CommentListener sets it and publishComment reads it. initViewsListener uses the adapter and
 * smile picker that initViews creates.
 */
package com.taltetec.smartcity.jn.discover.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.discover.activitys.BbsDetailActivity;
import com.taltetec.smartcity.jn.discover.activitys.DiscoverMainActivity;
import com.taltetec.smartcity.jn.discover.adapter.BbsBaseFragmentAdapter;
import com.taltetec.smartcity.jn.discover.bean.PostSet;
import com.taltetec.smartcity.jn.discover.bean.SortType;
import com.taltetec.smartcity.jn.discover.dialog.SmilePicker;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.news.activitys.NewsDetailActivity;
import com.taltetec.smartcity.jn.news.bean.BannerData;
import com.taltetec.smartcity.jn.news.bean.News;
import com.taltetec.smartcity.jn.utils.DensityUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.CustomViewPager;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

@SuppressLint("ValidFragment")
public class BbsPublicFragment extends CustomFragment implements XListView.MyScorllListener {

    /**
     * Intent extra key under which the category word ("eat", "trip" and so on) is handed to
     * DiscoverMainActivity.
     */
    public static final String DYNAMIC_TAG = "dynamic";
    /**
     * Event codes that the request callbacks and CustomHandler use to pick a handler; only their
     * values matter, compared against each other.
     */
    private final int EVENT_POST_NORMAL = 1;
    private final int EVENT_POST_MORE = 2;
    private final int EVENT_POST_REFRESH = 3;
    private final int EVENT_ADD_COMMENT = 4;
    private final int EVENT_BANNER = 5;

    /**
     * Number of the last posts page shown: 0 before any load, reset to 1 by a normal or refresh
     * load, raised by one on each non-empty load-more. Load-more asks for mPage + 1.
     */
    private int mPage = 0;
    /**
     * Bundle filled by the constructors and handed to setArguments; initTranstmitData reads the
     * values back through getArguments.
     */
    private Bundle mArgs;
    private BbsBaseFragmentAdapter mAdapter;

    /**
     * Raw SortType value from the arguments; only the FOLLOW value selects the followed-posts
     * request, any other value, null included, selects the hot request.
     */
    protected String mSortType;
    
    @ViewInject(R.id.dynamic_eat)
    private ImageView dynamic_eat;
    
    @ViewInject(R.id.dynamic_trip)
    private ImageView dynamic_trip;
    
    @ViewInject(R.id.dynamic_shop)
    private ImageView dynamic_shop;
    
    @ViewInject(R.id.dynamic_curious)
    private ImageView dynamic_curious;
    
    @ViewInject(R.id.dynamic_learn)
    private ImageView dynamic_learn;
    
    /**
     * Tag sent with the banner request; null when the one-argument or no-argument constructor was
     * used.
     */
    protected String mNewsTag;

    /**
     * Bound to the same layout id as mExpressionView, so both fields point at one view: the emoji
     * click shows it through this field and the picker's dismiss hides it through the other.
     */
    @ViewInject(R.id.experience_view)
    private View mExpressView;

    /**
     * Post that the comment bar currently targets; CommentListener sets it and publishComment
     * reads its id and author id from it, so it is null until a comment icon has been tapped.
     */
    private PostSet mPostSet;

    @ViewInject(R.id.comment_layout)
    private LinearLayout mCommentLayout;

    @ViewInject(R.id.comment_edittext)
    private EditText mCommentEdit;

    @ViewInject(R.id.emoji_image)
    private ImageView mEmojiImage;

    @ViewInject(R.id.comment_btn)
    private Button mCommentBtn;

    @ViewInject(R.id.experience_view)
    private View mExpressionView;

    @ViewInject(R.id.discovery_list)
    private XListView mListView;

    private SmilePicker mSmilePicker;

    @ViewInject(R.id.banner)
    private CustomViewPager mCustomViewPager;

    /**
     * Header view inflated on its own; because it is not inside rootView, it gets a second
     * injection pass so that fields whose ids live in the header layout are bound.
     */
    private View mBannerView;

    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    /**
     * Banner items from the latest successful banner response, replaced on each one.
     */
    @SuppressLint("ValidFragment")
    private List<BannerData> mBannerList;

    /**
     * mArgs has no initializer, so it is always null here and a new Bundle is made; storing the
     * sort value through setArguments lets it be read again after the framework recreates the
     * fragment with the no-argument constructor. sortType must be non-null.
     */
    public BbsPublicFragment(SortType sortType) {
        if (mArgs == null) {
            mArgs = new Bundle();
        }
        mArgs.putString("SortType", sortType.getValue());
        this.setArguments(mArgs);
    }

    /**
     * Same as the single-argument constructor but also stores the news tag under "NewsTag"; both
     * arguments must be non-null.
     */
    public BbsPublicFragment(SortType sortType, News.NewsTag nesTag) {
        if (mArgs == null) {
            mArgs = new Bundle();
        }
        mArgs.putString("SortType", sortType.getValue());
        mArgs.putString("NewsTag", nesTag.getValue());
        this.setArguments(mArgs);

    }

    /**
     * Used by the framework on recreation; if no arguments are restored, mSortType and mNewsTag
     * stay null, giving the hot posts request and a null banner tag.
     */
    public BbsPublicFragment() {
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_bbs_base;
    }

    @Override
    protected void initViews(View rootView) {

        // Injection must come first: every later step here uses the bound fields.
        ViewInjectUtils.inject(this, rootView);
        mRequestStateView.setContentViewId(R.id.discovery_list);
        // The adapter starts empty; handleNormalEvent and handleRefreshEvent later replace its
        // data.
        mAdapter = new BbsBaseFragmentAdapter(getActivity(), new ArrayList<PostSet>());
        mBannerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bbs_base_new_head, mListView, false);
        ViewInjectUtils.inject(this, mBannerView);
        
        mListView.addHeaderView(mBannerView);
        mListView.setAdapter(mAdapter);
        // Runs after injection because it sizes and fills mCustomViewPager, which may be bound by
        // either injection pass.
        initBannerSize();
        // The picker is tied to mCommentEdit and must exist before initViewsListener sets its
        // dismiss listener.
        mSmilePicker = new SmilePicker(getActivity(), mCommentEdit);
    }

    @Override
    protected void initData() {
        // Arguments are read before querying so the sort type and tag are set when the requests
        // are built.
        initTranstmitData();
        startQueryingData();
    }

    @Override
    protected void initViewsListener() {
        // One listener serves the emoji button, the send button and the five category icons; it
        // tells them apart by view id.
        ClickListener clickListener = new ClickListener();
        mEmojiImage.setOnClickListener(clickListener);
        mCommentBtn.setOnClickListener(clickListener);
        mSmilePicker.setOnDismissListener(new DismissListener());
        mListView.setXListViewListener(new LoadDataListener());
        mListView.setMyScorllListener(this);

        mRequestStateView.setOnRetryListener(new RetryListener());
        mAdapter.setOnDynamicLClickListener(new PostClickListener());
        mAdapter.setOnDynamicLCommListener(new CommentListener());
        // Any touch on the list closes the comment bar; the listener returns false so the list
        // still scrolls and handles clicks.
        mListView.setOnTouchListener(new TouchListener());
        dynamic_eat.setOnClickListener(clickListener);
        dynamic_trip.setOnClickListener(clickListener);
        dynamic_shop.setOnClickListener(clickListener);
        dynamic_curious.setOnClickListener(clickListener);
        dynamic_learn.setOnClickListener(clickListener);
    }

    @Override
    protected void destroyTasks() {

    }

    /**
     * 参数传递
     */
    private void initTranstmitData() {
        // Without arguments both fields keep their previous values, null on a fresh instance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSortType = bundle.getString("SortType");
            mNewsTag = bundle.getString("NewsTag");
        }
    }

    /**
     * Loads nothing and changes no state when there is no network; the retry button calls this
     * again, so a later tap can start the load.
     */
    private void startQueryingData() {
        if (NetUitls.hasNetwork(getActivity().getApplicationContext())) {
            queryBanner();
            queryPost(RequestType.Normal);
        }
    }

    /**
     * Normal and Refresh always ask for page 1; More asks for the page after mPage, e.g. with
     * mPage 3 it asks for page 4. Guests are sent as user id "0".
     */
    private void queryPost(final RequestType type) {

        int mRequestPage = 1;

        if (type == RequestType.More) {
            mRequestPage = mPage + 1;
        }

        String userId = "0";
        if (UserMannager.isLogined(getActivity())) {
            userId = UserMannager.getUserId(getActivity());
        }

        RequestParams mParams;
        if (TextUtils.equals(mSortType, SortType.FOLLOW.getValue())) {
            // Followed-posts request for the FOLLOW sort; every other sort value falls to the
            // hot-posts request below. Both use the same page size constant.
            mParams = HttpCustomParam.ParamDiscover.getDiscoverAttendedParam(String.valueOf(mRequestPage), String.valueOf(Constants.DEFAULT_PAGE_SIZE),userId,"");
        } else {
            mParams = HttpCustomParam.ParamDiscover.getDiscoverHotParam(String.valueOf(mRequestPage), String.valueOf(Constants.DEFAULT_PAGE_SIZE),userId,"");
        }

        HttpRequestUtil<PostSet.PostSetData> requestUtil = new HttpRequestUtil<PostSet.PostSetData>();
        requestUtil.HttpRequest(mParams,
                new CustomRequestListener<PostSet.PostSetData>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Maps the request kind to an event code and then to a handler; null is
                        // passed on failure so each handler still stops its list indicator or
                        // shows the failure message.
                        int eventType = EVENT_POST_NORMAL;
                        switch (type) {
                            case Normal:
                                eventType = EVENT_POST_NORMAL;
                                break;
                            case Refresh:
                                eventType = EVENT_POST_REFRESH;
                                break;
                            case More:
                                eventType = EVENT_POST_MORE;
                                break;
                            default:
                                break;
                        }
                        switch (eventType) {
                        case EVENT_POST_NORMAL:
                            handleNormalEvent(null);
                            break;
                            case EVENT_POST_REFRESH:
                                handleRefreshEvent(null);
                                break;
                            case EVENT_POST_MORE:
                                handleMoreEvent(null);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<PostSet.PostSetData> response, Object tag) {
                        int eventType = EVENT_POST_NORMAL;
                        // The parsed result is taken from tag, not from response, and cast to the
                        // posts data type.
                        PostSet.PostSetData data=  (PostSet.PostSetData)tag;
                        switch (type) {
                            case Normal:
                                eventType = EVENT_POST_NORMAL;
                                break;
                            case Refresh:
                                eventType = EVENT_POST_REFRESH;
                                break;
                            case More:
                                eventType = EVENT_POST_MORE;
                                break;
                            default:
                                break;
                        }
                        switch (eventType) {
                        case EVENT_POST_NORMAL:
                            handleNormalEvent(data);
                            break;
                            case EVENT_POST_REFRESH:
                                handleRefreshEvent(data);
                                break;
                            case EVENT_POST_MORE:
                                handleMoreEvent(data);
                                break;
                            default:
                                break;
                        }

                    }
                });
    }

    /**
     * Checks run in order and each failure stops the send: fragment attached, network present
     * (toast), user logged in (opens login), text not empty (toast), text free of expressions
     * (toast). A comment icon must have been tapped first so that mPostSet is set.
     */
    private void publishComment() {

        Activity mActivity = getActivity();

        if (mActivity == null) {
            return;
        }

        SoftKeyboardUtils.hideSystemKeyBoard(mActivity, mCommentBtn);

        if (!NetUitls.hasNetwork(mActivity.getApplicationContext())) {
            ToastUtils.showToast(mActivity, R.string.network_is_disconnected);
            return;
        }

        if (!UserMannager.isLogined(mActivity)) {
            startLoginActivity(mActivity);
            return;
        }

        String commentContent = mCommentEdit.getText().toString();

        if (StringUtils.isNullOrEmpty(commentContent)) {
            ToastUtils.showToast(mActivity, R.string.comment_content_null);
            return;
        }

        if (StringUtils.isIncludeExpression(commentContent)) {
            ToastUtils.showToast(mActivity, R.string.include_expression);
            return;
        }

        // The button stays disabled until handlAddCommentEvent runs, which blocks a second send
        // while the first is in flight.
        mCommentBtn.setEnabled(false);

        RequestParams mParams = HttpCustomParam.ParamDiscover.addComment(UserMannager.getUserId(getActivity()), commentContent,
                String.valueOf(mPostSet.dynamic.id), String.valueOf(mPostSet.dynamic.userId), 1);

        // The post id is captured now so the reply refreshes the post that was actually commented
        // on, even if mPostSet changes before the response arrives.
        final int commentedId = mPostSet.dynamic.id;
        HttpCustomRequest.HttpMethod requestWay = HttpCustomRequest.HttpMethod.POST;
        HttpRequestUtil<BaseData> requestUtil = new HttpRequestUtil<BaseData>();
        requestUtil.HttpRequest(requestWay, mParams, new CustomRequestListener<BaseData>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                handlAddCommentEvent(null, commentedId);
            }

            @Override
            public void onSuccess(ResponseInfo<BaseData> response, Object tag) {
                handlAddCommentEvent((BaseData) tag, commentedId);
            }
        });

    }

    /**
     * The activity only builds the intent; the fragment's own startActivity launches it.
     */
    private void startLoginActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the post detail screen, passing the post id as a string extra "dynamicId"; does
     * nothing if the fragment is detached.
     */
    public void showBbsDetail(PostSet mPost) {
        Activity mActivity = getActivity();
        if (mActivity == null)
            return;
        Intent intent = new Intent(mActivity, BbsDetailActivity.class);
        intent.putExtra("dynamicId", String.valueOf(mPost.dynamic.id));
        startActivity(intent);
    }

    private enum RequestType {
        Normal, Refresh, More
    }

    private class RetryListener implements RequestStateView.OnRetryListener {

        @Override
        public void onClick() {
            startQueryingData();
        }

    }

    /**
     * Closes the comment bar, clears its text, hides the keyboard and shows the host's bottom bar
     * again; the cast means the host activity must be a MainActivity.
     */
    private class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Activity mActivity = getActivity();
            if (mActivity != null) {
            	mCommentLayout.setVisibility(View.GONE);
            	mCommentEdit.setText("");
            	SoftKeyboardUtils.hideSystemKeyBoard(getActivity(), mCommentBtn);
            	((MainActivity) mActivity).changeBottomStatus(true);
            }
            return false;
        }
    }

    /**
     * A tap on a post while the comment bar is open only closes the bar; only a tap with the bar
     * closed opens the post detail.
     */
    private class PostClickListener implements BbsBaseFragmentAdapter.OnPostClickListener {

        @Override
        public void onClick(PostSet mPost) {
            if (mPost == null) {
                return;
            }
            Activity mActivity = getActivity();
            if (mActivity != null) {
                SoftKeyboardUtils.hideSystemKeyBoard(mActivity, mCommentBtn);
                if (mCommentLayout.getVisibility() == View.VISIBLE) {
                    mCommentLayout.setVisibility(View.GONE);
                    mCommentEdit.setText("");
                    ((MainActivity) mActivity).changeBottomStatus(true);
                } else {
                    showBbsDetail(mPost);
                }
            }
        }
    }

    /**
     * Pull-down reloads the banner and page 1 of posts; pull-up loads only the next posts page.
     */
    private class LoadDataListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            queryBanner();
            queryPost(RequestType.Refresh);
        }

        @Override
        public void onLoadMore() {
            queryPost(RequestType.More);
        }
    }

    /**
     * Hides the expression area that the emoji click showed when the picker popup goes away.
     */
    private class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            mExpressionView.setVisibility(View.GONE);
        }

    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Activity mActivity = getActivity();
            if (mActivity != null) {
                if (v.getId() == R.id.emoji_image) {
                    // Shows the picker at the bottom anchored to the edit box, hides the keyboard
                    // so the two do not overlap, then shows the expression area.
                    mSmilePicker.showAtLocation(mCommentEdit, Gravity.BOTTOM, 0, 0);
                    SoftKeyboardUtils.hideSystemKeyBoard(mActivity, mCommentEdit);
                    mExpressView.setVisibility(View.VISIBLE);
                }else if (v.getId() == R.id.comment_btn) {
                    publishComment();
                }else if (v.getId() == R.id.dynamic_eat) {
                	Intent intent = new Intent(mActivity, DiscoverMainActivity.class);
                	intent.putExtra(DYNAMIC_TAG, "eat");
                	mActivity.startActivity(intent);
                }else if (v.getId() == R.id.dynamic_trip) {
                	Intent intent = new Intent(mActivity, DiscoverMainActivity.class);
                	intent.putExtra(DYNAMIC_TAG, "trip");
                	mActivity.startActivity(intent);
                }else if (v.getId() == R.id.dynamic_shop) {
                	Intent intent = new Intent(mActivity, DiscoverMainActivity.class);
                	intent.putExtra(DYNAMIC_TAG, "shop");
                	mActivity.startActivity(intent);
                }else if (v.getId() == R.id.dynamic_curious) {
                	Intent intent = new Intent(mActivity, DiscoverMainActivity.class);
                	intent.putExtra(DYNAMIC_TAG, "curious");
                	mActivity.startActivity(intent);
                }else if (v.getId() == R.id.dynamic_learn) {
                	Intent intent = new Intent(mActivity, DiscoverMainActivity.class);
                	intent.putExtra(DYNAMIC_TAG, "learn");
                	mActivity.startActivity(intent);
                }
            }
            
        }
    }

    /**
     * Toggles the comment bar for the tapped post; the post is remembered even when the fragment
     * is detached. The bottom bar call here takes no argument, while the close paths pass true.
     */
    private class CommentListener implements BbsBaseFragmentAdapter.OnPostCommentListener {

        @Override
        public void onCommment(PostSet mPost) {
            // Set before the visibility toggle, so closing the bar by tapping again still leaves
            // this post as the target.
            mPostSet = mPost;
            Activity mActivity = getActivity();
            if (mActivity == null) {
                return;
            }
            SoftKeyboardUtils.hideSystemKeyBoard(getActivity(), mCommentBtn);
            if (mCommentLayout.getVisibility() == View.VISIBLE) {
                mCommentLayout.setVisibility(View.GONE);
            } else {
                mCommentLayout.setVisibility(View.VISIBLE);
                mCommentEdit.setText("");
            }
            ((MainActivity) mActivity).changeBottomStatus();
        }

    }

    /**
     * Holds the fragment through a WeakReference so a queued message does not keep it alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class CustomHandler extends Handler {

        private WeakReference<BbsPublicFragment> mActivity;

        public CustomHandler(BbsPublicFragment activity) {
            mActivity = new WeakReference<BbsPublicFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BbsPublicFragment mFragment = mActivity.get();
            if (mFragment != null) {
                if (msg.what == mFragment.EVENT_POST_MORE) {
                    mFragment.handleMoreEvent((PostSet.PostSetData) msg.obj);
                } else if (msg.what == mFragment.EVENT_POST_REFRESH) {
                    mFragment.handleRefreshEvent((PostSet.PostSetData) msg.obj);
                } else if (msg.what == mFragment.EVENT_ADD_COMMENT) {
                    // For the comment event, arg1 carries the commented post id and obj the server
                    // result.
                    mFragment.handlAddCommentEvent((BaseData) msg.obj, msg.arg1);
                } else if (msg.what == mFragment.EVENT_BANNER) {
                    mFragment.handleBannerData((BannerData.BannerListData) msg.obj);
                }
            }
        }
    }

    /**
     * A null result shows the generic failure text, an unsuccessful one shows the server's
     * message, and an empty list shows a "no data" text while keeping the current list. Only a
     * non-empty page resets mPage to 1, replaces the list and switches the state view to its
     * content.
     */
    private void handleNormalEvent(PostSet.PostSetData mResult) {

        Activity mActivity = getActivity();
        if (mActivity == null) {
            return;
        }
        if (mResult == null || !mResult.success) {
            showToast(mResult == null ? getResources().getString(R.string.request_info_file) : mResult.message);
            return;
        }
        if (mResult.data == null || mResult.data.size() == 0) {
            showToast(getResources().getString(R.string.request_info_null));
            return;
        }
        mPage = 1;
        mAdapter.setData(mResult.data);

        mRequestStateView.showSuccessfulStatus();
        // Load-more stays on only for a full page: a page with fewer items than DEFAULT_PAGE_SIZE
        // means there is nothing further to fetch.
        mListView.setPullLoadEnable(mResult.data.size() >= Constants.DEFAULT_PAGE_SIZE);
    }

    /**
     * Re-enables the send button in both outcomes. On success it clears and unfocuses the input
     * and asks the adapter to refresh the post with the given id; on failure it shows the server
     * message or a generic text.
     */
    private void handlAddCommentEvent(BaseData mResult, int id) {
        Activity mActivity = getActivity();
        if (mActivity == null) {
            return;
        }

        SoftKeyboardUtils.hideSystemKeyBoard(mActivity, mCommentBtn);
        mCommentBtn.setEnabled(true);
        if (mResult == null || !mResult.success) {
            ToastUtils.showToast(mActivity, mResult == null ? mActivity.getString(R.string.comment_post_file)
                    : mResult.message);
            return;
        }
        ToastUtils.showToast(mActivity, R.string.comment_post_success);
        mCommentEdit.setText("");
        mCommentEdit.clearFocus();
        mAdapter.refreshData(id);

    }

    private void handleRefreshEvent(PostSet.PostSetData mResult) {
        // The refresh indicator is stopped before any check, so it also stops when the fragment is
        // detached or the request failed.
        mListView.stopRefresh();

        Activity mActivity = getActivity();
        if (mActivity == null) {
            return;
        }
        // A failed or empty refresh keeps the current list and page without any message.
        if (mResult == null || !mResult.success || mResult.data == null || mResult.data.size() <= 0) {
            return;
        }
        mPage = 1;
        mAdapter.setData(mResult.data);
        mListView.setPullLoadEnable(mResult.data.size() >= Constants.DEFAULT_PAGE_SIZE);
    }

    private void handleMoreEvent(PostSet.PostSetData result) {
        // Stops the load-more indicator first, for the same reason as in handleRefreshEvent.
        mListView.stopLoadMore();
        Activity mActivity = getActivity();
        if (mActivity == null) {
            return;
        }
        // On failure, load-more stays enabled so the user can pull again for the same page.
        if (result == null || !result.success) {
            return;
        }
        // A successful but empty page means the end was reached, so load-more is turned off and
        // mPage is left unchanged.
        if (result.data == null || result.data.size() == 0) {
            mListView.setPullLoadEnable(false);
            return;
        }
        // Only reached with items, e.g. mPage 2 becomes 3, and the new page is appended after the
        // existing posts.
        mPage = mPage + 1;
        mAdapter.addData(result.data);
        mListView.setPullLoadEnable(result.data.size() >= Constants.DEFAULT_PAGE_SIZE);
    }

    /**
     * Pauses Glide image loads while a finger drags the list and resumes them when it goes idle;
     * fling falls to the default branch, so loads stay paused from the drag until the list stops.
     */
    @Override
    public void myOnScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                Glide.with(getActivity()).pauseRequests();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                Glide.with(getActivity()).resumeRequests();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the banner at the 360:234 ratio of the two dimen values across the screen width.
     * Multiplying before dividing keeps integer precision: with 1080 px width, 1080 px and 702 px
     * dimens, the height is 1080 * 702 / 1080 = 702. The cast means the pager's parent must be a
     * FrameLayout.
     */
    private void initBannerSize() {
        Activity mActivity = getActivity();
        Resources mRes = mActivity.getResources();
        int mBannerOriginWidth = mRes.getDimensionPixelOffset(R.dimen.dimen_360dp);
        int mBannerOriginHeight = mRes.getDimensionPixelOffset(R.dimen.dimen_234dp);

        int mScreenWidth = DensityUtils.getScreenWidth(getActivity());
        int mScreenHeight = mScreenWidth * mBannerOriginHeight / mBannerOriginWidth;

        FrameLayout.LayoutParams mImgParams = (FrameLayout.LayoutParams) mCustomViewPager.getLayoutParams();
        mImgParams.width = mScreenWidth;
        mImgParams.height = mScreenHeight;
        mCustomViewPager.setLayoutParams(mImgParams);
        // Starts with an empty page list; handleBannerData fills it once banner data arrives.
        mCustomViewPager.setAdapter(new CustomViewPager.CustomViewPagerAdapter(new ArrayList<View>()));
    }

    /**
     * The given view must be an ImageView; FIT_XY stretches the image to the banner size and a tap
     * opens that banner's news item. Returns null when detached, and the caller then skips the
     * item.
     */
    private View initBannerView(View mView, BannerData mDetail) {
        Activity mActivity = getActivity();
        if (mActivity == null) {
            return null;
        }
        ImageView mImageView = (ImageView) mView;
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideUtils.displayDynamicIcodefault(getActivity(), mDetail.img, mImageView);
        mImageView.setOnClickListener(new ViewPageClickListener(mDetail));
        return mImageView;
    }
    
    private class ViewPageClickListener implements View.OnClickListener {
    	
    	private BannerData mDetail;
    	
    	public ViewPageClickListener(BannerData mDetail) {
    		this.mDetail = mDetail;
    	}
    	
    	@Override
    	public void onClick(View v) {
    		showNewBannerDetail(mDetail);
    	}
    	
    }

    /**
     * Copies the banner's release time, image, title, news id and id into a new News and passes it
     * under the "News" extra; the image goes into the source field.
     */
    private void showNewBannerDetail(BannerData mDetail) {
        Activity mActivity = getActivity();
        if (mActivity == null) {
            return;
        }
        if (StringUtils.isNullOrEmpty(String.valueOf(mDetail.id))) {
            return;
        }
        Intent intent = new Intent(mActivity, NewsDetailActivity.class);
        News mNews = new News();
        mNews.publishDate = mDetail.releaseTime;
        mNews.source = mDetail.img;
        mNews.title = mDetail.title;
        mNews.newId = mDetail.newsID;
        mNews.id = mDetail.id;
        intent.putExtra("News", mNews);
        startActivity(intent);
    }
    /**
     * Failure passes null to handleBannerData so the list indicators are still stopped.
     */
    private void queryBanner() {
        RequestParams mParams = HttpCustomParam.ParamNews.getNewsBannerParam(mNewsTag);
        HttpRequestUtil<BannerData.BannerListData> mHttpRequestUtil = new HttpRequestUtil<BannerData.BannerListData>();
        mHttpRequestUtil.HttpRequest(mParams,
                new CustomRequestListener<BannerData.BannerListData>() {

                    @Override
                    public void onSuccess(ResponseInfo<BannerData.BannerListData> response, Object tag) {
                        BannerData.BannerListData mResult = (BannerData.BannerListData) tag;
                        handleBannerData(mResult);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    	handleBannerData(null);
                    }
                });
    }
    
    
    /**
     * Always stops both the refresh and load-more indicators, including on failure. Only a
     * non-empty successful result rebuilds the banner pages; otherwise the old banners stay.
     */
    private void handleBannerData(BannerData.BannerListData mResult) {

        final Activity mActivity = getActivity();

        if (mActivity == null) {
            return;
        }
        // The stop calls are posted to a Handler on the calling thread's looper, so they run after
        // the current callback returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }
        });

        if (mResult == null || !mResult.success || mResult.data == null || mResult.data.size() <= 0) {
            return;
        }
        mBannerList = mResult.data;
        List<View> mViewList = new ArrayList<View>();

        List<String> titleList = new ArrayList<>();

        // One ImageView page is built per banner item and the titles are collected in the same
        // order, so the pager gets a title for each page.
        for (int i = 0; i < mResult.data.size(); i++) {
            View itemVIew = new ImageView(mActivity);
            View mChildView = initBannerView(itemVIew, mBannerList.get(i));
            titleList.add(mBannerList.get(i).title);
            if (mChildView != null) {
                mViewList.add(mChildView);
            }
        }
        mCustomViewPager.notifyDataSetChanged(mViewList, titleList);
    }

}

/*
 * Shows another user's profile: a header with name, avatar and follow and fan counts, a paged list
 * of that user's posts, three follow buttons and a comment bar that slides in for one post at a
 * time. The owner's id comes from an Intent extra. initViews builds the header and adapter, and
 * initViewsListener then wires listeners onto those objects, so it needs them to exist already.
 * Network results come back through request-listener callbacks into handlePostData,
 * handleMoreEvent, handlerAddFollow and handleCommentEvent, which share the page counter mPage,
 * the adapter and the request state view. Commenting is ordered: a list item's comment action must
 * first store its post in mPostSet, and only then can the send button post a comment.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.bean.User;
import com.taltetec.smartcity.jn.common.bean.User.Sex;
import com.taltetec.smartcity.jn.discover.activitys.BbsDetailActivity;
import com.taltetec.smartcity.jn.discover.bean.Post;
import com.taltetec.smartcity.jn.discover.bean.Post.OtherPostListData;
import com.taltetec.smartcity.jn.discover.bean.PostSet;
import com.taltetec.smartcity.jn.discover.dialog.SmilePicker;
import com.taltetec.smartcity.jn.homepage.adapter.PesonalPostListAdapter;
import com.taltetec.smartcity.jn.homepage.bean.AttentionStatus;
import com.taltetec.smartcity.jn.homepage.bean.AttentionStatusData;
import com.taltetec.smartcity.jn.homepage.bean.DynamicNumItem;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam.ParamHomePage;
import com.taltetec.smartcity.jn.net.HttpCustomParam.ParamHomePage.CommentPostParams;
import com.taltetec.smartcity.jn.net.HttpCustomParam.ParamHomePage.CommentType;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.RoundImageView;
import com.taltetec.smartcity.jn.widget.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest.HttpMethod;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class OtherHomePageActivity extends CustomActivity
{

    /**
     * Intent extra key; initViews reads its string value as the id of the user whose page is
     * shown.
     */
    public static final String OTHER_USER_ID = "otherUserId";

    /**
     * Message what codes that CustomHandler maps onto the four result handlers.
     */
    private final int EVENT_POST = 1;

    private final int EVENT_POST_MORE = 2;

    private final int EVENT_COMMENT = 3;

    private final int EVENT_ATTENTION = 4;

    /**
     * Pages loaded so far. A non-empty first page sets it to 1 and each non-empty extra page adds
     * one, so the next load-more asks for mPage + 1.
     */
    private int mPage = 0;

    @ViewInject(R.id.info_list)
    private XListView mBbsLv;

    @ViewInject(R.id.title)
    private TextView mTitle;

    @ViewInject(R.id.add_follow)
    private LinearLayout mAddFollow;

    @ViewInject(R.id.follow_one)
    private LinearLayout mFollowOne;

    @ViewInject(R.id.follow_other)
    private LinearLayout mFollowOther;

    @ViewInject(R.id.send_message)
    private LinearLayout mSendMess;

    @ViewInject(R.id.back_image)
    private ImageView mBackImage;

    @ViewInject(R.id.emoji_image)
    private ImageView mEmojiImage;

    @ViewInject(R.id.comment_btn)
    private Button mCommentBtn;

    @ViewInject(R.id.comment_line)
    private View mCommentLine;

    /**
     * This field and mExpressionView are injected from the same view id, so both refer to one
     * view: the emoji click shows it through this field and the picker's dismiss hides it through
     * the other.
     */
    @ViewInject(R.id.experience_view)
    private View mExpressView;
    
    @ViewInject(R.id.experience_view)
    private View mExpressionView;
    
    /**
     * Id of the profile's owner; getStringExtra gives null if the extra was not supplied.
     */
    private String mOtherUserId;

    private PesonalPostListAdapter mAdapter;

    private HeadViewHolder mHeadViewHolder;

    private SmilePicker mSmilePicker;

    private CustomHandler mHandler;

    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;
    
    @ViewInject(R.id.comment_layout)
    private LinearLayout mCommentLayout;
    
    @ViewInject(R.id.comment_edittext)
    private EditText mCommentEdit;
    
    @ViewInject(R.id.follow_layout)
    private RelativeLayout nFollolwLayout;
    
    /**
     * Post picked by the latest comment action in the list; addComment reads its id and publisher,
     * so it must be set before the send button is pressed.
     */
    private PostSet mPostSet;
    
    @Override
    protected int loadLayout()
    {
        return R.layout.activity_other_homepage;
    }

    @Override
    protected void initViews()
    {
        // Must run first: every @ViewInject field used below is null until injection.
        ViewInjectUtils.inject(this);
        mRequestStateView.setContentViewId(R.id.info_all_layout);
        mOtherUserId = getIntent().getStringExtra(OTHER_USER_ID);
        mHeadViewHolder = new HeadViewHolder();
        // Inflated against the list for its layout params but not attached, because addHeaderView
        // does the attaching.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_other_page_head, mBbsLv, false);
        // Header fields are injected from headView, not from the activity, since they live in the
        // inflated header.
        ViewInjectUtils.inject(mHeadViewHolder, headView);
        // Only load-more paging is used, which is why onRefresh in LoadDataListener is empty.
        mBbsLv.setPullRefreshEnable(false);
        mBbsLv.addHeaderView(headView);
        // Starts empty; handlePostData replaces the contents with the first page.
        mAdapter = new PesonalPostListAdapter(this, new ArrayList<PostSet>(), false);
        mBbsLv.setAdapter(mAdapter);
        mSmilePicker = new SmilePicker(this, mCommentEdit);
    }

    @Override
    protected void initViewsListener()
    {
        // One listener serves every button and dispatches on the clicked view's id.
        ClickListener listener = new ClickListener();
        mAddFollow.setOnClickListener(listener);
        mFollowOne.setOnClickListener(listener);
        mFollowOther.setOnClickListener(listener);
        mSendMess.setOnClickListener(listener);
        mBackImage.setOnClickListener(listener);
        mEmojiImage.setOnClickListener(listener);
        mCommentBtn.setOnClickListener(listener);
        mRequestStateView.setOnRetryListener(new RetryListener());
        mSmilePicker.setOnDismissListener(new DismissListener());
        mBbsLv.setOnItemClickListener(new ItemClickListener());
        mBbsLv.setXListViewListener(new LoadDataListener());
        mBbsLv.setOnTouchListener(new TouchListener());
        mAdapter.setOnPostCommentListener(new CommentListener());
    }

    @Override
    protected void initData()
    {
        // Created before the first request is sent.
        mHandler = new CustomHandler(this);
        queryOthersPost(false);
    }

    @Override
    protected void destroyTasks()
    {

    }

    /**
     * A fresh load always asks for page 1; a load-more asks for mPage + 1, so with two pages
     * loaded it asks for page 3. mPage is changed only by the success handlers, so a failed
     * load-more asks for the same page again next time.
     */
    private void queryOthersPost(final boolean loadMore)
    {
        int pageIndex = 1;
        if (loadMore)
            pageIndex = mPage + 1;
        // Both the owner's id and the viewer's id are sent; the response carries the viewer's
        // attention status toward the owner, which fillData uses.
        RequestParams params = ParamHomePage.getOthersDynamicParam(mOtherUserId, UserMannager.getUserId(this),
                pageIndex, Constants.DEFAULT_PAGE_SIZE);
        // Failure passes null to the same handler that success uses, so each path ends in a single
        // place that updates the UI.
        new HttpRequestUtil<OtherPostListData>().HttpRequest(HttpMethod.GET, params, new CustomRequestListener<Post.OtherPostListData>()
        {

            @Override
            public void onFailure(HttpException e, String msg)
            {
                if (loadMore)
                    handleMoreEvent(null);
                else
                    handlePostData(null);
            }

            @Override
            public void onSuccess(ResponseInfo<OtherPostListData> response, Object obj)
            {
                OtherPostListData data = (OtherPostListData) obj;
                if (loadMore)
                    handleMoreEvent(data);
                else
                    handlePostData(data);
            }

        });
        // For a fresh load the state view shows its in-progress state as soon as the request is
        // queued. The handlers later switch it to successful, failed or nothing.
        if (!loadMore)
            mRequestStateView.showRequestStatus();
    }

    private class ItemClickListener implements android.widget.AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // list positions include the header view
            int realPosition = position - mBbsLv.getHeaderViewsCount();
            // With one header view, list position 1 maps to adapter index 0.
            PostSet postSet = mAdapter.getItem(realPosition);
            if (postSet != null)
                showDetail(postSet);
        }
    }

    private void showDetail(PostSet postSet)
    {
        Intent intent = new Intent(this, BbsDetailActivity.class);
        // The post id is handed to the detail screen as a string extra named dynamicId.
        String postId = String.valueOf(postSet.dynamic.id);
        intent.putExtra("dynamicId", postId);
        startActivity(intent);
    }

    private class ClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // All three follow views send the same follow request; the status in the reply
                // decides which of them is visible afterwards.
                case R.id.add_follow:
                    addFollow();
                    break;
                case R.id.follow_one:
                    addFollow();
                    break;
                case R.id.follow_other:
                    addFollow();
                    break;
                case R.id.send_message:
                    sendMessage();
                    break;
                case R.id.back_image:
                	finish();
                	break;
                case R.id.emoji_image:
                	// The picker opens at the bottom and the soft keyboard is hidden so the two
                	// don't stack; the expression view shown here is hidden again by
                	// DismissListener.
                	mSmilePicker.showAtLocation(mCommentEdit, Gravity.BOTTOM, 0, 0);
                	SoftKeyboardUtils.hideSystemKeyBoard(OtherHomePageActivity.this, mCommentEdit);
                	mExpressView.setVisibility(View.VISIBLE);
                	break;
                case R.id.comment_btn:
                	publishComment();
                default:
                    break;
            }
        }

    }

    /**
     * A logged-out viewer is sent to LoginActivity and no request is made, so the follow has to be
     * tapped again after logging in.
     */
    public void addFollow()
    {
        if (UserMannager.isLogined(this))
            addFollowOther();
        else
        {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Checks run in order (network, login, empty text, expressions), and each failure stops with a
     * toast or the login screen. Only after all of them pass is the button disabled, which blocks
     * double sends until handleCommentEvent enables it again.
     */
    private void publishComment()
    {
        SoftKeyboardUtils.hideSystemKeyBoard(OtherHomePageActivity.this, mCommentBtn);
        if (!NetUitls.hasNetwork(getApplicationContext()))
        {
            showToast(getString(R.string.network_is_disconnected));
            return;
        }
        if (!UserMannager.isLogined(this))
        {
            startLoginActivity(this);
            return;
        }

        String commentContent = mCommentEdit.getText().toString();
        if (StringUtils.isNullOrEmpty(commentContent))
        {
            showToast(getString(R.string.comment_content_null));
            return;
        }

        if (StringUtils.isIncludeExpression(commentContent))
        {
            showToast(getString(R.string.include_expression));
            return;
        }
        // Re-enabled in handleCommentEvent on both success and failure.
        mCommentBtn.setEnabled(false);
        addComment(mPostSet, commentContent);
    }

    /**
     * Post id comes from the postSet argument and publisher id from mPostSet; publishComment
     * passes mPostSet, so both describe the same post, which must be non-null here.
     */
    private void addComment(final PostSet postSet, String commmentContent)
    {
        CommentPostParams commentParam = ParamHomePage.getCommentPostParam();
        commentParam.setCommentContent(commmentContent);
        commentParam.setPostId(String.valueOf(postSet.dynamic.id));
        commentParam.setUserId(UserMannager.getUserId(this.getApplicationContext()));
        commentParam.setPublisherId(String.valueOf(mPostSet.dynamic.userId));
        commentParam.setType(CommentType.Post);
        new HttpRequestUtil<BaseData>().HttpRequest(commentParam, new CustomRequestListener<BaseData>()
        {
            @Override
            public void onFailure(HttpException e, String msg)
            {
                // The post id travels with the result so a success can refresh that post's row.
                handleCommentEvent(null, postSet.dynamic.id);
            }

            @Override
            public void onSuccess(ResponseInfo<BaseData> response, Object obj)
            {
                BaseData data = (BaseData) obj;
                handleCommentEvent(data, postSet.dynamic.id);
            }
        });
    }

    /**
     * Same effect as the logged-out branch of addFollow; the argument only serves as the Intent's
     * context.
     */
    private void startLoginActivity(OtherHomePageActivity activity)
    {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the viewer's and the owner's ids; the reply, or null on failure, goes to
     * handlerAddFollow, which sets the follow buttons.
     */
    private void addFollowOther()
    {
        RequestParams params = ParamHomePage.getAttendUserParam(UserMannager.getUserId(this),
                mOtherUserId);
        new HttpRequestUtil<AttentionStatusData>().HttpRequest(params, new CustomRequestListener<AttentionStatusData>()
        {

            @Override
            public void onFailure(HttpException e, String msg)
            {
                handlerAddFollow(null);
            }

            @Override
            public void onSuccess(ResponseInfo<AttentionStatusData> response, Object obj)
            {
                AttentionStatusData data = (AttentionStatusData) obj;
                handlerAddFollow(data);
            }
        });
    }
    
    /**
     * Only shows a fixed toast; no request is sent.
     */
    public void sendMessage()
    {
        showToast("服务不可用");
    }
    
    /**
     * Same fixed toast as sendMessage.
     */
    public void disFollowOther()
    {
        showToast("服务不可用");
    }
    
    public void disFollow()
    {
        showToast("服务不可用");
    }
    
    /**
     * The keyboard is hidden and the button re-enabled on every outcome so the user can retry.
     * Success needs a non-null reply with success set: the field is cleared and the adapter
     * refreshes the row for postId. Otherwise the toast shows the server's message, or a local
     * string when the reply is null.
     */
    private void handleCommentEvent(BaseData obj, int postId)
    {
        SoftKeyboardUtils.hideSystemKeyBoard(this, mCommentBtn);
        mCommentBtn.setEnabled(true);
        boolean flag = (null != obj && obj.success);
        if (flag)
        {
            showToast(getString(R.string.comment_post_success));
            mCommentEdit.setText("");
            mCommentEdit.clearFocus();
            mAdapter.refreshData(postId);
        }
        else
        {
            String message = (null == obj) ? getString(R.string.comment_post_file) : obj.message;
            showToast(message);
        }
    }
    
    private void handleMoreEvent(OtherPostListData topicListData)
    {
        // Called first so the list footer stops its loading state whatever the outcome.
        mBbsLv.stopLoadMore();
        // A null or unsuccessful reply leaves mPage and the load-more setting unchanged, so the
        // user can pull again for the same page.
        if (topicListData != null)
        {
            if (topicListData.success)
            {
                if (topicListData.data != null && topicListData.data.dynamicList != null && topicListData.data.dynamicList.size() > 0)
                {
                    mPage++;
                    mAdapter.addData(topicListData.data.dynamicList);
                    // A full page means more may follow: if DEFAULT_PAGE_SIZE were 10, a page of
                    // 10 keeps load-more on, while a page of 7 turns it off.
                    boolean canLoadMore = topicListData.data.dynamicList.size() >= Constants.DEFAULT_PAGE_SIZE;
                    mBbsLv.setPullLoadEnable(canLoadMore);
                }
                else
                {
                    // An empty or missing list ends paging.
                    mBbsLv.setPullLoadEnable(false);
                }
            }
        }
    }

    /**
     * On success the server's message is shown and the returned status picks one follow view:
     * Attendable shows add_follow, Attended shows follow_one, Mutual shows follow_other. Any other
     * code leaves the views as they were. fillData uses the same mapping.
     */
    private void handlerAddFollow(AttentionStatusData addFollowData)
    {
        boolean flag = (null != addFollowData && addFollowData.success);
        if (flag)
        {
            showToast(addFollowData.message); 
            if (AttentionStatus.Attendable.getCode() == addFollowData.attentionStatus)
            {
                mAddFollow.setVisibility(View.VISIBLE);
                mFollowOne.setVisibility(View.GONE);
                mFollowOther.setVisibility(View.GONE);
            }
            else if (AttentionStatus.Mutual.getCode() == addFollowData.attentionStatus)
            {
                mAddFollow.setVisibility(View.GONE);
                mFollowOne.setVisibility(View.GONE);
                mFollowOther.setVisibility(View.VISIBLE);
            }
            else if (AttentionStatus.Attended.getCode() == addFollowData.attentionStatus)
            {
                mAddFollow.setVisibility(View.GONE);
                mFollowOne.setVisibility(View.VISIBLE);
                mFollowOther.setVisibility(View.GONE);
            }
        }
        else
        {
            // A failed follow result only shows a toast and leaves the page content in place.
            String errorMessage = getString(R.string.add_follow_file);
            // The server's message replaces the local default only when a reply arrived with
            // success false; a null reply keeps the local string.
            if (null != addFollowData && !addFollowData.success)
                errorMessage = addFollowData.message;
            showToast(errorMessage);
        }
    }

    private void loadMoreTopic()
    {
        queryOthersPost(true);
    }

    /**
     * Views of the list header, injected from headView in initViews and filled by fillData and
     * fillUserIformation.
     */
    private class HeadViewHolder
    {
        @ViewInject(R.id.user_name)
        public TextView mUserName;

        @ViewInject(R.id.follow_count)
        public TextView mFollowCount;

        @ViewInject(R.id.fans_count)
        public TextView mFansCount;

        @ViewInject(R.id.user_logo)
        public RoundImageView mUserLogo;

    }

    /**
     * Holds the activity through a weak reference so a queued message does not keep a finished
     * activity alive; messages arriving after it is collected are dropped.
     */
    private static class CustomHandler extends Handler
    {
        private WeakReference<OtherHomePageActivity> mActivity;

        public CustomHandler(OtherHomePageActivity activity)
        {
            mActivity = new WeakReference<OtherHomePageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            OtherHomePageActivity activity = mActivity.get();
            if (activity == null)
                return;
            // EVENT_COMMENT carries the post id in arg1; the other codes carry only the reply in
            // obj.
            if (msg.what == activity.EVENT_POST)
                activity.handlePostData((OtherPostListData) msg.obj);
            else if (msg.what == activity.EVENT_POST_MORE)
            {
                activity.handleMoreEvent((OtherPostListData) msg.obj);
            }
            else if (msg.what == activity.EVENT_ATTENTION)
            {
                activity.handlerAddFollow((AttentionStatusData) msg.obj);
            }
            else if (msg.what == activity.EVENT_COMMENT)
            {
                activity.handleCommentEvent((BaseData) msg.obj, msg.arg1);
            }

        }

    }

    /**
     * A null reply shows the failed state with a local message. A successful reply with no data
     * shows the nothing state. One with data fills the header, replaces the list and shows success
     * even when the list is empty, with paging turned off. An unsuccessful reply shows the failed
     * state with the server's message.
     */
    public void handlePostData(OtherPostListData data)
    {
        if (data != null)
        {
            if (data.success)
            {
                if (data.data == null)
                    mRequestStateView.showNothingStatus();
                else
                {
                    fillData(data.data.youInfo, data.data.dynamicNumItem, data.data.attentionStatus);
                    if (data.data.dynamicList != null && data.data.dynamicList.size() > 0)
                    {
                        // This is page 1, so the counter restarts here and the next load-more asks
                        // for page 2.
                        mPage = 1;
                        mAdapter.setData(data.data.dynamicList);
                        boolean canLoadMore = data.data.dynamicList.size() >= Constants.DEFAULT_PAGE_SIZE;
                        mBbsLv.setPullLoadEnable(canLoadMore);
                    }
                    else
                        mBbsLv.setPullLoadEnable(false);
                    mRequestStateView.showSuccessfulStatus();
                }

            }
            else
            {
                mRequestStateView.showFailedStatus();
                String errorMessage = getString(R.string.request_info_file);
                if (null != data && !data.success)
                    errorMessage = data.message;
                showToast(errorMessage);
            }
        }
        else
        {
            mRequestStateView.showFailedStatus();
            String errorMessage = getString(R.string.request_info_file);
            showToast(errorMessage);
        }
    }

    /**
     * dynamicNumItem is dereferenced without a check. Each count is appended straight after its
     * localized label with no separator, as in label followed by 12.
     */
    private void fillData(User youInfo, DynamicNumItem dynamicNumItem, int attentionStatus)
    {
        mHeadViewHolder.mFansCount.setText(new StringBuilder(getString(R.string.fans_count)).append(
                String.valueOf(dynamicNumItem.fansNum)).toString());

        mHeadViewHolder.mFollowCount.setText(new StringBuilder(getString(R.string.follow_count)).append(
                String.valueOf(dynamicNumItem.interestNum)).toString());

        // Same status-to-button mapping as handlerAddFollow; an unknown code leaves the buttons as
        // the layout set them.
        if (AttentionStatus.Attendable.getCode() == attentionStatus)
        {
            mAddFollow.setVisibility(View.VISIBLE);
            mFollowOne.setVisibility(View.GONE);
            mFollowOther.setVisibility(View.GONE);
        }
        else if (AttentionStatus.Mutual.getCode() == attentionStatus)
        {
            mAddFollow.setVisibility(View.GONE);
            mFollowOne.setVisibility(View.GONE);
            mFollowOther.setVisibility(View.VISIBLE);
        }
        else if (AttentionStatus.Attended.getCode() == attentionStatus)
        {
            mAddFollow.setVisibility(View.GONE);
            mFollowOne.setVisibility(View.VISIBLE);
            mFollowOther.setVisibility(View.GONE);
        }
        fillUserIformation(youInfo);
    }

    /**
     * A non-null user sets the name and title (only when nickName is non-empty), the gender
     * marking and the avatar. A null user gets the visitor label and no drawables, and the avatar
     * is left as it was.
     */
    private void fillUserIformation(User user)
    {
        if (user != null)
        {
            if (!StringUtils.isNullOrEmpty(user.nickName))
            {
                mHeadViewHolder.mUserName.setText(user.nickName);
                mTitle.setText(user.nickName);
            }

            // Male and female set the name view's selected state to true and false; any other code
            // removes its compound drawables instead.
            if (Sex.Male.getCode() == user.gender)
                mHeadViewHolder.mUserName.setSelected(true);
            else if (Sex.Female.getCode() == user.gender)
                mHeadViewHolder.mUserName.setSelected(false);
            else
                mHeadViewHolder.mUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            updateHeadImage(user);
        }
        else
        {
            mHeadViewHolder.mUserName.setText(R.string.visitor);
            mHeadViewHolder.mUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void updateHeadImage(User youInfo)
    {
        String iconPic = youInfo.iconPic;
        // GlideUtils gets the icon URL and the round avatar view to load it into.
        GlideUtils.displayUserIco(this, iconPic, mHeadViewHolder.mUserLogo);
    }

    /**
     * Only load-more is acted on; pull-to-refresh is disabled in initViews, so onRefresh has
     * nothing to do.
     */
    private class LoadDataListener implements XListView.IXListViewListener
    {

        @Override
        public void onRefresh()
        {

        }

        @Override
        public void onLoadMore()
        {
            loadMoreTopic();
        }

    }

    private class RetryListener implements RequestStateView.OnRetryListener
    {
        @Override
        public void onClick()
        {
            // Repeats the first-page request, which also puts the state view back into its
            // in-progress state.
            queryOthersPost(false);
        }

    }

    protected enum RequestType
    {
        Normal, Refresh, More;
    }
    
    /**
     * Each tap records its post first, so the most recently tapped post is always the comment
     * target. The tap then toggles between the comment bar and the follow bar. Opening clears the
     * text field; closing keeps what was typed.
     */
    private class CommentListener implements PesonalPostListAdapter.OnPostCommentListener
    {
        
        @Override
        public void onComment(PostSet postSet)
        {
            mPostSet = postSet;
            if (mCommentLayout.getVisibility() == View.VISIBLE)
            {
                mCommentLayout.setVisibility(View.GONE);
                nFollolwLayout.setVisibility(View.VISIBLE);
                mCommentLine.setVisibility(View.VISIBLE);
            }
            else
            {
                mCommentLayout.setVisibility(View.VISIBLE);
                nFollolwLayout.setVisibility(View.GONE);
                mCommentLine.setVisibility(View.GONE);
                mCommentEdit.setText("");
            }
            
        }
        
    }
    
    /**
     * Any touch on the list closes the comment bar, restores the follow bar, clears the text and
     * hides the keyboard. Returning false lets the list still handle the touch, so scrolling and
     * item clicks keep working.
     */
    private class TouchListener implements View.OnTouchListener
    {
        
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            mCommentLayout.setVisibility(View.GONE);
            nFollolwLayout.setVisibility(View.VISIBLE);
            mCommentLine.setVisibility(View.VISIBLE);
            mCommentEdit.setText("");
            SoftKeyboardUtils.hideSystemKeyBoard(OtherHomePageActivity.this, mCommentBtn);
            return false;
        }
        
    }
    
    private class DismissListener implements PopupWindow.OnDismissListener
    {
        
        @Override
        public void onDismiss()
        {
            // Hides the expression view that the emoji click made visible.
            mExpressionView.setVisibility(View.GONE);
            
        }
        
    }
}

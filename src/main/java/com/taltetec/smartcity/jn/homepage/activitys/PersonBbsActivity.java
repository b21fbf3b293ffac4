/*
 * Shows the current user's posts in a paged pull-to-refresh list, opens a post's detail on tap,
 * lets the user publish a new post, and lets them comment on a post from an inline comment bar.
 * queryPostList builds a page request from mPage and routes the reply by RequestType to
 * handleNormalEvent, handleRefreshEvent or handleMoreEvent. Those handlers update the adapter,
 * mPage, the list's load-more switch and the RequestStateView. Commenting depends on call order:
 * the adapter's comment callback must store the target post in mCommentPost before the comment
 * button runs publishComment, which checks network, login and content before submitComment sends
 * the request. Coming back from the publish screen with RESULT_OK reloads the first page.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.activitys.PublishActivity;
import com.taltetec.smartcity.jn.discover.activitys.BbsDetailActivity;
import com.taltetec.smartcity.jn.discover.bean.PostSet;
import com.taltetec.smartcity.jn.discover.dialog.SmilePicker;
import com.taltetec.smartcity.jn.homepage.adapter.PesonalPostListAdapter;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.XListView;

import java.util.ArrayList;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.utils.LOG;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 个人话题界面
 */
public class PersonBbsActivity extends CustomActivity {

    /**
     * Request code passed by publishPost and matched in onActivityResult, so only a successful
     * return from the publish screen triggers a reload.
     */
    private final static int REQUEST_PUBLISH = 0x05;

    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.bbs_list)
    private XListView mBbsLv;
    @ViewInject(R.id.push_bbs_image)
    private ImageView mPushBbsImage;
    @ViewInject(R.id.emoji_image)
    private ImageView mEmojiImage;
    @ViewInject(R.id.comment_layout)
    private LinearLayout mCommentLayout;
    @ViewInject(R.id.comment_edittext)
    private EditText mCommentEdit;
    @ViewInject(R.id.comment_btn)
    private Button mCommentBtn;
    /**
     * Injected from the same id as mExpressionView, so both fields hold one view: the emoji click
     * shows it through this field and the picker's dismiss hides it through the other.
     */
    @ViewInject(R.id.experience_view)
    private View mExpressView;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    // 表情
    @ViewInject(R.id.experience_view)
    private View mExpressionView;

    /**
     * Emoji picker bound to mCommentEdit; it is built in initViewsListener because it needs the
     * edit text that injection in initViews fills.
     */
    private SmilePicker mSmilePicker;
    private PesonalPostListAdapter mAdapter;

    // 获取话题当前页数
    private int mPage = 0;
    /**
     * Post that the comment bar targets, set by CommentListener.onComment; submitComment reads its
     * dynamic id and userId, and it stays null until the first comment tap.
     */
    private PostSet mCommentPost;

    @Override
    protected int loadLayout() {
        return R.layout.homepager_activity_person_bbs;
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
        mRequestStateView.setContentViewId(R.id.bbs_list);
    }

    @Override
    protected void initViewsListener() {
        // Needs the injected mCommentEdit, so view injection must already have run.
        mSmilePicker = new SmilePicker(this, mCommentEdit);

        ClickListener viewListener = new ClickListener();
        mBackImage.setOnClickListener(viewListener);
        mPushBbsImage.setOnClickListener(viewListener);
        mEmojiImage.setOnClickListener(viewListener);
        mCommentBtn.setOnClickListener(viewListener);

        mRequestStateView.setOnRetryListener(new RetryListener());

        mBbsLv.setXListViewListener(new LoadDataListener());
        mBbsLv.setOnItemClickListener(new ItemClickListener());
        mSmilePicker.setOnDismissListener(new DismissListener());
        // Any touch on the list closes the comment bar; see TouchListener.
        mBbsLv.setOnTouchListener(new TouchListener());

    }

    @Override
    protected void initData() {
        mAdapter = new PesonalPostListAdapter(this, new ArrayList<PostSet>(), true);
        // Comment taps on list items come back here to pick mCommentPost and toggle the comment
        // bar.
        mAdapter.setOnPostCommentListener(new CommentListener());
        mBbsLv.setAdapter(mAdapter);

        // First load of page one with network check and loading state.
        startQueryingPost();
    }

    @Override
    protected void destroyTasks() {

    }


    /**
     * 开始获取新鲜新数据
     */
    private void startQueryingPost() {
        // Without a network, only the network status is shown and no request is sent; otherwise
        // page one is requested as a Normal load.
        if (!NetUitls.hasNetwork(getApplicationContext())) {
            mRequestStateView.showNetWorkStatus();
        } else {
            queryPostList(RequestType.Normal);
            mRequestStateView.showRequestStatus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other request code or result goes to the superclass unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PUBLISH) {
            //刷新
            startQueryingPost();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 加载更多返回处理
     *
     * @param topicListData
     */
    private void handleMoreEvent(PostSet.PostSetData topicListData) {
        // The load-more indicator is stopped first, whatever the outcome. A null or unsuccessful
        // reply leaves mPage and the load-more switch unchanged, so the user can pull again. A
        // successful empty reply turns load-more off. For example, with a page size of 10, a reply
        // of 10 items keeps load-more on, and a reply of 7 turns it off.
        mBbsLv.stopLoadMore();
        if (topicListData != null && topicListData.success) {
            if (topicListData.data != null && topicListData.data.size() > 0) {
                // mPage only advances when items actually arrive, so the next More request asks
                // for the page after this one.
                mPage++;
                mAdapter.addData(topicListData.data);
                //判断是否可加载更多
                mBbsLv.setPullLoadEnable(topicListData.data.size() >= Constants.DEFAULT_PAGE_SIZE);
            } else {
                mBbsLv.setPullLoadEnable(false);
            }
        }
    }

    /**
     * 处理评论事件
     *
     * @param data   评论结果
     * @param postId 评论的贴子
     */
    private void handleCommentEvent(BaseData data, int postId) {
        // Runs on every comment outcome: it hides the keyboard and re-enables the button that
        // publishComment disabled.
        SoftKeyboardUtils.hideSystemKeyBoard(this, mCommentBtn);
        mCommentBtn.setEnabled(true);
        if (data != null && data.success) {
            showToast(getString(R.string.comment_post_success));
            //置空文本
            mCommentEdit.setText("");
            mCommentEdit.clearFocus();
            // Lets the adapter update the post with this id after a successful comment.
            mAdapter.refreshData(postId);
        } else {
            // A null reply means the request itself failed, so generic text is shown; otherwise
            // the server's message is shown.
            showToast(data == null ? getString(R.string.comment_post_file) : data.message);
        }
    }

    /**
     * 发布评论
     */
    private void publishComment() {
        // The guards run in order (network, login, empty text, emoji content), and each returns
        // before the button is disabled, so a rejected attempt leaves it usable.
        SoftKeyboardUtils.hideSystemKeyBoard(this, mCommentBtn);
        //检测网络
        if (!NetUitls.hasNetwork(getApplicationContext())) {
            showToast(getString(R.string.network_is_disconnected));
            return;
        }

        if (!UserMannager.isLogined(this)) {
            // A user who is not logged in is sent to the login screen and the typed text is kept.
            startLoginActivity(this);
            return;
        }

        //检测评论内容
        String commentContent = mCommentEdit.getText().toString();
        if (StringUtils.isNullOrEmpty(commentContent)) {
            showToast(getString(R.string.comment_content_null));
            return;
        }

        //检测是否有表情
        if (StringUtils.isIncludeExpression(commentContent)) {
            showToast(getString(R.string.include_expression));
            return;
        }

        // Disabled so a second tap cannot submit twice; handleCommentEvent re-enables it on
        // success and on failure.
        mCommentBtn.setEnabled(false);
        submitComment(mCommentPost, commentContent);
    }

    /**
     * 提交评论
     *
     * @param postSet 评论话题
     */
    private void submitComment(final PostSet postSet, String commentContent) {
        // Parameters are read from the mCommentPost field, while the callbacks use the captured
        // postSet, so the refreshed id stays the one sent even if another post is picked before
        // the reply arrives.
        HttpCustomParam.ParamHomePage.CommentPostParams params = HttpCustomParam.ParamHomePage.getCommentPostParam();
        params.setCommentContent(commentContent);
        params.setPostId(String.valueOf(mCommentPost.dynamic.id));
        params.setUserId(UserMannager.getUserId(getApplicationContext()));
        params.setPublisherId(String.valueOf(mCommentPost.dynamic.userId));
        // Marks the comment as one on a post rather than on another kind of item.
        params.setType(HttpCustomParam.ParamHomePage.CommentType.Post);
        new HttpRequestUtil<BaseData>().HttpRequest(params, new CustomRequestListener<BaseData>() {
            @Override
            public void onFailure(HttpException exception, String errorMsg) {
                // Failure passes null so handleCommentEvent shows the generic failure text.
                LOG.e("PersonBbs", "error = " + exception.getMessage());
                handleCommentEvent(null, postSet.dynamic.id);
            }

            @Override
            public void onSuccess(ResponseInfo<BaseData> responseInfo, Object result) {
                // The result is cast to the listener's type BaseData.
                BaseData data = (BaseData) result;
                LOG.i("PersonBbs", "评论 data = " + data.success);
                handleCommentEvent(data, postSet.dynamic.id);
            }
        });
    }


    /**
     * 打开登陆界面
     */
    private void startLoginActivity(PersonBbsActivity context) {
        // The context argument is only used to build the intent.
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
    }


    /**
     * 进入话题内容界面
     *
     * @param postSet 话题内容
     */
    private void showBbsDetail(PostSet postSet) {
        Intent intent = new Intent(this, BbsDetailActivity.class);
        // The detail screen receives the post id as a string extra named dynamicId.
        intent.putExtra("dynamicId", String.valueOf(postSet.dynamic.id));
        startActivity(intent);
    }

    /**
     * 发布话题
     */
    private void publishPost() {

        // A logged-in user opens the publish screen for a result with type 1. Otherwise the login
        // screen opens without a result, so no reload follows it.
        if (UserMannager.isLogined(this)) {

            Intent intent = new Intent(this, PublishActivity.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent, REQUEST_PUBLISH);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 服务端处理数据失败
     *
     * @param topicListData
     */
    public void handlerTopicDataFailed(PostSet.PostSetData topicListData) {
        // 停止刷新
        mBbsLv.stopRefresh();
        // Always stops the refresh and shows the failed state. A reply with no items gets generic
        // text, otherwise the server message is shown.
        mRequestStateView.showFailedStatus();
        if (topicListData == null || topicListData.data == null || topicListData.data.size() == 0) {
            showToast(getString(R.string.request_info_file));
        } else {
            showToast(topicListData.message);
        }
    }

    //--------------------------------------------------------接口请求数据----------------------------------------------------
    private void queryPostList(final RequestType type) {
        // More asks for mPage + 1, while Normal and Refresh always ask for page 1; for example,
        // after two loaded pages mPage is 2 and load-more requests page 3.
        int page = type == RequestType.More ? mPage + 1 : 1;
        // A GET request with the page, the fixed page size and the current user id.
        RequestParams params = HttpCustomParam.ParamHomePage.getPersonalDynaicList(page, Constants.DEFAULT_PAGE_SIZE, UserMannager.getUserId(this));
        new HttpRequestUtil<PostSet.PostSetData>().HttpRequest(
                HttpCustomRequest.HttpMethod.GET,
                params,
                new CustomRequestListener<PostSet.PostSetData>() {

                    @Override
                    public void onFailure(HttpException exception, String errorMsg) {
                        // A failure is routed as null to the same handler its type would use, so
                        // each handler's null branch handles it.
                        if (type == RequestType.More) {
                            handleMoreEvent(null);
                        } else if (type == RequestType.Refresh) {
                            handleRefreshEvent(null);
                        } else {
                            handleNormalEvent(null);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<PostSet.PostSetData> responseInfo, Object result) {
                        PostSet.PostSetData postData = (PostSet.PostSetData) result;
                        LOG.i("PersonBbs", "data = " + postData.success);
                        if (type == RequestType.More) {
                            handleMoreEvent(postData);
                        } else if (type == RequestType.Refresh) {
                            handleRefreshEvent(postData);
                        } else {
                            handleNormalEvent(postData);
                        }
                    }
                });
    }


    /**
     * 正常获取
     *
     * @param postData
     */
    private void handleNormalEvent(PostSet.PostSetData postData) {
        // A null or unsuccessful reply shows the failed state and a toast with the server message,
        // or generic text when null.
        if (postData == null || !postData.success) {
            mRequestStateView.showFailedStatus();
            showToast(postData == null ? getString(R.string.request_info_file)
                    : postData.message);
        } else {
            // A non-empty success resets mPage to 1, replaces the adapter data and shows content;
            // a successful empty reply shows the nothing state instead.
            if (postData.data != null && postData.data.size() > 0) {
                // 首页重置
                mPage = 1;
                mAdapter.setData(postData.data);
                mRequestStateView.showSuccessfulStatus();

                // Load-more stays on only if a full page arrived, since a short page means there
                // are no more.
                mBbsLv.setPullLoadEnable(postData.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);
            } else {
                mRequestStateView.showNothingStatus();
            }
        }
    }

    /**
     * 刷新
     *
     * @param postData
     */
    private void handleRefreshEvent(PostSet.PostSetData postData) {
        // Only a non-empty success replaces the list; a failure or an empty reply just ends the
        // refresh and keeps the current items and mPage.
        mBbsLv.stopRefresh();
        if (postData != null && postData.success) {
            if (postData.data != null && postData.data.size() > 0) {
                // 首页重置
                mPage = 1;
                mAdapter.setData(postData.data);

                mBbsLv.setPullLoadEnable(postData.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);
            }
        }
    }

    //    -----------------------------------------------------------监听------------------------------------------------

    /**
     * 点击事件监听
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Views are told apart by id; ids not listed here do nothing.
            if (v.getId() == R.id.back_image) {
                finish();
            } else if (v.getId() == R.id.push_bbs_image) {
                publishPost();
            } else if (v.getId() == R.id.emoji_image) {
                // Shows the picker at the bottom, hides the keyboard and shows the emoji view,
                // which DismissListener hides again when the picker closes.
                mSmilePicker.showAtLocation(mCommentEdit, Gravity.BOTTOM, 0, 0);
                SoftKeyboardUtils.hideSystemKeyBoard(PersonBbsActivity.this, mCommentEdit);
                mExpressView.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.comment_btn) {
                publishComment();
            }

        }
    }

    /**
     * bbs列表item事件监听
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position counts list header rows, so the header count is subtracted to get the
            // adapter index; with one header, position 3 becomes index 2.
            int index = position - mBbsLv.getHeaderViewsCount();
            PostSet postSet = mAdapter.getItem(index);
            // A null item is ignored.
            if (postSet == null) {
                return;
            }

            showBbsDetail(postSet);
        }
    }

    /**
     * 评论监听
     */
    private class CommentListener implements PesonalPostListAdapter.OnPostCommentListener {

        @Override
        public void onComment(PostSet postSet) {
            // The target post is replaced on every tap, even when that tap closes the bar. The bar
            // toggles, and reopening it clears any leftover text.
            mCommentPost = postSet;
            if (mCommentLayout.getVisibility() == View.VISIBLE) {
                mCommentLayout.setVisibility(View.GONE);
            } else {
                mCommentLayout.setVisibility(View.VISIBLE);
                mCommentEdit.setText("");
            }
        }
    }


    /**
     * 表情框消失处理
     */
    private class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Hides the emoji view that the emoji click made visible.
            mExpressionView.setVisibility(View.GONE);
        }
    }

    /**
     * Touch监听，点击处理评论框
     */
    private class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Closing the bar also discards the draft text and hides the keyboard.
            mCommentLayout.setVisibility(View.GONE);
            mCommentEdit.setText("");

            //隐藏键盘
            SoftKeyboardUtils.hideSystemKeyBoard(PersonBbsActivity.this, mCommentBtn);
            // Returning false leaves the event unconsumed, so the list still scrolls and gets item
            // clicks.
            return false;
        }
    }

    /**
     * 刷新监听
     */
    private class LoadDataListener implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            // Pull-to-refresh requests page 1 directly, without the network check or loading state
            // that startQueryingPost adds.
            queryPostList(RequestType.Refresh);
        }

        @Override
        public void onLoadMore() {
            queryPostList(RequestType.More);
        }
    }

    /**
     * 点击重试事件
     */
    private class RetryListener implements RequestStateView.OnRetryListener {

        @Override
        public void onClick() {
            // A retry repeats the full first load, including the network check.
            startQueryingPost();
        }
    }

    /**
     * 请求数据类型
     */
    protected enum RequestType {
        /**
         * Decides which page queryPostList asks for and which handler gets the reply.
         */
        Normal,
        Refresh,
        More,
    }
}

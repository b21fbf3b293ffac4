/*
 * Shows one community post, found by the id in the launching intent, with an author header,
 * images, and a list below that switches between the post's comments and its collection records.
 * initData calls queryData, which fetches the detail over HTTP; the callback routes by RequestType
 * to handleNormalEvent or handleRefreshEvent, and both call updateUi on success. Collecting the
 * post and sending a comment each send a request and, on success, re-fetch with Refresh_Scroll.
 * mIsClickPostComm keeps the chosen tab across reloads, and mIsReplyedUser with mReplyedUserId
 * carries reply state from a tapped comment to the next send.
 */
package com.taltetec.smartcity.jn.discover.activitys;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.AppConfig;
import com.taltetec.smartcity.jn.CustomFragmentActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.bean.ImageResource;
import com.taltetec.smartcity.jn.discover.adapter.BbsDetailCommentAdapter;
import com.taltetec.smartcity.jn.discover.bean.Post;
import com.taltetec.smartcity.jn.discover.bean.PostComment;
import com.taltetec.smartcity.jn.discover.bean.PostDetail;
import com.taltetec.smartcity.jn.discover.bean.PostPraise;
import com.taltetec.smartcity.jn.discover.bean.PraiseStateData;
import com.taltetec.smartcity.jn.discover.dialog.MenuDialog;
import com.taltetec.smartcity.jn.discover.dialog.ReportDialog;
import com.taltetec.smartcity.jn.discover.dialog.ShareTopicPicker;
import com.taltetec.smartcity.jn.discover.dialog.SmilePicker;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.utils.DateUtils;
import com.taltetec.smartcity.jn.utils.DensityUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.RoundImageView;
import com.taltetec.smartcity.jn.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * Discover社区贴子详细信息 
 * 
 *
 */
public class BbsDetailActivity extends CustomFragmentActivity{
	/**
	 * Intent extra key for the post id read in initData; the same id is sent with every detail
	 * request and handed to the report screen.
	 */
	public static final String KEY_ID = "dynamicId";
	
	
	 @ViewInject(R.id.title_layout)
	private RelativeLayout mTitleLayout;
	 
     @ViewInject(R.id.back_image)
	 private ImageView mBackImage;
     
     @ViewInject(R.id.menu_image)
 	 private ImageView mMenuImage;
	 
	// 评论的显示
	@ViewInject(R.id.topic_comment_listveiw)
	private XListView mBbsCommentList;

	@ViewInject(R.id.comment_edittext)
	private EditText mCommentEdit;

	// 里面包含了收藏，和评论的内容
	private BbsDetailCommentAdapter mCommentAdapter;
	/**
	 * Holds the header views bound from the inflated head layout; it is created in initViews, so
	 * every later use depends on initViews having run first.
	 */
	private HeadViewHolder mHeadViewHolder;

	/**
	 * Cached comments, copied into the adapter by updateComment; updateUi replaces it only when a
	 * response carries a non-empty list.
	 */
	private List<PostComment> mPostCommentList;
	/**
	 * Cached collection records, copied into the adapter by updateCollectionData; updateUi
	 * replaces it whenever a response carries a non-null list.
	 */
	private List<PostPraise.PostPraiseData> mPostPraiseList;
	//用于转发和屏蔽的弹框
	private MenuDialog mDialog;
	//用于分享的弹框
	private ShareTopicPicker mShareDialog;
	/**
	 * Post set by updateUi; its id and userId are read when collecting and commenting, so it stays
	 * null until the first successful load.
	 */
	private Post mDetail;
	
	/**
	 * Id of the commenter being replied to, set by ConmmentClickListener and sent as fromUserId
	 * only while mIsReplyedUser is true.
	 */
	private String mReplyedUserId;
	/**
	 * When true, pushComment sends msgState 3 with mReplyedUserId; otherwise msgState 1 with an
	 * empty fromUserId. The send-button click clears it right after pushComment returns, even when
	 * pushComment exits early.
	 */
	private boolean mIsReplyedUser;// 判断当前评论的操作是回复还是评论
	
	@ViewInject(R.id.emoji_image)
	private ImageView mEmojiImage;

	private SmilePicker mSmilePicker;

	@ViewInject(R.id.experience_view)
	private View mExpressView;

	@ViewInject(R.id.experience_view)
	private View mExpressionView;

	private ReportDialog mReportDialog;
	@ViewInject(R.id.comment_btn)
	private Button mCommentBtn;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;
    /**
     * Which tab updateUi restores after each load: true means comments, which is also the
     * first-load default, and false means collections.
     */
    private boolean mIsClickPostComm=true;
    private String mDynamicId;// 动态id
	/**
	 * 详情界面刷新数据的方式
	 */
	protected enum RequestType {
	    /**
	     * Normal and Refresh both go through handleNormalEvent; only Refresh_Scroll goes through
	     * handleRefreshEvent, which also scrolls the list. queryData shows the loading state only
	     * for Normal.
	     */
	    Normal,Refresh, Refresh_Scroll;
	}
	@Override
	protected int loadLayout() {
		return R.layout.activity_bbs_detail;
	}

	@Override
	protected void initViews() {
		// Must run first: every injected field below is null until this binds it.
		ViewInjectUtils.inject(this);
		mRequestStateView.setContentViewId(R.id.content_layout);
		// Inflated with the list as parent for its layout params but not attached, because the
		// list adds it as a header itself.
		View headView=LayoutInflater.from(this).inflate(R.layout.activity_bbs_detail_head, mBbsCommentList, false);
		mShareDialog = new ShareTopicPicker(this);
		mDialog=new MenuDialog(this);
		mSmilePicker = new SmilePicker(this, mCommentEdit);  
		mReportDialog =new ReportDialog(this);
		  
		mHeadViewHolder=new HeadViewHolder();
		ViewInjectUtils.inject(mHeadViewHolder,headView);
		// Starts empty; rows arrive through setData from updateComment or updateCollectionData.
		mCommentAdapter=new BbsDetailCommentAdapter(this, new ArrayList<Object>());
	
		// The header is added before setAdapter, which ListView requires on older platform
		// versions.
		mBbsCommentList.addHeaderView(headView);
        mBbsCommentList.setAdapter(mCommentAdapter);
        // Only pull-to-refresh is used; onLoadMore does nothing.
        mBbsCommentList.setPullLoadEnable(false);
        
        //目前暂不实现评论
        mHeadViewHolder.mCommentImage.setVisibility(View.GONE);
        //暂不实现分享
        mMenuImage.setVisibility(View.GONE);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener listener=new UserOnclickListener();
		mBackImage.setOnClickListener(listener);
		mMenuImage.setOnClickListener(listener);
		mDialog.setOnShareClickListener(new ShareListener());
		mDialog.setOnReportClickListener(new ReportListener());
		 
		mHeadViewHolder.mCollectionTv.setOnClickListener(listener);
		mHeadViewHolder.mCollectionImage.setOnClickListener(listener);
		mHeadViewHolder.mCommentImage.setOnClickListener(listener);
		mHeadViewHolder.mCommentTv.setOnClickListener(listener); 
		mCommentAdapter.setOnConmmentClickListener(new ConmmentClickListener());
		
		  
		mSmilePicker.setOnDismissListener(new DismissListener());
		mEmojiImage.setOnClickListener(listener);
		
		mCommentBtn.setOnClickListener(listener);
		mReportDialog.setOnReportClickListener(new UserReportClickListener());
		
		mBbsCommentList.setXListViewListener(new LoadDataListener());
		mRequestStateView.setOnRetryListener(new RetryListener());
		
		// Any touch on the list hides the keyboard; returning false lets the list still scroll and
		// handle clicks.
		mBbsCommentList.setOnTouchListener(new View.OnTouchListener() {
			  
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SoftKeyboardUtils.hideSystemKeyBoard(BbsDetailActivity.this, mBackImage);
					return false;
			}
		});
	}

	@Override
	protected void initData() {
		  Intent intent=getIntent();
		  mDynamicId=intent.getStringExtra(KEY_ID);
		  mPostPraiseList=new ArrayList<PostPraise.PostPraiseData>();
		  mPostCommentList=new ArrayList<PostComment>();
		  
		  // The first load uses Normal so the loading state is shown.
		  queryData(RequestType.Normal);
		 
	}

	@Override
	protected void destroyTasks() {
		
		
	}
	 
	
	private class RetryListener implements RequestStateView.OnRetryListener {
		@Override
		public void onClick() {
			// Retry uses Normal so the loading state appears again while the request runs.
			queryData(RequestType.Normal);
		}
	}

	private class UserOnclickListener implements View.OnClickListener{
		  
		@Override
		public void onClick(View v) {
			// Dispatches on view id; xh_tv, comment_tv, collection and comment belong to the
			// header views.
			if (v.getId()==R.id.back_image) {
				finish();
				SoftKeyboardUtils.hideSystemKeyBoard(BbsDetailActivity.this, mBackImage);
			}else if (v.getId()==R.id.menu_image) {
				openMenDialog();
				SoftKeyboardUtils.hideSystemKeyBoard(BbsDetailActivity.this, mBackImage);
			}else if (v.getId()==R.id.xh_tv) {
				//收藏
				updateCollectionData();
			}else if (v.getId()==R.id.comment_tv) {
				//评论
				updateComment();   
			}else if (v.getId()==R.id.emoji_image) {
				// The emoji picker pops up at the bottom, anchored on the edit box, and the system
				// keyboard is hidden so the two do not overlap; the placeholder view shown here is
				// hidden again by DismissListener.
				mSmilePicker.showAtLocation(mCommentEdit, Gravity.BOTTOM,
						0, 0);
				SoftKeyboardUtils.hideSystemKeyBoard(BbsDetailActivity.this, mCommentEdit);
				mExpressView.setVisibility(View.VISIBLE);
			}else if (v.getId()==R.id.comment) {
				// The comment icon is hidden in initViews, so this branch only shows the common
				// toast.
				ToastUtils.showCommToast(BbsDetailActivity.this);
			}else if(v.getId()==R.id.collection){
				pasisePost();
			}else if (v.getId()==R.id.comment_btn) {
				//发送评论
				pushComment();
				// Reply mode ends after each send attempt, so the next send is a plain comment
				// unless a comment is tapped again.
				mIsReplyedUser=false;
			}
		}
		
	}
	
	
	   private  void queryData(RequestType type){
		   // Only Normal shows the loading state; the refresh types keep the current content on
		   // screen.
		   queryingPostDetail(type);
		   if (type==RequestType.Normal) {
			   mRequestStateView.showRequestStatus(); 
		   }
		   
	   }
	   
	   /**
	    * 获取帖子详细信息
	    */
	   private void queryingPostDetail(final RequestType type){
		   // GET with the current user id and the post id. Success and failure both go to the
		   // handler chosen by type, and failure passes null, which each handler treats as a
		   // failed request.
		   new HttpRequestUtil<PostDetail.PostDetailData>().HttpRequest(HttpCustomRequest.HttpMethod.GET, HttpCustomParam.ParamDiscover.
				   getPostDetailParam(UserMannager.getUserId(this),mDynamicId),new CustomRequestListener<PostDetail.PostDetailData>() {
              
			   
			@Override
			public void onFailure(HttpException error,
					String msg) {
				if (type==RequestType.Refresh_Scroll) {
					 handleRefreshEvent(null);
				}else {
					 handleNormalEvent(null);
				}
				
			}
			@Override
			public void onSuccess(ResponseInfo<PostDetail.PostDetailData> responseInfo,
					Object object) {
				PostDetail.PostDetailData bean=(PostDetail.PostDetailData) object;
				if (type==RequestType.Refresh_Scroll) {
					 handleRefreshEvent(bean);
				}else {
					 handleNormalEvent(bean);
				}
			}
		});   
		   
	   }

	   /**
	    * 收藏帖子
	    */
	   private void pasisePost(){
		   // Without a login the login screen opens instead of sending. The request uses
		   // mDetail.id, so it expects a post loaded by updateUi.
		   if (UserMannager.isLogined(this)) {
			   new HttpRequestUtil<PraiseStateData>().HttpRequest(HttpCustomParam.ParamDiscover.
					   getPraiseParam(UserMannager.getUserId(this),String.valueOf(mDetail.id)),new CustomRequestListener<PraiseStateData>() {
				@Override
				public void onSuccess(ResponseInfo<PraiseStateData> responseInfo,
						Object object) {
					PraiseStateData data =(PraiseStateData) object;
					handlePaiseEvent(data);
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// Null makes handlePaiseEvent show the fallback failure message.
					handlePaiseEvent(null);
				}
			});  
			   
		}else {
			startLoginActivity();
		   }
		   
	   }
    
    private void resetAll(){
    	// Clears both tab labels so that only the one chosen next is shown selected.
    	mHeadViewHolder.mCollectionTv.setSelected(false);
    	mHeadViewHolder.mCommentTv.setSelected(false);
    }
    /**
     * 发布评论
     */
   private void pushComment(){ 
       // Checks run in order: network, login, non-empty text, no emoji characters. Each failure
       // shows a toast or opens login and returns with the button still enabled.
       SoftKeyboardUtils.hideSystemKeyBoard(this, mCommentBtn);
		if (!NetUitls.hasNetwork(getApplicationContext())) {
			ToastUtils.showToast(this, R.string.network_is_disconnected);
			return;
		}
		if (!UserMannager.isLogined(this)) {
			startLoginActivity();
			return;
		} 
		String commentContent = mCommentEdit.getText().toString();
		if (StringUtils.isNullOrEmpty(commentContent)) {
			ToastUtils.showToast(this, R.string.comment_content_null);
			return;
		}
		if (StringUtils.isIncludeExpression(commentContent)) {
			ToastUtils.showToast(this, R.string.include_expression);
			return;
		}
		String fromUserId = "";
		// msgState 1 marks a plain comment; the reply branch changes it to 3.
		int msgState = 1;
		if (mIsReplyedUser) {
			msgState = 3;
			fromUserId = mReplyedUserId;
		}
		// Disabled to block duplicate sends; handlAddCommentEvent enables it again on both success
		// and failure.
		mCommentBtn.setEnabled(false);
	
		// Sends the current user id, the reply target (or empty), the text, the post author's id
		// and the post id.
		new HttpRequestUtil<BaseData>().HttpRequest(HttpCustomParam.ParamDiscover.getAddCommentParam(UserMannager.getUserId(this),
				fromUserId, commentContent, String.valueOf(mDetail.userId),
				String.valueOf(mDetail.id), msgState),
				new CustomRequestListener<BaseData>() {
			@Override    
			public void onSuccess(
					ResponseInfo<BaseData> responseInfo,
					Object object) {
				BaseData data = (BaseData) object;
				handlAddCommentEvent(data);
			}

			@Override
			public void onFailure(HttpException error,
					String msg) {
				handlAddCommentEvent(null);
			}

		});
   }
 
	

   private void startLoginActivity(){
	   Intent intent=new Intent(this,LoginActivity.class);
		startActivity(intent); 
   }
	
    public void openMenDialog(){
    	// The menu drops down below the title bar; the menu icon is hidden in initViews and shown
    	// by updateUi once a post has loaded.
    	mDialog.showAsDropDown(mTitleLayout);
    }
    
	    private class ConmmentClickListener implements BbsDetailCommentAdapter.OnConmmentClickListener {

			@Override
			public void onClick(PostComment data) {
				// Prefills the edit box with the formatted reply prefix for the tapped commenter
				// plus a colon. That prefix stays in the text and is sent as part of the comment.
				mReplyedUserId = String.valueOf(data.myUserid);
				mCommentEdit.setText(getString(R.string.kb_comment_other,
						data.nickNameOfUser) + ":"); 
				mIsReplyedUser = true;
			} 
		}
	 
		   /**
		    * 点击“评论”
		    */
		   private void updateComment(){
			   // The adapter gets a fresh list, so a later replacement of mPostCommentList in
			   // updateUi does not reach it until this runs again.
			   resetAll();
			   mIsClickPostComm=true;
			   mHeadViewHolder.mCommentTv.setSelected(true); 
			   List<Object> objectList=new ArrayList<Object>();
			   objectList.addAll(mPostCommentList); 
			   mCommentAdapter.setData(objectList);
		   }
		   /**
			 * 表情选择框关闭时隐藏表情占位视图
			 * */
		private class DismissListener implements PopupWindow.OnDismissListener {

			@Override
			public void onDismiss() { 
				// Hides the placeholder that was shown when the picker opened.
				mExpressionView.setVisibility(View.GONE);
			}
		}
		/**
		 * 点击“收藏”
		 * 
		 */
		private void updateCollectionData(){
			  // Mirrors updateComment but fills the adapter with collection records and records
			  // this tab for the next reload.
			  resetAll();
			  mIsClickPostComm=false;
		      mHeadViewHolder.mCollectionTv.setSelected(true);
		      List<Object> objectList=new ArrayList<Object>();
			  objectList.addAll(mPostPraiseList);
		      mCommentAdapter.setData(objectList);
		 } 
		   
	     /**
	      * 和网络请求相关的处理
	      * @param data
	      */
			private void handleNormalEvent(PostDetail.PostDetailData data){
				// Stops the pull-to-refresh indicator, since pull refreshes also end here. Success
				// with no item or no post shows the empty state; failure shows the failed state
				// and toasts the server message, or the fallback text when data is null.
				mBbsCommentList.stopRefresh();
				if ((data!=null && data.success)  ) {
					 if (data.data==null || data.data.dynamic==null) {
						 mRequestStateView.showNothingStatus(); 
					}else{
						
						updateUi(data.data);
					}
				}else{
					mRequestStateView.showFailedStatus();
					ToastUtils.showToast(this, data==null?getString(R.string.request_info_file):data.message);
				}
			}
			/**
			 * Same branches as handleNormalEvent, without stopping the refresh indicator. It then
			 * scrolls to the position equal to the header count, the first row after the headers.
			 */
			private void handleRefreshEvent(PostDetail.PostDetailData data){
				if ((data!=null && data.success)  ) {
					 if (data.data==null || data.data.dynamic==null) {
						 mRequestStateView.showNothingStatus(); 
					}else{
						
						updateUi(data.data);
					}
				}else{
					mRequestStateView.showFailedStatus();
					ToastUtils.showToast(this, data==null?getString(R.string.request_info_file):data.message);
				}
				mBbsCommentList.smoothScrollToPosition(mBbsCommentList.getHeaderViewsCount());
			}
			/**
			 * 收藏后的处理
			 * @param data
			 */
	   private void handlePaiseEvent(PraiseStateData data){
		   // On success, toasts the server message and reloads with Refresh_Scroll so the
		   // collection icon and list reflect the new state.
		   if (data!=null && data.success) {
			   ToastUtils.showToast(this, data.message);
			   queryingPostDetail(RequestType.Refresh_Scroll);  
		}else {
			ToastUtils.showToast(this, data==null?getString(R.string.post_praise_file):data.message);
		}  
	   }
	   
	   /**
	    * A null comment or praise list, or an empty comment list, leaves the previously cached list
	    * in place.
	    */
	   private void updateUi(PostDetail.PostDetailItem data){
		   // Switches to the success state before filling the views; the menu icon hidden in
		   // initViews is made visible below.
		   mRequestStateView.showSuccessfulStatus();
		   if (data.dynamic!=null) {
			   mDetail=data.dynamic;
			   mMenuImage.setVisibility(View.VISIBLE);
			   mShareDialog.setTopicData(mDetail);
			   // Empty location or content hides the matching text view, so a reload with empty
			   // fields does not leave old text showing.
			   if (StringUtils.isNullOrEmpty(mDetail.location)) {
				mHeadViewHolder.mLocationTv.setVisibility(View.GONE);	
				}else {
				mHeadViewHolder.mLocationTv.setVisibility(View.VISIBLE);	
				mHeadViewHolder.mLocationTv.setText(mDetail.location);
				}
			   
				mHeadViewHolder.mUserName.setText(mDetail.nickNameOfUser);
				// Shows the post time as an interval measured from addTime.
				mHeadViewHolder.mTimeTv.setText(DateUtils.translateInterval(mDetail.addTime));
				 
				if (StringUtils.isNullOrEmpty(mDetail.content)) {
					mHeadViewHolder.mPostTitle.setVisibility(View.GONE);
					}else {
					mHeadViewHolder.mPostTitle.setVisibility(View.VISIBLE); 
					mHeadViewHolder.mPostTitle.setText(mDetail.content);
				}  
			
		   GlideUtils.displayUserIco(AppConfig.getAppContext(), mDetail.iconPicOfUser, mHeadViewHolder.mHeadImage);
		   }
		   if (data.commentsList!=null && data.commentsList.size()>0) { 
			   mPostCommentList=data.commentsList; 
		   }
		   if (data.praiseList!=null) {
			   mPostPraiseList=data.praiseList; 
		   }
		   //加载帖子图片
		   if(data.fileList!=null && data.fileList.size()>0){
			   // Old images are removed before new ones are added, so a reload does not duplicate
			   // them.
			   mHeadViewHolder.mBbsImageLayout.removeAllViews();
			   mHeadViewHolder.mBbsImageLayout.setVisibility(View.VISIBLE);
			   for (int i = 0; i < data.fileList.size(); i++) { 
				   View view = LayoutInflater.from(this).inflate(
						R.layout.activity_bbs_detail_head_image,
						mHeadViewHolder.mBbsImageLayout, false);
			       // initBannerView returns the image view it sized, so every inflated item passes
			       // the check and is added.
			       View views=initBannerView(view, data.fileList.get(i));
			       
			       if (views!=null) {
			    	  mHeadViewHolder.mBbsImageLayout.addView(view);
					} 
			}
		}else{
			mHeadViewHolder.mBbsImageLayout.setVisibility(View.GONE);
		}
		 //初次进来，默认显示评论
		   if (mIsClickPostComm) {
			   updateComment();
		   }else {
			   updateCollectionData();
		   }
		   // The collection icon's selected state mirrors haspraise from the response.
		   if (data.haspraise) {
			   mHeadViewHolder.mCollectionImage.setSelected(true); 
		   }else {
			   mHeadViewHolder.mCollectionImage.setSelected(false);  
		   }
		 
	   }
	   
	   
	   // 初始化这个banner view
	    private View initBannerView(View view, ImageResource source) { 
			
	 		ImageView imageView = (ImageView) view.findViewById(R.id.viewpager_image);
	 		ViewGroup.LayoutParams params = imageView.getLayoutParams();
	 		// The cast comes before the division so the scale factor keeps its fraction. Example:
	 		// a 1080-pixel screen and a 540x300 image give factor 2.0 and a height of 600.
	 		float  size=(float) DensityUtils.getScreenWidth(this)/source.width;
	 		params.height=(int) (source.height*size); 
	 		params.width = DensityUtils.getScreenWidth(this);
	 		
	 		imageView.setLayoutParams(params);
	 		// FIT_XY stretches the image to these bounds, which already match its aspect ratio.
	 		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	 		GlideUtils.displayDynamicIcodefault(
	 				AppConfig.getAppContext(),source.url,imageView);
			return imageView;
	 		
		}
	    
	    /**
	     * 评论上传后的处理
	     * @param data
	     */
	    private void  handlAddCommentEvent(BaseData data){
	    	// The button is enabled again whatever the result. On failure the typed text stays so
	    	// the user can send it again.
	    	SoftKeyboardUtils.hideSystemKeyBoard(this, mCommentBtn);
	    	mCommentBtn.setEnabled(true); 
	    	 if (data!=null && data.success) { 
				ToastUtils.showToast(this, R.string.comment_post_success);
				mCommentEdit.setText("");
				mCommentEdit.clearFocus();  
				// A successful comment reloads with Refresh_Scroll so the new comment appears and
				// the list scrolls past the header.
				queryingPostDetail(RequestType.Refresh_Scroll);
				}else {
	    		ToastUtils.showToast(this,  data==null?getString(R.string.comment_post_file):data.message);
	     
			}
	    }
	   
	   
	   //头部布局类
	   private class HeadViewHolder{
		    /**
		     * These fields are filled by the inject call in initViews from the header layout.
		     */
		    @ViewInject(R.id.user_logo)
			public RoundImageView mHeadImage;
		 
			@ViewInject(R.id.user_name)
			public TextView mUserName;
			@ViewInject(R.id.loction)
			public TextView mLocationTv;
			//添加的时间
			@ViewInject(R.id.time)
			public TextView mTimeTv;
            //标题
			@ViewInject(R.id.title)
			public TextView mPostTitle;
			
			//帖子图片
			@ViewInject(R.id.image_layout)
			public LinearLayout mBbsImageLayout; 
			
			@ViewInject(R.id.xh_tv)
			public TextView mCollectionTv;
			
			@ViewInject(R.id.comment_tv)
			public TextView mCommentTv;
			
			@ViewInject(R.id.collection)
			public ImageView mCollectionImage;
			
			@ViewInject(R.id.comment)
			public ImageView mCommentImage;
	   }
	   
	   /*
		 * 下拉刷新监听，重新获取帖子详情
		 */
		private class LoadDataListener implements  XListView.IXListViewListener {

			@Override
			public void onRefresh() {
			    // Calls queryingPostDetail directly, so a pull refresh does not show the loading
			    // state; handleNormalEvent stops the indicator.
			    queryingPostDetail(RequestType.Normal);
			}

			@Override
			public void onLoadMore() {
				
			}

		}
   /**
	* 转发
	*/
	private class ShareListener implements MenuDialog.OnShareClickListener {
			
		@Override
		public void Onclick() {
			// The share picker drops below the title bar, using the post given to it by updateUi.
			mShareDialog.showAsDropDown(mTitleLayout);
		}
	}
	/**
	 * 屏蔽
	 *
	 */
	private class ReportListener implements MenuDialog.OnReportClickListener {
		
		@Override
		public void Onclick() {
			// A logged-in user reaches the report screen with the post id under "key_id";
			// otherwise the login screen opens.
			if (UserMannager.isLogined(BbsDetailActivity.this)) {
				Intent intent=new Intent(BbsDetailActivity.this,ReportActivity.class);
				intent.putExtra("key_id", mDynamicId);
				startActivity(intent);
			}else {
				Intent intent=new Intent(BbsDetailActivity.this,LoginActivity.class);
				startActivity(intent);
			}
			
		}
	}
  
	private class UserReportClickListener implements
			ReportDialog.OnReportCommentClickListener { 
		@Override
		public void onClick() {
			// Choosing a report option only shows the common toast.
			ToastUtils.showCommToast(BbsDetailActivity.this);
		}
	}
}
